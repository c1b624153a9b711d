// Stand-in for Tencent LiteAV SuperPlayer (com.tencent.liteav.superplayer): what to play.
package com.tencent.liteav.superplayer;

public class SuperPlayerModel {
    public int appId;
    public String url = "";
    public String title = "";
}
