package com.vallerel.scoreboard.share;

import android.content.Context;
import android.view.View;

import com.hjq.toast.ToastUtils;

/**
 * A card that shows one or more QR codes, e.g. an invitation. initView builds the card, then
 * displayQRCode loads the codes into it.
 */
public interface QRCodeShownView {

    void initView(Context context);

    void displayQRCode();

    /**
     * True once a code has finished loading (or failed), so the card can be saved.
     */
    boolean isQRCodeLoaded();

    void setMinHeight(int height);

    /**
     * The part of the card that is saved as an image.
     */
    View getQRCodeDisplayView();

    View getView();

    /**
     * Valid only after initView, since it searches getView().
     */
    default View findView(int id) {
        return getView().findViewById(id);
    }

    default void showToast(String msg) {
        ToastUtils.show(msg);
    }
}
