/*
 * Runs one click action picked by actionType, casting target to the type that action needs. Type 0
 * runs a Callback. Type 1 sends messages through a MessengerHolder. Type 2 handles the close,
 * clear-cache and dark-mode controls of a SetupActivity. Any other value collapses the expanded
 * action view of a Toolbar.
 */
package unnamed;

import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.galranor.android.pro.R;
import com.galranor.android.pro.setup.SetupActivity;

public final class ActionClickListener2 implements View.OnClickListener{
    /**
     * Its runtime type must match actionType: a mismatch throws ClassCastException on the first
     * click, not at construction.
     */
    public final Object target;
    public final byte actionType;

    public ActionClickListener2(Object target, byte actionType) {
        this.target = target;
        this.actionType = actionType;
    }

    @Override
    public void onClick(View v) {
        switch (actionType) {

            case 0: {
                final Callback task = (Callback) target;

                task.call();

                break;
            }
            case 1: {
                final MessengerHolder holder = (MessengerHolder) target;

                Message clickMessage = null;
                // A copy is sent only when the clicked view is the holder's clickTarget and a
                // template message exists. Message.obtain(Message) makes a new message, so the
                // stored template is kept and can be sent again on later clicks.
                if (v == holder.clickTarget && holder.message != null) {
                    clickMessage = Message.obtain(holder.message);
                }
                if (clickMessage != null) {
                    clickMessage.sendToTarget();
                }
                // Sent on every click, whichever view was clicked: what is 1 and obj is the
                // holder's payload.
                holder.handler.obtainMessage(1, holder.payload).sendToTarget();

                break;
            }
            case 2: {
                final SetupActivity activity = (SetupActivity) target;

                int id = v.getId();
                if (id == R.id.btnClose) {
                    activity.onBackPressed();
                } else if (id == R.id.lauoutClearCache) {
                    RefreshAction refresher =
                            activity.appState.refreshUiCacheAction;
                    // With no refresher, a warning is logged, yet the "cache refreshed" toast
                    // below is still shown.
                    if (refresher != null) {
                        refresher.run();
                    } else {
                        Log.w("SetupActivity",
                                "refreshUiCacheAction is null — MainActivity may not be running");
                    }
                    Toast.makeText(activity,
                            R.string.setup_msg_cache_refreshed,
                            Toast.LENGTH_SHORT).show();
                } else if (id == R.id.layoutDarkMode) {
                    activity.darkModeToggle.toggle();
                }
                break;
            }
            default: {
                // Reached for every actionType other than 0, 1 and 2.
                final Toolbar toolbar = (Toolbar) target;

                MenuHolder presenter = toolbar.expandedMenuPresenter;
                // With no presenter, or no expanded item, the click does nothing.
                final ExpandableItem expandedMenuItem = presenter != null ? presenter.expandedItem : null;
                if (expandedMenuItem != null) {
                    expandedMenuItem.collapseActionView();
                }
            }
        }
    }
}
