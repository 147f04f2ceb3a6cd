/*
 * Converts one SVG arc command into calls on a PathCallback. It finds the ellipse centre and
 * angles from the endpoints, radii, rotation and flags, then splits the sweep into pieces of at
 * most 90 degrees and emits one cubicTo for each. Degenerate arcs draw nothing or a lineTo
 * instead. All the maths runs in double, and only the emitted points are cast to float.
 */
package unnamed;

/**
 * Turns an SVG elliptical arc (endpoint form) into cubic Bézier curves, following the SVG 1.1
 * implementation notes F.6.5 (endpoint to center) and F.6.6 (out-of-range radii).
 */
public final class PathArcs {

    public static void convert(
            float lastX,
            float lastY,
            float rx,
            float ry,
            float angle,
            boolean largeArc,
            boolean sweep,
            float x,
            float y,
            PathCallback cb
    ) {
        // Coinciding endpoints draw nothing; a zero radius is a straight line.
        if (lastX == x && lastY == y) {
            return;
        }
        if (rx == 0 || ry == 0) {
            cb.lineTo(x, y);
            return;
        }

        // A negative radius is treated as its absolute value.
        double radiusX = Math.abs(rx);
        double radiusY = Math.abs(ry);
        // The angle is taken modulo 360, so 450 and 90 give the same rotation.
        double phi = Math.toRadians(angle % 360.0);
        double cosPhi = Math.cos(phi);
        double sinPhi = Math.sin(phi);

        // Step 1: the start point in the ellipse's own axes, with the chord's midpoint as origin.
        double halfDx = ((double) lastX - x) / 2.0;
        double halfDy = ((double) lastY - y) / 2.0;
        double x1p = cosPhi * halfDx + sinPhi * halfDy;
        double y1p = -sinPhi * halfDx + cosPhi * halfDy;

        // F.6.6: radii too small to reach both endpoints are scaled up until they just do.
        double lambda = (x1p * x1p) / (radiusX * radiusX) + (y1p * y1p) / (radiusY * radiusY);
        // Example: rx = ry = 0.5 from (0,0) to (2,0) gives x1p = -1, y1p = 0 and lambda = 4, so
        // both radii double to 1, exactly half the chord.
        if (lambda > 1) {
            double scale = Math.sqrt(lambda);
            radiusX *= scale;
            radiusY *= scale;
        }
        double rx2 = radiusX * radiusX;
        double ry2 = radiusY * radiusY;

        // Step 2: the centre in the ellipse's axes. Rounding can push the radicand just below 0.
        double denominator = rx2 * y1p * y1p + ry2 * x1p * x1p;
        double radicand = (rx2 * ry2 - denominator) / denominator;
        double coef = Math.sqrt(Math.max(0, radicand));
        // Two ellipses pass through both endpoints; this sign picks between their centres.
        if (largeArc == sweep) {
            coef = -coef;
        }
        double cxp = coef * (radiusX * y1p / radiusY);
        double cyp = coef * -(radiusY * x1p / radiusX);

        // Step 3: the centre in user space.
        double cx = cosPhi * cxp - sinPhi * cyp + ((double) lastX + x) / 2.0;
        double cy = sinPhi * cxp + cosPhi * cyp + ((double) lastY + y) / 2.0;

        // Step 4: start angle and sweep, measured on the unit circle the ellipse maps to.
        double ux = (x1p - cxp) / radiusX;
        double uy = (y1p - cyp) / radiusY;
        double vx = (-x1p - cxp) / radiusX;
        double vy = (-y1p - cyp) / radiusY;
        double startAngle = Math.atan2(uy, ux);
        // atan2 of the cross and dot products gives the signed angle from u to v within ±π.
        double sweepAngle = Math.atan2(ux * vy - uy * vx, ux * vx + uy * vy);
        // The flags then force the sign: positive when sweep is set, negative otherwise. In the
        // (0,0) to (2,0) example u = (-1,0) and v = (1,0), so the angle is ±π and sweep decides
        // which half circle is drawn.
        if (!sweep && sweepAngle > 0) {
            sweepAngle -= 2 * Math.PI;
        } else if (sweep && sweepAngle < 0) {
            sweepAngle += 2 * Math.PI;
        }

        // Each piece spans at most 90 degrees, where a cubic stays close to the true arc. Its
        // control points lie on the end tangents at 4/3 * tan(delta / 4) of the radius.
        int pieces = Math.max(1, (int) Math.ceil(Math.abs(sweepAngle) / (Math.PI / 2) - 1e-9));
        double delta = sweepAngle / pieces;
        // For a 90-degree piece, k = 4/3 * tan(π/8) ≈ 0.5523.
        double k = 4.0 / 3.0 * Math.tan(delta / 4);
        double theta = startAngle;
        // theta advances by delta each time, so every piece starts where the previous one ended.
        for (int i = 0; i < pieces; i++) {
            double cos1 = Math.cos(theta);
            double sin1 = Math.sin(theta);
            double theta2 = theta + delta;
            double cos2 = Math.cos(theta2);
            double sin2 = Math.sin(theta2);

            // Unit-circle points: first control, second control, end.
            double p1x = cos1 - k * sin1;
            double p1y = sin1 + k * cos1;
            double p2x = cos2 + k * sin2;
            double p2y = sin2 - k * cos2;

            float endX;
            float endY;
            if (i == pieces - 1) {
                // The last piece ends exactly on the given endpoint, free of rounding drift.
                endX = x;
                endY = y;
            } else {
                endX = (float) mapX(cos2, sin2, radiusX, radiusY, cosPhi, sinPhi, cx);
                endY = (float) mapY(cos2, sin2, radiusX, radiusY, cosPhi, sinPhi, cy);
            }
            cb.cubicTo(
                    (float) mapX(p1x, p1y, radiusX, radiusY, cosPhi, sinPhi, cx),
                    (float) mapY(p1x, p1y, radiusX, radiusY, cosPhi, sinPhi, cy),
                    (float) mapX(p2x, p2y, radiusX, radiusY, cosPhi, sinPhi, cx),
                    (float) mapY(p2x, p2y, radiusX, radiusY, cosPhi, sinPhi, cy),
                    endX,
                    endY);
            theta = theta2;
        }
    }

    /**
     * Maps a unit-circle point onto the ellipse: scale by the radii, rotate by phi, move to the centre.
     */
    private static double mapX(double ux, double uy, double rx, double ry, double cosPhi, double sinPhi, double cx) {
        return cosPhi * rx * ux - sinPhi * ry * uy + cx;
    }

    /**
     * The y half of the same mapping that mapX performs.
     */
    private static double mapY(double ux, double uy, double rx, double ry, double cosPhi, double sinPhi, double cy) {
        return sinPhi * rx * ux + cosPhi * ry * uy + cy;
    }
}
