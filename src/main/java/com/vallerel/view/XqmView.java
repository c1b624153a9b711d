/*
 * View contract for toasts and a loading dialog; by default getActivity returns null and finish
 * does nothing.
 */
package com.vallerel.view;

import android.app.Activity;
import android.content.Context;

public interface XqmView {

    Context getContext();

    default Activity getActivity() {
        return null;
    }

    void showToast(String msg);

    void showLoadingDialog(String msg);

    void hideLoadingDialog();


    default void finish() {

    }


}
