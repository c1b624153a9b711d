/*
 * One callback an implementer uses to react to an exit click.
 */
package com.vallerel.livepusher.ui.scoreboard;

public interface OnExitClickListener {
    void onExitClicked();
}
