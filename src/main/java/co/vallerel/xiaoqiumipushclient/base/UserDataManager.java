/*
 * Reuses the shared common UserDataManager under this app's base package and adds nothing.
 */
package co.vallerel.xiaoqiumipushclient.base;

public class UserDataManager extends  co.vallerel.common.bean.UserDataManager{
}
