package com.xy.common.xysdk.ui;

import android.text.TextUtils;
import android.view.View;

import com.xy.common.xysdk.util.StringUtils;

/**
 * The modify icon changes the login name through the bound phone (page 3); without a bound
 * phone it opens the bind-phone screen.
 */
class ModifyUsernameClickListener implements View.OnClickListener {

    private final XYAccountManagementActivity activity;

    ModifyUsernameClickListener(XYAccountManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openPage(TextUtils.isEmpty(StringUtils.bindPhone) ? 1 : 3);
    }
}
