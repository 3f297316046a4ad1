// Test host shim: Robolectric 4.18.1's WallpaperManager shadow names this SDK 36 type in a method
// signature, and the SDK 35 android-all jar lacks it; the type only has to exist for the shadow to
// load. Nothing uses it.
package android.app.wallpaper;

/**
 * Must keep this exact package and name for the shadow class to load.
 */
public final class WallpaperDescription {
}
