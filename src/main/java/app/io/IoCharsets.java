package app.io;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** The charset LineReader accepts: its callers read ASCII journal lines. */
public final class IoCharsets {
    public static final Charset supported = StandardCharsets.US_ASCII;

    private IoCharsets() {}
}
