package com.vallerel.scoreboard.player;

/**
 * A player position: the name shown to the user and the value sent to the server.
 */
public class PositionBean {
    private String name;
    private String value;

    public PositionBean(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Returns a separate bean, so renaming the copy leaves this one unchanged. The strings
     * themselves are shared.
     */
    public PositionBean deepCopy() {
        return new PositionBean(name, value);
    }
}
