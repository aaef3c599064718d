package ads;

/** The main container extractor of the default set. */
public final class MainExtractor implements ContainerExtractor {}
