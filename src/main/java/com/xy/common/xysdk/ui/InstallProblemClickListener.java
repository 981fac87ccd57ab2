package com.xy.common.xysdk.ui;

/**
 * The install view's problem line: opens the tip page.
 */
class InstallProblemClickListener extends ProblemClickListener {

    InstallProblemClickListener(DownloadUpActivity activity) {
        super(activity);
    }
}
