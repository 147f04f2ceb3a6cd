/*
 * PathCallback that replays drawing commands into an android Path and records the end point of
 * each command in currentX/currentY. The arc command needs that point to turn an endpoint arc into
 * path calls.
 */
package unnamed;

import android.graphics.Path;

public final class PathBuilder implements PathCallback {

    public final Path path;
    public float currentX;
    public float currentY;

    /**
     * Initializes a path builder, seeding it with the given {@code pathSegment}.
     */
    public PathBuilder(PathSegment pathSegment) {
        path = new Path();
        // A null segment leaves the path empty and the current point at (0, 0).
        if (pathSegment == null) {
            return;
        }

        // The segment drives this builder through its callbacks, so the path is built before the
        // constructor returns.
        pathSegment.accept(this);
    }

    @Override
    public void moveTo(float x, float y) {
        path.moveTo(x, y);
        currentX = x;
        currentY = y;
    }

    @Override
    public void lineTo(float x, float y) {
        path.lineTo(x, y);
        currentX = x;
        currentY = y;
    }

    @Override
    public void cubicTo(
            float x1,
            float y1,
            float x2,
            float y2,
            float x3,
            float y3
    ) {
        path.cubicTo(x1, y1, x2, y2, x3, y3);
        currentX = x3;
        currentY = y3;
    }

    @Override
    public void quadTo(float x1, float y1, float x2, float y2) {
        path.quadTo(x1, y1, x2, y2);
        currentX = x2;
        currentY = y2;
    }

    @Override
    public void close() {
        // The current point is not reset and keeps the last command's end point.
        path.close();
    }

    @Override
    public void arcTo(
            float rx,
            float ry,
            float angle,
            boolean large,
            boolean sweep,
            float x,
            float y
    ) {
        // Gets the arc start from the stored point, with this builder as its output callback. The
        // current point is then set to the arc end.
        PathArcs.convert(currentX, currentY, rx, ry, angle, large, sweep, x, y, this);
        currentX = x;
        currentY = y;
    }

}
