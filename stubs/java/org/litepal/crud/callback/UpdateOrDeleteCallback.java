// Stand-in for LitePal (org.litepal): rows touched by an asynchronous update or delete, on the
// main thread.
package org.litepal.crud.callback;

public interface UpdateOrDeleteCallback {
    void onFinish(int rowsAffected);
}
