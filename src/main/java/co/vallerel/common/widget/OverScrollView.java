/*
 * A ScrollView subclass that forwards each of the four standard view constructors to ScrollView
 * and adds no behaviour of its own. The four-argument constructor depends on the framework View
 * constructor added in API level 21.
 */
package co.vallerel.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class OverScrollView extends ScrollView {
    //-------------------------------------------------------------------构造函数----------------------------------------------------------

    public OverScrollView(Context context) {
        super(context);
    }

    public OverScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OverScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public OverScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
