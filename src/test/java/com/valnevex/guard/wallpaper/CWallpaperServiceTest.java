/*
 * Robolectric tests that run the wallpaper engine against an in-memory screen. setUp sets a 10×10
 * solid-colour system wallpaper and works out where the icon is expected. createEngine builds the
 * service and its engine, marks it as preview or not, and hands it a SurfaceHolder proxy whose
 * lockCanvas draws into a bitmap of the screen size, so pixel reads show what was drawn. The tests
 * cover the wallpaper with and without the icon, the bundled preview image chosen by icon
 * position, and which taps report a click through StatsManager, whose report call logs under the
 * tag StatsManager.
 */
package com.valnevex.guard.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ImageReader;
import android.view.SurfaceHolder;

import com.manned.rocket.falcon.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWallpaperManager;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import app.base.common.display.ScreenSize;
import app.base.core.state.AppState;
import sun.misc.Unsafe;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CWallpaperServiceTest.SystemWallpaperShadow.class)
public class CWallpaperServiceTest {
    /** The host's shadow gives no drawable for the wallpaper that was set. */
    @Implements(WallpaperManager.class)
    public static class SystemWallpaperShadow extends ShadowWallpaperManager {
        @Implementation
        protected Drawable getDrawable() {
            // Wraps the bitmap set in setUp, so the engine receives the test wallpaper through
            // getDrawable.
            return new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(),
                    getBitmap(WallpaperManager.FLAG_SYSTEM));
        }
    }

    /**
     * An opaque colour unlike the icon colour asserted below, so each pixel read tells wallpaper
     * and icon apart.
     */
    private static final int WALLPAPER = 0xFF336699;

    private Bitmap screen;
    private int iconX;
    private int iconY;

    @Before
    public void setUp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Bitmap wallpaper = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        wallpaper.eraseColor(WALLPAPER);
        WallpaperManager.getInstance(app).setBitmap(wallpaper);
        // The icon is expected as a 24-pixel square whose left edge sits 24 pixels in from the
        // right and whose top sits at three quarters of the height; for a 400×800 screen that is x
        // 376, y 600.
        iconX = ScreenSize.screenWidth - 24;
        iconY = ScreenSize.screenHeight * 3 / 4;
    }

    /**
     * Writes to the same preferences file that AppState.Prefs reads; commit writes at once, so the
     * engine created next sees the new value.
     */
    private static void setPref(String key, String value) {
        AppState.state.getContext().getSharedPreferences(AppState.PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putString(key, value).commit();
    }

    /**
     * The engine's preview check reads mIsPreview from the wrapper in its mIWallpaperEngine field;
     * Unsafe allocates a wrapper without running any constructor, and only that field is set.
     */
    private static void setPreview(CWallpaperService.WallpaperEngine engine, boolean preview) throws Exception {
        Field field = Unsafe.class.getDeclaredField("theUnsafe");
        field.setAccessible(true);
        Object wrapper = ((Unsafe) field.get(null)).allocateInstance(
                Class.forName("android.service.wallpaper.WallpaperService$IWallpaperEngineWrapper"));
        ReflectionHelpers.setField(wrapper, "mIsPreview", preview);
        ReflectionHelpers.setField(engine, "mIWallpaperEngine", wrapper);
    }

    /** Creates the engine as the system does and lets it draw its surface. */
    private CWallpaperService.WallpaperEngine createEngine(boolean preview) throws Exception {
        CWallpaperService service = Robolectric.setupService(CWallpaperService.class);
        CWallpaperService.WallpaperEngine engine = (CWallpaperService.WallpaperEngine) service.onCreateEngine();
        setPreview(engine, preview);
        // A new screen bitmap for each engine, so pixels drawn by an earlier engine can't satisfy
        // a later check.
        screen = Bitmap.createBitmap(ScreenSize.screenWidth, ScreenSize.screenHeight, Bitmap.Config.ARGB_8888);
        // The ImageReader gives getSurface a real Surface; every other holder method besides
        // lockCanvas gets null.
        ImageReader reader = ImageReader.newInstance(ScreenSize.screenWidth, ScreenSize.screenHeight, PixelFormat.RGBA_8888, 1);
        SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {SurfaceHolder.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getSurface":
                            return reader.getSurface();
                        case "lockCanvas":
                            return new Canvas(screen);
                        default:
                            return null;
                    }
                });
        // Pixels are read right after this returns, so the tests count on onSurfaceCreated drawing
        // into the locked canvas.
        engine.onSurfaceCreated(holder);
        return engine;
    }

    @Test
    public void drawsSystemWallpaperWithIconUnlessFlagIsZero() throws Exception {
        createEngine(false);
        assertEquals(WALLPAPER, screen.getPixel(5, 5));
        // One pixel left of the square, its centre, its last pixel and one pixel below it together
        // pin the icon to a 24-pixel square at the expected place.
        assertEquals(WALLPAPER, screen.getPixel(iconX - 1, iconY + 12));
        assertEquals(Color.rgb(0xFF, 0xC1, 0x07), screen.getPixel(iconX + 12, iconY + 12));
        assertEquals(Color.rgb(0xFF, 0xC1, 0x07), screen.getPixel(iconX + 23, iconY + 23));
        assertEquals(WALLPAPER, screen.getPixel(iconX + 12, iconY + 24));

        // With the icon flag "0" the same spot shows the wallpaper, so no icon is drawn.
        setPref(AppState.Prefs.KEY_ICON_FLAG, "0");
        createEngine(false);
        assertEquals(WALLPAPER, screen.getPixel(iconX + 12, iconY + 12));
    }

    @Test
    public void previewShowsBundledImageByIconPosition() throws Exception {
        // "left" is neither named position, so it must get the normal image.
        String[] positions = {"right_top", "bottom", "left"};
        int[] images = {R.mipmap.ic_wallpaper_top_clean, R.mipmap.ic_wallpaper_bottom_clean, R.mipmap.ic_wallpaper_normal_clean};
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        for (int i = 0; i < positions.length; i++) {
            setPref(AppState.Prefs.KEY_ICON_POSITION, positions[i]);
            createEngine(true);
            // The expected colour is the top-left pixel of the bundled image decoded as RGB_565;
            // both the corner and the icon spot must show it, so no icon covers the preview image.
            int expected = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), images[i], options)
                    .getPixel(0, 0);
            assertEquals(positions[i], expected, screen.getPixel(5, 5));
            assertEquals(positions[i], expected, screen.getPixel(iconX + 12, iconY + 12));
        }
    }

    @Test
    public void tapOnDrawnIconReportsClick() throws Exception {
        CWallpaperService.WallpaperEngine engine = createEngine(false);
        // A tap 5 pixels left of the icon square logs nothing; one 5 pixels inside it logs exactly
        // one report naming the click event.
        engine.onCommand(WallpaperManager.COMMAND_TAP, iconX - 5, iconY + 5, 0, null, false);
        assertTrue(ShadowLog.getLogsForTag("StatsManager").isEmpty());

        engine.onCommand(WallpaperManager.COMMAND_TAP, iconX + 5, iconY + 5, 0, null, false);
        assertEquals(1, ShadowLog.getLogsForTag("StatsManager").size());
        assertTrue(ShadowLog.getLogsForTag("StatsManager").get(0).msg.contains("click_wallpaper_icon"));

        // In preview mode the same tap on the icon adds no report, so the count stays at 1.
        setPreview(engine, true);
        engine.onCommand(WallpaperManager.COMMAND_TAP, iconX + 5, iconY + 5, 0, null, false);
        assertEquals(1, ShadowLog.getLogsForTag("StatsManager").size());
    }
}
