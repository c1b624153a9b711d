/*
 * Describes one period choice with its type, name, quarter values and a selected flag. Unlike the
 * other beans it does not extend LyBaseBean, so it has no toJson or LitePal support.
 */
package co.vallerel.common.bean;

public class PeriodBean {
    public int periodType;
    public String periodName;

    private int quarter;
    private int overQuarter;

    private boolean selected;

    public PeriodBean() {
    }

    /**
     * Sets only the type and name; quarter and overQuarter stay 0 and selected stays false until
     * their setters run.
     */
    public PeriodBean(int periodType,  String periodName) {
        this.periodType = periodType;
        this.periodName = periodName;
    }

    public int getOverQuarter() {
        return overQuarter;
    }

    public String getPeriodName() {
        return periodName;
    }

    public int getPeriodType() {
        return periodType;
    }

    public int getQuarter() {
        return quarter;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setOverQuarter(int overQuarter) {
        this.overQuarter = overQuarter;
    }

    public void setPeriodName(String periodName) {
        this.periodName = periodName;
    }

    public void setPeriodType(int periodType) {
        this.periodType = periodType;
    }

    public void setQuarter(int quarter) {
        this.quarter = quarter;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
