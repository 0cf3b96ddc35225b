package io.linereader;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * Reads lines of text from a stream.
 */
public final class LineReader implements Closeable {
    /**
     * Bytes in buffer[position, limit) are buffered but not yet returned. A null buffer marks the
     * reader closed.
     */
    public final InputStream stream;
    public final Charset charset;
    public byte[] buffer;
    public int position;
    public int limit;

    /**
     * Constructs a new {@code LineReader} with the {@code charset} and the
     * default capacity.
     *
     * @param inputStream the InputStream from which this line reader will
     *            read characters.
     */
    public LineReader(FileInputStream inputStream, Charset charset) {
        if (charset == null) {
            // Throwing null raises a NullPointerException.
            throw null;
        }
        // Only US-ASCII is accepted.
        if (!charset.equals(java.nio.charset.StandardCharsets.US_ASCII)) {
            throw new IllegalArgumentException("Unsupported encoding");
        }

        this.stream = inputStream;
        this.charset = charset;
        this.buffer = new byte[8192];
    }

    /**
     * Closes this line reader and the wrapped InputStream. Subsequent calls to
     * {@code readLine} will cause an IOException to be thrown.
     *
     * @throws IOException if an error occurs while closing the stream.
     */
    @Override
    public void close() throws IOException {
        // Locks on the stream so that close and readLine never interleave.
        synchronized (stream) {
            if (buffer != null) {
                buffer = null;
                stream.close();
            }
        }
    }

    /**
     * Reads the next line of text from this line reader. A line is represented
     * by zero or more characters followed by "\n". The resulting string does not
     * contain the terminating "\n" or "\r\n" pair.
     *
     * @return the contents of the line
     * @throws EOFException if the end of the stream is reached before a line ends
     * @throws IOException if the reader is closed or an I/O error occurs
     */
    public String readLine() throws IOException {
        synchronized (stream) {
            if (buffer == null) {
                throw new IOException("LineReader is closed");
            }
            // Read more data if we are at the end of the buffered data.
            if (position >= limit) {
                int result = stream.read(buffer, 0, buffer.length);
                if (result == -1) {
                    throw new EOFException();
                }
                position = 0;
                limit = result;
            }

            // Try to find LF in the buffered data and return the line if successful.
            for (int i = position; i != limit; ++i) {
                if (buffer[i] == '\n') {
                    int newPosition = i + 1;
                    // Drops a "\r" right before the "\n", so "ab\r\n" gives "ab" and a bare "\n"
                    // gives "".
                    String res = new String(buffer, position, ((i != position && buffer[i - 1] == '\r')
                            ? (i - 1) : i) - position, charset.name());
                    position = newPosition;
                    return res;
                }
            }

            // Let's anticipate up to 80 characters on top of those already read.
            ByteArrayOutputStream out = new ByteArrayOutputStream(limit - position + 80) {
                @Override
                public String toString() {
                    // Strips a trailing "\r", which also covers a "\r\n" pair split across two
                    // refills.
                    int length = (count > 0 && buf[count - 1] == '\r') ? count - 1 : count;
                    try {
                        return new String(buf, 0, length, charset.name());
                    } catch (UnsupportedEncodingException e) {
                        throw new AssertionError(e); // Since we control the charset this will never happen.
                    }
                }
            };

            while (true) {
                out.write(buffer, position, limit - position);
                // Mark unread bytes as read.
                limit = -1;
                int result = stream.read(buffer, 0, buffer.length);
                // Reaching end of stream mid-line throws and discards the partial line. A last
                // line without "\n" is never returned.
                if (result == -1) {
                    throw new EOFException();
                }
                position = 0;
                limit = result;

                // Try to find LF in the buffered data and return the line if successful.
                for (int i = position; i != limit; ++i) {
                    if (buffer[i] == '\n') {
                        if (i != position) {
                            out.write(buffer, position, i - position);
                        }
                        position = i + 1;
                        return out.toString();
                    }
                }
            }
        }
    }
}
