/*
 * A Dialog that also serves as the Handler.Callback for its own buttons.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

/** The app's dialog. As its buttons' handler callback it dismisses the dialog sent with message 1. */
public final class AlertDialogImpl extends Dialog implements Handler.Callback {
    public AlertDialogImpl(Context context) {
        super(context);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Any other code returns false, so the handler's own handleMessage gets it; for code 1,
        // msg.obj must be a DialogInterface.
        if (msg.what == 1) {
            ((DialogInterface) msg.obj).dismiss();
            return true;
        }
        return false;
    }
}
