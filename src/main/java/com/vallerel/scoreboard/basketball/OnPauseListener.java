/*
 * Declares pause type constants and a listener that receives one of them; the IntDef lets lint
 * check that callers pass only these values.
 */
package com.vallerel.scoreboard.basketball;

import androidx.annotation.IntDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public interface OnPauseListener {
    // 本方暂停
    int PAUSE_LEFT = 1 << 0;
    // 客方暂停
    int PAUSE_RIGHT = 1 << 1;

    // 无暂停
    int NO_PAUSE = PAUSE_LEFT ^ PAUSE_LEFT;

    // 官方暂停
    int PAUSE_OFFICIAL = 12;

    @IntDef(
            value = {
                    PAUSE_LEFT,
                    PAUSE_RIGHT,
                    NO_PAUSE,
                    PAUSE_OFFICIAL
            }
    )
    @Target({ElementType.PARAMETER, ElementType.METHOD, ElementType.FIELD})
    @Retention(RetentionPolicy.SOURCE)
    @interface OnPauseType {
    }

    void onPauseChanged(@OnPauseType int pauseType);
}
