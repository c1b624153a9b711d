/*
 * Lets a user edit one player's name, number, phone and optional position in place. Each EditText
 * has a TextWatcher that writes its trimmed text straight into the bound PlayerParamBean. The
 * position label opens a PlayerPositionPopView through XPopup, and the chosen position is written
 * back the same way. initData binds the bean and fills the fields; it shows the position row only
 * for positionType 1. The bean passed in is the one edited, so the caller sees changes without a
 * separate save step.
 */
package com.vallerel.commonvh;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import co.vallerel.common.MethodBean;

import com.lxj.xpopup.XPopup;
import com.vallerel.commonadapter.BaseViewHolder;
import com.vallerel.commonbean.PlayerParamBean;
import com.vallerel.commonmodle.R;
import com.vallerel.view.PlayerPositionPopView;

/**
 * 编辑
 */
public class PlayerEditorViewHolder extends BaseViewHolder {
    private PlayerPositionPopView positionPopView;
    private EditText edtName;
    private EditText edtNum;
    private EditText edtPhone;
    private TextView tvPosition;//位置
    /**
     * The bean edits are written into. The TextWatchers ignore typing while it is still null
     * before initData.
     */
    private PlayerParamBean mData;

    public PlayerEditorViewHolder(Context context, View itemView, ViewGroup parent) {
        super(context, itemView, parent);
        initView(context);
    }

    private void initView(Context context) {
        edtName = itemView.findViewById(R.id.edt_name);
        setEditorStyle(edtName);
        edtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (mData != null){
                    // The stored name drops leading and trailing spaces, while the field still
                    // shows what was typed.
                    mData.setPlayerName(editable.toString().trim());
                }
            }
        });
        edtNum = itemView.findViewById(R.id.edt_num);
        setEditorStyle(edtNum);
        edtNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (mData != null){
                    mData.setPlayerNum(editable.toString().trim());
                }
            }
        });
        edtPhone = itemView.findViewById(R.id.edt_phone);
        edtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (mData != null){
                    mData.setPhone(editable.toString().trim());
                }
            }
        });
        setEditorStyle(edtPhone);
        tvPosition = itemView.findViewById(R.id.tv_choose_position);
        // Hidden here; initData makes it visible only when positionType is 1.
        tvPosition.setVisibility(View.GONE);
        setEditorStyle(tvPosition);

        // One popup instance is reused for every show. Its listener updates both the label and the
        // bound bean.
        positionPopView = new PlayerPositionPopView(context);
        positionPopView.setOnItemSelectedListener(new PlayerPositionPopView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(String position, int positionType) {
                tvPosition.setText(position);
                mData.setPosition(position);
            }
        });
        tvPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XPopup.Builder builder = new XPopup.Builder(context);
                builder.asCustom(positionPopView).show();
            }
        });
    }

    /**
     * Takes a TextView so the position label gets the same text size, padding and top margin as
     * the EditTexts.
     */
    private void setEditorStyle(TextView editText) {
        MethodBean.setTextViewSize_28(editText);
        editText.setPadding(style.DP_22,style.DP_16,style.DP_16,style.DP_16);
        MethodBean.setMargin(editText,0,style.DP_16,0,0);
    }

    public void initData(PlayerParamBean data,int positionType) {
        this.mData = data;
        // A null bean is replaced with a fresh PlayerParamBean so the getters below can be called.
        // Edits then go into that new bean rather than into anything the caller holds.
        if (mData == null){
            mData = new PlayerParamBean();
        }
        // mData is assigned before these setText calls because each call fires its TextWatcher.
        // The watcher writes the trimmed value back into the newly bound bean, not into the
        // previous row's data. A null or empty value is shown as "".
        edtName.setText(TextUtils.isEmpty(mData.getPlayerName())?"":mData.getPlayerName());
        edtNum.setText(TextUtils.isEmpty(mData.getPlayerNum())?"":mData.getPlayerNum());
        edtPhone.setText(TextUtils.isEmpty(mData.getPhone())?"":mData.getPhone());
        tvPosition.setText(TextUtils.isEmpty(mData.getPosition())?"":mData.getPosition());

        tvPosition.setVisibility(positionType == 1?View.VISIBLE:View.GONE);
    }
}
