package co.vallerel.common.bean;

/**
 * 此event用于通知，time相关的配置已经更新
 */
public class TimeConfigChangedEvent {
}
