package com.bignox.sdk.export.listener;

import com.bignox.sdk.export.entity.KSUserRoleEntity;

/** Stand-in for the game SDK (sign-in and billing), which no registry serves. */
public interface OnEntryListener extends NoxListener<KSUserRoleEntity> {
}
