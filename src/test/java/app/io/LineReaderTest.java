/*
 * Pins LineReader's contract. LF and CRLF both end a line, and an empty line comes back as "". A
 * tail with no line end raises EOFException instead of being returned. Reading after close throws
 * IOException, and the constructor rejects UTF-8 while IoCharsets.supported is accepted.
 */
package app.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class LineReaderTest {

    /** Hands out at most three bytes a read, so lines and CR/LF pairs split across refills. */
    private static InputStream trickle(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.US_ASCII)) {
            @Override
            public synchronized int read(byte[] b, int off, int len) {
                // Capping len at three shortens every refill while the array stream still advances
                // normally.
                return super.read(b, off, Math.min(len, 3));
            }
        };
    }

    @Test
    public void crlfAndLfLinesThenEofDropsThePartialLine() throws IOException {
        LineReader reader = new LineReader(new ByteArrayInputStream("one\r\ntwo\n\r\nlast".getBytes(StandardCharsets.US_ASCII)), IoCharsets.supported);
        assertEquals("one", reader.readLine());
        assertEquals("two", reader.readLine());
        assertEquals("", reader.readLine());
        // "last" has no line end, so it is dropped and EOF is raised.
        assertThrows(EOFException.class, reader::readLine);
        reader.close();
        assertThrows(IOException.class, reader::readLine);
        // The charset check happens at construction, before any byte is read.
        assertThrows(IllegalArgumentException.class, () -> new LineReader(trickle(""), StandardCharsets.UTF_8));
    }

    @Test
    public void linesSplitAcrossBuffersIncludingCrBeforeRefill() throws IOException {
        // "hel" | "lo\r" | "\nx\n" | "abcdefg" ...: the CR ends one read and its LF starts the next.
        LineReader reader = new LineReader(trickle("hello\r\nx\nabcdefgh\r\n"), IoCharsets.supported);
        assertEquals("hello", reader.readLine());
        assertEquals("x", reader.readLine());
        // "abcdefgh\r\n" arrives as "abc", "def", "gh\r", "\n", so this line spans three reads and
        // again ends on a split CR/LF.
        assertEquals("abcdefgh", reader.readLine());
    }
}
