package ads;

/** Flags read before extractors are created for a URI. */
public final class ExtractorsConfig {
    public static int flags;

    private ExtractorsConfig() {}
}
