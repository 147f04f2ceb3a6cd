/*
 * Captures a SiteBridge, a boolean and a string so that a static SiteBridge state update can be
 * run later through the Runnable interface.
 */
package unnamed;

import com.galranor.android.pro.SiteBridge;

// Runs one of two SiteBridge state updates, chosen by mode.
public final class BridgeTask implements Runnable {

    public final byte mode;
    public final SiteBridge bridge;
    public final boolean enabled;
    public final String text;

    public BridgeTask(SiteBridge sb, boolean enabledState, String param, byte flag)
    {
        this.mode = flag;
        this.bridge = sb;
        this.enabled = enabledState;
        this.text = param;
    }

    @Override
    public final void run()
    {
        switch (mode)
        {
            case 0:
                SiteBridge.applyMoNavState(bridge, enabled, text);
                return;
            // Every mode other than 0, including negative byte values, applies the search panel
            // state.
            default:
                SiteBridge.applySearchPanelState(bridge, enabled, text);
        }
    }
}
