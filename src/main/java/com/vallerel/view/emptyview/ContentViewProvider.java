/*
 * Supplies the placeholder view for a type and clears its state when the host detaches.
 */
package com.vallerel.view.emptyview;

import android.view.View;

public interface ContentViewProvider {
    View getView(@EmptyViewTypeDef int i);

    /**
     * 在宿主view被分离时调用。
     * Provider会在这个时候进行一些清理工作。
     */
    void onDestroy();
}
