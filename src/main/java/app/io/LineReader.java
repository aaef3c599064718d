/*
 * Reads CR/LF or LF terminated lines from a byte stream through an 8192-byte buffer and decodes
 * each line with the one charset the constructor accepts. readLine scans the buffered window from
 * pos to end for a line feed. It calls fillBuf to refill when the window is empty or when the line
 * runs past it, gathering the pieces in a growable byte stream. Reading and closing both lock on
 * the stream, and a null buffer marks the reader closed.
 */
package app.io;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public final class LineReader implements Closeable {
    public final Charset charset;
    /**
     * buf[pos..end) holds bytes already read from the stream but not yet returned as lines; buf
     * becomes null on close.
     */
    public byte[] buf;
    public int end;
    public int pos;
    public final InputStream stream;

    /**
     * Only a charset equal to IoCharsets.supported is accepted: a null charset ends in a
     * NullPointerException and any other charset in IllegalArgumentException.
     */
    public LineReader(InputStream in, Charset charset) {
        if (charset == null) {
            throw null;
        } else if (charset.equals(IoCharsets.supported)) {
            this.stream = in;
            this.charset = charset;
            this.buf = new byte[8192];
        } else {
            throw new IllegalArgumentException("Unsupported encoding");
        }
    }

    public final String readLine() throws IOException {
        int lineEnd;
        synchronized (this.stream) {
            if (this.buf != null) {
                // An empty window triggers a refill, and at end of stream that refill throws
                // EOFException.
                if (this.pos >= this.end) {
                    fillBuf();
                }
                int index = this.pos;
                while (true) {
                    if (index == this.end) {
                        break;
                    } else if (this.buf[index] == 10) {
                        int start = this.pos;
                        if (index == start) {
                            lineEnd = index;
                        } else {
                            byte[] bytes = this.buf;
                            int prev = index - 1;
                            // A CR just before the LF is left out: for a window "ab\r\n" starting
                            // at pos 0, the LF is at 3, lineEnd is 2 and the line is "ab".
                            lineEnd = bytes[prev] == 13 ? prev : index;
                        }
                        String line = new String(this.buf, this.pos, lineEnd - this.pos, this.charset.name());
                        // pos moves past the LF, so the next call starts on the following line.
                        this.pos = index + 1;
                        return line;
                    } else {
                        index++;
                    }
                }
                // The line continues past the buffer; collect it across refills.
                int limit = this.end;
                // The initial capacity is the leftover bytes plus 80 spare bytes.
                ByteArrayOutputStream out = new ByteArrayOutputStream((limit - this.pos) + 80) {
                    @Override
                    public String toString() {
                        // Drops a trailing carriage return.
                        int length = this.count;
                        if (length > 0) {
                            byte[] bytes = this.buf;
                            int last = length - 1;
                            if (bytes[last] == 13) {
                                length = last;
                            }
                        }
                        try {
                            return new String(this.buf, 0, length, LineReader.this.charset.name());
                        } catch (UnsupportedEncodingException e) {
                            throw new AssertionError(e);
                        }
                    }
                };
                while (true) {
                    byte[] bytes = this.buf;
                    int start = this.pos;
                    out.write(bytes, start, limit - start);
                    // The window is marked empty first, so if fillBuf throws EOFException, the
                    // next readLine refills rather than rescanning bytes already copied into out.
                    this.end = -1;
                    fillBuf();
                    for (int i = this.pos; i != this.end; i++) {
                        if (this.buf[i] == 10) {
                            int lineStart = this.pos;
                            // If the LF is the first byte of the new buffer and the previous
                            // buffer ended in CR, that CR is still in out and toString removes it.
                            if (i != lineStart) {
                                out.write(this.buf, lineStart, i - lineStart);
                            }
                            this.pos = i + 1;
                            return out.toString();
                        }
                    }
                    limit = this.end;
                }
            } else {
                throw new IOException("LineReader is closed");
            }
        }
    }

    /**
     * Replaces the whole window with up to buf.length new bytes starting at index 0. readLine
     * calls it only while holding the stream lock.
     */
    public final void fillBuf() throws IOException {
        InputStream inputStream = this.stream;
        byte[] bytes = this.buf;
        int read = inputStream.read(bytes, 0, bytes.length);
        if (read != -1) {
            this.pos = 0;
            this.end = read;
            return;
        }
        throw new EOFException();
    }

    @Override
    public final void close() throws IOException {
        synchronized (this.stream) {
            // A second close finds buf null and does nothing.
            if (this.buf != null) {
                this.buf = null;
                this.stream.close();
            }
        }
    }
}
