/*
 * Tags basketball list rows as player or staff; implementers report TYPE_PLAYER unless they
 * override getType.
 */
package com.vallerel.commonbean;

public interface BasketballPlayerListData {

    int TYPE_PLAYER = 0;
    int TYPE_STAFF = 1;

    default int getType() {
        return TYPE_PLAYER;
    }

}
