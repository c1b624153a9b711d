/*
 * Reports success, failure with a Throwable, or cancellation for a share action's XqmShareType.
 */
package com.vallerel.view.share;

public interface ShareActionResultCallback {

    void onShareActionSuccess(XqmShareType shareType);

    void onShareActionError(XqmShareType shareType, Throwable throwable);

    void onShareActionCanceled(XqmShareType shareType);

}
