/*
 * Screen for entering two basketball teams before a match is created: for each side a colour dot,
 * a name field, an editable player list and an add button. Both player lists are owned by the
 * activity and shared by reference with their adapters, so rows added by the add buttons or
 * removed by a row's cancel icon change the very list the adapter draws. Each row's text watchers
 * write edits straight into that row's PlayerBasketDataBean. Team colours live in one
 * PushSettingBean that the colour dialog edits, and its dismiss callback repaints the dot from it.
 * The create button runs the field checks.
 */
package co.vallerel.xiaoqiumipushclient.match;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;
import co.vallerel.xiaoqiumipushclient.R;

import com.vallerel.activity.BaseActivity;
import com.vallerel.commonadapter.BaseRecycleViewAdapter;
import com.vallerel.commonadapter.BaseViewHolder;
import com.vallerel.commonbean.LiveTeamColorBean;
import com.vallerel.commonbean.PlayerBasketDataBean;
import com.vallerel.commonbean.PushSettingBean;
import com.vallerel.commondialog.ColorSettingDlg;

import java.util.ArrayList;
import java.util.List;

public class CreateBasketballMatchActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivHomeIcon, ivAwayIcon;
    private EditText edtHomeName, edtAwayName;
    private TextView tvHomeAdd, tvAwayAdd;
    /**
     * Backing lists handed to the adapters by reference; every add or remove here must be paired
     * with the matching notify call on that list's adapter.
     */
    private List<PlayerBasketDataBean> homePlayerList = new ArrayList<>();
    private List<PlayerBasketDataBean> awayPlayerList = new ArrayList<>();
    private BaseRecycleViewAdapter<PlayerBasketDataBean> homePlayerAdapter, awayPlayerAdapter;
    private TextView tvCreate;
    /**
     * Holds the home and away colour strings read by Color.parseColor; the colour dialog edits
     * this same instance, so both dots are repainted from it.
     */
    private PushSettingBean settings = new PushSettingBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_basketball_match);

        ivHomeIcon = findViewById(R.id.iv_home_icon);
        ivHomeIcon.setOnClickListener(this);
        // The dot starts from the colour string in a fresh PushSettingBean; Color.parseColor
        // throws IllegalArgumentException if that string is not a colour it accepts.
        ivHomeIcon.setImageDrawable(createTeamIconDrawable(Color.parseColor(settings.getHomeClothesColor())));
        MethodBean.setLayoutSize(ivHomeIcon, style.DP_20, style.DP_20);

        edtHomeName = findViewById(R.id.edt_home_name);
        MethodBean.setTextViewSize_32(edtHomeName);
        edtHomeName.setPadding(style.DP_8, style.DP_10, style.DP_16, style.DP_10);

        RecyclerView rvHomePlayer = findViewById(R.id.rv_home_player_list);
        rvHomePlayer.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Each side gets its own adapter bound to its own list, so a remove inside one list never
        // touches the other team.
        homePlayerAdapter = createAdapter(homePlayerList);
        rvHomePlayer.setAdapter(homePlayerAdapter);

        tvHomeAdd = findViewById(R.id.tv_add_home_player);
        MethodBean.setTextViewSize_28(tvHomeAdd);
        // setCompoundDrawables draws using the drawable's own bounds, which resizeDrawableLeft
        // sets to 24dp; without bounds the icon would not appear.
        tvHomeAdd.setCompoundDrawables(resizeDrawableLeft(), null, null, null);
        tvHomeAdd.setCompoundDrawablePadding(style.DP_8);
        tvHomeAdd.setOnClickListener(this);

        ivAwayIcon = findViewById(R.id.iv_away_icon);
        ivAwayIcon.setOnClickListener(this);
        ivAwayIcon.setImageDrawable(createTeamIconDrawable(Color.parseColor(settings.getAwayClothesColor())));
        MethodBean.setLayoutSize(ivAwayIcon, style.DP_20, style.DP_20);

        edtAwayName = findViewById(R.id.edt_away_name);
        MethodBean.setTextViewSize_32(edtAwayName);
        edtAwayName.setPadding(style.DP_8, style.DP_10, style.DP_16, style.DP_10);

        RecyclerView rvAwayPlayer = findViewById(R.id.rv_away_player_list);
        rvAwayPlayer.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        awayPlayerAdapter = createAdapter(awayPlayerList);
        rvAwayPlayer.setAdapter(awayPlayerAdapter);

        tvAwayAdd = findViewById(R.id.tv_add_away_player);
        MethodBean.setTextViewSize_28(tvAwayAdd);
        tvAwayAdd.setCompoundDrawables(resizeDrawableLeft(), null, null, null);
        tvAwayAdd.setCompoundDrawablePadding(style.DP_8);
        tvAwayAdd.setOnClickListener(this);

        tvCreate = findViewById(R.id.tv_create);
        MethodBean.setTextViewSize_32(tvCreate);
        MethodBean.setMargin(tvCreate, ViewGroup.LayoutParams.MATCH_PARENT, style.DP_40, style.DP_32, style.DP_16, style.DP_32, style.DP_20, true);
        tvCreate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; clicks from any other view fall through and do nothing.
        if (v.getId() == R.id.tv_add_home_player) {
            homePlayerList.add(new PlayerBasketDataBean());
            // The new empty player is appended, so its index is size - 1; with two rows already
            // present the third is inserted at position 2.
            homePlayerAdapter.notifyItemInserted(homePlayerList.size() - 1);
        } else if (v.getId() == R.id.tv_add_away_player) {
            awayPlayerList.add(new PlayerBasketDataBean());
            awayPlayerAdapter.notifyItemInserted(awayPlayerList.size() - 1);
        } else if (v.getId() == R.id.iv_home_icon) {
            setTeamColor(true);
        } else if (v.getId() == R.id.iv_away_icon) {
            setTeamColor(false);
        }else if(v.getId()==R.id.tv_create){
            checkData();
        }
    }

    /**
     * Builds an adapter whose rows edit the beans of dataList in place; the remove button deletes
     * from this same list by adapter position, so the list given here must be the one the adapter
     * shows.
     */
    private BaseRecycleViewAdapter<PlayerBasketDataBean> createAdapter(List<PlayerBasketDataBean> dataList) {
        return new BaseRecycleViewAdapter<PlayerBasketDataBean>(mContext, R.layout.item_add_player, dataList) {
            @Override
            public void convert(BaseViewHolder viewHolder, PlayerBasketDataBean data) {
                PlayerBasketDataBean boardPlayer = data;
                EditText edtNumber = viewHolder.getView(R.id.et_number);
                EditText etName = viewHolder.getView(R.id.et_name);
                ImageView ivRemove = viewHolder.getView(R.id.add_player);
                // The row's add_player view is reused as a remove button by clearing its
                // background and showing the cancel icon.
                ivRemove.setBackground(null);
                ivRemove.setImageResource(R.drawable.app_ic_sharp_cancel_24);
                MethodBean.setLayoutSize(ivRemove, style.DP_26, style.DP_26);
                co.vallerel.xiaoqiumipushclient.base.view.MethodBean.setLayoutMargin(ivRemove, 0, style.DP_10, style.DP_10, style.DP_10);
                // 复用的视图先移除上次绑定的监听
                if (edtNumber.getTag() != null && edtNumber.getTag() instanceof TextWatcher) {
                    edtNumber.removeTextChangedListener((TextWatcher) edtNumber.getTag());
                }
                if (etName.getTag() != null && etName.getTag() instanceof TextWatcher) {
                    etName.removeTextChangedListener((TextWatcher) etName.getTag());
                }
                co.vallerel.xiaoqiumipushclient.base.view.MethodBean.setViewWidthAndHeightLinearLayout(edtNumber, style.DP_50, style.DP_35);
                co.vallerel.xiaoqiumipushclient.base.view.MethodBean.setLayoutMargin(edtNumber, style.DP_13, style.DP_10, style.DP_10, style.DP_10);
                co.vallerel.xiaoqiumipushclient.base.view.MethodBean.setLayoutMargin(etName, 0, style.DP_10, 0, style.DP_10);
                co.vallerel.xiaoqiumipushclient.base.view.MethodBean.setViewWidthAndHeightLinearLayout(etName, style.DP_150, style.DP_35);

                // These setText calls run after the old watchers are removed and before the new
                // ones are added, so refilling a recycled row does not write its text into the
                // previous row's bean; a stored "0" is shown as an empty field.
                edtNumber.setText("0".equals(boardPlayer.getShirtNo()) ? "" : boardPlayer.getShirtNo());
                etName.setText(boardPlayer.getPlayerName());
                ivRemove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read once before the removal and reused for notify; a
                        // holder already detached (-1) is ignored.
                        int position = viewHolder.getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        // Removing by adapter position is valid because the adapter's list is
                        // dataList itself, so both indexes match.
                        dataList.remove(position);
                        // Only the removed row is notified; rows below keep their old bindings,
                        // but their listeners read the position at click time, so a later removal
                        // still finds the right index.
                        notifyItemRemoved(position);
                    }
                });
                TextWatcher nameWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        String name = s.toString().trim();
                        // Blank input is ignored, so clearing the field keeps the last non-empty
                        // name: typing "Li" and then deleting both letters leaves "L" in the bean.
                        if (TextUtils.isEmpty(name)) {
                            return;
                        }
                        boardPlayer.setPlayerName(name);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                };
                etName.addTextChangedListener(nameWatcher);
                // The watcher is stored in the tag so the next bind of this recycled view can find
                // and detach it.
                etName.setTag(nameWatcher);
                TextWatcher numberWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        String number = s.toString().trim();
                        // Same rule as the name: an emptied number field leaves the previous shirt
                        // number in the bean.
                        if (TextUtils.isEmpty(number)) {
                            return;
                        }
                        try {
                            boardPlayer.setShirtNo(number);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                };
                edtNumber.addTextChangedListener(numberWatcher);
                edtNumber.setTag(numberWatcher);
            }
        };
    }

    /**
     * Loads the add icon with 24dp bounds for use as a left compound drawable; if the resource
     * cannot be loaded it returns null and the button shows no icon.
     */
    private Drawable resizeDrawableLeft() {
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.app_ic_outline_add_box_24);
        if (drawable != null) {
            drawable.setBounds(0, 0, style.DP_24, style.DP_24);
        }
        return drawable;
    }

    /**
     * Opens the colour dialog on the shared settings for one side; isHome picks both which team's
     * colour the dialog edits and which dot the dismiss callback repaints. The dot is redrawn from
     * settings, not from the LiveTeamColorBean passed to the callback.
     */
    private void setTeamColor(boolean isHome) {
        ColorSettingDlg dlg = new ColorSettingDlg();
        //颜色提示框处理
        dlg.setSize(style.DP_200, StyleNumbers.WIDTH - style.statusBarHeight - style.DP_38);
        dlg.setPushSettingBean(settings, new ColorSettingDlg.Dismiss() {
            @Override
            public void onDisMiss(LiveTeamColorBean bean) {
                if (isHome) {
                    ivHomeIcon.setImageDrawable(createTeamIconDrawable(Color.parseColor(settings.getHomeClothesColor())));
                } else {
                    ivAwayIcon.setImageDrawable(createTeamIconDrawable(Color.parseColor(settings.getAwayClothesColor())));
                }
            }
        }, isHome);
        dlg.show(getSupportFragmentManager(), "ColorSettingDlg");
    }

    /**
     * Builds a round dot: a 20dp square whose corner radius is at least half its side, so
     * GradientDrawable rounds it into a full circle.
     */
    private GradientDrawable createTeamIconDrawable(int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setSize(style.DP_20, style.DP_20);
        gradientDrawable.setColor(color);
        gradientDrawable.setCornerRadius(style.DP_20);
        return gradientDrawable;
    }

    /**
     * Checks the fields in a fixed order and stops at the first gap with a toast: home name, away
     * name, home players, away players. A name passes if it is non-empty, even if it is only
     * spaces, and a list passes with one row even if that row is blank.
     */
    private boolean checkData(){
        if(TextUtils.isEmpty(edtHomeName.getText())){
            showToast("请输入主队名称");
            return false;
        }
        if(TextUtils.isEmpty(edtAwayName.getText())){
            showToast("请输入客队名称");
            return false;
        }
        if(homePlayerList.isEmpty()){
            showToast("请添加主队球员");
            return false;
        }
        if(awayPlayerList.isEmpty()){
            showToast("请添加客队球员");
            return false;
        }
        return true;
    }
}
