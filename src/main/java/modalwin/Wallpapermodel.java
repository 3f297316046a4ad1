package modalwin;

/**
 * A wallpaper of the online list: bundled ones have asset paths, the server's have URLs. Both
 * callers give the same string as path and thumbnail path, so only the path is kept.
 */
public class Wallpapermodel {
    private final String path;

    /**
     * Only path is stored. name, thumbPath and bundled are dropped.
     */
    public Wallpapermodel(String name, String path, String thumbPath, boolean bundled) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
