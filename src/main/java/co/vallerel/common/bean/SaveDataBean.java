/*
 * A general saved row: a title naming the entry, its content as a JSON string, and tab, current
 * and page values. UserDataManager stores the user as one of these, titled
 * SaveConstantBean.UserData, and finds it again by that title.
 */
package co.vallerel.common.bean;

public class SaveDataBean extends LyBaseBean<SaveDataBean>{

    public static final String CIRCLE_LEFT = "CIRCLE_LEFT";

    private String title;
    private String resultJson;
    private String tabID;
    private String strCurrent;
    /**
     * Stays 0 until setPage is called.
     */
    private int page;

    public int getPage() {
        return page;
    }

    public String getResultJson() {
        return resultJson;
    }

    public String getStrCurrent() {
        return strCurrent;
    }

    public String getTabID() {
        return tabID;
    }

    public String getTitle() {
        return title;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setResultJson(String resultJson) {
        this.resultJson = resultJson;
    }

    public void setStrCurrent(String strCurrent) {
        this.strCurrent = strCurrent;
    }

    public void setTabID(String tabID) {
        this.tabID = tabID;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
