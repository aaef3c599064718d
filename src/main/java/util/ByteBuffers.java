package util;

import java.util.concurrent.atomic.AtomicReference;

/** Byte buffer helpers: a shared scratch array and the backing-array view of a heap buffer. */
public final class ByteBuffers {
    /** Scratch array for stream copies, shared and reused between callers. */
    public static final AtomicReference<byte[]> bufferRef = new AtomicReference<>(new byte[16384]);

    private ByteBuffers() {}

    /** A buffer's backing array with the buffer's array offset and limit. */
    public static final class BackingArray {
        public final byte[] data;
        public final int offset;
        public final int limit;

        public BackingArray(byte[] data, int offset, int limit) {
            this.data = data;
            this.offset = offset;
            this.limit = limit;
        }
    }
}
