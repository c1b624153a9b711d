// Stand-in for AndPermission (com.yanzhenjie.permission): continues or cancels a pending request.
package com.yanzhenjie.permission;

public interface RequestExecutor {
    void execute();

    void cancel();
}
