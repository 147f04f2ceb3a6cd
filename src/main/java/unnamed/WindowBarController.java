/*
 * Every public method branches on kind. Kind 1 goes through window.getInsetsController(); any
 * other value edits the decor view's system-UI visibility bits through setFlag. Hiding sets the
 * fullscreen and hide-navigation flags together, and show clears them one requested type at a
 * time. The light setters toggle the matching light-bar appearance or flag.
 */
package unnamed;

import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

/**
 * Hides and shows the system bars and sets their light appearance. Kind 1 uses the API 30+
 * WindowInsetsController, kind 0 the older system-UI visibility flags on the decor view.
 */
public final class WindowBarController {
    public final Window window;
    public final DecorViewWrapper decor;
    public final byte kind;

    public WindowBarController(Window window, DecorViewWrapper decor, byte kind) {
        this.window = window;
        this.decor = decor;
        this.kind = kind;
    }

    public void hideSystemBars() {
        if (kind == 1) {
            window.getInsetsController().hide(WindowInsets.Type.systemBars());
        } else {
            // Both flags are set in one read-modify-write, which keeps other bits such as the
            // light-bar flags.
            setFlag(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, true);
        }
    }

    /** types uses the WindowInsets.Type bits: 1 = status bars, 2 = navigation bars. */
    public void show(int types) {
        if (kind == 1) {
            window.getInsetsController().show(types);
        } else {
            if ((types & 1) != 0) {
                setFlag(View.SYSTEM_UI_FLAG_FULLSCREEN, false);
            }
            if ((types & 2) != 0) {
                setFlag(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, false);
            }
        }
    }

    /** Light bars get dark icons. */
    public void setLightStatusBars(boolean light) {
        if (kind == 1) {
            int appearance = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS;
            // The mask limits the change to this one appearance bit: a value equal to the mask
            // turns it on, 0 turns it off, and other appearance bits stay as they are.
            window.getInsetsController().setSystemBarsAppearance(light ? appearance : 0, appearance);
        } else {
            setFlag(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, light);
        }
    }

    public void setLightNavigationBars(boolean light) {
        if (kind == 1) {
            int appearance = WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS;
            window.getInsetsController().setSystemBarsAppearance(light ? appearance : 0, appearance);
        } else {
            setFlag(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, light);
        }
    }

    private void setFlag(int flag, boolean on) {
        View view = decor.view;
        int flags = view.getSystemUiVisibility();
        // Only the given bits change: OR sets them and AND with the complement clears them, while
        // every other bit keeps its current value.
        view.setSystemUiVisibility(on ? flags | flag : flags & ~flag);
    }
}
