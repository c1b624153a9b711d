/*
 * Binds one editable player row in a RecyclerView: a position Spinner, a number field, a name
 * field and an add-player image. The constructor sizes these views once, picking the name-field
 * layout by orientation. The bind methods then fill values and swap listeners each time the holder
 * is reused. Each text field keeps its current TextWatcher in its view tag, so a reused row has
 * only one watcher per field.
 */
package com.vallerel.activity;

import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;

import com.vallerel.commonmodle.R;

import java.util.List;

public class AddPlayerItemHolder extends RecyclerView.ViewHolder{
    private final Spinner spinner;
    private final EditText edtNum;
    private final EditText edtName;
    private final ImageView ivAddPlayer;

    private final boolean landScape;
    private final boolean alphaMode;
    private final StyleNumbers style = StyleNumbers.I();

    /**
     * itemView must contain spinner_position, et_number, et_name, v_space and add_player. The
     * constructor casts layout params to LinearLayout.LayoutParams, so the number field, the name
     * field and the spacer must sit directly in a LinearLayout.
     */
    public AddPlayerItemHolder(View itemView, boolean landscape, boolean alphasMode) {
        super(itemView);
        this.landScape = landscape;
        this.alphaMode = alphasMode;

        spinner = itemView.findViewById(R.id.spinner_position);
        spinner.setVisibility(View.VISIBLE);
        spinner.setMinimumWidth(0);
        MethodBean.setMargin(spinner, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, style.DP_10, 0, 0, 0, true);

        edtNum = itemView.findViewById(R.id.et_number);
        MethodBean.setTextViewSize_28(edtNum);
        MethodBean.setViewWidthAndHeightLinearLayout(edtNum, style.DP_50, style.DP_35);
        MethodBean.setLayoutMargin(edtNum, style.DP_13, style.DP_10, style.DP_10, style.DP_10);

        edtName = itemView.findViewById(R.id.et_name);
        MethodBean.setTextViewSize_28(edtName);
        View vSpace = itemView.findViewById(R.id.v_space);
        // In landscape the name field has a fixed size and the spacer takes weight 1. In portrait
        // the spacer shrinks to weight 0.2 and the name field gets weight 1 with zero width, so it
        // fills whatever the row has left.
        if (landscape){
            MethodBean.setLayoutSize(edtName, style.DP_150, style.DP_35);
            setViewSpaceLayoutParam(vSpace, 1f);
        }else{
            setViewSpaceLayoutParam(vSpace, 0.2f);
            LinearLayout.LayoutParams layoutParams;
            // Without layout params yet, fresh ones are built at the same height. Otherwise the
            // existing ones are cast and mutated, and setLayoutParams is still needed for the
            // change to request a new layout.
            if (edtName.getLayoutParams() == null) {
                layoutParams = new LinearLayout.LayoutParams(0, style.DP_35);
            } else {
                layoutParams = (LinearLayout.LayoutParams) edtName.getLayoutParams();
            }

            layoutParams.weight = 1f;
            layoutParams.width = 0;
            layoutParams.height = style.DP_35;
            edtName.setLayoutParams(layoutParams);
        }

        ivAddPlayer = itemView.findViewById(R.id.add_player);
        MethodBean.setLayoutSize(ivAddPlayer, style.DP_32, style.DP_32);
        MethodBean.setLayoutMargin(ivAddPlayer, 0, style.DP_10, style.DP_10, style.DP_10);

    }

    /**
     * Only the weight changes on existing params. New params get zero width and a height of
     * style.DP_1, so the spacer's width comes from its weight alone.
     */
    private void setViewSpaceLayoutParam(View view, float weight){
        LinearLayout.LayoutParams layoutParams;
        if (view.getLayoutParams() == null) {
            layoutParams = new LinearLayout.LayoutParams(0, style.DP_1);
        } else {
            layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        }
        layoutParams.weight = weight;
        view.setLayoutParams(layoutParams);
    }

    /**
     * A new ArrayAdapter is built on every call, which resets the spinner's choices. Call
     * setSelectedPos after this, or the selection index refers to the old list.
     */
    public void setPositionData(List<String> posStrings){
        if (spinner == null) return;
        ArrayAdapter<String> adapter = new ArrayAdapter<>(itemView.getContext(), android.R.layout.simple_spinner_dropdown_item, posStrings);
        spinner.setAdapter(adapter);
    }

    public void setSelectedPos(int position){
        spinner.setSelection(position);
    }

    public void setOnPosItemSelectedListener(AdapterView.OnItemSelectedListener listener){
        spinner.setOnItemSelectedListener(listener);
    }

    /**
     * An empty or null number clears the field, so a recycled row never shows the previous
     * player's number.
     */
    public void setPlayerNum(String playNum){
        if (edtNum != null) edtNum.setText(TextUtils.isEmpty(playNum)? "" : playNum);
    }

    /**
     * The old watcher must be removed before the new text is set or the new watcher added.
     * Otherwise a reused row keeps firing the previous item's watcher. The watcher is kept in the
     * view tag so the next bind can find it.
     */
    public void setNumTextWatcher(TextWatcher numTextWatcher){
        if (edtNum == null) return;
        if (edtNum.getTag() != null){
            if (edtNum.getTag() instanceof TextWatcher){
                edtNum.removeTextChangedListener((TextWatcher) edtNum.getTag());
            }
        }
        edtNum.addTextChangedListener(numTextWatcher);
        edtNum.setTag(numTextWatcher);
    }

    public void setPlayerName(String playName){
        // Only null is mapped to an empty string here. An empty name is set as it is.
        if (edtName != null) edtName.setText(playName == null? "" : playName);
    }

    public void setNameTextWatcher(TextWatcher nameTextWatcher){
        if (edtName == null) return;
        if (edtName.getTag() != null){
            if (edtName.getTag() instanceof TextWatcher){
                edtName.removeTextChangedListener((TextWatcher) edtName.getTag());
            }
        }
        edtName.addTextChangedListener(nameTextWatcher);
        edtName.setTag(nameTextWatcher);
    }

    public void setAddButtonVisibility(boolean visibility){
        if (ivAddPlayer != null) ivAddPlayer.setVisibility(visibility? View.VISIBLE : View.INVISIBLE);
    }

    public void setAddButtonClickListener(View.OnClickListener onClickListener){
        if (ivAddPlayer != null) ivAddPlayer.setOnClickListener(onClickListener);
    }

    /**
     * Enables or disables all three inputs together. The text colour of both fields then switches
     * between the enabled and the disabled colour resource.
     */
    public void setItemEditable(boolean editable){
        if (edtName != null) edtName.setEnabled(editable);
        if (edtNum != null) edtNum.setEnabled(editable);
        if (spinner != null) spinner.setEnabled(editable);
        int color;
        if (editable){
            color = ContextCompat.getColor(itemView.getContext(), R.color.common_color_333333);
            edtName.setTextColor(color);
            edtNum.setTextColor(color);
        }else{
            color = ContextCompat.getColor(itemView.getContext(), R.color.res_color_999999);
        }
        edtName.setTextColor(color);
        edtNum.setTextColor(color);
    }

    /**
     * Returns the index of the first element equal to playerPos. It falls back to 0 when the array
     * is null, playerPos is empty, or nothing matches. For example {"A","B"} with "B" gives 1, and
     * with "C" gives 0.
     */
    public int getPlayerPosIndex(String[] posArray, String playerPos) {
        int index = 0;
        if (posArray == null || TextUtils.isEmpty(playerPos)) return index;
        for (int i = 0; i < posArray.length; i++){
            if (playerPos.equals(posArray[i])) {
                index = i;
                break;
            }
        }

        return index;
    }
}
