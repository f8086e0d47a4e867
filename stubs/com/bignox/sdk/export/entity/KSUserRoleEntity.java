/*
 * Write-only role holder; toString prints every field in fixed order, and tests match parts of it
 * in the SDK log.
 */
package com.bignox.sdk.export.entity;

/** Stand-in for the game SDK (sign-in and billing), which no registry serves. */
public class KSUserRoleEntity {
    private String roleId;
    private String roleName;
    private String roleGrade;
    private long roleCreateTime;
    private String serverId;
    private String serverName;
    private String zoneId;
    private String zoneName;
    private String vip;

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleGrade(String roleGrade) {
        this.roleGrade = roleGrade;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    @Override
    public String toString() {
        return "KSUserRoleEntity{roleId=" + roleId + ", roleName=" + roleName + ", roleGrade=" + roleGrade
                + ", roleCreateTime=" + roleCreateTime + ", serverId=" + serverId + ", serverName=" + serverName
                + ", zoneId=" + zoneId + ", zoneName=" + zoneName + ", vip=" + vip + "}";
    }
}
