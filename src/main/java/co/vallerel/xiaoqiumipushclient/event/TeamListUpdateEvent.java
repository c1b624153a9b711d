package co.vallerel.xiaoqiumipushclient.event;

/* 发布球队列表刷新事件
 *
 */
public class TeamListUpdateEvent {
}
