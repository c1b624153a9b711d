/*
 * Turns a press into either a click or a repeating long-press. Touch-down records the time and
 * schedules the repeating task for one second later; that task calls the listener and re-posts
 * itself every 200 ms until touch-up or cancel removes it. A touch-up before one second has passed
 * instead fires the regular click listener.
 */
package com.vallerel.livepusher.camerapush.ui.view;

import android.content.Context;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

@SuppressWarnings("unused")
public class LongClickImageView extends AppCompatImageView {

	private OnLongPressListener onLongPressListener;
	private long downTime;

	public LongClickImageView(Context context) {
		super(context);
	}

	public LongClickImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LongClickImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setOnLongPressListener(OnLongPressListener onLongPressListener) {
		this.onLongPressListener = onLongPressListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downTime = System.currentTimeMillis();
				postDelayed(runnable, 1000);
				break;
			case MotionEvent.ACTION_UP:
				removeCallbacks(runnable);
				// Example: a release 600 ms after down gives 600 < 1000, so a click fires; a
				// release at 1000 ms or later only stops the repeats that already ran.
				if (System.currentTimeMillis() - downTime < 1000) {
					callOnClick();
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				// stop repeating when the gesture is taken away
				removeCallbacks(runnable);
				break;
		}
		// Returning true consumes every action, moves included, so the view keeps getting the rest
		// of the gesture.
		return true;
	}

	// fires the long-press callback repeatedly while the finger stays down
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (onLongPressListener != null) {
				onLongPressListener.onLongPress();
			}
			postDelayed(this, 200);
		}
	};

	public interface OnLongPressListener {
		void onLongPress();
	}

}
