/*
 * Detects taps on sticky headers drawn by a StickyRecyclerHeadersDecoration and reports the header
 * view, its item position and its header id to an optional listener. Touches are intercepted only
 * when they land on a header. A GestureDetector, built on first use, turns those touches into
 * taps.
 */
package co.vallerel.xiaoqiumipushclient.match;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

public class StickyTouchListener extends GestureDetector.SimpleOnGestureListener implements RecyclerView.OnItemTouchListener {


	private StickyRecyclerHeadersDecoration mDecor;
	private GestureDetector mTapDetector;
	private RecyclerView mRecyclerView;
	private OnHeaderClickListener listener;
	private final int[] touchLocation = new int[2];

	public interface OnHeaderClickListener {
		void onHeaderClick(View header, int position, long headerId);
	}

	public StickyTouchListener(StickyRecyclerHeadersDecoration decor, OnHeaderClickListener l) {
		mDecor = decor;
		listener = l;
	}

	@Override
	public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
		// Asks the decoration which header lies under the touch; touches elsewhere are left to the
		// RecyclerView.
		int itemPosition = mDecor.findHeaderPositionUnder((int) e.getX(), (int) e.getY());
		if (itemPosition == -1) {
			return false;
		}

		View headerView = mDecor.getHeaderView(rv, itemPosition);
		if (headerView == null) {
			return false;
		}

		// Stored because onSingleTapUp needs it for the header view, the adapter and the click
		// sound.
		mRecyclerView = rv;
		if (mTapDetector == null) {
			mTapDetector = new GestureDetector(rv.getContext(), this);
		}
		// The detector's answer decides whether the RecyclerView sends later events of this
		// gesture to onTouchEvent.
		return mTapDetector.onTouchEvent(e);

	}

	@Override
	public void onTouchEvent(RecyclerView rv, MotionEvent e) {
		// Reached only after interception, so the detector has already been created.
		mTapDetector.onTouchEvent(e);
	}

	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		// Returns true to consume double taps, with no action of its own.
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// The header is looked up again at the lift-off point, so a finger that slid off every
		// header produces no click.
		int itemPosition = mDecor.findHeaderPositionUnder((int) e.getX(), (int) e.getY());
		if (itemPosition == -1) {
			return false;
		}
		View v = mDecor.getHeaderView(mRecyclerView, itemPosition);
		long headerId = getAdapter().getHeaderId(itemPosition);
		mRecyclerView.playSoundEffect(SoundEffectConstants.CLICK);
		if (listener != null) {
			listener.onHeaderClick(v, itemPosition, headerId);
		}
		return true;
	}

	/**
	 * Throws IllegalStateException when the adapter does not implement
	 * StickyRecyclerHeadersAdapter, because the header id comes from that interface.
	 */
	public StickyRecyclerHeadersAdapter getAdapter() {
		if (mRecyclerView.getAdapter() instanceof StickyRecyclerHeadersAdapter) {
			return (StickyRecyclerHeadersAdapter) mRecyclerView.getAdapter();
		} else {
			throw new IllegalStateException("A RecyclerView with StickyRecyclerHeadersTouchListener requires a StickyRecyclerHeadersAdapter");
		}
	}

	private boolean isEventInHeaderView(View header, MotionEvent e) {
		header.getLocationOnScreen(touchLocation);

		float x = e.getX();
		float y = e.getY();

		int left = touchLocation[0];
		int top = touchLocation[1];
		int right = left + header.getMeasuredWidth();
		int bottom = top + header.getMeasuredHeight();

		return x >= left && x <= right && y >= top && y <= bottom;
	}
}
