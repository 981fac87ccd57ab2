/*
 * Renders the raw resource main_bg into a new bitmap the size of the default display, on a black
 * RGB_565 background, for use as the game's main background. The three drawing variants share the
 * same steps: read the display metrics, create and fill the target bitmap, decode the resource and
 * close its stream. They differ only in which part of the image is drawn and where. The first fits
 * the image to the screen width and offsets it by the status bar height. The second fits the width
 * and crops equal bands from the top and bottom. The third crops the image width to match the
 * screen's aspect and leaves a strip for the navigation bar. Two helpers look up the system bar
 * heights by resource name and return 0 when no such resource exists.
 */
package com.evtalix.connector.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.evtalix.connector.R;

import java.io.IOException;
import java.io.InputStream;

public class BackgroundUtil {

    /**
     * Scales the image so its width equals the screen width, then draws it into a box that starts
     * below the status bar. Example: a 1080-pixel-wide screen and a 750×1624 image give iH = 1624
     * × 1080 / 750 = 2338.56. With a 72-pixel status bar, the box is (0, 72, 1080, 2266.56). That
     * box is 2194.56 tall, less than iH, so the image is drawn at that height. Anything past the
     * bitmap's bottom edge is clipped by the canvas.
     */
    public static Bitmap makeGameMainBackgroundBitmap(Activity activity) {

        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        H5GameLog.showLogD("makeGameMainBackgroundDrawable -> widthPixels:" + widthPixels + " heightPixels:" + heightPixels);
        // RGB_565 has no alpha channel, so every pixel is opaque and the black fill shows wherever
        // the image is not drawn.
        Bitmap bmp = Bitmap.createBitmap(widthPixels, heightPixels, Bitmap.Config.RGB_565);

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.BLACK);

        InputStream ips = activity.getResources().openRawResource(R.raw.main_bg);
        Bitmap backBitmap = BitmapFactory.decodeStream(ips);
        // The decoded bitmap no longer needs the stream, so it is closed at once; a failure to
        // close is only printed.
        try {
            ips.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        int iconWidth = backBitmap.getWidth();
        int iconHeight = backBitmap.getHeight();

        H5GameLog.showLogD("makeGameMainBackgroundDrawable -> "+ R.raw.main_bg +" -> width:" + iconWidth + " height:" + iconHeight);

        Rect rectA = new Rect(0, 0, iconWidth, iconHeight);

        float iW = widthPixels;
        float iH = iconHeight * iW / iconWidth;
        H5GameLog.showLogD("makeGameMainBackgroundDrawable -> iW:" + widthPixels + " iH:"+ iH);

        int statusBarHeight = getStatusBarHeight(activity);//状态栏高度

        // The top edge is pushed down by statusBarHeight and the bottom edge is pulled up by the
        // same amount.
        RectF rectB = new RectF(0, 0 + statusBarHeight, iW, iH - statusBarHeight);
        canvas.drawBitmap(backBitmap, rectA, rectB, paint);

        return bmp;
    }

    /**
     * Fills the whole screen with the image scaled to screen width and centred vertically, cutting
     * equal bands from its top and bottom. dH is half of the scaled overflow, converted back to
     * image rows. Example: for a 1080×1920 screen and a 750×1624 image, ratio = 1.44 and tBitmapH
     * = 2338.56, so dH = ((2338.56 − 1920) / 2) / 1.44 ≈ 145.3. Image rows 145 to 1478 are then
     * stretched onto 1080×1920.
     */
    public static Bitmap makeGameMainBackgroundBitmap2(Activity activity) {

        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        H5GameLog.showLogD("makeGameMainBackgroundDrawable -> widthPixels:" + widthPixels + " heightPixels:" + heightPixels);
        Bitmap bmp = Bitmap.createBitmap(widthPixels, heightPixels, Bitmap.Config.RGB_565);

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        Canvas canvas = new Canvas(bmp);
        //抗锯齿
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        //背景色
        canvas.drawColor(Color.BLACK);

        //图标资源
        InputStream ips = activity.getResources().openRawResource(R.raw.main_bg);
        Bitmap backBitmap = BitmapFactory.decodeStream(ips);
        try {
            ips.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        int iconWidth = backBitmap.getWidth();
        int iconHeight = backBitmap.getHeight();
        H5GameLog.showLogD("makeGameMainBackgroundDrawable -> iconWidth:" + iconWidth + " iconHeight:" + iconHeight);

        int statusBarHeight = getStatusBarHeight(activity);//状态栏高度

        //计算压缩比例
        float ratio = (float) widthPixels / (float) iconWidth;
        //压缩之后实际宽高
        float tBitmapW = widthPixels;
        float tBitmapH = iconHeight * ratio;

        //计算出压缩后 icon 实际高度与屏幕高度差值，用于计算实际显示区域位置
        //这里除以 ratio 是为了换算回原图坐标
        float dH = ((tBitmapH - heightPixels) / 2) / ratio;

        // The source window drops dH from the top and from the bottom of the image, so its centre
        // fills the screen. The int casts truncate, so 145.3 becomes 145.
        Rect rectA = new Rect(0, (int)dH, iconWidth, (int)(iconHeight - dH));
        // The destination covers the full bitmap, so after this draw no black remains where the
        // source window lies inside the image.
        RectF rectB = new RectF(0, 0, tBitmapW, heightPixels);
        canvas.drawBitmap(backBitmap, rectA, rectB, paint);

        return bmp;
    }

    /**
     * Draws a left-aligned column of the image across the full screen width and stops short of the
     * navigation bar. The column width bi makes the full image height over bi match the screen's
     * height-to-width ratio. by, dl and dt are zero, so the source always starts at the top-left
     * corner. Example: a 1080×1920 screen and a 1200×1624 image give bi = (int)(1624 × 1080 /
     * 1920) = 913. Columns 0–912 of every row are drawn into (0, 0, 1080, 1920 − navigation bar
     * height), leaving a black strip at the bottom.
     */
    public static Bitmap makeGameMainBackgroundBitmap3(Activity activity) {

        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        H5GameLog.showLogD("makeGameMainBackgroundDrawable -> widthPixels:" + widthPixels + " heightPixels:" + heightPixels);
        Bitmap bmp = Bitmap.createBitmap(widthPixels, heightPixels, Bitmap.Config.RGB_565);

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.BLACK);

        InputStream ips = activity.getResources().openRawResource(R.raw.main_bg);
        Bitmap backBitmap = BitmapFactory.decodeStream(ips);
        try {
            ips.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        int iconWidth = backBitmap.getWidth();
        int iconHeight = backBitmap.getHeight();

        H5GameLog.showLogD("makeGameMainBackgroundDrawable -> "+ R.raw.main_bg +" -> width:" + iconWidth + " height:" + iconHeight);

        int navigationBarHeight = getNavigationBarHeight(activity);//底部 NavigationBar 高度

        float by = 0;
        float dh = iconHeight - by;
        float dw = widthPixels;
        float dl = 0;
        float dt = 0;
        float dr = widthPixels;
        float db = heightPixels;

        //按屏幕宽高比截取原图宽度
        int bi = (int)(dh * dw / db);

        Rect rectA = new Rect(0, 0, bi, iconHeight);
        RectF rectB = new RectF(dl, dt, dr, db - navigationBarHeight);
        canvas.drawBitmap(backBitmap, rectA, rectB, paint);

        return bmp;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context ctx) {
        String statusBarHeight = "status_bar_height";
        // Looks up the status_bar_height dimension in the android package by name and converts it
        // to pixels for the current display. getIdentifier returns 0 when the resource does not
        // exist, and then the method returns 0, so callers draw with no offset.
        int resourceId = ctx.getResources().getIdentifier(statusBarHeight, "dimen", "android");
        if (resourceId > 0) {
            return ctx.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * 获取底部导航栏高度
     */
    public static int getNavigationBarHeight(Context ctx) {
        String navBarHeight = "navigation_bar_height";
        // Uses the same lookup as getStatusBarHeight but reads navigation_bar_height; a missing
        // resource gives 0, so makeGameMainBackgroundBitmap3 then draws down to the screen bottom.
        int resourceId = ctx.getResources().getIdentifier(navBarHeight, "dimen", "android");
        if (resourceId > 0) {
            return ctx.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

}
