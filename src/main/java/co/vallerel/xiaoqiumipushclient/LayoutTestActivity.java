package co.vallerel.xiaoqiumipushclient;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.vallerel.activity.BaseActivity;
import com.vallerel.view.LiveBSOptionButtonHolder;

/**
 * only for test
 */
public class LayoutTestActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout layout = new FrameLayout(this);
        layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(layout);
        LayoutInflater inflater = LayoutInflater.from(this);
        // attachToRoot is true, so root is the FrameLayout holding the inflated bar; the holder
        // receives the bar itself.
        View root = inflater.inflate(R.layout.res_layout_live_bottom_control_bar,layout,true);
        new LiveBSOptionButtonHolder(layout.getChildAt(0),true);
    }
}
