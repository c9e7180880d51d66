package android.app.wallpaper;

/**
 * WallpaperManager's static init names this class, which android-all 15 lacks.
 */
public class WallpaperDescription {
}
