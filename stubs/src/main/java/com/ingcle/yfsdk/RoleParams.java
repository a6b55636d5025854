/* Stand-in for the host framework's role parameters (com.ingcle.yfsdk): the game fills them for a role
 * report; data type 2 marks a created role, 5 the report after a pay. The last reported role is kept. */
package com.ingcle.yfsdk;

import org.json.JSONException;
import org.json.JSONObject;

public class RoleParams {
    private static RoleParams current;

    private String roleid;
    private String roleName;
    private String roleVip;
    private String roleLevel;
    private String serverId;
    private String serverName;
    private int dataType;
    private long roleCreateTime;
    private String partyName;
    private String roleBalance;

    /** Keeps the last reported role. */
    public static void setRoleParams(RoleParams roleParams) {
        current = roleParams;
    }

    public static RoleParams getRoleParams() {
        return current;
    }

    /** The role part of a role report; null fields are left out. */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("role_id", roleid);
            json.put("role_name", roleName);
            json.put("role_level", roleLevel);
            json.put("role_vip", roleVip);
            json.put("server_id", serverId);
            json.put("server_name", serverName);
            json.put("party_name", partyName);
            json.put("role_balance", roleBalance);
            json.put("role_create_time", roleCreateTime);
            json.put("data_type", dataType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleVip() {
        return roleVip;
    }

    public void setRoleVip(String roleVip) {
        this.roleVip = roleVip;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getRoleBalance() {
        return roleBalance;
    }

    public void setRoleBalance(String roleBalance) {
        this.roleBalance = roleBalance;
    }
}
