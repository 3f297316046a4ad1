/*
 * Supplies the fixed palette that the colour dialogs offer, as parsed ARGB colour ints.
 */
package app.util;

import android.graphics.Color;

import java.util.ArrayList;

/**
 * The colours that the settings colour dialogs offer.
 */
public class ColorLoader {
    /**
     * The order here is the order shown; every entry must be a string that Color.parseColor
     * accepts, or loading throws IllegalArgumentException.
     */
    private static final String[] COLORS = {"#000000", "#FFFFFF", "#9E9E9E", "#607D8B", "#795548",
            "#F44336", "#E91E63", "#9C27B0", "#673AB7", "#3F51B5", "#2196F3", "#03A9F4", "#00BCD4",
            "#009688", "#4CAF50", "#8BC34A", "#CDDC39", "#FFEB3B", "#FFC107", "#FF9800"};

    /**
     * Builds a new list on each call, so one caller can change it without affecting another.
     */
    public static ArrayList<Integer> loadColors() {
        ArrayList<Integer> colors = new ArrayList<>();
        for (String color : COLORS) {
            colors.add(Color.parseColor(color));
        }
        return colors;
    }
}
