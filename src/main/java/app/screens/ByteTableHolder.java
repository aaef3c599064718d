package app.screens;

/**
 * Both timestamps are wall-clock milliseconds and start at 0 until set. The frame is one shared
 * mutable array.
 * Its bytes are one MPEG-1 Layer III frame (32 kbit/s, 44.1 kHz, mono) as LAME 3.98.2 writes it.
 */
public final class ByteTableHolder {
    public static long lastCompletionTime = 0;
    public static long lastStartTime = 0;
    public static byte[] mp3Frame = {-1, -5, 16, -60, 0, 3, -127, -12, 1, 38, 96, 0, 64, 32, 89, -128, 35, 72, 0, 9, 116, 0, 1, 18, 3, -1, -1, -1, -1, -2, -97, 99, -65, -47, 122, 63, 93, 1, -1, -1, -1, -1, -2, -115, -83, 108, 49, 66, -61, 2, -57, 12, 9, -122, -125, -88, 122, 58, 104, 76, 65, 77, 69, 51, 46, 57, 56, 46, 50,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
}
