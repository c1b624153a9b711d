/*
 * Callback that receives each batch of chat messages flushed together.
 */
package com.vallerel.view.chatview;

import com.vallerel.commonbean.ChatMessageBean;

import java.util.List;

public interface ChatMessageListener {
    void onChatMessageDelivered(List<ChatMessageBean> chatMessageBeans);
}
