/*
 * Turns the values a caller put into params into a dialog: a vertical column of title, the
 * caller's view and one negative button, whose click goes through a main-looper Handler that uses
 * the dialog itself as callback. create() reads params when it is called, so every field must be
 * set before then.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Builds an AlertDialogImpl from params: title, custom view and a negative button, top to bottom. */
public final class AlertDialogBuilder {
    public final AlertParams params;

    public AlertDialogBuilder(Context context) {
        this.params = new AlertParams(context);
    }

    public AlertDialogImpl create() {
        AlertParams p = params;
        Context context = p.context;
        AlertDialogImpl dialog = new AlertDialogImpl(context);
        // The title is shown in the content, so the window's own title bar is dropped.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setText(p.title);
        content.addView(title);
        // p.view must be non-null and not already inside another parent, or addView throws.
        content.addView(p.view);
        Button negative = new Button(context);
        negative.setText(p.negativeButtonText);
        content.addView(negative);

        // A click on the button sends both messages to the dialog's handler, and both dismiss it.
        MessengerHolder holder = new MessengerHolder();
        holder.clickTarget = negative;
        // The dialog is the Handler.Callback, and message 1 carries the dialog as obj, which is
        // what AlertDialogImpl.handleMessage needs to dismiss it.
        holder.handler = new Handler(Looper.getMainLooper(), dialog);
        holder.message = holder.handler.obtainMessage(1, dialog);
        holder.payload = dialog;
        negative.setOnClickListener(new ActionClickListener2(holder, (byte) 1));

        dialog.setContentView(content);
        return dialog;
    }
}
