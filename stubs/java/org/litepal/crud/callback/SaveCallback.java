// Stand-in for LitePal (org.litepal): result of an asynchronous save, on the main thread.
package org.litepal.crud.callback;

public interface SaveCallback {
    void onFinish(boolean success);
}
