/*
 * Full-screen dialog for recording a basketball event for one player. Before showing it, callers
 * set the player, the rules and the side through the chained setters, and set the listeners,
 * because onStart reads playerDataBean, matchRules and right to fill in the shirt number, the swap
 * label and the shot button labels. initView wires every button to onClick, which turns the tapped
 * button into an event type code and a scoring flag. It hands these, together with
 * NiceCmdChecker's result for that code and the rules, to the score listener or the non-score
 * listener. In landscape the foul button opens an extra panel of foul kinds; in portrait it sends
 * the plain foul code directly.
 */
package com.vallerel.scoreboard.basketball;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.constants.MatchRules;
import co.vallerel.common.widget.BaseDialog;

import com.vallerel.commonbean.PlayerBasketDataBean;
import com.vallerel.commonmodle.R;

/**弹出记录事件弹窗
 */
public class EventControlDialog extends BaseDialog implements View.OnClickListener{

    /**
     * Must be set before the dialog starts, because onStart dereferences it.
     */
    private PlayerBasketDataBean playerDataBean;
    /**
     * Receives the events sent with the scoring flag true: the four shot buttons and the two
     * btn_fq buttons.
     */
    private EventListener.OnScoreButtonClickListener onScoreButtonClickListener;
    /**
     * Receives every other event code, including all foul kinds.
     */
    private EventListener.OnNScoreButtonClickListener onNScoreButtonClickListener;
    private EventListener.EditButtonClickListener mEditButtonClickListener;
    private EventListener.ExchangeButtonClickListener mExchangeButtonClickListener;

    private TextView btnSwitchPlayer;
    private TextView tvLeftShirtNo, tvRightShirtNo;

    private TextView btn3fmz,btn3fbz,btn2fmz,btn2fbz;

    /**
     * True puts the shirt number in the right-hand box and blanks the left one; false does the
     * opposite.
     */
    private boolean right;
    /**
     * Chooses the layout branch in initView and the foul button's behaviour in onClick; the
     * constructor always overwrites this default.
     */
    private boolean landscape=true;
    /**
     * Compared only with RULES_3V3, and stays 0 if setMatchRules is never called.
     */
    private int matchRules;

    /**
     * Found only in landscape, so it stays null in portrait and every use checks it for null.
     */
    private RelativeLayout rlPop;

    public EventControlDialog(Context context, boolean landscape) {
        super(context, R.style.ResDialogFullscreen);
        this.landscape=landscape;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.res_pop_lq_event;
    }

    @Override
    protected void initView(){
        super.initView();

        // Tapping the root view outside the buttons closes the dialog.
        contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
        });

        LinearLayout llTop=findViewById(R.id.ll_top);
        if(landscape){
            rlPop=findViewById(R.id.rl_pop);
            // Tapping the foul panel's background hides only the panel, not the dialog.
            rlPop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rlPop.setVisibility(View.GONE);
                }
            });

            TextView tvFangui=findViewById(R.id.btn_fangui_pt);
            tvFangui.setOnClickListener(this);
            // Landscape pushes the top row down with a top margin, while portrait uses a bottom
            // margin instead.
            MethodBean.setMargin(llTop,0, DP_60,0,0);
        }else{
            MethodBean.setMargin(llTop,0, 0,0,DP_70);
        }

        btnSwitchPlayer = findViewById(R.id.btn_switch_player);
        tvLeftShirtNo = findViewById(R.id.tv_left_player);
        tvRightShirtNo = findViewById(R.id.tv_right_player);

        MethodBean.setTextViewSize_50(tvLeftShirtNo);
        MethodBean.setTextViewSize_50(tvRightShirtNo);
        MethodBean.setMargin(tvLeftShirtNo,0,DP_10,0,0);
        MethodBean.setMargin(tvRightShirtNo,0,DP_10,0,0);
        tvLeftShirtNo.setPadding(DP_16,DP_25,DP_16,DP_16);
        tvRightShirtNo.setPadding(DP_16,DP_25,DP_16,DP_16);

        MethodBean.setLayoutMargin(findViewById(R.id.btn_editinfo),DP_20,0,0,0);
        findViewById(R.id.btn_editinfo).setOnClickListener(this);
        btnSwitchPlayer.setOnClickListener(this);

        boolean isRules3v3=matchRules==MatchRules.Basketball.RULES_3V3;

        btn3fmz=findViewById(R.id.btn_3fmz);
        btn3fmz.setOnClickListener(this);

        btn3fbz=findViewById(R.id.btn_3fbz);
        btn3fbz.setOnClickListener(this);

        btn2fmz=findViewById(R.id.btn_2fmz);
        btn2fmz.setOnClickListener(this);

        btn2fbz=findViewById(R.id.btn_2fbz);
        btn2fbz.setOnClickListener(this);

        findViewById(R.id.btn_fqmz).setOnClickListener(this);

        findViewById(R.id.btn_fqbz).setOnClickListener(this);

        findViewById(R.id.btn_attack_rebound).setOnClickListener(this);

        findViewById(R.id.btn_defend_rebound).setOnClickListener(this);

        findViewById(R.id.btn_zhugong).setOnClickListener(this);

        findViewById(R.id.btn_fangui).setOnClickListener(this);

        TextView tvFangui_js=findViewById(R.id.btn_fangui_js);
        tvFangui_js.setOnClickListener(this);

        TextView tvFangui_wt=findViewById(R.id.btn_fangui_wt);
        tvFangui_wt.setOnClickListener(this);

        TextView tvFangui_dq=findViewById(R.id.btn_fangui_dq);
        tvFangui_dq.setOnClickListener(this);

        findViewById(R.id.btn_qiangduan).setOnClickListener(this);

        findViewById(R.id.btn_shiwu).setOnClickListener(this);

        findViewById(R.id.btn_gaimao).setOnClickListener(this);

    }

    /**
     * Runs each time the dialog is shown, so the labels follow the latest player, side and rules
     * set before show.
     */
    @Override
    protected void onStart() {
        super.onStart();
        setShownShirtNum();

        // A player on court gets the label 换下, and a player off court gets 换上.
        btnSwitchPlayer.setText(playerDataBean.isPlaying()?"换下":"换上");

        boolean isRules3v3=matchRules==MatchRules.Basketball.RULES_3V3;
        // Under 3v3 rules each shot pair shows the labels one step lower: the three-point buttons
        // read as two-point and the two-point buttons as one-point.
        btn3fmz.setText(getContext().getResources().getString(isRules3v3?R.string.res_liangfenmingzhong:R.string.res_sanfenmingzhong));
        btn3fbz.setText(getContext().getResources().getString(isRules3v3?R.string.res_liangfenbuzhong:R.string.res_sanfenbuzhong));
        btn2fmz.setText(getContext().getResources().getString(isRules3v3?R.string.res_yifenmingzhong:R.string.res_liangfenmingzhong));
        btn2fbz.setText(getContext().getResources().getString(isRules3v3?R.string.res_yifenbuzhong:R.string.res_liangfenbuzhong));
    }

    @Override
    public void dismiss() {
        // Hiding the foul panel here means the next show starts with it closed.
        if(rlPop!=null){
            rlPop.setVisibility(View.GONE);
        }
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        boolean isRules3v3=matchRules==MatchRules.Basketball.RULES_3V3;
        // The codes follow the labels set in onStart. In 3v3 the first pair sends 2 and 4, the
        // same codes the second pair sends under other rules, while the second pair sends 16 and
        // 17. For example, a 3v3 tap on btn_3fmz sends 2 with the scoring flag, the same as
        // btn_2fmz does outside 3v3.
        if (viewId == R.id.btn_3fmz) {
            eventButtonClickCallback(v, isRules3v3?2:0,true);
        }else if(viewId == R.id.btn_3fbz){
            eventButtonClickCallback(v,isRules3v3?4:1,true);
        }else if(viewId == R.id.btn_2fmz){
            eventButtonClickCallback(v,isRules3v3?16:2,true);
        }else if(viewId == R.id.btn_2fbz){
            eventButtonClickCallback(v,isRules3v3?17:4,true);
        }else if(viewId == R.id.btn_fqmz){
            eventButtonClickCallback(v, 3, true);
        }else if(viewId == R.id.btn_fqbz){
            eventButtonClickCallback(v, 5, true);
        }else if(viewId == R.id.btn_attack_rebound){
            eventButtonClickCallback(v, 11, false);
        }else if(viewId == R.id.btn_defend_rebound){
            eventButtonClickCallback(v, 12, false);
        }else if(viewId == R.id.btn_zhugong){
            eventButtonClickCallback(v, 7, false);
        }else if(viewId == R.id.btn_qiangduan){
            eventButtonClickCallback(v, 9, false);
        }else if(viewId == R.id.btn_fangui){
            // Portrait sends code 6 at once, the same code that btn_fangui_pt sends from the
            // landscape panel.
            if(landscape){
                if(rlPop!=null){
                    rlPop.setVisibility(View.VISIBLE);
                }
            }else{
                eventButtonClickCallback(v, 6, false);
            }
        }else if(viewId == R.id.btn_shiwu){
            eventButtonClickCallback(v, 8, false);
        }else if(viewId == R.id.btn_gaimao){
            eventButtonClickCallback(v, 10, false);
        }else if(viewId==R.id.btn_fangui_pt){
            eventButtonClickCallback(v, 6, false);
        }else if(viewId==R.id.btn_fangui_js){
            eventButtonClickCallback(v, 14, false);
        }else if(viewId==R.id.btn_fangui_wt){
            eventButtonClickCallback(v, 15, false);
        }else if(viewId==R.id.btn_fangui_dq){

            eventButtonClickCallback(v, 18, false);
        }else if (viewId == R.id.btn_editinfo) {
            // Edit and swap bypass eventButtonClickCallback and go to their own listeners; with no
            // listener set, the tap does nothing.
            if(mEditButtonClickListener != null){
                mEditButtonClickListener.onEditButtonClicked(v);
            }
        }else if (viewId == R.id.btn_switch_player) {
            if(mExchangeButtonClickListener != null){
                mExchangeButtonClickListener.onExchangeButtonClicked(v);
            }
        }
    }

    /**
     * Returns this so configuration can be chained before show; the listener setters return
     * nothing.
     */
    public EventControlDialog setPlayerDataBean(PlayerBasketDataBean playerDataBean) {
        this.playerDataBean = playerDataBean;
        return this;
    }

    public EventControlDialog setMatchRules(int matchRules){
        this.matchRules=matchRules;
        return this;
    }

    public EventControlDialog setRight(boolean isRight) {
        this.right = isRight;
        return this;
    }

    public void setOnScoreButtonClickListener(EventListener.OnScoreButtonClickListener onScoreButtonClickListener) {
        this.onScoreButtonClickListener = onScoreButtonClickListener;
    }


    public void setOnNScoreButtonClickListener(EventListener.OnNScoreButtonClickListener onNScoreButtonClickListener) {
        this.onNScoreButtonClickListener = onNScoreButtonClickListener;
    }


    public void setEditButtonClickListener(EventListener.EditButtonClickListener mEditButtonClickListener) {
        this.mEditButtonClickListener = mEditButtonClickListener;
    }

    public void setExchangeButtonClickListener(EventListener.ExchangeButtonClickListener mExchangeButtonClickListener) {
        this.mExchangeButtonClickListener = mExchangeButtonClickListener;
    }


    /**
     * The score flag picks the listener, and if that listener is unset the event is dropped. The
     * dialog never dismisses itself after an event, so closing is left to the listener or to a tap
     * on the root view.
     */
    private void eventButtonClickCallback(View v, int eventType,boolean score) {
        if(score){
            if (onScoreButtonClickListener != null) {
                onScoreButtonClickListener.onScoreButtonClicked(v, eventType, NiceCmdChecker.INSTANCE.checkForBasketball(eventType, matchRules));
            }
        }else{
            if(onNScoreButtonClickListener!=null){
                onNScoreButtonClickListener.onNScoreButtonClicked(v, eventType, NiceCmdChecker.INSTANCE.checkForBasketball(eventType, matchRules));
            }
        }
    }

    private void setShownShirtNum() {
        // The number gets the suffix 号, so shirt 23 yields "23号".
        String shirtNum = playerDataBean.getShirtNo() + "号";
        if (right) {
            tvLeftShirtNo.setText("");
            tvRightShirtNo.setText(shirtNum);
        } else {
            tvRightShirtNo.setText("");
            tvLeftShirtNo.setText(shirtNum);
        }
    }
}
