package app.util;

/**
 * An image of a grid or page: its path ("assets://..." or "file://...") and whether it is bundled.
 */
public class ImageItem {
    public String path;
    public boolean asset;

    public ImageItem(String path, boolean asset) {
        this.path = path;
        this.asset = asset;
    }
}
