/*
 * Binds one chat line, name, full-width colon and message, into a TextView. getContent builds the
 * text with the name and colon tinted. setContent copies that text and overlays two clickable
 * spans: the name span forwards taps to the row's own click, and the message span hands the
 * message text to a sensitive-words listener. The constructor sizes and spaces the level and
 * content views from StyleNumbers values.
 */
package com.vallerel.commonvh;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;

import com.vallerel.commonmodle.R;
import com.vallerel.view.chatview.LiveChatView;

public class ChatMessageItemViewHolder extends RecyclerView.ViewHolder {
    private final StyleNumbers style;

    private final TextView tvLevel;
    private final TextView tvContent;

    public ChatMessageItemViewHolder(View itemView) {
        super(itemView);
        style = StyleNumbers.I();

        tvLevel = itemView.findViewById(R.id.tv_level);
        MethodBean.setTextViewSize_22(tvLevel);
        tvLevel.setMinWidth(style.DP_32);
        tvLevel.setPadding(style.DP_6,style.DP_2,style.DP_6,style.DP_2);
        MethodBean.setMargin(tvLevel,0,0,style.DP_8,0);

        tvContent = itemView.findViewById(R.id.tv_content);
        MethodBean.setTextViewSize_28(tvContent);
    }

    public void setUserLevel(int userLevel) {
    }

    /**
     * 设置内容
     */
    public void setContent(final String userName, final String message,
                           final LiveChatView.OnSensitiveWordsClickListener onSensitiveWordsClickListener) {
        // The first setText shows the tinted text only until the span-bearing copy replaces it
        // below. LinkMovementMethod is what lets the ClickableSpans receive taps.
        final SpannableStringBuilder content = getContent(userName,message);
        tvContent.setText(content);
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());

        SpannableStringBuilder spannable = new SpannableStringBuilder(content);
        // 消息文字从“名字：”之后开始
        int profileClickStart = userName != null ? userName.length() + 1 : 0;
        if (userName != null && userName.length()>0){
            // This span covers only the name, not the colon. Its taps call itemView.performClick,
            // so they behave like taps on the row.
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    itemView.performClick();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // super applies the default link color and underline, so both are overridden
                    // afterwards, and the color matches the tint from getContent.
                    ds.setUnderlineText(false);
                    ds.setColor(ContextCompat.getColor(itemView.getContext(), R.color.res_color_8adce8));
                }
            }, 0, userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (message != null && message.length()>0) {
            // The message span runs from the end of the prefix to the end of the text in white. It
            // passes the raw message string, not the spanned text, to a listener that may be null.
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (onSensitiveWordsClickListener != null) {
                        onSensitiveWordsClickListener.onSensitiveWordsClick(message);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    ds.setColor(Color.WHITE);
                }
            }, profileClickStart, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvContent.setText(spannable);
    }

    /**
     * Appends the name and a full-width colon only when userName is non-null, then the message. A
     * null message leaves just the prefix, and a null name with a null message leaves empty text.
     */
    private SpannableStringBuilder getContent(String userName,String message){
        int startNamePosition = 0;
        SpannableStringBuilder content = new SpannableStringBuilder();
        if (userName != null){
            content.append(userName);
            content.append("：");
        }
        if (message != null) {
            content.append(message);
        }
        if (userName != null && userName.length()>0) {
            ForegroundColorSpan colorSpan =
                    new ForegroundColorSpan(ContextCompat.getColor(itemView.getContext(), R.color.res_color_8adce8));
            // The tint covers the name plus the colon, userName.length() + 1 characters.
            // EXCLUSIVE_INCLUSIVE means text inserted right at the span's end would take the color
            // too.
            content.setSpan(colorSpan, startNamePosition, startNamePosition + userName.length() + 1,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return content;
    }
}
