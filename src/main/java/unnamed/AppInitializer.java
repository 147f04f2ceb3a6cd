/*
 * Makes the activity's window lay out under the system bars, through one API on API 30 and later
 * and through view flags on older releases.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;

/** Screen setup run at the start of onCreate. */
public final class AppInitializer {
    /** Edge-to-edge: the window draws behind the status and navigation bars. */
    public static void initialize(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= 30) {
            window.setDecorFitsSystemWindows(false);
        } else {
            View decor = window.getDecorView();
            // The flags are OR-ed into the current ones so flags set elsewhere survive; they
            // change only layout, and the bars stay visible.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }
    }
}
