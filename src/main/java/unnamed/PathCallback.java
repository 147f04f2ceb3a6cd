/*
 * Sink for path drawing commands; PathArcs.convert writes to it only through lineTo and cubicTo,
 * never arcTo.
 */
package unnamed;

/**
 * Receives the drawing commands of a path.
 */
public interface PathCallback {
    void moveTo(float x, float y);

    void lineTo(float x, float y);

    void cubicTo(float x1, float y1, float x2, float y2, float x3, float y3);

    void quadTo(float x1, float y1, float x2, float y2);

    void close();

    void arcTo(float rx, float ry, float angle, boolean large, boolean sweep, float x, float y);
}
