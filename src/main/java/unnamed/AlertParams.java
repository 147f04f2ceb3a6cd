/*
 * Filled by the caller before AlertDialogBuilder.create() reads it; only the context is fixed at
 * construction.
 */
package unnamed;

import android.content.Context;
import android.view.View;

/** What AlertDialogBuilder puts into the dialog. */
public final class AlertParams {
    public final Context context;
    public CharSequence title;
    public View view;
    public CharSequence negativeButtonText;

    public AlertParams(Context context) {
        this.context = context;
    }
}
