/*
 * Supplies a PeriodBean state list, reports data changes and gives its sport type.
 */
package co.vallerel.common.constants;

import co.vallerel.common.bean.PeriodBean;

import java.util.List;

public interface MatchStateListProvider {

    List<PeriodBean> get();

    boolean dataChanged();

    int getSportType();

}
