/*
 * WebView that declines every touch event, so the page does not scroll or react to touch and
 * touches fall back to the parent.
 */
package co.vallerel.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class NoScrollWebView extends WebView {

  public NoScrollWebView(Context context) {
    super(context);
  }

  public NoScrollWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public NoScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public NoScrollWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  public NoScrollWebView(Context context, AttributeSet attrs, int defStyleAttr,
      boolean privateBrowsing) {
    super(context, attrs, defStyleAttr, privateBrowsing);
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    // super.onTouchEvent is not called, so WebView's own scrolling and tap handling never see the
    // event.
    return false;
  }
}
