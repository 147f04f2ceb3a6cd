/*
 * Holds only a Main reference and a kind tag, both final and set by the constructor.
 */
package unnamed;

import com.galranor.android.pro.Main;

/** SiteBridge's listener (kind 23): gives the bridge's UI callbacks the Main they act on. */
public final class SiteListener {
    public final Main main;
    public final byte kind;

    public SiteListener(Main main, byte kind) {
        this.main = main;
        this.kind = kind;
    }
}
