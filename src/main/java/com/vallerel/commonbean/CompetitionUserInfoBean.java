/*
 * Stores the current user's relation to a competition, as two nullable flags and two int codes,
 * through plain accessors.
 */
package com.vallerel.commonbean;

import co.vallerel.common.bean.BaseBean;

public class CompetitionUserInfoBean extends BaseBean<CompetitionUserInfoBean> {
    /**
     * The Boolean wrappers stay null until set, so callers must tell unset apart from false. The
     * ints default to 0.
     */
    private Boolean canManage;
    private Boolean isFavorite;
    private int state;
    private int userRole;

    /**
     * 是否本赛事管理者
     */
    public Boolean getCanManage() {
        return canManage;
    }

    /**
     * 是否收藏
     */
    public Boolean getFavorite() {
        return isFavorite;
    }

    /**
     * 状态
     */
    public int getState() {
        return state;
    }

    /**
     * 用户角色
     */
    public int getUserRole() {
        return userRole;
    }

    public void setCanManage(Boolean canManage) {
        this.canManage = canManage;
    }

    /**
     * This accessor pair uses the property name favorite, while the field is named isFavorite.
     */
    public void setFavorite(Boolean favorite) {
        isFavorite = favorite;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }
}
