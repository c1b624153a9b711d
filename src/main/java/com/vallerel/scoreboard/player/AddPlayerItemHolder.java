/*
 * Holds one editable player row: number, name, position label, upload-state icon and remove icon.
 * The constructor finds these views and sizes them from the shared style numbers. The setters fill
 * them, turning null into empty text, and setItemEnabled locks or unlocks the row for editing.
 */
package com.vallerel.scoreboard.player;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;
import co.vallerel.common.widget.CheckedImageView;

import com.vallerel.commonmodle.R;

public class AddPlayerItemHolder extends RecyclerView.ViewHolder {

    EditText edtNum;
    EditText edtName;
    TextView tvPosition;
    CheckedImageView ivState;
    ImageView ivRemove;

    private final StyleNumbers style;

    public AddPlayerItemHolder(View itemView) {
        super(itemView);
        style = StyleNumbers.I();
        edtNum = itemView.findViewById(R.id.edt_num);
        edtName = itemView.findViewById(R.id.edt_name);
        tvPosition = itemView.findViewById(R.id.tv_position);
        ivState = itemView.findViewById(R.id.iv_upload_state);
        ivRemove = itemView.findViewById(R.id.iv_remove);

        setStyle(edtNum);
        setStyle(edtName);
        MethodBean.setMargin(edtName, style.DP_4,0, style.DP_4, 0);
        setStyle(tvPosition);
        tvPosition.setMinWidth(style.DP_45);

        MethodBean.setLayoutSize(ivState, style.DP_23, style.DP_23);
        MethodBean.setLayoutSize(ivRemove, style.DP_23, style.DP_23);

        edtName.clearFocus();
        edtNum.clearFocus();
        // Opens a numeric keyboard without changing how the text is transformed.
        edtNum.setRawInputType(InputType.TYPE_CLASS_NUMBER);
    }

    /**
     * Stops editing of both fields and click handling on position and remove; the state icon is
     * left as it is.
     */
    public void setItemEnabled(boolean enabled) {
        edtName.setEnabled(enabled);
        edtNum.setEnabled(enabled);
        tvPosition.setEnabled(enabled);
        tvPosition.setClickable(enabled);
        ivRemove.setEnabled(enabled);
        ivRemove.setClickable(enabled);

    }

    public void setNo(String no) {
        setText(edtNum, no);
    }

    public void setName(String name) {
        setText(edtName, name);
    }

    public void setPosition(String position) {
        // A null or empty position shows the placeholder prompt instead.
        String positionStr = TextUtils.isEmpty(position) ? "请选择位置" : position;
        setText(tvPosition, positionStr);
    }

    private void setText(TextView textView, String input){
        textView.setText(input == null ? "" : input);
    }

    private void setStyle(TextView textView) {
        MethodBean.setTextViewSize_20(textView);
        textView.setPadding(style.DP_4, style.DP_6, style.DP_4, style.DP_6);
    }

    public void setShowUploadState(boolean showed) {
        // GONE also frees the icon's space in the row when hidden.
        ivState.setVisibility(showed ? View.VISIBLE : View.GONE);
    }

    public void setUploadState(boolean uploaded) {
        // Checked means uploaded; whether the icon shows at all is set separately by
        // setShowUploadState.
        ivState.setChecked(uploaded);
    }
}
