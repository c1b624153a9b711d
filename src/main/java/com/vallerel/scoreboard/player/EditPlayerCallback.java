/*
 * Reports an edit result: the edited player with its new shirt number, name, position key and
 * avatar URL, or a failure message.
 */
package com.vallerel.scoreboard.player;

import com.vallerel.commonbean.PlayerBasketDataBean;

public interface EditPlayerCallback {
    void onEditPlayerSucceed(PlayerBasketDataBean player, String newShirtNo, String newName, String newPositionKey, String newAvatarUrl);

    void onEditPlayerFailed(String message);
}
