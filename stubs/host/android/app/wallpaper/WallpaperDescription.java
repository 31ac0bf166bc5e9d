// Stand-in for a class of Android 16 that Robolectric 4.18.1's WallpaperManager shadow names in its
// method signatures, while the Android 15 runtime (SDK 35) lacks it. Without it no WallpaperManager
// call can run on the host; the SDK 35 code paths never use it.
package android.app.wallpaper;

/**
 * Empty here, while Android's class of this name has members.
 */
public final class WallpaperDescription {
}
