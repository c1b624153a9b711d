/*
 * Plain holder for what an OSS client needs to write one object: a temporary key pair, the
 * security token that goes with it, the bucket, and the object key inside that bucket. There is no
 * logic here.
 */
package com.vallerel.commonbean;

import java.io.Serializable;

/**
 * 上传文件到 OSS 所用的临时凭证(STS)和对象位置
 */
public class UploadImageBean implements Serializable {

    private String accessKeyId;
    private String accessKeySecret;
    /**
     * Must be sent together with accessKeyId and accessKeySecret; the temporary pair is not usable
     * on its own.
     */
    private String securityToken;
    /**
     * Target bucket for the upload.
     */
    private String bucket;
    /**
     * Path of the object inside bucket.
     */
    private String objectKey;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getBucket() {
        return bucket;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }
}
