/*
 * Callback for a colour picked from a grid, with its position, title, selection state, click
 * source and view.
 */
package app.colors;

import android.view.View;

public interface ColorSelectListener {
    void onGridColorClick(int position, String title, boolean isSelected, int clickSource, View view);
}
