/*
 * Single-method callback that reports an operation as its XqmShareType.
 */
package com.vallerel.view.share.action;

import com.vallerel.view.share.XqmShareType;

public interface OperationActionCallback {

    void onOperationAction(XqmShareType operation);
}
