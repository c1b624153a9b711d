// Stand-in for LitePal (org.litepal): handle of an asynchronous update or delete.
package org.litepal.crud.async;

import java.util.concurrent.Callable;

import org.litepal.crud.callback.UpdateOrDeleteCallback;

public class UpdateOrDeleteExecutor extends AsyncExecutor<Integer> {

    private volatile UpdateOrDeleteCallback callback;

    public UpdateOrDeleteExecutor(Callable<Integer> work) {
        super(work, 0);
    }

    /**
     * Too late if set after the result arrives.
     */
    public void listen(UpdateOrDeleteCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void deliver(Integer result) {
        UpdateOrDeleteCallback cb = callback;
        if (cb != null) {
            cb.onFinish(result);
        }
    }
}
