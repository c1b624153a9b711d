/*
 * Holds a message with callback, key, method and path strings plus a nested Data of competition,
 * season and sport-type IDs, and both levels print themselves as JSON through Gson.
 */
package com.vallerel.web.model;

import com.google.gson.Gson;

public class JSData {
    private String callback;
    private Data data;
    private String key;
    private String method;
    private String path;

    @Override
    public String toString() {
        // A new Gson is built per call; it writes fields under their Java names and omits null
        // ones by default.
        return new Gson().toJson(this);
    }

    public String getCallback() {
        return callback;
    }

    public Data getData() {
        return data;
    }

    public String getKey() {
        return key;
    }

    public String getMethod() {
        return method;
    }

    public String getPath() {
        return path;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public static class Data {
        /**
         * The capitalised names matter: Gson uses them as the JSON keys "CompetitionID",
         * "SeasonID" and "SportType", so renaming a field changes the JSON.
         */
        private String CompetitionID;
        private String SeasonID;
        private String SportType;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }

        public String getCompetitionID() {
            return CompetitionID;
        }

        public String getSeasonID() {
            return SeasonID;
        }

        public String getSportType() {
            return SportType;
        }

        public void setCompetitionID(String competitionID) {
            CompetitionID = competitionID;
        }

        public void setSeasonID(String seasonID) {
            SeasonID = seasonID;
        }

        public void setSportType(String sportType) {
            SportType = sportType;
        }
    }
}
