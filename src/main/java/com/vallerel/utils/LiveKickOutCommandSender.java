/*
 * Sends a "LivePushKickOut" command over the shared LerayWebSocket. The payload carries the
 * current user id and null data. The target id list holds a single entry, the persisted unit id
 * from LiveKickOutIdGetter. Both objects are serialised with toString, and the message is queued
 * through addMsg.
 */
package com.vallerel.utils;

import co.vallerel.common.bean.UserDataManager;
import co.vallerel.common.bean.WebSocketSendModel;
import co.vallerel.common.net.LerayWebSocket;

import com.vallerel.commonbean.LiveKickOutPushBean;

import java.util.ArrayList;

public class LiveKickOutCommandSender {
    public static void send() {
        LiveKickOutPushBean.PushData pushData = new LiveKickOutPushBean.PushData();
        pushData.setDataID(UserDataManager.getInstance().getUserId());
        pushData.setData(null);

        WebSocketSendModel webSocketSendModel = new WebSocketSendModel();
        webSocketSendModel.setAction("LivePushKickOut");
        webSocketSendModel.setCommand("LivePushKickOut");
        webSocketSendModel.setData(pushData.toString());
        ArrayList<String> ids = new ArrayList<>();
        ids.add(LiveKickOutIdGetter.getKickOutUnitId());
        webSocketSendModel.setIds(ids);
        LerayWebSocket.getInstance().addMsg(webSocketSendModel.toString());
    }
}
