package co.vallerel.common.bean;

/**
 * 此event用于通知，关闭app
 */
public class FinishAppEvent {
}
