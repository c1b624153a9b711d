/*
 * Callback that receives the view clicked for a match section.
 */
package com.vallerel.scoreboard.basketball;

import android.view.View;

public interface OnMatchSectionClickListener {
    void onMatchSectionClicked(View clickedView);
}
