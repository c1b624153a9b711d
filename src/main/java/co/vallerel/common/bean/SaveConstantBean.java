/*
 * Titles used as keys for saved rows; UserDataManager keeps the user under UserData.
 */
package co.vallerel.common.bean;

public interface SaveConstantBean {

    public static final String UserData = "saveUserData";
    public static final String UserDataXQM = "saveUserDataXQM";
    public static final String IndexStartUp = "IndexStartUp_2";

}
