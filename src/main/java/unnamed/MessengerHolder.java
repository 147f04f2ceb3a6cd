/*
 * Mutable fields only; clickTarget is the view whose click sends the messages.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/** What a dialog button's click sends: a copy of message, then message 1 with payload to handler. */
public final class MessengerHolder {
    public View clickTarget;
    public Message message;
    public Handler handler;
    public Object payload;
}
