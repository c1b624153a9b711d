/*
 * Contract for views that can be shown, reset, or hidden in either a normal or an end mode.
 */
package com.vallerel.livepusher.ui.view;

public interface ViewAction {
    enum HideType {
        Normal,
        End
    }

    void show();

    void hide(HideType type);

    void reset();
}
