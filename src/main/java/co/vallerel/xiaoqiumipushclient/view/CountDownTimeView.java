/*
 * Counts down whole seconds from a value set by setTotalTime, showing the remaining time as text
 * and blinking a small mark view once per tick. A java.util.Timer fires on its own thread every
 * 1000 ms and only posts an empty message. The Handler, bound to the thread that built the view,
 * decrements the count, fires the end callback at zero and redraws. isRunning is the shared flag:
 * start does nothing while it is set, and pause clears it so late messages change nothing.
 */
package co.vallerel.xiaoqiumipushclient.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;
import co.vallerel.common.utils.TimeFormater;
import co.vallerel.xiaoqiumipushclient.R;

import java.util.Timer;
import java.util.TimerTask;

public class CountDownTimeView extends LinearLayout {

    /**
     * Tick length in milliseconds. totalTime counts ticks, so this is also the factor that turns
     * totalTime into the milliseconds given to the formatter.
     */
    private final long period = 1000;

    private View mMarkView;
    private TextView mTextView;
    /**
     * Remaining ticks. For example, 90 is shown as TimeFormater.formatMs(90000).
     */
    private long totalTime;
    private final Timer timer = new Timer();
    private TimerTask timerTask;
    private boolean isRunning;

    private QuarterEndCallBack endCallBack;

    public CountDownTimeView(Context context) {
        super(context);
        init();
    }

    public CountDownTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CountDownTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        inflate(getContext(), R.layout.layout_timerview, this);
        mTextView = findViewById(R.id.textview);
        mMarkView = findViewById(R.id.view_mark);
        MethodBean.setLayoutSize(mMarkView, StyleNumbers.getInstance().DP_10, StyleNumbers.getInstance().DP_10);
        MethodBean.setLayoutMargin(mMarkView, StyleNumbers.getInstance().DP_5,0,0,0);
        mTextView.setText(TimeFormater.formatMs(0));
    }

    public void start(){
        if(!isRunning) {
            // The first tick arrives only after one period, so the current value is drawn at once.
            updateView();
            timerTask =new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer thread, so it does not touch views; handleMessage does the
                    // work on the Handler's thread.
                    handler.obtainMessage().sendToTarget();
                }
            };
            // The first run comes after one period, then one every period. A TimerTask can be
            // scheduled only once, so each start builds a new one.
            timer.schedule(timerTask, period, period);
            isRunning = true;
        }
    }

    public void pause(){
        if(timerTask != null){
            timerTask.cancel();
        }
        // Messages queued before the cancel are still delivered, but the isRunning check in
        // handleMessage ignores them.
        isRunning = false;
    }

    public void stop(){
        pause();
        // A cancelled java.util.Timer accepts no new tasks, so stop ends counting for this view
        // for good.
        timer.cancel();
    }

    public void restart(){
        pause();
        // totalTime is not reset. The current value is redrawn, and counting resumes from it.
        updateView();
        start();
    }

    private void updateView(){
        mTextView.setText(TimeFormater.formatMs(totalTime*period));
        // Even counts hide the mark and odd counts show it, so it blinks each tick. For example, 5
        // shows it and 4 hides it.
        if(totalTime%2==0){
            mMarkView.setVisibility(INVISIBLE);
        }else{
            mMarkView.setVisibility(VISIBLE);
        }
    }

    private final Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(isRunning){
                // Once the count is 0 it stays there, and the callback is not fired again, but the
                // view is still redrawn each tick while running.
                if(totalTime>0){
                    totalTime--;
                    // The callback fires on the tick that moves the count from 1 to 0.
                    if(totalTime == 0) {
                        if (endCallBack != null)
                            endCallBack.endCallBack();
                    }
                }
                updateView();
            }
        }
    };

    public void setTotalTime(long totalTime) {
        // This can be called while running. The next tick then counts down from the new value.
        this.totalTime = totalTime;
        updateView();
    }

    public QuarterEndCallBack getEndCallBack() {
        return endCallBack;
    }

    public View getMarkView() {
        return mMarkView;
    }

    public TextView getTextView() {
        return mTextView;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public boolean isRunning() {
        return isRunning;
    }

    public void setEndCallBack(QuarterEndCallBack endCallBack) {
        this.endCallBack = endCallBack;
    }

    public interface QuarterEndCallBack {

        void endCallBack();

    }
}
