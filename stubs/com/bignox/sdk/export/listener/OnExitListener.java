package com.bignox.sdk.export.listener;

import com.bignox.sdk.export.entity.KSAppEntity;

/** Stand-in for the game SDK (sign-in and billing), which no registry serves. */
public interface OnExitListener extends NoxListener<KSAppEntity> {
}
