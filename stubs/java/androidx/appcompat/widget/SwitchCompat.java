// Stand-in for androidx.appcompat (appcompat): the support switch, here the framework Switch.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class SwitchCompat extends android.widget.Switch {

    public SwitchCompat(Context context) {
        super(context);
    }

    public SwitchCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
