package com.xy.common.xysdk.ui;

import android.app.Activity;

/**
 * Base of the SDK screens.
 */
public class BaseControlActivity extends Activity {

    /** Fills the screen's views. */
    public void initDatas() {
    }

    /** Sets the screen's listeners. */
    public void setListeners() {
    }
}
