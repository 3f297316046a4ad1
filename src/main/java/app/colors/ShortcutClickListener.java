/*
 * Callback for a tapped shortcut row, carrying its position, view, text and a boolean flag.
 */
package app.colors;

import android.view.View;

public interface ShortcutClickListener {
    void onShortcutClick(int position, View view, String text, boolean flag);
}
