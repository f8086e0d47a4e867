package com.bignox.sdk.export.listener;

/** Stand-in for the game SDK (sign-in and billing), which no registry serves. */
public interface NoxListener<T> {
    void finish(NoxEvent<T> event);
}
