/*
 * Leaves onCancel empty, so cancelling changes no state here; the dialog's own cancel handling is
 * the only effect.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * Cancel listener of the launcher's progress dialog. Cancelling only closes the dialog; a request
 * already sent still reports to its handler, which re-enables the company entry on failure.
 */
public final class ProgressCancelListener implements DialogInterface.OnCancelListener {
    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
