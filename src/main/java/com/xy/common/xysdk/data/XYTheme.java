/*
 * Process-wide, mutable defaults for the SDK screens' look, read straight from static fields, so
 * any change made at run time applies to screens built after it.
 */
package com.xy.common.xysdk.data;

/**
 * The SDK screens' look: sizes in dp, radii in dp, text sizes in sp and colours.
 */
public class XYTheme {
    public static int UIWidth = 320;
    public static int UIHeight = 280;
    public static int dialogWidth = 300;
    public static int dialogHeight = 240;
    public static int systemWidth = 300;
    public static int systemHeight = 220;
    public static int titleHeight = 44;
    public static int buttonWidth = 240;
    public static int buttonHeight = 40;
    /** Both little sizes 0: no custom dialog background image. */
    public static int littledialogbackgroundColorWidth = 0;
    public static int littledialogbackgroundColorHeight = 0;
    /**
     * The big background defaults match UIWidth and UIHeight (320 by 280).
     */
    public static int bigdialogbackgroundColorWidth = 320;
    public static int bigdialogbackgroundColorHeight = 280;
    public static float UIRadius = 8f;
    /**
     * At 20 the radius is half of buttonHeight (40), so default buttons have fully rounded ends.
     */
    public static float buttonRadius = 20f;
    public static int loginTipSize = 18;
    public static int buttonSize = 15;
    public static int accountSize = 14;
    public static int giftSize = 12;
    /**
     * Colours are "#RRGGBB" strings, the form Color.parseColor accepts.
     */
    public static String mainColor = "#FF7A00";
    public static String buttonColor = "#FFFFFF";
    public static String backgroundColor = "#FFFFFF";
    public static String titleColor = "#F2F2F2";
    public static String primaryColor = "#222222";
    public static String secondaryColor = "#555555";
    public static String supportColor = "#8A8A8A";
    public static String highlightColor = "#1F6FD1";
    public static String selectorbackgroundColor = "#FFF1E3";
}
