/*
 * Parses an input stream into an AndroidSVG document object.
 */
package unnamed;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.IOException;
import java.io.InputStream;

/** Decodes a fetched stream; kind 1 (the only kind made) parses an SVG document. */
public final class StreamDecoder {
    public final byte kind;

    public StreamDecoder(byte kind) {
        this.kind = kind;
    }

    public Object decode(InputStream in) throws IOException {
        try {
            return SVG.getFromInputStream(in);
        } catch (SVGParseException e) {
            // Rewrapping the parse error as an IOException lets callers treat bad SVG like any
            // read failure, and the cause is kept.
            throw new IOException("Cannot parse SVG", e);
        }
    }
}
