/*
 * Supplies the football match-state list, built on the first get from fixed status codes named by
 * MatchState.Football and cached in stateList. dataChanged is true only until that first build,
 * and get hands back the same list object each time, so changes a caller makes to it persist.
 */
package co.vallerel.common.constants;

import co.vallerel.common.bean.PeriodBean;

import java.util.ArrayList;
import java.util.List;

public class FootballMatchStateListProvider implements MatchStateListProvider {
    private final List<PeriodBean> stateList = new ArrayList<>();

    @Override
    public List<PeriodBean> get() {
        //足球的各种常规状态
        if (stateList.isEmpty()) {
            // The returned list keeps this code order, so state 0 comes last.
            stateList.addAll(buildItems(1, 2, 3, 4, 5, 6, 8, 9, 11, 13, 14, 15, 16, 18, 0));
        }
        return stateList;
    }

    @Override
    public boolean dataChanged() {
        return stateList.isEmpty();
    }

    private List<PeriodBean> buildItems(int... codes) {
        List<PeriodBean> list = new ArrayList<>();
        for (int code : codes) {
            list.add(new PeriodBean(code, MatchState.Football.getStatusName(code)));
        }
        return list;
    }

    @Override
    public int getSportType() {
        return 0;
    }
}
