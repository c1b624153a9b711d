// Stand-in for the Aliyun player SDK UI kit (com.aliyun.player.aliyunplayerbase.util): small or full screen.
package com.aliyun.player.aliyunplayerbase.util;

public enum AliyunScreenMode {
    Small,
    Full
}
