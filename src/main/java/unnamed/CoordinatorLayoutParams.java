/*
 * Extends margin layout params with a behavior, a child rectangle and enabled and dirty flags.
 * Every constructor only delegates to a matching superclass constructor, so these extra fields
 * always start at their defaults.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class CoordinatorLayoutParams extends ViewGroup.MarginLayoutParams {
    public Behavior behavior;
    public final Rect childRect = new Rect();
    public boolean enabled = true;
    public boolean dirty = false;

    public CoordinatorLayoutParams(int width, int height) {
        super(width, height);
    }

    public CoordinatorLayoutParams(CoordinatorLayoutParams coordinatorLayoutParams) {
        // The cast selects the margin-copying constructor, so width, height and margins carry
        // over. Behavior, rect and flags keep their defaults.
        super((ViewGroup.MarginLayoutParams) coordinatorLayoutParams);
    }

    public CoordinatorLayoutParams(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CoordinatorLayoutParams(ViewGroup.MarginLayoutParams marginLayoutParams) {
        super(marginLayoutParams);
    }

    /**
     * From plain LayoutParams only width and height carry over; all margins start at zero.
     */
    public CoordinatorLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super(layoutParams);
    }
}
