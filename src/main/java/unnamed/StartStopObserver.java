/*
 * Sets the Controller's started flag on ON_START and clears it on ON_STOP. Other lifecycle events
 * are ignored, so the flag stays true through resume and pause.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final
class StartStopObserver implements LifecycleEventObserver {

    public final Controller owner;

    public StartStopObserver(Controller owner) {
        this.owner = owner;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_START) {
            owner.started = true;
        } else if (event == Lifecycle.Event.ON_STOP) {
            owner.started = false;
        }

    }
}
