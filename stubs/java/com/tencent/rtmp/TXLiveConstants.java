// Stand-in for Tencent LiteAV SDK (com.tencent.rtmp): the event bundle keys.
package com.tencent.rtmp;

public class TXLiveConstants {
    public static final String EVT_MSG = "EVT_MSG";
}
