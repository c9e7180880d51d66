/*
 * Live wallpaper that paints once, when its surface is created. It fills the canvas with a
 * background bitmap and may then draw an icon at the right edge, three quarters down the screen,
 * remembering where it went. In preview the background is a bundled image chosen by the stored
 * icon position preference. Otherwise it is the system's current wallpaper. Any wallpaper command
 * whose coordinates fall inside the remembered icon area is reported to the stats manager outside
 * preview. Size and visibility changes trigger no redraw.
 */
package com.valnevex.guard.wallpaper;

import app.base.common.display.ScreenSize;
import app.base.common.event.StatEvent;
import app.base.core.state.AppState;

import stats.report.client.StatsManager;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.manned.rocket.falcon.R;

public class CWallpaperService extends WallpaperService {
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public Engine onCreateEngine() {
        return new WallpaperEngine();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public class WallpaperEngine extends Engine {
        /**
         * Screen rectangle of the last drawn icon, written by drawIcon and read by onCommand. It
         * starts empty and is emptied again when the icon is hidden, so no tap can match then.
         */
        public final RectF iconBounds = new RectF();
        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            // 加载壁纸
            super.onSurfaceCreated(holder);
            try {
                Surface surface = holder.getSurface();
                // Painting only happens when the surface exists and is valid.
                if (null != surface && surface.isValid()) {
                    Canvas canvas = holder.lockCanvas();
                    if (null != canvas) {
                        // The result may be null when loading fails, and then nothing is drawn but
                        // the canvas is still posted.
                        Bitmap bitmap = loadBackground(canvas.getWidth(), canvas.getHeight());
                        if (null != bitmap && !bitmap.isRecycled()) {
                            int width = canvas.getWidth();
                            int height = canvas.getHeight();
                            // The bitmap is stretched to exactly the canvas size without keeping
                            // its aspect ratio. The icon is drawn afterwards, so it lies on top.
                            canvas.drawBitmap(Bitmap.createScaledBitmap(bitmap, width, height, true), 0, 0, new Paint());
                            drawIcon(canvas);
                        }
                        // This runs whether or not a background was drawn, so a locked canvas is
                        // released unless an exception escapes first.
                        holder.unlockCanvasAndPost(canvas);
                    }
                }
            } catch (IllegalArgumentException e) {

                // Only IllegalArgumentException is caught here, and other exceptions propagate out
                // of the callback.
                e.printStackTrace();
            }

        }

        /**
         * Position comes from ScreenSize, not the canvas. For example, with a 1080x1921 screen and
         * a 96x96 icon, x = 984 and y = 1921*3/4 = 1440 in integer math, giving bounds 984,1440 to
         * 1080,1536.
         */
        public final void drawIcon(Canvas canvas) {
            // When hidden, earlier bounds are cleared, so taps there no longer count.
            if (AppState.state.getPrefs().getIconFlag().equals("0") || isPreview()) {
                iconBounds.setEmpty();
                return;
            }

            // The icon is decoded again on every call.
            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.wallpaper_fun_icon, null);
            int iconWidth = icon.getWidth();
            int iconHeight = icon.getHeight();

            float iconX = ScreenSize.screenWidth - iconWidth;
            float iconY = ScreenSize.screenHeight*3/4;
            iconBounds.left = iconX;
            iconBounds.top = iconY;
            iconBounds.right = iconX + iconWidth;
            iconBounds.bottom = iconY + iconHeight;
            canvas.drawBitmap(icon, iconX, iconY, new Paint(Paint.ANTI_ALIAS_FLAG));// 绘制图标

        }

        public final Bitmap loadBackground(int w, int h) {
            Bitmap background = null;
            if (isPreview()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A sample size of 1 decodes at full resolution, and RGB_565 stores 16 bits per
                // pixel with no alpha.
                options.inSampleSize = 1;
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                try {
                    // Any Throwable, including running out of memory, is swallowed and leaves the
                    // result null.
                    background = BitmapFactory.decodeResource(AppState.state.getContext().getResources(),pickPreviewResource(), options);
                } catch (Throwable ignored) {
                }
            } else {
                try {
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplication());
                    Drawable wallpaperDrawable = wallpaperManager.getDrawable();
                    // A drawable that is not a BitmapDrawable, or is null, throws here and is
                    // caught below, so null is returned.
                    background = ((BitmapDrawable) wallpaperDrawable).getBitmap();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return background;
        }

        /**
         * Maps the position preference to a preview image: "right_top" gives the top image,
         * "bottom" gives the bottom one, and any other value gives the normal one.
         */
        public final int pickPreviewResource() {
            int previewResourceId = 0;
            if (AppState.state.getPrefs().getIconPosition().equals("right_top")) {
                previewResourceId = R.mipmap.ic_wallpaper_top_clean;
            } else if (AppState.state.getPrefs().getIconPosition().equals("bottom")) {
                previewResourceId = R.mipmap.ic_wallpaper_bottom_clean;
            } else {
                previewResourceId = R.mipmap.ic_wallpaper_normal_clean;
            }
            return previewResourceId;
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {

            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {


        }

        /**
         * The action is not checked, so any command whose x,y lie inside iconBounds counts. The
         * superclass result is returned in every case.
         */
        @Override
        public Bundle onCommand(String action, int x, int y, int z, Bundle extras, boolean resultRequested) {
            // report taps that land on the drawn icon
            if (iconBounds.contains(x, y) && !isPreview()) {
                StatsManager.getInstance().report(new StatEvent("click_wallpaper_icon", "click_wallpaper_icon"));
            }
            return super.onCommand(action, x, y, z, extras, resultRequested);
        }
    }
}
