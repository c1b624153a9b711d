// Stand-in for the Douyin live broadcast SDK (com.bytedance.android.openlive.broadcast.api): the host's account information offered to the login.
package com.bytedance.android.openlive.broadcast.api;

public interface IAuthInfoDelegate {
}
