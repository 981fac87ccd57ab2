/*
 * Decodes a bitmap from the app's assets by name; the three other methods are aliases that return
 * exactly what getBitmap returns.
 */
package com.xy.common.xysdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {

    /** The image in the app's assets under this name, null when there is none. */
    public static Bitmap getBitmap(Context context, String name) {
        // Try-with-resources closes the asset stream once decoding ends; decodeStream itself
        // returns null when the bytes are not an image.
        try (InputStream in = context.getAssets().open(name)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            // A missing asset or read error becomes null rather than an exception, so every caller
            // must handle null.
            return null;
        }
    }

    public static Bitmap getAssetBitmap(Context context, String name) {
        return getBitmap(context, name);
    }

    public static Bitmap getAssetImage(Context context, String name) {
        return getBitmap(context, name);
    }

    public static Bitmap findImage(Context context, String name) {
        return getBitmap(context, name);
    }
}
