/*
 * Reads the typed login name, stores it on the account screen and asks that screen to upgrade the
 * account, stopping with a toast when the name is empty.
 */
package com.xy.common.xysdk.ui;

import android.text.TextUtils;
import android.view.View;

import com.xy.common.xysdk.ToastUtils;

/**
 * Page 5's button upgrades the account to the typed login name.
 */
class NewLoginClickListener implements View.OnClickListener {

    private final XYAccountManagementActivity activity;

    NewLoginClickListener(XYAccountManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The text is trimmed before the check, so an entry of only spaces counts as empty; the
        // trimmed value is stored even when it is then rejected.
        activity.newLoginName = activity.newLoginEditText.getText().toString().trim();
        if (TextUtils.isEmpty(activity.newLoginName)) {
            ToastUtils.show(activity, "请输入新的登录用户名", 2);
            return;
        }
        // The type of the last code asked (sendCodeType) is passed along with the upgrade.
        activity.upgradeAccount(activity.sendCodeType);
    }
}
