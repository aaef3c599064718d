package app.codec;

import android.media.MediaCodecInfo.CodecCapabilities;

/** One decoder from the platform codec list, for one MIME type. */
public final class CodecInfo {
    public final String name;
    public final String mimeType;
    public final String codecMimeType;
    public final CodecCapabilities capabilities;
    /** True for a raw (pass-through) entry that only names the codec. */
    public final boolean passthrough;
    public final boolean forceDisableAdaptive;
    public final boolean secure;

    public CodecInfo(String name, String mimeType, String codecMimeType, CodecCapabilities capabilities,
            boolean passthrough, boolean forceDisableAdaptive, boolean secure) {
        this.name = name;
        this.mimeType = mimeType;
        this.codecMimeType = codecMimeType;
        this.capabilities = capabilities;
        this.passthrough = passthrough;
        this.forceDisableAdaptive = forceDisableAdaptive;
        this.secure = secure;
    }
}
