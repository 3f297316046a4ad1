/*
 * Callback for a colour picked from a list, with its position, title, selection state and click
 * source.
 */
package app.colors;

import android.view.View;

public interface ColorSelectCallback {
    void onListColorClick(int position, View view, String title, boolean isSelected, int clickSource);
}
