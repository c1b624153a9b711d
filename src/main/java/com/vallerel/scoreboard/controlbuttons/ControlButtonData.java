/*
 * Holds one control button's state: an automatically assigned ID, a name, a command type, a sort
 * position, and selected and enabled flags, all exposed through plain getters and setters.
 * Instances order by sort through compareTo. Every new instance draws its ID from a class-wide
 * synchronized counter, so IDs stay unique and rising within one process unless setGeneratedId
 * overwrites them.
 */
package com.vallerel.scoreboard.controlbuttons;

import co.vallerel.common.bean.LyBaseBean;

public class ControlButtonData extends LyBaseBean<ControlButtonData> implements Comparable<ControlButtonData>, Cloneable {
    /**
     * 自动生成 - 唯一ID
     * 时间戳
     */
    private long generatedId = nextGeneratedId();

    private static long lastGeneratedId;

    private static synchronized long nextGeneratedId() {
        // Uses the clock time in milliseconds unless it is not past the last ID; for example, two
        // calls in millisecond 1000 yield 1000 and then 1001.
        long id = Math.max(System.currentTimeMillis(), lastGeneratedId + 1);
        lastGeneratedId = id;
        return id;
    }
    /**
     * 按钮名称 如： A1,B2,左中右等
     */
    private String name;

    /**
     * 命令类型
     */
    private int commandType;
    private int sort;
    private boolean selected;
    private boolean enable;

    @Override
    public String toString() {
        return "ControlButtonData{" +
                "generatedId=" + generatedId +
                ", name='" + name + '\'' +
                ", commandType=" + commandType +
                ", sort=" + sort +
                ", selected=" + selected +
                ", enable=" + enable +
                '}';
    }

    @Override
    public int compareTo(ControlButtonData o) {
        // Orders ascending by sort: sort 3 against sort 5 gives -2, so the 3 comes first.
        return sort - o.sort;
    }

    public int getCommandType() {
        return commandType;
    }

    public long getGeneratedId() {
        return generatedId;
    }

    public String getName() {
        return name;
    }

    public int getSort() {
        return sort;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setCommandType(int commandType) {
        this.commandType = commandType;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setGeneratedId(long generatedId) {
        this.generatedId = generatedId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
