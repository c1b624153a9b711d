// Stand-in for WeBank wehttp2 (com.webank.mbank.wehttp2): log levels of the HTTP client.
package com.webank.mbank.wehttp2;

public class WeLog {

    public enum Level {
        NONE,
        BASIC,
        HEADERS,
        BODY
    }
}
