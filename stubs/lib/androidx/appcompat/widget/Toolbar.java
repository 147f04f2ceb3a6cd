// Stand-in for androidx.appcompat.widget.Toolbar (AndroidX appcompat is not usable here): a plain
// view whose public field expandedMenuPresenter holds the presenter of its expanded action view.
package androidx.appcompat.widget;

import android.content.Context;
import android.view.View;

import unnamed.MenuHolder;

/**
 * This is a plain View, unlike AndroidX's Toolbar, which is a ViewGroup.
 */
public class Toolbar extends View {
    public MenuHolder expandedMenuPresenter;

    public Toolbar(Context context) {
        super(context);
    }
}
