/*
 * SvgPaint holding one packed ARGB int, with constants for opaque black and fully transparent.
 */
package unnamed;

public final class ArgbColor extends SvgPaint {
    public static final ArgbColor BLACK = new ArgbColor(0xFF000000);
    public static final ArgbColor TRANSPARENT = new ArgbColor(0x00000000);

    /**
     * Packed ARGB value.
     */
    public final int argb;

    public ArgbColor(int argb) {
        super();
        this.argb = argb;
    }

    @Override
    public String toString() {
        // Zero-padded to eight hex digits, so BLACK prints "#ff000000" and TRANSPARENT prints
        // "#00000000".
        return String.format("#%08x", argb);
    }
}
