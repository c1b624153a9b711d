/*
 * Abstract base for view holders that wrap one content view, hold the StyleNumbers instance, and
 * offer a typed view lookup and a number setter.
 */
package com.vallerel.scoreboard.basketball;

import android.view.View;
import android.widget.TextView;

import co.vallerel.common.StyleNumbers;

public abstract class BLEControlVH {

    protected StyleNumbers style;

    protected View contentView;

    public BLEControlVH(View contentView) {
        style = StyleNumbers.I();
        this.contentView = contentView;
    }

    protected <T extends View> T findView(int resId){
        return contentView.findViewById(resId);
    }

    /**
     * Negative values are shown as 0; for example, -3 is displayed as "0".
     */
    protected void setNumText(TextView textView, int text){
        textView.setText(String.valueOf(Math.max(0, text)));
    }

    /**
     * Does nothing by default; subclasses override it.
     */
    public void onDetach() {}

}
