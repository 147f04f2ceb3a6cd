/*
 * Inflates the bottom bar for non-main pages, detached because FragmentRegistry adds it, and wires
 * three buttons to the hosting Main. Back calls goBackIfPossible, next steps the WebView forward,
 * and home navigates to "/".
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galranor.android.pro.Main;
import com.galranor.android.pro.R;

/**
 * The bottom navigation on the other pages: back, forward and home. Main.updateBottomNav enables
 * btnNext and sets imgNext's icon after each page.
 */
public final class NonMainBottomNavFragment extends FragmentBase {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.fragment_non_main_bottom_nav, container, false);
        root.findViewById(R.id.btnBack).setOnClickListener(v -> ((Main) getActivity()).goBackIfPossible());
        root.findViewById(R.id.btnNext).setOnClickListener(v -> {
            WebView webView = ((Main) getActivity()).webView;
            // Checked here as well, so a tap on a still-enabled button with no forward history
            // does nothing.
            if (webView.canGoForward()) {
                webView.goForward();
            }
        });
        root.findViewById(R.id.btnHome).setOnClickListener(v -> ((Main) getActivity()).navigateTo("/"));
        return root;
    }
}
