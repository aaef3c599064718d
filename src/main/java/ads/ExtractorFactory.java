package ads;

import android.net.Uri;

import java.util.Map;

/** Builds the extractors for a URI and its response headers. */
public interface ExtractorFactory {
    ContainerExtractor[] createExtractors(Uri uri, Map map);
}
