/*
 * Forwards single-byte reads, available, and mark/reset to the wrapped stream.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/** The stream an image is read from, passed through to the wrapped one. */
public class SourceStream extends InputStream {
    public final InputStream in;

    public SourceStream(InputStream in) {
        this.in = in;
    }

    /**
     * Bulk read(byte[], int, int) is not overridden, so InputStream's default calls this method
     * once per byte.
     */
    @Override
    public int read() throws IOException {
        return in.read();
    }

    @Override
    public int available() throws IOException {
        return in.available();
    }

    /**
     * mark and reset work only as far as the wrapped stream supports them, which markSupported
     * reports.
     */
    @Override
    public void mark(int readlimit) {
        in.mark(readlimit);
    }

    @Override
    public void reset() throws IOException {
        in.reset();
    }

    @Override
    public boolean markSupported() {
        return in.markSupported();
    }
}
