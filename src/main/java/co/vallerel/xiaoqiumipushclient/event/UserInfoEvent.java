package co.vallerel.xiaoqiumipushclient.event;

/**
 * 用户信息更改事件
 */
public class UserInfoEvent {
}
