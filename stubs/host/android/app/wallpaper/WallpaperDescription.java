// Host-side stand-in for android.app.wallpaper.WallpaperDescription (an SDK 36 class): Robolectric 4.18.1's
// ShadowWallpaperManager names it in its methods, and android-all 35 lacks it, so without this class
// WallpaperManager fails to load under Robolectric. On SDK 35 nothing of it is ever called.
package android.app.wallpaper;

public final class WallpaperDescription {
}
