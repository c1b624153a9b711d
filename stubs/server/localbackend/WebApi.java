// Stand-in for the app's backend endpoints of the competition area that the app and its H5 pages call
// (the pages through the JS bridge's getData proxy, JSCallServiceUtil), for the tests.
package localbackend;

import com.alibaba.fastjson.JSONObject;

final class WebApi {

    private final Backend b;

    private WebApi(Backend b) {
        this.b = b;
    }

    static void install(Backend b) {
        WebApi api = new WebApi(b);
        b.endpoint("/CompetitionDetail", r -> r.user == null ? b.notLogin() : api.competitionDetail(r));
    }

    /**
     * CompetitionID (and SportType, when sent, must match): the competition's current season
     * (CompetitionInfoBean.Season); userRole 1 for its owner, 0 for anyone else.
     */
    private JSONObject competitionDetail(Backend.Req r) {
        String id = Backend.str(r.body, "CompetitionID");
        String sport = Backend.str(r.body, "SportType");
        if (Backend.empty(id)) {
            return b.refuse("赛事ID不能为空");
        }
        for (Backend.Competition c : b.competitions) {
            if (c.competitionID.equals(id) && (Backend.empty(sport) || sport.equals(String.valueOf(c.sportType)))) {
                JSONObject season = Backend.seasonJson(c);
                season.put("competitionRules", "");
                season.put("userRole", c.owner == r.user ? 1 : 0);
                return b.ok(season);
            }
        }
        return b.refuse("赛事不存在");
    }
}
