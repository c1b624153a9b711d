// Stand-in for the Douyin video SDK (com.bytedance.android.dy.sdk.internal.awemeopen): wraps the host's rights API for the plugin.
package com.bytedance.android.dy.sdk.internal.awemeopen;

public class HostAuthInjection {
    private final Object hostInjection;

    public HostAuthInjection(Object hostInjection) {
        this.hostInjection = hostInjection;
    }
}
