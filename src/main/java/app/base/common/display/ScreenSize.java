package app.base.common.display;

/**
 * The display size in pixels, set at app start.
 */
public class ScreenSize {
    public static int screenWidth;
    public static int screenHeight;
}
