/*
 * Reports when a fullscreen view appears and disappears, passing that view.
 */
package com.vallerel.web.callback;

import android.view.View;

public interface FullViewListener {

    void onFullViewShown(View fullView);
    void onFullViewHidden(View fullView);

}
