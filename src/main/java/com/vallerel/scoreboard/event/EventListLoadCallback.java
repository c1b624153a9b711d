package com.vallerel.scoreboard.event;

/**
 * 事件请求回调
 */
public interface EventListLoadCallback<T extends MatchEventModel> {

  /**
   * 请求失败回调
   *
   * @param code 错误码
   * @param msg 错误信息
   */
  void onLoadFailed(int code, String msg);

  /**
   * 数据请求成功回调
   *
   * @param result 请求结果
   * @param refresh 是否是刷新请求
   */
  void onLoadSucceed(String result, boolean refresh);
}
