/*
 * Builds the basketball period-state list for a game with a given section count. get picks section
 * labels by quarter, and build numbers them from 1 and then appends fixed non-section states named
 * by MatchState.Basketball. The overtime section stored by setOtQuarter feeds only the state-11
 * name. dataChanged returns the flag that setOtQuarter last computed; get never clears it, and
 * each get call returns a newly built list.
 */
package co.vallerel.common.constants;

import co.vallerel.common.bean.PeriodBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 篮球状态列表管理
 */
public class BasketballMatchStateListProvider implements MatchStateListProvider {
    private final int quarter; //1不分节，2普通2节篮球，3普通3节篮球，其余为普通四节篮球
    private int otQuarter; //加时赛节
    /**
     * Starts true so that a check made before any setOtQuarter call reports a change.
     */
    private boolean dataChanged = true;

    public BasketballMatchStateListProvider(int quarter) {
        this.quarter = quarter;
    }

    @Override
    public List<PeriodBean> get() {
        //小节状态
        //篮球的各种常规状态
        switch (quarter) {
            // Value 1 yields only section types 1 and 2 before the extra states, 11 entries in
            // all.
            case 1: {
                return build("进行中", "常规时间结束");
            }
            case 2: { //2节
                return build("上半场", "上半场结束", "下半场", "下半场结束");
            }
            case 3: { // 3节
                return build("第一节",
                        "第一节完",
                        "第二节",
                        "第二节完",
                        "第三节",
                        "第三节完");
            }
            // Covers 4 and any other value, such as 0 or 5, giving 8 section types plus 9 extra
            // states, 17 entries.
            default: { //4节
                return build("第一节",
                        "第一节完",
                        "第二节",
                        "第二节完",
                        "第三节",
                        "第三节完",
                        "第四节",
                        "第四节完");
            }
        }
    }


    /**
     * Section names get types 1 to n in argument order, so quarter 2 gives types 1 to 4. The extra
     * states 9 to 12, 14 to 17 and then 0 always follow in that fixed order.
     */
    private List<PeriodBean> build(String... names) {
        List<PeriodBean> list = new ArrayList<>();
        if (names != null) {
            for (int i = 0; i < names.length; i++) {
                PeriodBean bean = new PeriodBean();
                bean.setPeriodType(i + 1);
                bean.setPeriodName(names[i]);
                list.add(bean);
            }
        }
        //小节以外的比赛状态
        list.add(new PeriodBean(9, MatchState.Basketball.getStatusName(9, quarter)));
        // State 10 is always named with overtime 0, whatever setOtQuarter stored; only state 11
        // uses otQuarter.
        list.add(new PeriodBean(10, MatchState.Basketball.getStatusName(10, quarter, 0)));
        list.add(new PeriodBean(11, MatchState.Basketball.getStatusName(11, quarter, otQuarter)));
        list.add(new PeriodBean(12, MatchState.Basketball.getStatusName(12, quarter)));
        list.add(new PeriodBean(14, MatchState.Basketball.getStatusName(14, quarter)));
        list.add(new PeriodBean(15, MatchState.Basketball.getStatusName(15, quarter)));
        list.add(new PeriodBean(16, MatchState.Basketball.getStatusName(16, quarter)));
        list.add(new PeriodBean(17, MatchState.Basketball.getStatusName(17, quarter)));
        list.add(new PeriodBean(0, MatchState.Basketball.getStatusName(0, quarter)));
        return list;
    }

    @Override
    public boolean dataChanged() {
        return dataChanged;
    }

    @Override
    public int getSportType() {
        return 1;
    }

    public void setOtQuarter(int otQuarter) {
        // False only when the same nonzero value is set again: 0 then 0 gives true, 2 then 2 gives
        // false, and 2 then 3 gives true.
        dataChanged = otQuarter == this.otQuarter && otQuarter == 0 || this.otQuarter != otQuarter;
        this.otQuarter = otQuarter;
    }
}
