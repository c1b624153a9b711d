/*
 * A panel that lists the data layers for a streamed match or live program and sends each change to
 * PushLayerController. On construction, LayerConfigLoader supplies the menu of addable layers and
 * the saved configs, and these fill a LayerConfigRecyclerAdapter. The adapter and the edit views
 * report changes back through onConfigurationUpdate. That method stores the change in
 * CommonDBUtil.LayerControl, then opens or closes the layer for the current score id and sport
 * type. Buttons add a layer from LayerSectionDialog or switch all layers on or off.
 */
package com.vallerel.scoreboard.pushlayer;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.constants.MatchType;

import com.vallerel.commonbean.LiveProgramBean;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonmodle.R;
import com.vallerel.utils.CommonDBUtil;
import com.vallerel.view.BaseView;

import java.util.List;

/**
 * 推流数据图层配置view
 */
public class DataLayerControlView extends BaseView implements ConfigUpdateObserver, View.OnClickListener {
    /**
     * Its checked state means at least one layer is on; setCheckButton keeps its text in step with
     * that state.
     */
    private CheckedTextView ctvToggle;
    private LayerConfigRecyclerAdapter mAdapter;
    /**
     * Passed to every controller call and used to pick the layer menu; a live program always uses
     * 200.
     */
    private final int sportType;
    private LayerConfigEditDialog configEditDialog;
    /**
     * Forwarded to both dialogs to pick their sizing.
     */
    private boolean landscape = true;
    private LiveProgramBean liveProgramData;//若该项不为null，sportType会被指定为200
    private MatchListDataBean dataBean;
    private boolean isChallengeMatch; // 是否是擂台赛
    /**
     * Built on the first add and reused afterwards, so it keeps the sectionList it was given then.
     */
    LayerSectionDialog layerSectionDialog;

    private PushLayerController pushLayerController;
    private LayerConfigLoader configLoader;

    /**
     * The menu of addable layers from initSectionList; it stays null when initConfigList skips
     * loading.
     */
    private List<LayerConfigBean> sectionList;

    public DataLayerControlView(Activity activity, MatchListDataBean dataBean) {
        this(activity, dataBean, true);
    }

    public DataLayerControlView(Activity activity, LiveProgramBean liveProgram) {
        this(activity, liveProgram, true);
    }


    /**
     * Reads the challenge flag and sport type from dataBean at once, so dataBean must not be null
     * here.
     */
    public DataLayerControlView(Activity activity, MatchListDataBean dataBean, boolean landscape) {
        super(activity);
        this.dataBean = dataBean;
        this.isChallengeMatch = dataBean.isChallengeMatch();
        this.sportType = dataBean.getSportType();
        initial(landscape);
    }

    public DataLayerControlView(Activity activity, LiveProgramBean liveProgram, boolean landscape) {
        super(activity);
        this.liveProgramData = liveProgram;
        this.sportType = 200;
        initial(landscape);
    }


    @Override
    public int getLayoutRes() {
        return R.layout.res_layer_data_control;
    }

    /**
     * Operation 1 also adds or refreshes the row, operation 3 deletes the stored config, and any
     * other code only saves it; every code then reaches the controller with the bean's checked
     * state.
     */
    @Override
    public void onConfigurationUpdate(LayerConfigBean bean, int operation) {
        // dataBean is only set by the match constructors, so a live program uses its own id
        // and dataBean is read only for a match.
        String scoreId;
        if (liveProgramData != null)
            scoreId = liveProgramData.getId();
        else
            scoreId = String.valueOf(dataBean.getMatchID());

        if (operation == 1)
            mAdapter.addOrUpdateConfig(bean);


        if (operation == 3) {
            CommonDBUtil.LayerControl.remove(bean);
        } else {
            CommonDBUtil.LayerControl.saveOrUpdate(bean);
        }

        if (bean.getType() == PushLayerDataType.SCORE_BAR)
            pushLayerController.scoreBarControl(
                    scoreId, sportType, bean.isChecked());
        else {

            String configJsonStr = null;
            // On opening, the JSON is built fresh from dataParam and cached on the bean; on
            // closing, the cached JSON from the last opening is sent, so a close carries the same
            // parameters as its open. A null dataParam caches and sends null.
            if (bean.isChecked()) {
                if (bean.getDataParam() != null) {
                    configJsonStr = bean.getDataParam().getDataParam(true);
                }
                bean.setDataParamJson(configJsonStr);
            } else {
                configJsonStr = bean.getDataParamJson();
            }

            pushLayerController.matchLayerControl(
                    scoreId, sportType, bean.getType(), configJsonStr, bean.isChecked());
        }

    }


    /**
     * The order matters: initView creates mAdapter and ctvToggle before initConfigList fills the
     * adapter and setCheckButton reads its checked count.
     */
    private void initial(boolean landscape) {
        this.landscape = landscape;
        pushLayerController = new PushLayerController();
        configLoader = new LayerConfigLoader();
        initView();
        initConfigList();
        setCheckButton(mAdapter.getCheckedCount() > 0);
    }

    private void initView() {
        RecyclerView rvData = findView(R.id.rv_data);
        rvData.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        // The first row gets 9dp on top and the others none, so rows are spaced only by the 12dp
        // bottom margin.
        rvData.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int index = parent.getChildAdapterPosition(view);
                if (index == 0) {
                    outRect.top = style.DP_9;
                } else {
                    outRect.top = 0;
                }
                outRect.left = style.DP_16;
                outRect.bottom = style.DP_12;
            }
        });

        mAdapter = new LayerConfigRecyclerAdapter();
        mAdapter.setObserver(this);
        mAdapter.setOnEditButtonClickListener(new LayerConfigRecyclerAdapter.OnEditButtonClickListener() {
            @Override
            public void onEditButtonClicked(LayerConfigRecyclerAdapter adapter, LayerConfigBean bean, int index) {
                //编辑前先取消选中
                if (bean.isChecked())
                    mAdapter.uncheck(bean);
                showEditConfigDialog(bean);
            }
        });
        // After any row click the toggle is recomputed from the adapter's checked count.
        mAdapter.setOnItemClickedListener(new LayerConfigRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(LayerConfigRecyclerAdapter adapter, LayerConfigBean bean, int index) {
                setCheckButton(adapter.getCheckedCount() > 0);
            }
        });

        rvData.setAdapter(mAdapter);


        TextView tvAdd = findView(R.id.tv_add_config);
        setButtonStyle(tvAdd);
        ctvToggle = findView(R.id.tv_close_all);
        setButtonStyle(ctvToggle);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_add_config) {
            showAddConfigDialog();

        } else if (id == R.id.tv_close_all) {
            // A checked toggle means some layer is on, so a press closes all layers; otherwise it
            // opens all of them.
            if (ctvToggle.isChecked()) {
                mAdapter.unCheckAll();
                setCheckButton(false);
            } else {
                mAdapter.checkAll();
                setCheckButton(true);
            }
        }
    }


    /**
     * Gives both buttons the same size and routes their clicks to onClick.
     */
    private void setButtonStyle(TextView textView) {
        textView.setMinHeight(style.DP_26);
        textView.setPadding(style.DP_13, style.DP_11, style.DP_13, style.DP_11);
        MethodBean.setTextViewSize_22(textView);
        textView.setOnClickListener(this);
    }


    private void showAddConfigDialog() {
        if (layerSectionDialog == null)
            layerSectionDialog = new LayerSectionDialog(mContext, sectionList, sportType, landscape);

        // The listener is set again on every call. A pick the adapter already holds is refused
        // with a toast. Otherwise a non-empty title from its DataParam becomes the row name, and
        // the bean is shown and saved.
        layerSectionDialog.setOnItemSelectedListener(new LayerSectionDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(LayerConfigBean bean) {
                if (mAdapter.exist(bean)) {
                    showToast("已存在相同图层");
                    return;
                }
                if (bean.getDataParam() != null && !TextUtils.isEmpty(bean.getDataParam().getTitle())) {
                    bean.setConfigName(bean.getDataParam().getTitle());
                }
                mAdapter.addOrUpdateConfig(bean);
                CommonDBUtil.LayerControl.saveOrUpdate(bean);
            }
        });
        layerSectionDialog.show();
    }


    private void initConfigList() {
        // For MatchType.ACTIVITY nothing is loaded: sectionList stays null and the adapter gets no
        // data here.
        if (sportType != MatchType.ACTIVITY) {
            sectionList = configLoader.initSectionList(dataBean);
            List<LayerConfigBean> list = configLoader.initConfiguredList(dataBean);

            if (mAdapter != null) mAdapter.setNewData(list);
        }
    }


    /**
     * 显示图层配置项编辑界面
     */
    private void showEditConfigDialog(LayerConfigBean bean) {
        // Only one edit dialog is kept, so any open one is dismissed before the next is built.
        if (configEditDialog != null) {
            configEditDialog.dismiss();
        }

        // A new config view is made for each edit and observed by this panel, so a confirmed edit
        // lands in onConfigurationUpdate.
        RingMatchDataView layerConfigView = new RingMatchDataView(mContext, bean);
        layerConfigView.observe(this);
        configEditDialog = new LayerConfigEditDialog(mContext,
                PushLayerDataType.getOriginName(bean.getType()), layerConfigView, landscape);
        configEditDialog.show();
    }


    /**
     * focused true labels the button "关闭所有" (close all); false labels it "打开所有" (open all).
     */
    private void setCheckButton(boolean focused) {
        ctvToggle.setChecked(focused);
        ctvToggle.setText(!focused ? "打开所有" : "关闭所有");
    }


    /**
     * Replaces only the field: the menu and adapter rows are not reloaded, but later match updates
     * use the new match id.
     */
    public void setDataBean(MatchListDataBean dataBean) {
        this.dataBean = dataBean;
    }
}
