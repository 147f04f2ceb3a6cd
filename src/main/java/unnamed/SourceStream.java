package unnamed;

import java.io.IOException;
import java.io.InputStream;

/** The stream an image is read from, passed through to the wrapped one. */
public class SourceStream extends InputStream {
    public final InputStream in;

    public SourceStream(InputStream in) {
        this.in = in;
    }

    @Override
    public int read() throws IOException {
        return in.read();
    }
}
