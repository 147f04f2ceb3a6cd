/*
 * Passes straight to Activity.requestPermissions, which needs API 23 or later; requestCode comes
 * back with the result.
 */
package unnamed;

import android.app.Activity;

/** Runtime permission requests; the result arrives in the activity's onRequestPermissionsResult. */
public final class PermissionHelper {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
