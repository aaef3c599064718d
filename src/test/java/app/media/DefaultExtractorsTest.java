/*
 * Tests DefaultExtractors' hex helpers and its transcode from a decoded GIF resource back to
 * bytes. toHex writes two lowercase digits per byte. fromHex accepts either case, rejects an odd
 * length with IllegalArgumentException and rejects a non-hex digit with NumberFormatException. The
 * GIF test runs a real Glide decoder first, so transcode receives a resource whose source has
 * already been consumed by decoding.
 */
package app.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.robolectric.RuntimeEnvironment;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.resource.gif.ByteBufferGifDecoder;
import com.bumptech.glide.load.resource.gif.GifDrawableResource;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DefaultExtractorsTest {

    @Test
    public void hexRoundTripAndOddLength() {
        // Bytes are read as unsigned and zero-padded: 0 gives "00", 0x0A gives "0a", (byte) 0xFF
        // gives "ff" instead of a negative value.
        assertEquals("000aff7f", DefaultExtractors.toHex(new byte[] {0, 0x0A, (byte) 0xFF, 0x7F}));
        assertArrayEquals(new byte[] {0x0A, (byte) 0xFF, 0x7F}, DefaultExtractors.fromHex("0AfF7f"));
        byte[] all = new byte[256];
        for (int i = 0; i < all.length; i++) {
            all[i] = (byte) i;
        }
        // The round trip covers all 256 values, including the sign change at 0x80.
        assertArrayEquals(all, DefaultExtractors.fromHex(DefaultExtractors.toHex(all)));
        assertEquals("", DefaultExtractors.toHex(new byte[0]));
        // Three digits cannot form whole bytes.
        assertThrows(IllegalArgumentException.class, () -> DefaultExtractors.fromHex("abc"));
        assertThrows(NumberFormatException.class, () -> DefaultExtractors.fromHex("zz"));
    }

    @Test
    public void transcodeGivesTheWholeGifAfterTheDecoderReadIt() {
        // A 1x1 GIF89a with a graphic control extension and one frame.
        byte[] gif = Base64.getDecoder().decode("R0lGODlhAQABAIAAAP///wAAACH5BAEAAAAALAAAAAABAAEAAAICRAEAOw==");
        ByteBufferGifDecoder decoder = new ByteBufferGifDecoder(RuntimeEnvironment.getApplication(),
                new ArrayList<>(), new BitmapPoolAdapter(), new LruArrayPool());
        // The target size is 1x1 and the Options are empty, so decoding needs no extra settings.
        GifDrawableResource decoded = decoder.decode(ByteBuffer.wrap(gif), 1, 1, new Options());
        Resource bytes = DefaultExtractors.INSTANCE.transcode(decoded, new Options());
        // The returned array must equal the input byte for byte, from the start, even though the
        // decoder already read the buffer.
        assertArrayEquals(gif, (byte[]) bytes.get());
    }
}
