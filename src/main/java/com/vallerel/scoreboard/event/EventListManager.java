package com.vallerel.scoreboard.event;

import java.util.List;

/**
 * 事件数据 manager
 */
public interface EventListManager<T extends MatchEventModel> {

  /**
   * 加载数据
   *
   * @param refresh 是否刷新数据
   */
  void load(boolean refresh);

  /**
   * 删除事件请求
   *
   * @param event 需要删除的事件
   */
  void remove(T event, int index);

  /**
   * 删除事件通用api
   *
   * @param eventId 需要删除的事件ID
   */
  void removeEvent(String eventId, int index);

  /**
   * 更新事件请求
   *
   * @param event 需要更新的事件
   */
  void update(T event, EventUpdateCallback callback);

  /**
   * 获取事件数据
   */
  List<T> getEventList(int state);

  /**
   * 设置事件请求回调
   */
  void setCallback(EventListLoadCallback<T> callback);
}
