package com.bignox.sdk.export.entity;

/** Stand-in for the game SDK (sign-in and billing), which no registry serves. */
public class KSUserEntity {
    private final String uid;

    public KSUserEntity(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    @Override
    public String toString() {
        return "KSUserEntity{uid=" + uid + "}";
    }
}
