// Stand-in for the Aliyun OSS SDK (com.alibaba.sdk.android.oss.common.auth): where the client's credentials come from.
package com.alibaba.sdk.android.oss.common.auth;

public interface OSSCredentialProvider {
}
