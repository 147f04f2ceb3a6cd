package unnamed;

public final
class StartStopObserver implements StateChangeObserver {

    public final Controller owner;

    public StartStopObserver(Controller owner) {
        this.owner = owner;
    }

    @Override
    public void onStateChanged(StateOwner source, LifecycleEvent event) {
        // Only start and stop change started. Every other event leaves it as it is.
        if (event == LifecycleEvent.ON_START) {
            owner.started = true;
        } else if (event == LifecycleEvent.ON_STOP) {
            owner.started = false;
        }

    }
}
