// Stand-in for LitePal (org.litepal): handle of an asynchronous save.
package org.litepal.crud.async;

import java.util.concurrent.Callable;

import org.litepal.crud.callback.SaveCallback;

public class SaveExecutor extends AsyncExecutor<Boolean> {

    private volatile SaveCallback callback;

    public SaveExecutor(Callable<Boolean> work) {
        super(work, false);
    }

    /**
     * Too late if set after the result arrives.
     */
    public void listen(SaveCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void deliver(Boolean result) {
        SaveCallback cb = callback;
        if (cb != null) {
            cb.onFinish(result);
        }
    }
}
