// Stand-in for the Aliyun player SDK UI kit (com.aliyun.player.alivcplayerexpand.simple): back tapped in the player's title bar.
package com.aliyun.player.alivcplayerexpand.simple;

public interface OnBackClickListener {
    /** @return true when the host handled the click */
    boolean onBackClicked();
}
