package ads;

/** Mode read before the default extractors are built. */
public final class AdSettings {
    public static int mode;

    private AdSettings() {}
}
