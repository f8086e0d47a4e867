package com.bignox.sdk.export.listener;

/** Stand-in for the game SDK (sign-in and billing), which no registry serves. */
public class NoxEvent<T> {
    private final int status;
    private final String message;
    private final T object;

    public NoxEvent(int status, String message, T object) {
        this.status = status;
        this.message = message;
        this.object = object;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getObject() {
        return object;
    }
}
