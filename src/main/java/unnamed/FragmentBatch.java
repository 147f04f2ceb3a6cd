/*
 * Collects fragment ops in order and, on commit, hands the whole list to its FragmentRegistry,
 * which runs them at once. add stores the container id and tag on the fragment before queuing it,
 * so both are in place by the time the registry adds it.
 */
package unnamed;

import java.util.ArrayList;

/** A list of fragment ops that its FragmentRegistry runs together. */
public final class FragmentBatch {
    public final FragmentRegistry manager;

    public boolean addToBackStack;

    /**
     * FragmentRegistry.enqueue runs these in list order.
     */
    public final ArrayList<FragmentOp> ops = new ArrayList<>();

    public FragmentBatch(FragmentRegistry manager) {
        this.manager = manager;
    }

    // The container id and tag go on the fragment itself; the registry reads them when it adds it.
    public void add(int containerId, FragmentBase fragment, String tag) {
        fragment.containerId = containerId;
        fragment.tag = tag;
        addOp(new FragmentOp(1, fragment));
    }

    public void hide(FragmentBase fragment) {
        addOp(new FragmentOp(4, fragment));
    }

    public void addOp(FragmentOp op) {
        this.ops.add(op);
    }

    // The ops run at once, so there is no later pass for the second flag to ask for.
    public void commit(boolean allowStateLoss, boolean now) {
        this.manager.enqueue(this, allowStateLoss);
    }
}
