/*
 * Keeps the signed-in user as a Gson JSON string inside a SaveDataBean row titled
 * SaveConstantBean.UserData, and answers questions about that user by reading the row back. Each
 * query method rereads and reparses the row, so nothing is cached in memory. saveUserData writes
 * the row, and clearUserData deletes it and blanks the token. Login state itself comes from
 * CommonAppConfig, not from the row.
 */
package co.vallerel.common.bean;

import android.content.Context;
import android.text.TextUtils;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.R;

import com.google.gson.Gson;

import org.litepal.LitePal;

public class UserDataManager {

    private static UserDataManager manager;

    /**
     * Synchronized so that two threads cannot each create an instance; the object holds no state
     * of its own.
     */
    public static synchronized UserDataManager getInstance() {
        if (manager == null) {
            manager = new UserDataManager();
        }
        return manager;
    }

    //判断是否是登录状态
    public static boolean isLogin() {
        return CommonAppConfig.isLogin();
    }

    /**
     * 获取用户  获取id用getid
     */
    public UserBean getUserData(Context context) {
        // The context is not used. Unlike the no-argument version this one catches nothing, so a
        // database or JSON error reaches the caller.
        UserBean userBean = null;
        SaveDataBean saveDataBean = LitePal.where("title=? ", SaveConstantBean.UserData).findFirst(SaveDataBean.class);
        if (saveDataBean != null && !TextUtils.isEmpty(saveDataBean.getResultJson())) {
            String resultJson = saveDataBean.getResultJson();
            Gson gson = new Gson();
            userBean = gson.fromJson(resultJson, UserBean.class);
            if (userBean != null) return userBean;
        }
        return userBean;
    }

    /**
     * 获取用户  获取id用getid
     */
    public UserBean getUserData() {
        UserBean userBean = null;
        // Any failure in the query or the parse is printed and yields null, the same result as
        // having no saved row.
        try {
            SaveDataBean saveDataBean = LitePal.where("title=? ", SaveConstantBean.UserData).findFirst(SaveDataBean.class);
            if (saveDataBean != null && !TextUtils.isEmpty(saveDataBean.getResultJson())) {
                String resultJson = saveDataBean.getResultJson();
                Gson gson = new Gson();
                userBean = gson.fromJson(resultJson, UserBean.class);
                if (userBean != null) return userBean;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userBean;
    }


    /**
     * 获取userId
     */
    public String getUserId() {
        UserBean user = getUserData();
        return user == null ? null : user.getId();
    }

    /**
     * 保存用户数据，会覆盖上次保存的数据
     */
    public void saveUserData(UserBean bean) {
        try {
            // Replaces the UserData row in place, so at most one exists, a reader on another thread
            // never finds none, and the token stays set.
            Gson gson = new Gson();
            // A null bean becomes the JSON text null, which getUserData later parses back to a
            // null user.
            String json = gson.toJson(bean);
            SaveDataBean saveDataBean = new SaveDataBean();
            saveDataBean.setTitle(SaveConstantBean.UserData);
            saveDataBean.setResultJson(json);
            saveDataBean.saveOrUpdate("title=? ", SaveConstantBean.UserData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 1.删除Token
     * 2.删除保存的user数据
     */
    public void clearUserData() {
        // Every row titled UserData is removed, not only the first.
        CommonAppConfig.userToken = "";//用户token
        LitePal.deleteAll(SaveDataBean.class, "title=? ", SaveConstantBean.UserData);
    }


    public boolean checkAuth() {
        if (getUserData()==null){
            return false;
        }
        // Statuses 1 and 2 count as authorized, matching the authorized and reviewing texts below;
        // 0 or any other value gives false.
        int authStatus = getUserData().getAuthStatus();
        if (authStatus == 1 || authStatus ==2) {
            return true;
        } else {
            return false;
        }
    }
    public String getAuthStatusText(){
        if (getUserData()!=null) {
            int authStatus = getUserData().getAuthStatus();
            // 0 maps to rejected, 1 to authorized and 2 to reviewing; any other status, or no
            // saved user, falls through to unauthorized.
            if (authStatus == 0) {
                return CommonAppConfig.appContext.getString(R.string.common_rejected);
            } else if (authStatus == 1) {
                return CommonAppConfig.appContext.getString(R.string.common_authorized);
            } else if (authStatus == 2) {
                return CommonAppConfig.appContext.getString(R.string.common_reviewing);
            }
        }
        return CommonAppConfig.appContext.getString(R.string.common_unauthorized);
    }

    public boolean isVIP(){
        return getUserData() != null && getUserData().isVip();
    }

    public boolean isSVIP(){
        return getUserData() != null && getUserData().isSVip();
    }

    public boolean isEXPVIP(){
        return getUserData() != null && getUserData().isEXPVip();
    }



}
