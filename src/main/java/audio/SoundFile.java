/*
 * create checks the extension, builds the MP3 frame table first and then decodes, and this order
 * matters: scanning sets samplesPerFrame from the frame headers, and decoding then groups PCM
 * samples into gain frames of that size, while other formats keep 1024. Decoding runs
 * MediaExtractor into MediaCodec and feeds each output buffer to GainCollector, which mixes
 * channels and folds samples into one RMS gain per frame. writeFile copies raw bytes between two
 * table offsets, so it works only when the table exists.
 */
package audio;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.Arrays;
import java.util.Locale;

/**
 * An audio file decoded for editing: one gain per frame for the waveform, and for MP3 files the
 * byte offset of every frame, so a range of frames can be played or written without re-encoding.
 * The samples come from MediaExtractor and MediaCodec.
 */
public class SoundFile {

    /** Told how far decoding got (0..1); returning false stops it. */
    public interface ProgressListener {
        boolean reportProgress(double fractionDone);
    }

    private static final String[] EXTENSIONS = {"mp3", "wav", "3gpp", "3gp", "amr", "aac", "m4a", "ogg"};

    private File inputFile;
    private int sampleRate;
    private int channels;
    private int samplesPerFrame = 1024;
    private int numFrames;
    private int[] frameGains = new int[0];
    /** Byte offset of each MP3 frame, then the end of the last one; null for other formats. */
    private int[] frameOffsets;

    private SoundFile() {
    }

    /**
     * Decodes the file at path. Returns null when its extension is not an audio type this class
     * reads; throws when the file cannot be read as audio.
     */
    public static SoundFile create(String path, ProgressListener listener) throws IOException {
        File file = new File(path);
        if (!file.exists()) {
            throw new FileNotFoundException(path);
        }
        // "Song.MP3" becomes ["song", "mp3"]; a name without a dot gives one part and null is
        // returned.
        String[] parts = file.getName().toLowerCase(Locale.ENGLISH).split("\\.");
        if (parts.length < 2 || !Arrays.asList(EXTENSIONS).contains(parts[parts.length - 1])) {
            return null;
        }
        SoundFile soundFile = new SoundFile();
        soundFile.inputFile = file;
        if (parts[parts.length - 1].equals("mp3")) {
            soundFile.scanMp3Frames();
        }
        soundFile.decode(listener);
        return soundFile;
    }

    public int getNumFrames() {
        return numFrames;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getSamplesPerFrame() {
        return samplesPerFrame;
    }

    public int[] getFrameGains() {
        return frameGains;
    }

    /** Byte offset in the file where the frame starts; -1 when the format has no frame table. */
    public int getFrameByteOffset(int frame) {
        if (frameOffsets == null || frame < 0) {
            return -1;
        }
        // A frame past the end is clamped to the last entry; with 3 frames the table holds 4
        // offsets, and frame 10 gives offsets[3], the end of the last frame.
        return frameOffsets[Math.min(frame, frameOffsets.length - 1)];
    }

    /** Writes numFrames frames from startFrame as an MP3 file of the same encoding. */
    public void writeFile(File outputFile, int startFrame, int numFrames) throws IOException {
        int start = getFrameByteOffset(startFrame);
        // startFrame + numFrames is one past the last wanted frame, so its offset is where the
        // range ends; numFrames 0 writes an empty file.
        int end = getFrameByteOffset(startFrame + numFrames);
        if (start < 0 || end < start) {
            throw new IOException("No frames to write from " + inputFile);
        }
        // The whole range is held in memory and copied as is.
        byte[] bytes = new byte[end - start];
        try (RandomAccessFile in = new RandomAccessFile(inputFile, "r");
             FileOutputStream out = new FileOutputStream(outputFile)) {
            in.seek(start);
            in.readFully(bytes);
            out.write(bytes);
        }
    }

    private void decode(ProgressListener listener) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        extractor.setDataSource(inputFile.getPath());
        MediaFormat format = null;
        // The first track with an audio MIME type is chosen and the loop stops there.
        for (int i = 0; i < extractor.getTrackCount() && format == null; i++) {
            MediaFormat candidate = extractor.getTrackFormat(i);
            if (candidate.getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
                extractor.selectTrack(i);
                format = candidate;
            }
        }
        if (format == null) {
            extractor.release();
            throw new IOException("No audio track found in " + inputFile);
        }
        channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        MediaCodec codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
        codec.configure(format, null, null, 0);
        codec.start();
        GainCollector gains = new GainCollector();
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        long bytesRead = 0;
        boolean inputDone = false;
        try {
            while (true) {
                if (!inputDone) {
                    // Waits up to 10 ms; a negative index means no input buffer is free, and the
                    // loop tries again on its next pass.
                    int index = codec.dequeueInputBuffer(10000);
                    if (index >= 0) {
                        int size = extractor.readSampleData(codec.getInputBuffer(index), 0);
                        if (size < 0) {
                            // An empty buffer flagged end of stream tells the codec no more input
                            // comes; output is still drained until the flag returns.
                            codec.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            codec.queueInputBuffer(index, 0, size, extractor.getSampleTime(), 0);
                            extractor.advance();
                            bytesRead += size;
                            // Progress is compressed bytes read over file length, capped at 1. A
                            // false reply breaks out, the finally block still releases the codec,
                            // and the gains found so far are kept by finish.
                            if (listener != null && !listener.reportProgress(Math.min(1.0, (double) bytesRead / inputFile.length()))) {
                                break;
                            }
                        }
                    }
                }
                int index = codec.dequeueOutputBuffer(info, 10000);
                // The channel count is read again from the decoder's output format, because mixing
                // divides by it.
                if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED && codec.getOutputFormat().containsKey(MediaFormat.KEY_CHANNEL_COUNT)) {
                    channels = codec.getOutputFormat().getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                } else if (index >= 0) {
                    // duplicate gives a separate position and limit, so narrowing to the valid
                    // region does not move the codec's own buffer.
                    ByteBuffer buffer = codec.getOutputBuffer(index).duplicate();
                    buffer.limit(info.offset + info.size).position(info.offset);
                    // Output is read as little-endian 16-bit PCM, starting at info.offset.
                    gains.add(buffer.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer());
                    codec.releaseOutputBuffer(index, false);
                    // The end-of-stream flag on an output buffer is the only normal exit besides
                    // cancelling.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        break;
                    }
                }
            }
        } finally {
            codec.stop();
            codec.release();
            extractor.release();
        }
        gains.finish();
    }

    /** Gain of a frame: the root mean square of its samples, channels mixed to one. */
    private final class GainCollector {
        /**
         * Starts with room for 256 frames and doubles in push.
         */
        int[] gains = new int[256];
        long sumOfSquares;
        int count;
        int channel;
        int mixed;

        void add(ShortBuffer samples) {
            while (samples.hasRemaining()) {
                // Samples arrive interleaved by channel; they are summed until each channel of one
                // PCM frame is in, then averaged, so stereo 1000 and -200 give 400 and add 160000
                // to the sum.
                mixed += samples.get();
                if (++channel < channels) {
                    continue;
                }
                long sample = mixed / channels;
                // The sum is a long because one square can reach about 1.07e9, and 1152 of them
                // pass the int range.
                sumOfSquares += sample * sample;
                channel = 0;
                mixed = 0;
                if (++count == samplesPerFrame) {
                    push();
                }
            }
        }

        void push() {
            if (numFrames == gains.length) {
                gains = Arrays.copyOf(gains, numFrames * 2);
            }
            // RMS over the frame: samples 3 and 4 give sqrt(25 / 2), about 3.54, stored as 3.
            gains[numFrames++] = (int) Math.sqrt((double) sumOfSquares / count);
            sumOfSquares = 0;
            count = 0;
        }

        /** Keeps a last, partly filled frame too. */
        void finish() {
            if (count > 0) {
                push();
            }
            // Trims the array to the frames actually filled.
            frameGains = Arrays.copyOf(gains, numFrames);
        }
    }

    /**
     * Finds the MPEG audio layer III frames after any ID3v2 tag. The first frame is left out when
     * it only carries the encoder's Xing/Info header.
     */
    private void scanMp3Frames() throws IOException {
        // The whole file is read into one array sized by an int cast of its length.
        byte[] data = new byte[(int) inputFile.length()];
        try (FileInputStream in = new FileInputStream(inputFile)) {
            int read = 0;
            // read may return fewer bytes than asked, so it loops; at end of file the rest of the
            // array stays zero.
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        }
        int pos = 0;
        if (data.length > 10 && data[0] == 'I' && data[1] == 'D' && data[2] == '3') {
            // The ID3v2 size is four 7-bit bytes plus the 10-byte header; bytes 00 00 02 01 give 2
            // << 7 | 1 = 257, so scanning starts at 267.
            pos = 10 + ((data[6] & 0x7f) << 21 | (data[7] & 0x7f) << 14 | (data[8] & 0x7f) << 7 | (data[9] & 0x7f));
        }
        int[] offsets = new int[256];
        int count = 0;
        while (pos + 4 <= data.length) {
            int length = mp3FrameLength(data, pos);
            // With no valid header here, or a frame running past the end, the scan moves one byte
            // to find the next sync.
            if (length <= 0 || pos + length > data.length) {
                pos++;
                continue;
            }
            // Only the first frame found is checked for an Info header; once it is skipped the
            // next frame counts as the first.
            if (count == 0 && isInfoFrame(data, pos)) {
                pos += length;
                continue;
            }
            // count + 1 because the end offset is written one slot past the last start.
            if (count + 1 >= offsets.length) {
                offsets = Arrays.copyOf(offsets, offsets.length * 2);
            }
            offsets[count++] = pos;
            // This end stays only for the last frame; the next frame's start overwrites it, so any
            // bytes between frames belong to the earlier one.
            offsets[count] = pos + length;
            pos += length;
        }
        if (count > 0) {
            // No frames leaves the table null, and getFrameByteOffset then returns -1.
            frameOffsets = Arrays.copyOf(offsets, count + 1);
        }
    }

    private static final int[] MPEG1_KBPS = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    private static final int[] MPEG2_KBPS = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};

    /** Length in bytes of the layer III frame whose header starts at pos, or 0 if none does. */
    private int mp3FrameLength(byte[] data, int pos) {
        int b1 = data[pos + 1] & 0xff;
        int b2 = data[pos + 2] & 0xff;
        // Version bits: 3 is MPEG-1, 2 is MPEG-2, 0 is MPEG-2.5 and 1 is reserved; layer bits 1
        // mean layer III.
        int version = (b1 >> 3) & 3;
        int bitrate = (b2 >> 4) & 15;
        int rateIndex = (b2 >> 2) & 3;
        // The 11-bit frame sync is byte 0 all ones plus the top three bits of byte 1.
        if ((data[pos] & 0xff) != 0xff || (b1 & 0xe0) != 0xe0 || version == 1 || ((b1 >> 1) & 3) != 1
                || bitrate == 0 || bitrate == 15 || rateIndex == 3) {
            return 0;
        }
        boolean mpeg1 = version == 3;
        // The sample rate halves for MPEG-2 and quarters for MPEG-2.5; index 0 under MPEG-2 gives
        // 22050.
        int rate = new int[]{44100, 48000, 32000}[rateIndex] >> (mpeg1 ? 0 : version == 2 ? 1 : 2);
        // Set each time a header is accepted, so the last frame scanned decides the gain frame
        // size.
        samplesPerFrame = mpeg1 ? 1152 : 576;
        int kbps = (mpeg1 ? MPEG1_KBPS : MPEG2_KBPS)[bitrate];
        // MPEG-1 at 128 kbps and 44100 Hz: 144000 * 128 / 44100 = 417, plus padding bit 1 gives
        // 418 bytes.
        return (mpeg1 ? 144000 : 72000) * kbps / rate + ((b2 >> 1) & 1);
    }

    private static boolean isInfoFrame(byte[] data, int pos) {
        // ISO-8859-1 turns each byte into one char, so the tag search works on raw bytes; only the
        // first 64 bytes are checked.
        String head = new String(data, pos, Math.min(64, data.length - pos), java.nio.charset.StandardCharsets.ISO_8859_1);
        return head.contains("Xing") || head.contains("Info");
    }
}
