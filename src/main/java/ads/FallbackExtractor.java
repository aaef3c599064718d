package ads;

/** The fallback container extractor of the default set. */
public final class FallbackExtractor implements ContainerExtractor {}
