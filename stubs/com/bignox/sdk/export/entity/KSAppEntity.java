package com.bignox.sdk.export.entity;

/** Stand-in for the game SDK (sign-in and billing), which no registry serves. */
public class KSAppEntity {
    private String appId;
    private String appKey;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    @Override
    public String toString() {
        return "KSAppEntity{appId=" + appId + "}";
    }
}
