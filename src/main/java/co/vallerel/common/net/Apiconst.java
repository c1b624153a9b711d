/*
 * The two constants are read from XqmApi.get() once, when this class is first initialized, so
 * later changes in XqmApi never reach them. The methods, by contrast, ask XqmApi again on every
 * call.
 */
package co.vallerel.common.net;

/**
 * Older names of the addresses that XqmApi builds; each one reads XqmApi.
 */
public class Apiconst {

    public static final String BASE_H5_URL = XqmApi.get().BASE_H5_URL;
    public static final String CONTACT_US_URL = XqmApi.get().getContactUsUrl();

    public static String getMatchEditUrl(String matchId, int sportType) {
        return XqmApi.get().getH5MatchEditUrl(matchId, sportType);
    }

    public static String getApplyCompetition() {
        return XqmApi.get().getH5ApplyCompetition();
    }

    public static String getAnchorSettingUrl(String roomId) {
        return XqmApi.get().getH5AnchorSettingUrl(roomId);
    }

    public static String getServiceClauseUrl() {
        return XqmApi.SERVICE_CLAUSE_URL;
    }

    public static String getPrivacyClauseUrl() {
        return XqmApi.PRIVACY_CLAUSE_URL;
    }
}
