package unnamed;

/**
 * A fill or stroke paint, such as a colour.
 */
public abstract class SvgPaint {
}
