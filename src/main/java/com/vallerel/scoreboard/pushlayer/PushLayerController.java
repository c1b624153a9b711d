/*
 * Builds layer control commands for a live stream and passes them to the shared web socket. Each
 * public control method fills a PushLayerControlParam.Data through its Builder and wraps it with
 * the layer ID. It then picks the action string from the platform number with getAction and hands
 * the JSON text to send, which wraps it in a LiveControl message. The match and score bar methods
 * show with a two-hour duration and hide with zero.
 */
package com.vallerel.scoreboard.pushlayer;

import co.vallerel.common.bean.WebSocketSendModel;
import co.vallerel.common.net.LerayWebSocket;
import co.vallerel.common.utils.LogUtils;

import java.util.ArrayList;

public class PushLayerController {
    /**
     * 默认的图层持续时间 2h
     */
    private static final long DEF_DURATION = 1000 * 60 * 60 * 2;

    /**
     * 发送一个对阵信息的控制指令
     *
     * @param platformType 平台类型，决定发送的 action
     * @param dataType  {@link PushLayerDataType}，为 0 时传空字符串
     */
    public void matchLayerControl(String dataId, int platformType, int dataType, String dataParam, boolean isShow) {
        // Duration is sent in milliseconds as text. Showing gives "7200000" (1000*60*60*2), and
        // hiding gives "0".
        long time = isShow ? DEF_DURATION : 0;
        // dataType 0 is sent as an empty string rather than "0". adID is left unset.
        PushLayerControlParam.Data data = new PushLayerControlParam.Data.Builder()
                .type(PushLayerType.MATCH_DATA)
                .duration(String.valueOf(time))
                .dataType(dataType == 0 ? "" : String.valueOf(dataType))
                .dataParam(dataParam)
                .build();
        PushLayerControlParam param = new PushLayerControlParam();
        param.setDataID(dataId);
        param.setData(data);
        send(getAction(platformType), param.toString());
    }

    /**
     * 发送广告控制指令
     */
    public void adControl(String adId, long duration, String dataId, int platformType) {
        // Only type, adID and duration are set, so dataType and dataParam stay null. The duration
        // is passed through unchanged, so the caller chooses its unit and length.
        PushLayerControlParam.Data data = new PushLayerControlParam.Data.Builder()
                .type(PushLayerType.AD)
                .adID(adId)
                .duration(String.valueOf(duration))
                .build();
        PushLayerControlParam param = new PushLayerControlParam();
        param.setDataID(dataId);
        param.setData(data);
        send(getAction(platformType), param.toString());
    }

    /**
     * 比分条显示和隐藏的控制
     */
    public void scoreBarControl(String dataId, int platformType, boolean isShow) {
        long duration = isShow ? DEF_DURATION : 0L;
        // dataType SCORE_BAR from PushLayerDataType is passed here; 1 there is TEAMS_STATS_COMPAR.
        fixedElementControl(duration, dataId, PushLayerDataType.SCORE_BAR, platformType);
    }

    /**
     * @param duration     毫秒
     * @param dataType     {@link PushLayerDataType}
     * @param platformType 平台类型，决定发送的 action
     */
    public void fixedElementControl(long duration, String dataId, int dataType, int platformType) {
        // dataType is written as its number, e.g. SCORE_BAR gives "5000". dataParam stays null.
        PushLayerControlParam.Data data = new PushLayerControlParam.Data.Builder()
                .type(PushLayerType.FIXED_ELEMENT)
                .dataType(String.valueOf(dataType))
                .duration(String.valueOf(duration))
                .build();
        PushLayerControlParam param = new PushLayerControlParam();
        param.setDataID(dataId);
        param.setData(data);
        send(getAction(platformType), param.toString());
    }

    /**
     * Logs the payload, then wraps it as the data of a LiveControl command with an empty ids list.
     * The text is passed to addMsg on the LerayWebSocket singleton, even when action is an empty
     * string.
     */
    public void send(String action, String data) {
        LogUtils.e("发送的图层控制推送", data);
        WebSocketSendModel sendModel = new WebSocketSendModel();
        sendModel.setAction(action);
        sendModel.setCommand("LiveControl");
        sendModel.setData(data);
        sendModel.setIds(new ArrayList<>(1));
        LerayWebSocket.getInstance().addMsg(sendModel.toString());
    }

    /**
     * 获取图层的类型
     *
     * @param platformType 平台类型，未知时返回空字符串
     */
    public String getAction(int platformType) {
        // Platform numbers with no case keep the empty string, e.g. 5 or 100 give "". 200 is
        // matched on its own, apart from 0 to 4.
        String type = "";
        switch (platformType) {
            case 0:
                type = "LiveTempFB";
                break;
            case 1:
                type = "LiveTempBtb";
                break;
            case 2:
                type = "LiveTempBMT";
                break;
            case 3:
                type = "LiveTempPP";
                break;
            case 4:
                type = "LiveTempVB";
                break;
            case 200:
                type = "LiveTempPro";
                break;
        }
        return type;
    }
}
