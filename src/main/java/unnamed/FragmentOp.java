/*
 * One queued command for FragmentRegistry.enqueue to run against a fragment; a cmd other than 1, 4
 * or 5 does nothing there.
 */
package unnamed;

/** One step of a FragmentBatch: cmd 1 adds the fragment, 4 hides it and 5 shows it. */
public final class FragmentOp {
    public final int cmd;

    public final FragmentBase fragment;

    public FragmentOp(int cmd, FragmentBase fragment) {
        this.cmd = cmd;
        this.fragment = fragment;
    }
}
