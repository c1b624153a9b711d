/*
 * Shows a side panel in landscape or a bottom strip in portrait holding scoreboard setting
 * buttons, and passes each button press to a listener the caller supplies. A SettingItemProvider
 * holds the visibility flags and the score mode, and builds the list of Model rows from them. The
 * dialog's setters change those flags but rebuild the rows only while the dialog is showing;
 * otherwise onStart builds them. Adapter binds the rows, reports each click back to the switch in
 * initView by button id, and can refresh a single row through a Model payload. An item decoration
 * centres the rows when fewer of them exist than the screen can hold. Apart from the mode toggle,
 * a button whose listener is unset does nothing when pressed.
 */
package com.vallerel.scoreboard;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;
import co.vallerel.common.widget.BaseDialog;
import co.vallerel.common.constants.MatchType;

import com.blankj.utilcode.util.ScreenUtils;
import com.vallerel.commonmodle.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ScoreboardSettingDialog extends BaseDialog {

    /**
     * Passed to every provider this dialog creates; DefaultSettingItemProvider uses it to decide
     * which sport-specific buttons to add.
     */
    private final int sportType;
    /**
     * Fixed at construction; it chooses the dialog style, size, gravity, list orientation, title
     * padding and item size.
     */
    private final boolean landscape;

    private TextView tvSettings;
    private RecyclerView rvSettings;

    private Adapter adapter;
    private LinearLayoutManager layoutManager;
    private RecyclerView.ItemDecoration itemDecoration;
    /**
     * Source of the rows; its flags and scoreMode persist between shows, and onStart creates a
     * default provider if this is null.
     */
    private SettingItemProvider itemProvider;

    private OnPresentPlayerListener onPresentPlayerListener;
    private OnAddPlayerListener onAddPlayerListener;
    private OnLineupListener onLineupListener;
    private OnMatchRulesListener onMatchRulesListener;
    private EventTimeClickListener eventTimeClickListener;
    private OnWorkerClickListener onWorkerClickListener;
    private OnScoreboardModeChangedListener onScoreboardModeChangedListener;
    private OnADControlListener onADControlListener;
    private OnChooseAnchorListener onChooseAnchorListener;
    private OnClearMatchClickListener onClearMatchClickListener;
    private OnChooseAIDelayListener onChooseAIDelayListener;
    private OnTimeControlModeClickListener onTimeControlModeClickListener;

    /**
     * Uses the landscape layout.
     */
    public ScoreboardSettingDialog(Context context, int sportType) {
        this(context, sportType, true);
    }

    public ScoreboardSettingDialog(Context context, int sportType, boolean landscape) {
        super(context, landscape ? R.style.ScoreboardSettingDialogStyle : R.style.ScoreboardSettingDialogStylePortrait);
        // Both a back press and a touch outside the window dismiss the dialog.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.sportType = sportType;
        this.landscape = landscape;
        this.itemProvider = new DefaultSettingItemProvider(sportType);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.res_dialog_scoreboard_setting;
    }

    @Override
    protected void initView() {
        super.initView();
        setWindowParams();
        tvSettings = findViewById(R.id.tv_title_setting);
        rvSettings = findViewById(R.id.rv_settings);
        // Created vertical; in portrait, onStart switches it to horizontal before any data is set.
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        rvSettings.setLayoutManager(layoutManager);
        adapter = new Adapter();
        rvSettings.setAdapter(adapter);

        // Dispatches on the row's id rather than its position, so each branch still matches
        // whatever order the provider built the rows in.
        adapter.setOnItemClickListener((adapter1, model, position) -> {
            int buttonID = model.getId();
            switch (buttonID) {
                case ButtonID.PLAYER_SETTING:
                    //点击玩家设置
                    if(onPresentPlayerListener != null) onPresentPlayerListener.onPresentPlayerClicked(ScoreboardSettingDialog.this);
                    break;
                case ButtonID.ADD_PLAYER:
                    if(onAddPlayerListener != null) onAddPlayerListener.onAddPlayerClicked(ScoreboardSettingDialog.this);
                    break;
                case ButtonID.CONFIG_LINEUP:
                    if(onLineupListener != null) onLineupListener.onLineupClicked(ScoreboardSettingDialog.this);
                    break;
                case ButtonID.MATCH_RULES:
                    if(onMatchRulesListener != null) onMatchRulesListener.onMatchRulesClicked(ScoreboardSettingDialog.this);
                    break;
                case ButtonID.SCOREBOARD_MODE:
                    // The only button with behaviour of its own: it flips the row's checked flag
                    // and relabels the row before the listener runs. Because model is the list's
                    // own instance, the change is already in mData, and updateItem only redraws
                    // that row. Storing scoreMode on the provider makes any later rebuild show the
                    // same state. Example: pressing an unchecked row makes it checked, gives it
                    // the professional label, sets scoreMode to 1 and passes 1 to the listener.
                    model.setChecked(!model.isChecked());
                    model.setName(getContext().getString(model.isChecked() ? R.string.res_mode_profesional : R.string.res_mode_emergency ));
                    adapter1.updateItem(model, position);
                    itemProvider.scoreMode = model.isChecked() ? 1 : 0;
                    if(onScoreboardModeChangedListener != null) onScoreboardModeChangedListener.onScoreboardModeChanged(ScoreboardSettingDialog.this, itemProvider.scoreMode);
                    break;
                case ButtonID.EVENT_TIME:
                    if(eventTimeClickListener != null) eventTimeClickListener.onEventTimeClicked(ScoreboardSettingDialog.this);
                    break;
                case ButtonID.TIME_CONTROL_MODE:
                    if(onTimeControlModeClickListener != null) onTimeControlModeClickListener.onTimeControlModeClicked(ScoreboardSettingDialog.this);
                    break;
                case ButtonID.LAYER_CONTROL:
                    if(onADControlListener != null) onADControlListener.onADControlClicked(ScoreboardSettingDialog.this);
                    break;
                case ButtonID.WORKER:
                    if(onWorkerClickListener != null) onWorkerClickListener.onWorkerButtonClicked(ScoreboardSettingDialog.this);
                    break;
                case ButtonID.STREAM:
                    if(onChooseAnchorListener != null) onChooseAnchorListener.onChooseAnchorClicked(ScoreboardSettingDialog.this);
                    break;
                case ButtonID.AI_DELAY:
                    if(onChooseAIDelayListener != null) onChooseAIDelayListener.onChooseAIDelayClicked(ScoreboardSettingDialog.this);
                    break;
                case ButtonID.CLEAR_DATA:
                    if(onClearMatchClickListener != null) onClearMatchClickListener.onClearMatchClicked(ScoreboardSettingDialog.this);
                    break;

            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Posted so that the title and the list have been laid out, because the decoration reads
        // tvSettings.getHeight and the measured sizes of the children. The decoration is created
        // only on the first start, so repeated shows don't stack offsets.
        rvSettings.post(() -> {
            if(itemDecoration == null){
                itemDecoration = buildItemDecoration();
                rvSettings.removeItemDecoration(itemDecoration);
                rvSettings.addItemDecoration(itemDecoration);
            }
        });
        // In landscape the top padding equals the status bar height, which keeps the title below
        // the status bar; portrait uses a fixed 10dp.
        if(landscape){
            tvSettings.setPadding(0, StyleNumbers.I().statusBarHeight, 0, StyleNumbers.I().DP_10);
        }else{
            tvSettings.setPadding(0, StyleNumbers.I().DP_10, 0, StyleNumbers.I().DP_10);
        }

        // Landscape stacks the buttons vertically in the side panel; portrait lays them out in one
        // horizontal row.
        layoutManager.setOrientation(landscape ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL);
        // Must come before setData, because onCreateViewHolder reads this flag when it sizes new
        // holders.
        adapter.setLandscape(landscape);

        if(itemProvider == null){
            itemProvider = new DefaultSettingItemProvider(sportType);
        }
        // Rebuilds the rows on every start, so flag changes made while the dialog was hidden take
        // effect here.
        adapter.setData(itemProvider.buildItems());

    }

    @Override
    public int getWidth() {
        if(landscape){
            // Adds the screen width that the app area does not cover to the 136dp panel width; for
            // example, a 2400px screen with a 2270px app width adds 130px.
            final int compatWidth = ScreenUtils.getScreenWidth() - ScreenUtils.getAppScreenWidth();
            return StyleNumbers.I().DP_136 + compatWidth;
        }
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getHeight() {
        if(landscape) return ViewGroup.LayoutParams.MATCH_PARENT;
        // Same compensation along the height, applied to the 101dp strip in portrait.
        final int compatHeight = ScreenUtils.getScreenHeight() - ScreenUtils.getAppScreenHeight();
        return  StyleNumbers.I().DP_101 + compatHeight;
    }

    /**
     * Rows are rebuilt now only while the dialog is showing, otherwise at the next onStart. Flags
     * and scoreMode set on the old provider don't carry over to the new one.
     */
    public void setItemProvider(SettingItemProvider itemProvider) {
        this.itemProvider = itemProvider;
        if(isShowing()){
            adapter.setData(this.itemProvider.buildItems());
        }
    }

    /** 是否显示追加球员 */
    public void setEnableAddPlayer(boolean enableAddPlayer) {
        // Like the other flag setters, this writes into the current provider, so the provider must
        // be non-null; while the dialog is hidden, onStart picks up the change.
        this.itemProvider.enableAddPlayer = enableAddPlayer;
        if(isShowing()){
            adapter.setData(this.itemProvider.buildItems());
        }
    }

    /** 是否显示选择直播 */
    public void setEnableChooseAnchor(boolean enableChooseAnchor) {
        this.itemProvider.enableChooseAnchor = enableChooseAnchor;
        if(isShowing()){
            adapter.setData(this.itemProvider.buildItems());
        }
    }

    public void setEnableAIDelay(boolean enableAIDelay) {
        // Adds or removes the AI_DELAY row.
        this.itemProvider.enableAIDelay = enableAIDelay;
        if(isShowing()){
            adapter.setData(this.itemProvider.buildItems());
        }
    }

    public void enableScoreboardMode(boolean enableScoreboardMode) {
        // Adds or removes the SCOREBOARD_MODE row; its checked state comes from the provider's
        // scoreMode.
        this.itemProvider.enableScoreboardMode = enableScoreboardMode;
        if(isShowing()){
            adapter.setData(this.itemProvider.buildItems());
        }
    }

    public void setShowEventTimeButton(boolean showEventTimeButton) {
        // Adds or removes the EVENT_TIME row.
        this.itemProvider.showEventTimeButton = showEventTimeButton;
        if(isShowing()){
            adapter.setData(this.itemProvider.buildItems());
        }
    }

    /**
     * Centres the rows along the list axis when they take less room than the screen offers, by
     * giving only the first child a leading offset. Every offset is reset to zero first, so all
     * other rows, and every row of a list that fills the screen, get no offset.
     */
    private RecyclerView.ItemDecoration buildItemDecoration(){
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.left = 0;
                outRect.top = 0;
                outRect.right = 0;
                outRect.bottom = 0;

                final RecyclerView.Adapter<?> adapter = parent.getAdapter();
                if(adapter == null) return;
                final int itemCount = adapter.getItemCount();
                if(itemCount == 0) return;
                final int childPosition = parent.getChildAdapterPosition(view);
                if(landscape){
                    // Counts how many rows fit below the title, taking this child's measured
                    // height as the row size; Math.max keeps an unmeasured zero-height view from
                    // dividing by zero.
                    final int maxChildCount = (ScreenUtils.getScreenHeight() - tvSettings.getHeight()) / Math.max(1, view.getMeasuredHeight());
                    // Half of the leftover space that is smaller than one row, added so the rows
                    // are centred over the whole space.
                    final int offsetTotal = ((ScreenUtils.getScreenHeight() - tvSettings.getHeight()) - view.getMeasuredHeight() * maxChildCount) / 2;
                    // With as many rows as fit, or more, the list fills the space or scrolls and
                    // needs no offset.
                    if(itemCount >= maxChildCount) return;
                    final int blankSize = ((maxChildCount - itemCount) * view.getMeasuredHeight());
                    // Example: 1000px below the title and 80px rows give 12 slots and an
                    // offsetTotal of 20; 5 items leave 7 empty slots, which is 560px, so the first
                    // row moves down 280+20=300px and 300px remains below the last row.
                    final int offsetTop = (int) Math.ceil(blankSize / 2d) + offsetTotal;
                    // getChildAdapterPosition returns NO_POSITION rather than 0 for a view with no
                    // adapter position, so only the actual first row gets the offset.
                    if(childPosition == 0){
                        outRect.top = offsetTop;
                    }
                }else{
                    // The same calculation across the full screen width, with no title height to
                    // subtract.
                    final int maxChildCount = ScreenUtils.getScreenWidth() / Math.max(1, view.getMeasuredWidth());
                    final int offsetTotal = (ScreenUtils.getScreenWidth() - view.getMeasuredWidth() * maxChildCount) / 2;
                    if(itemCount >= maxChildCount) return;
                    final int blankSize = ((maxChildCount - itemCount) * view.getMeasuredWidth());
                    final int leftOffset = (int) Math.ceil(blankSize / 2d) + offsetTotal;
                    if(childPosition == 0){
                        outRect.left = leftOffset;
                    }
                }

            }
        };
    }

    @Override
    public int getGravity() {
        // Pins the panel to the end edge in landscape and to the bottom edge in portrait.
        return landscape ? Gravity.END : Gravity.BOTTOM;
    }

    public void setEventTimeClickListener(EventTimeClickListener eventTimeClickListener) {
        this.eventTimeClickListener = eventTimeClickListener;
    }

    public void setOnADControlListener(OnADControlListener onADControlListener) {
        this.onADControlListener = onADControlListener;
    }

    public void setOnAddPlayerListener(OnAddPlayerListener onAddPlayerListener) {
        this.onAddPlayerListener = onAddPlayerListener;
    }

    public void setOnChooseAIDelayListener(OnChooseAIDelayListener onChooseAIDelayListener) {
        this.onChooseAIDelayListener = onChooseAIDelayListener;
    }

    public void setOnChooseAnchorListener(OnChooseAnchorListener onChooseAnchorListener) {
        this.onChooseAnchorListener = onChooseAnchorListener;
    }

    public void setOnClearMatchClickListener(OnClearMatchClickListener onClearMatchClickListener) {
        this.onClearMatchClickListener = onClearMatchClickListener;
    }

    public void setOnLineupListener(OnLineupListener onLineupListener) {
        this.onLineupListener = onLineupListener;
    }

    public void setOnMatchRulesListener(OnMatchRulesListener onMatchRulesListener) {
        this.onMatchRulesListener = onMatchRulesListener;
    }

    public void setOnPresentPlayerListener(OnPresentPlayerListener onPresentPlayerListener) {
        this.onPresentPlayerListener = onPresentPlayerListener;
    }

    public void setOnScoreboardModeChangedListener(OnScoreboardModeChangedListener onScoreboardModeChangedListener) {
        this.onScoreboardModeChangedListener = onScoreboardModeChangedListener;
    }

    public void setOnTimeControlModeClickListener(OnTimeControlModeClickListener onTimeControlModeClickListener) {
        this.onTimeControlModeClickListener = onTimeControlModeClickListener;
    }

    public void setOnWorkerClickListener(OnWorkerClickListener onWorkerClickListener) {
        this.onWorkerClickListener = onWorkerClickListener;
    }

    /**
     * Row ids that the click switch in initView matches on; Adapter also finds and sorts rows by
     * them, so each id should appear once per list. Adapter.add sorts in ascending order, which
     * places TIME_CONTROL_MODE (100) after every other id.
     */
    public static final class ButtonID{

        public static final int PLAYER_SETTING = 1;
        public static final int SCOREBOARD_MODE = 2;
        public static final int EVENT_TIME = 3;
        public static final int ADD_PLAYER = 4;
        public static final int CONFIG_LINEUP  = 5;
        public static final int MATCH_RULES = 6;
        public static final int LAYER_CONTROL = 7;
        public static final int WORKER = 8;
        public static final int TIME_CONTROL_MODE = 100;
        public static final int STREAM = 10;
        public static final int AI_DELAY = 9;
        public static final int CLEAR_DATA = 11;
    }

    public interface OnPresentPlayerListener{
        void onPresentPlayerClicked(ScoreboardSettingDialog dialog);
    }

    /**
     * scoreMode is 1 when the mode row has just become checked and 0 when it has just become
     * unchecked, the same value stored in SettingItemProvider.scoreMode.
     */
    public interface OnScoreboardModeChangedListener{
        /**
         * @param scoreMode 比分模式
         */
        void onScoreboardModeChanged(ScoreboardSettingDialog dialog, int scoreMode);
    }

    public interface EventTimeClickListener{
        void onEventTimeClicked(ScoreboardSettingDialog dialog);
    }

    public interface OnTimeControlModeClickListener{
        void onTimeControlModeClicked(ScoreboardSettingDialog dialog);
    }

    public interface OnADControlListener{
        void onADControlClicked(ScoreboardSettingDialog dialog);
    }

    public interface OnAddPlayerListener{
        void onAddPlayerClicked(ScoreboardSettingDialog dialog);
    }

    public interface OnLineupListener{
        void onLineupClicked(ScoreboardSettingDialog dialog);
    }

    public interface OnMatchRulesListener{
        void onMatchRulesClicked(ScoreboardSettingDialog dialog);
    }

    public interface OnWorkerClickListener{
        void onWorkerButtonClicked(ScoreboardSettingDialog dialog);
    }

    public interface OnChooseAIDelayListener{
        void onChooseAIDelayClicked(ScoreboardSettingDialog dialog);
    }

    public interface OnChooseAnchorListener{
        void onChooseAnchorClicked(ScoreboardSettingDialog dialog);
    }

    public interface OnClearMatchClickListener{
        void onClearMatchClicked(ScoreboardSettingDialog dialog);
    }

    public interface OnPlayTimeClickListener{
        void onPlayTimeClicked(ScoreboardSettingDialog dialog, boolean isPlaying);
    }

    private static class ItemViewHolder extends RecyclerView.ViewHolder{

        /**
         * Captured once when the class loads and shared by every holder.
         */
        private static final StyleNumbers style = StyleNumbers.I();

        private ImageView ivIcon;
        private CheckedTextView tvName;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvName = itemView.findViewById(R.id.tv_name);
            // Forces every icon to a 30dp square, whatever the item layout declares.
            MethodBean.setLayoutSize(ivIcon, style.DP_30, style.DP_30);
            MethodBean.setMargin(tvName, -2,-2, 0, style.DP_4, 0, 0, true);
        }
    }

    /**
     * One setting row: the button id, display text, icon resource, and the enabled and checked
     * flags that the adapter applies.
     */
    public static class Model implements Serializable {

        private int iconRes;
        private String name;

        private int id;

        private boolean enable;
        private boolean checked;

        /**
         * Leaves enable false, unlike the other two constructors.
         */
        public Model() {}

        public Model(int id, int nameRes, int iconRes) {
            this.id = id;
            // Resolves the string at construction through the application context, so name stays
            // fixed text from then on.
            this.name = CommonAppConfig.appContext.getString(nameRes);
            this.iconRes = iconRes;
            enable = true;
        }

        public Model(int id, String name, int iconRes) {
            this.id = id;
            this.name = name;
            this.iconRes = iconRes;
            enable = true;
        }

        public void update(Model model){
            // Copies every field, id included; a null argument leaves this row unchanged.
            if(model == null) return;
            this.id = model.id;
            this.name = model.name;
            this.iconRes = model.iconRes;
            this.enable = model.enable;
            this.checked = model.checked;
        }

        public int getIconRes() {
            return iconRes;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isChecked() {
            return checked;
        }

        public boolean isEnable() {
            return enable;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * setData copies the given models into this adapter's own list, so later changes to the
     * caller's list don't reach it, though both lists share the same Model objects.
     */
    private static class Adapter extends RecyclerView.Adapter<ItemViewHolder>{

        private final List<Model> mData = new ArrayList<>();
        private OnItemClickListener onItemClickListener;
        /**
         * Read only in onCreateViewHolder, so it must be set before any holders are created.
         */
        private boolean landscape = true;
        public interface OnItemClickListener{
            void onItemClicked(Adapter adapter, Model model, int position);
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ItemViewHolder holder = new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.res_rv_item_scoreboard_setting, parent, false));
            holder.itemView.setOnClickListener(v -> {
                // Reads the binding position when the click happens. A click on a holder that is
                // no longer bound has a NO_POSITION index and is ignored.
                int position = holder.getBindingAdapterPosition();
                if(onItemClickListener != null && position != RecyclerView.NO_POSITION) onItemClickListener.onItemClicked(this, mData.get(position), position);
            });
            // Landscape rows span the full width and are 80dp tall; portrait rows are 80dp wide
            // and span the full height.
            MethodBean.setLayoutSize(holder.itemView, landscape ? ViewGroup.LayoutParams.MATCH_PARENT : StyleNumbers.I().DP_80, landscape ? StyleNumbers.I().DP_80 : ViewGroup.LayoutParams.MATCH_PARENT);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            // Full bind, used for new rows and for any notification that carries no Model payload.
            holder.ivIcon.setImageResource(mData.get(position).getIconRes());
            holder.tvName.setText(mData.get(position).getName());
            holder.itemView.setEnabled(mData.get(position).isEnable());
            holder.tvName.setChecked(mData.get(position).isChecked());
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position, @NonNull List<Object> payloads) {
            // A Model payload refreshes only this row. This path also applies enabled and checked,
            // as the plain bind does.
            if(!payloads.isEmpty() && payloads.get(0) instanceof Model){
                Model model = (Model)payloads.get(0);
                holder.tvName.setText(model.getName());
                holder.ivIcon.setImageResource(model.getIconRes());
                holder.itemView.setEnabled(model.isEnable());
                holder.tvName.setChecked(model.checked);
            }else{
                // Without a Model payload, the base class falls back to the two-argument full
                // bind.
                super.onBindViewHolder(holder, position, payloads);
            }
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        public void setData(List<Model> models){
            // Replaces every row; a null list simply leaves the adapter empty.
            mData.clear();
            if(models != null) mData.addAll(models);
            notifyDataSetChanged();
        }

        public void add(Model model){
            mData.add(model);
            // Keeps rows in ascending id order after each insert; for example, adding id 4 to ids
            // 1, 7, 11 gives 1, 4, 7, 11.
            Collections.sort(mData, (o1, o2) -> o1.getId() - o2.getId());
            notifyDataSetChanged();
        }

        public Model findItemByButtonID(int buttonID){
            // Linear search that returns the first row with this id, or null when none matches.
            for (int i = 0; i < mData.size(); i++) {
                if(buttonID == mData.get(i).getId()) return mData.get(i);
            }
            return null;
        }

        public void updateItem(Model model, int position){
            // An out-of-range position falls back to looking the row up by id; if that finds
            // nothing either, nothing is notified.
            if(position < 0 || position >= mData.size()) position = findItemPosition(model);
            if(position < 0) return;
            // Passing the model as the payload sends the refresh through the partial bind instead
            // of a full rebind.
            notifyItemChanged(position, model);
        }

        public int findItemPosition(Model model){
            // Returns the index of the first row whose id equals the model's, or -1 for a null
            // model or when nothing matches.
            if(model == null) return -1;
            for (int i = 0; i < mData.size(); i++) {
                if(model.getId() == mData.get(i).getId()) return i;
            }
            return -1;
        }

        public void setLandscape(boolean landscape) {
            this.landscape = landscape;
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }
    }

    /**
     * Holds the visibility flags that the dialog's setters change and the scoreMode that the mode
     * toggle stores; subclasses turn these into rows in buildItems. By default the add-player row
     * is shown, every other optional row is hidden, and the mode is 0.
     */
    public static abstract class SettingItemProvider{

        protected int sportType;
        protected boolean enableAddPlayer = true;
        protected boolean enableChooseAnchor = false;

        protected boolean enableAIDelay = false;
        protected boolean enableScoreboardMode = false;
        protected boolean showEventTimeButton = false;

        /**
         * The dialog only writes 0 or 1 here; buildItems gives 0 the emergency label and any other
         * value the professional label, and checks the row only at 1.
         */
        protected int scoreMode = 0;

        public SettingItemProvider(int sportType){
            this.sportType = sportType;
        }

        public abstract List<Model> buildItems();

    }

    public static class DefaultSettingItemProvider extends SettingItemProvider{

        public DefaultSettingItemProvider(int sportType) {
            super(sportType);
        }

        @Override
        public List<Model> buildItems(){
            List<Model> models = new ArrayList<>();
            models.add(new Model(ButtonID.PLAYER_SETTING, R.string.res_player_setting, R.drawable.res_ic_present_player));
            if(enableScoreboardMode){
                Model scoreBoardModeButton = new Model(ButtonID.SCOREBOARD_MODE,
                        scoreMode == 0 ?
                                R.string.res_mode_emergency :
                                R.string.res_mode_profesional,
                        R.drawable.res_ic_scoreboard_mode);
                // Checked state is derived from scoreMode, so the toggle's state survives a
                // rebuild only because the provider stores it.
                scoreBoardModeButton.setChecked(scoreMode == 1);
                models.add(scoreBoardModeButton);
            }

            if(showEventTimeButton){
                models.add(new Model(ButtonID.EVENT_TIME, R.string.res_event_time, R.drawable.res_ic_event_time));
            }

            if(enableAddPlayer) models.add(new Model(ButtonID.ADD_PLAYER, R.string.res_add_player, R.drawable.res_ic_add_player_white));
            if(sportType == MatchType.BASKETBALL){
                models.add(new Model(ButtonID.MATCH_RULES, R.string.res_config_rule, R.drawable.res_ic_config_rule));
            }
            models.add(new Model(ButtonID.LAYER_CONTROL, R.string.res_layer_control, R.drawable.res_ic_layer_control));
            if(sportType == MatchType.BASKETBALL || sportType == MatchType.FOOTBALL){
                models.add(new Model(ButtonID.WORKER, R.string.res_worker, R.drawable.res_ic_worker));
            }
            if(enableChooseAnchor){
                models.add(new Model(ButtonID.STREAM, R.string.res_choose_live_stream, R.drawable.res_ic_choose_anchor));
            }
            if(enableAIDelay){
                models.add(new Model(ButtonID.AI_DELAY, R.string.res_choose_ai_delay, R.drawable.res_ic_ai_delay));
            }
            models.add(new Model(ButtonID.CLEAR_DATA, R.string.res_clear_data, R.drawable.res_ic_del));
            return models;
        }


    }
}
