/*
 * View operations the presenter needs: loading dialogs, toasts and a Context.
 */
package co.vallerel.xiaoqiumipushclient.home;

import android.content.Context;

public interface XqmView {
    void showLoadingDialog();

    void showLoadingDialog(String msg);

    void hideLoadingDialog();

    Context getContext();

    void showToast(String msg);
}
