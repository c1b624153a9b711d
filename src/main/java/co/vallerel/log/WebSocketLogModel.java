/*
 * Holds one log entry as a LitePal model: LitePal maps its fields to table columns, and the
 * getters and setters fill a row before it is saved or read it back after a query.
 */
package co.vallerel.log;

import org.litepal.crud.LitePalSupport;

/**
 * One websocket connection log row, kept in LitePal until it is reported.
 */
public class WebSocketLogModel extends LitePalSupport {

    /**
     * LitePal treats a field named id as the row key and assigns it when the row is first saved.
     */
    private int id;
    private String userId;
    private String description;
    private long timestamp;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
