package ads;

/** The auxiliary container extractor of the default set. */
public final class AuxiliaryExtractor implements ContainerExtractor {}
