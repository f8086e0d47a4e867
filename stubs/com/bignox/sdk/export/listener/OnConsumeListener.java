package com.bignox.sdk.export.listener;

import com.bignox.sdk.export.entity.KSConsumeEntity;

/** Stand-in for the game SDK (sign-in and billing), which no registry serves. */
public interface OnConsumeListener extends NoxListener<KSConsumeEntity> {
}
