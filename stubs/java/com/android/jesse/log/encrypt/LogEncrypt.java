// Stand-in for the jesse log library (com.android.jesse.log.encrypt): turns a log line into what is written to disk.
package com.android.jesse.log.encrypt;

public interface LogEncrypt {
    String encrypt(String content);
}
