package ads;

/** One extractor for a media container, as built by an ExtractorFactory. */
public interface ContainerExtractor {}
