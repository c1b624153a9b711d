// Stand-in for the Aliyun one-key login SDK (com.mobile.auth.gatewayauth.ui): fills a host layout added to the auth page.
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

public abstract class AbstractPnsViewDelegate {
    /** The inflated layout; the stand-in shows no auth page, so nothing is inflated and lookups find nothing. */
    private View rootView;

    public abstract void onViewCreated(View view);

    public View findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }
}
