/*
 * Wraps a SourceStream and, after mark(n), lets at most n bytes be read or skipped before
 * reporting end of stream, until reset lifts the cap. Every read and skip first clamps its request
 * through clampToLimit, then subtracts what the wrapped stream actually delivered through
 * consumeLimit.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;

public final class LimitedInputStream extends FilterInputStream {
    /**
     * Integer.MIN_VALUE means no cap; any other value is the count of bytes still allowed.
     */
    public int limit = Integer.MIN_VALUE;

    public final long clampToLimit(long count) {
        // Zero remaining yields -1, which read reports as end of stream and skip turns into 0.
        if (limit == 0) {
            return -1;
        }
        return limit == Integer.MIN_VALUE ? count : Math.min(count, limit);
    }

    public final void consumeLimit(long count) {
        // A count of -1 from a read at end of stream is ignored, so the remaining count never
        // grows.
        if (limit != Integer.MIN_VALUE && count != -1) {
            this.limit = limit - ((int) count);
        }
    }

    public LimitedInputStream(SourceStream sourceStream) {
        super(sourceStream);
    }

    @Override
    public final int available() throws IOException {
        if (limit == Integer.MIN_VALUE) {
            return super.available();
        }
        return Math.min(limit, super.available());
    }

    @Override
    public final synchronized void mark(int readLimit) {
        super.mark(readLimit);
        // Each mark replaces the cap: after mark(4), read(buf, 0, 10) asks for at most 4 bytes,
        // and once 4 are used every read returns -1 until reset.
        this.limit = readLimit;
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
        this.limit = Integer.MIN_VALUE;
    }

    @Override
    public final long skip(long count) throws IOException {
        long clampToLimit = clampToLimit(count);
        if (clampToLimit == -1) {
            return 0;
        }
        long skip = super.skip(clampToLimit);
        consumeLimit(skip);
        return skip;
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        int clampToLimit = (int) clampToLimit(length);
        if (clampToLimit == -1) {
            return -1;
        }
        int read = super.read(buffer, offset, clampToLimit);
        consumeLimit(read);
        return read;
    }
}
