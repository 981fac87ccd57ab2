package com.xy.common.xysdk;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    /** Shows the message for about this many seconds: a long toast above 2. */
    public static void show(Context context, String msg, int seconds) {
        Toast.makeText(context, msg, seconds > 2 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
