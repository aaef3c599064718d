/*
 * Looks up media codecs through CodecUtil.queryCodecs, and DEFAULT passes every listCodecs call
 * straight to it. getDefaultRawCodec queries "audio/raw" with both flags false, takes the first
 * decoder and returns a new CodecInfo that keeps only that decoder's name, with fixed values for
 * the other constructor arguments.
 */
package app.codec;

import java.util.List;

public interface CodecFinder {

    CodecFinder DEFAULT = new CodecFinder() {
        @Override
        public List< CodecInfo > listCodecs( String mimeType, boolean secure, boolean tunneling )
            throws CodecUtil.CodecException {

            return CodecUtil.queryCodecs( mimeType, secure, tunneling );
        }

        @Override
        public CodecInfo getDefaultRawCodec() throws CodecUtil.CodecException {

            List< CodecInfo > decoders =
                CodecUtil.queryCodecs(
                    "audio/raw", false, false );

            // An empty result gives null, which is returned as is rather than throwing.
            CodecInfo defaultDecoder = decoders.isEmpty() ? null : decoders.get( 0 );

            if ( defaultDecoder == null ) {
                return defaultDecoder;
            }

            String defaultDecoderName = defaultDecoder.name;

            // The rest of the queried entry is dropped; only its name carries over into the new
            // CodecInfo.
            return new CodecInfo(
                defaultDecoderName, null, null, null,
                true, false, false );
        }
    };

    List<CodecInfo> listCodecs( String mimeType, boolean secure, boolean tunneling )
            throws CodecUtil.CodecException;

    CodecInfo getDefaultRawCodec() throws CodecUtil.CodecException;
}
