// Stand-in for AndPermission (com.yanzhenjie.permission): explains a request before it goes on.
package com.yanzhenjie.permission;

import android.content.Context;

public interface Rationale<T> {
    /** The rationale calls executor.execute() to go on with the request or executor.cancel() to drop it. */
    void showRationale(Context context, T data, RequestExecutor executor);
}
