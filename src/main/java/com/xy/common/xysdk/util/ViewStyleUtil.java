package com.xy.common.xysdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xy.common.xysdk.BitmapUtil;

/**
 * Styles the SDK screens from XYTheme: sizes in dp, radii in dp, text sizes in sp.
 */
public class ViewStyleUtil {

    /** A fill of this colour with all corners rounded, sized width x height dp (0: no size). */
    public static Drawable createRoundBackground(Context context, View view, int width, int height, String color, float radius) {
        return createCornerBackground(context, view, width, height, color, radius, radius, radius, radius);
    }

    public static Drawable createBackground(Context context, View view, int width, int height, String color, float radius) {
        return createRoundBackground(context, view, width, height, color, radius);
    }

    /** A fill of this colour with each corner rounded on its own, sized width x height dp (0: no size). */
    public static Drawable createCornerBackground(Context context, View view, int width, int height, String color,
                                                  float topLeft, float topRight, float bottomLeft, float bottomRight) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(color));
        float tl = DensityUtils.dpToPx(context, topLeft);
        float tr = DensityUtils.dpToPx(context, topRight);
        float bl = DensityUtils.dpToPx(context, bottomLeft);
        float br = DensityUtils.dpToPx(context, bottomRight);
        drawable.setCornerRadii(new float[]{tl, tl, tr, tr, br, br, bl, bl});
        drawable.setSize(DensityUtils.dpToPx(context, width), DensityUtils.dpToPx(context, height));
        return drawable;
    }

    /** A rounded fill with a stroke strokeWidth px wide. */
    public static Drawable createStrokeBackground(Context context, int strokeWidth, String strokeColor, String fillColor, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(fillColor));
        drawable.setStroke(strokeWidth, Color.parseColor(strokeColor));
        drawable.setCornerRadius(DensityUtils.dpToPx(context, radius));
        return drawable;
    }

    public static void setTextStyle(TextView textView, float size, String color) {
        textView.setTextSize(size);
        textView.setTextColor(Color.parseColor(color));
    }

    /** The asset image as the view's background; nothing when the asset is absent. */
    public static void setImageBackground(Context context, View view, String assetName) {
        Bitmap bitmap = BitmapUtil.getBitmap(context, assetName);
        if (bitmap != null) {
            view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
        }
    }

    /** The asset image as the view's background, and the view sized width x height dp (0 keeps that side). */
    public static void setSizedImageBackground(Context context, View view, int width, int height, String assetName) {
        setImageBackground(context, view, assetName);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            if (width != 0) {
                params.width = DensityUtils.dpToPx(context, width);
            }
            if (height != 0) {
                params.height = DensityUtils.dpToPx(context, height);
            }
            view.setLayoutParams(params);
        }
    }

    public static void setBackgroundImage(Context context, View view, int width, int height, String assetName) {
        setSizedImageBackground(context, view, width, height, assetName);
    }
}
