/*
 * Shows an elapsed-seconds clock with a marker that blinks on alternate ticks, and keeps a
 * separate count of seconds run under each record key. A java.util.Timer posts one message per
 * second to a Handler, which does the counting and the view updates on the thread that created the
 * view. start, pause, restart and stop control this flow through isRunning and the current
 * TimerTask.
 */
package co.vallerel.xiaoqiumipushclient.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import co.vallerel.common.StyleNumbers;
import co.vallerel.common.utils.TimeFormater;
import co.vallerel.xiaoqiumipushclient.R;
import co.vallerel.xiaoqiumipushclient.base.view.MethodBean;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class TimerView extends LinearLayout {
    private TextView mTextView;
    private View mMarkView;


    private final long period = 1000;
    private boolean isRunning;

    private final Timer     timer     = new Timer();
    private       TimerTask   timerTask;
    private       long        totalTime;
    /**
     * Counts seconds per record key; ticks that occur while no key is set are counted under the
     * null key, which HashMap allows.
     */
    private final HashMap<String, Long> recordList = new HashMap<>();
    private final Handler             handler    = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages already queued when pause runs are dropped here because isRunning is false,
            // so no tick is counted after pausing.
            if (isRunning) {
                totalTime++;
                long time = 0;
                if (recordList.containsKey(recordKey)) {
                    time = recordList.get(recordKey);
                }
                recordList.put(recordKey, time + 1);
                updateView();
            }
        }
    };
    private String recordKey;

    public TimerView(Context context) {
        super(context);
        init();
    }

    public TimerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TimerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.layout_timerview, this);
        mTextView = findViewById(R.id.textview);
        mMarkView = findViewById(R.id.view_mark);

        mMarkView.setVisibility(View.INVISIBLE);

        MethodBean.setLayoutSize(mMarkView, StyleNumbers.getInstance().DP_10, StyleNumbers.getInstance().DP_10);
        MethodBean.setLayoutMargin(mMarkView, StyleNumbers.getInstance().DP_5, 0, 0, 0);

        mTextView.setText(TimeFormater.formatMs(0L));
    }

    public void start() {
        if (!isRunning) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    handler.obtainMessage().sendToTarget();
                }
            };
            // The first tick comes one period (1000 ms) after start, then one follows every 1000
            // ms.
            timer.schedule(timerTask, period, period);
            isRunning = true;
        }
        if (mMarkView != null) {
            mMarkView.setVisibility(VISIBLE);
        }
    }

    public void pause() {
        if (timerTask != null) {
            timerTask.cancel();
        }
        isRunning = false;
    }

    public void stop() {
        pause();
        // A cancelled Timer rejects new tasks, so this view cannot be started again after stop.
        timer.cancel();
    }

    private void updateView() {
        mTextView.setText(TimeFormater.formatMs(totalTime * 1000));
        // Odd seconds show the marker and even seconds hide it, so 3 shows it and 4 hides it,
        // which gives a one-second blink.
        if (totalTime % 2 == 0) {
            mMarkView.setVisibility(INVISIBLE);
        } else {
            mMarkView.setVisibility(VISIBLE);
        }
    }

    /**
     * restart keeps totalTime and the per-key counts; it only replaces the scheduled task and
     * redraws the view.
     */
    public void restart() {
        pause();
        updateView();
        start();
    }

    /**
     * The value is treated as whole seconds, so passing 90 displays formatMs(90000).
     */
    public void setTotalTime(long milis)
    {
        totalTime  = milis;
        updateView();
    }

    public long getTotalTime() {
         // Never returns less than 1, so 0 elapsed seconds is reported as 1.
         return Math.max(1,totalTime);
    }

    public View getMarkView() {
        return mMarkView;
    }

    public HashMap<String, Long> getRecordList() {
        return recordList;
    }

    public TextView getTextView() {
        return mTextView;
    }

    public boolean isRunning() {
        return isRunning;
    }

    public void setRecordKey(String recordKey) {
        this.recordKey = recordKey;
    }
}
