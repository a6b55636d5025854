/* Stand-in for the yaoyue channel SDK's role description (com.yaoyue.release.model.GameInfo). */
package com.yaoyue.release.model;

public class GameInfo {
    private String roleId;
    private String roleLevel;
    private String roleName;
    private String zoneName;
    private String zoneId;
    private String serverId;

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    @Override
    public String toString() {
        return "role " + roleId + " (" + roleName + ") level " + roleLevel + ", server " + serverId
                + " " + zoneName + ", zone " + zoneId;
    }
}
