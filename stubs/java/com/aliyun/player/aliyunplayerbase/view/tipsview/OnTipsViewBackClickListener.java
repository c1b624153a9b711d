// Stand-in for the Aliyun player SDK UI kit (com.aliyun.player.aliyunplayerbase.view.tipsview): back tapped on a tips view.
package com.aliyun.player.aliyunplayerbase.view.tipsview;

public interface OnTipsViewBackClickListener {
    void onBackClick();
}
