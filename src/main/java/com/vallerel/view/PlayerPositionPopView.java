/*
 * A bottom popup with a close icon and a wheel picker listing the position names from a string
 * array resource. Each wheel selection is turned back into its string through the adapter and
 * passed, with its index, to the listener set by setOnItemSelectedListener.
 */
package com.vallerel.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.view.WheelView;
import com.lxj.xpopup.core.BottomPopupView;
import com.vallerel.commonmodle.R;

/**
 * 球员-球场位置
 */
public class PlayerPositionPopView extends BottomPopupView {

    /**
     * The array is read once for each popup instance, from the resources of
     * CommonAppConfig.appContext rather than the popup's own context.
     */
    private final WheelAdapter<String> mAdapter = new WheelAdapter<String>() {
        private final String[] mdata = CommonAppConfig.appContext.getResources()
                .getStringArray(R.array.res_app_player_position);

        @Override
        public int getItemsCount() {
            return mdata.length;
        }

        @Override
        public String getItem(int index) {
            return mdata[index];
        }

        // Linear search by equals; a string that is not in the list gives the array length. With 5
        // positions, an unknown name gives 5, which is one past the last index.
        @Override
        public int indexOf(String o) {
            int i = 0;
            for (String item : mdata) {
                if (item.equals(o)) {
                    break;
                }
                i++;
            }
            return i;
        }
    };

    private WheelView wvPos;
    private final StyleNumbers style = StyleNumbers.I();
    private OnItemSelectedListener onItemSelectedListener;

    public PlayerPositionPopView(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_player_position;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        setBackground(null);

        ImageView iv_close = findViewById(R.id.iv_close);
        // Makes the close icon a 48 dp square with 12 dp padding on every side, so its touch area
        // is larger than the drawn image.
        MethodBean.setLayoutSize(iv_close, style.DP_48, style.DP_48);
        iv_close.setPadding(style.DP_12,style.DP_12,style.DP_12,style.DP_12);
        iv_close.setOnClickListener(v->dismiss());

        wvPos = findViewById(R.id.wv_pos);
        MethodBean.setLayoutSize(wvPos, LayoutParams.MATCH_PARENT, style.DP_180);
        wvPos.setGravity(Gravity.CENTER);
        // A divider colour of 0 is fully transparent, so no divider lines show between rows.
        wvPos.setDividerColor(0);
        wvPos.setTextSize(18);
        wvPos.setLineSpacingMultiplier(2.5f);
        // The wheel only reports an index, so it is mapped back through the same adapter to get
        // the string. Nothing happens if no listener is set.
        wvPos.setOnItemSelectedListener(new com.contrarywind.listener.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (onItemSelectedListener!=null){
                    onItemSelectedListener.onItemSelected(mAdapter.getItem(index),index);
                }
            }
        });

        // The adapter is attached after the listener is in place.
        wvPos.setAdapter(mAdapter);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(String content,int position);
    }
}
