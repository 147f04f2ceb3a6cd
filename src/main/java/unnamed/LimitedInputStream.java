package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;

/**
 * Caps reads at the count passed to mark(), and Integer.MIN_VALUE means no cap. For example, after
 * mark(3), read(buf, 0, 10) requests at most 3 bytes and leaves a cap of 0. After that, reads
 * return -1 and skip returns 0 until reset().
 */
public final class LimitedInputStream extends FilterInputStream {
    public int limit = Integer.MIN_VALUE;

    public final long clampToLimit(long j) {
        int i = this.limit;
        if (i == 0) {
            return -1;
        }
        return i == Integer.MIN_VALUE ? j : Math.min(j, (long) i);
    }

    public final void consumeLimit(long j) {
        int i = this.limit;
        // Nothing is subtracted when there is no cap or the count is -1.
        if (i != Integer.MIN_VALUE && j != -1) {
            this.limit = i - ((int) j);
        }
    }

    public LimitedInputStream(SourceStream sourceStream) {
        super(sourceStream);
    }

    @Override
    public final int available() throws IOException {
        int i = this.limit;
        if (i == Integer.MIN_VALUE) {
            return super.available();
        }
        return Math.min(i, super.available());
    }

    @Override
    public final synchronized void mark(int i) {
        super.mark(i);
        this.limit = i;
    }

    @Override
    public final int read() throws IOException {
        if (clampToLimit(1) == -1) {
            return -1;
        }
        int read = super.read();
        consumeLimit(1);
        return read;
    }

    @Override
    public final synchronized void reset() throws IOException {
        super.reset();
        // reset() removes the cap set by mark().
        this.limit = Integer.MIN_VALUE;
    }

    @Override
    public final long skip(long j) throws IOException {
        long clampToLimit = clampToLimit(j);
        if (clampToLimit == -1) {
            return 0;
        }
        long skip = super.skip(clampToLimit);
        consumeLimit(skip);
        return skip;
    }

    @Override
    public final int read(byte[] bArr, int i, int i2) throws IOException {
        int clampToLimit = (int) clampToLimit((long) i2);
        if (clampToLimit == -1) {
            return -1;
        }
        int read = super.read(bArr, i, clampToLimit);
        consumeLimit((long) read);
        return read;
    }
}
