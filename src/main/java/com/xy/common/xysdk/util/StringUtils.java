package com.xy.common.xysdk.util;

import android.content.Context;
import android.util.Base64;

import java.net.URLEncoder;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class StringUtils {

    /**
     * The request protocol's key: every query goes to the server AES-encrypted with it.
     */
    public static final String AES_KEY = "xysdkRequestKey1";
    public static final String AES_TRANSFORMATION = "AES/ECB/PKCS5Padding";

    /** The update to download and its MD5, shared by the update screen and its permission answer. */
    public static String downloadUrl;
    public static String fileMd5;

    /** The signed-in user's status as the server last answered it. */
    public static String bindPhone = "";
    public static String loginPhone = "";
    public static String islogin = "";
    public static String realname = "";
    public static String realcard = "";
    /** Ad attribution ids sent with the user status requests; empty when the install has none. */
    public static String bdVid = "";
    public static String desginId = "";

    /**
     * Returns the URL to request: the parameters AES-encrypted, Base64-encoded and URL-encoded
     * into the single query parameter "data".
     */
    public static String AESencryption(Context context, StringBuilder params, String url) {
        try {
            Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes("UTF-8"), "AES"));
            byte[] encrypted = cipher.doFinal(params.toString().getBytes("UTF-8"));
            return url + "?data=" + URLEncoder.encode(Base64.encodeToString(encrypted, Base64.NO_WRAP), "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The phone number with its middle four digits hidden: 138****5678. */
    public static String getPhone(String phone) {
        return getString(phone, "****", 3, 4);
    }

    /** The name with all but its first character hidden: 张**. */
    public static String stringName(String name) {
        if (name == null || name.length() < 2) {
            return name;
        }
        return name.charAt(0) + name.substring(1).replaceAll(".", "*");
    }

    /** The mask between the first head and the last tail characters; a text no longer than those stays. */
    public static String getString(String text, String mask, int head, int tail) {
        if (text == null || text.length() <= head + tail) {
            return text;
        }
        return text.substring(0, head) + mask + text.substring(text.length() - tail);
    }
}
