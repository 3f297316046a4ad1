/*
 * A plain holder pairing a key string and an icon with an optional label, which defaults to null
 * and is stored exactly as passed.
 */
package garvezo;

import android.graphics.drawable.Drawable;

public class CategoryItem {
    Drawable icon;
    String key;
    String label=null;
    public Drawable getIcon()
    {
        return icon;
    }
    public String getLabel()
    {
        return label;
    }
    public String getKey()
    {
        return key;
    }
    public CategoryItem(String key,Drawable icon,String label)
    {
        this.icon=icon;
        this.key=key;
        this.label=label;
    }
}
