package app.codec;

import android.media.MediaCodecInfo.CodecCapabilities;
import android.media.MediaCodecList;

import java.util.ArrayList;
import java.util.List;

/** Queries the platform codec list (android.media.MediaCodecList) for decoders of a MIME type. */
public final class CodecUtil {

    /** Thrown when the platform codec list cannot be read. */
    public static class CodecException extends Exception {
        public CodecException(Throwable cause) {
            super("Failed to query the codec list", cause);
        }
    }

    private CodecUtil() {}

    /**
     * Lists the decoders that support mimeType, in platform order. A secure query keeps only
     * decoders with secure playback; a tunneling query only decoders with tunneled playback.
     */
    public static List<CodecInfo> queryCodecs(String mimeType, boolean secure, boolean tunneling)
            throws CodecException {
        List<CodecInfo> found = new ArrayList<>();
        try {
            for (android.media.MediaCodecInfo info : new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos()) {
                if (info.isEncoder()) {
                    continue;
                }
                for (String type : info.getSupportedTypes()) {
                    if (!type.equalsIgnoreCase(mimeType)) {
                        continue;
                    }
                    CodecCapabilities caps = info.getCapabilitiesForType(type);
                    if ((secure && !caps.isFeatureSupported(CodecCapabilities.FEATURE_SecurePlayback))
                            || (tunneling && !caps.isFeatureSupported(CodecCapabilities.FEATURE_TunneledPlayback))) {
                        continue;
                    }
                    found.add(new CodecInfo(info.getName(), mimeType, type, caps, false, false, secure));
                }
            }
        } catch (RuntimeException e) {
            throw new CodecException(e);
        }
        return found;
    }
}
