/*
 * Version-check reply. All fields sit inside the nested DataBean, so data must be checked for null
 * before use.
 */
package com.vallerel.commonbean;

import java.io.Serializable;

/**
 * 版本检查返回的数据；data.code 为最新版本号，高于本地版本号即有新版本
 */
public class VersionBean implements Serializable {

    /**
     * Null when the reply has no data object.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        /**
         * Compared as an int with the local version number. For example, server 12 against local
         * 11 means an update.
         */
        private int code;
        private String name;
        /**
         * Text describing the release.
         */
        private String content;
        /**
         * Download address as a string, stored as given.
         */
        private String loadUrl;

        public int getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public String getLoadUrl() {
            return loadUrl;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setLoadUrl(String loadUrl) {
            this.loadUrl = loadUrl;
        }
    }
}
