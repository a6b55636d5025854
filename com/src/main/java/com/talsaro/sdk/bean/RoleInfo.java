/*
 * Carries one game role's values as plain strings plus a create-role flag, set and read through
 * paired accessors and printed in full by toString. No setter checks or converts its input, so
 * null or any text is stored as given. Numeric-looking values such as balance and levels stay
 * strings.
 */
package com.talsaro.sdk.bean;

public class RoleInfo {
	private String gameID;
	private String serverID;
	private String serverName;
	private String roleName;
	private String roleID;
	/**
	 * Stored as a string, so no arithmetic or range rule is applied to it here.
	 */
	private String roleBalance;
	private String roleLevel;
	private String vipLevel;
	private String partyName;
	/**
	 * The creation and level-up times are stored as text with no format check.
	 */
	private String roleCreateTime;
	private String roleLevelUpTime;
	/**
	 * Defaults to false until setCreateRole is called.
	 */
	private boolean isCreateRole;

	/**
	 * The accessor pair for gameID is spelled getGameId and setGameId, unlike the field.
	 */
	public String getGameId() {
		return gameID;
	}

	public String getPartyName() {
		return partyName;
	}

	public String getRoleBalance() {
		return roleBalance;
	}

	public String getRoleCreateTime() {
		return roleCreateTime;
	}

	public String getRoleID() {
		return roleID;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public String getRoleLevelUpTime() {
		return roleLevelUpTime;
	}

	public String getRoleName() {
		return roleName;
	}

	public String getServerID() {
		return serverID;
	}

	public String getServerName() {
		return serverName;
	}

	public String getVipLevel() {
		return vipLevel;
	}

	public boolean isCreateRole() {
		return isCreateRole;
	}

	public void setCreateRole(boolean isCreateRole) {
		this.isCreateRole = isCreateRole;
	}

	public void setGameId(String gameId) {
		this.gameID = gameId;
	}

	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}

	public void setRoleBalance(String roleBalance) {
		this.roleBalance = roleBalance;
	}

	public void setRoleCreateTime(String roleCreateTime) {
		this.roleCreateTime = roleCreateTime;
	}

	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public void setRoleLevelUpTime(String roleLevelUpTime) {
		this.roleLevelUpTime = roleLevelUpTime;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setServerID(String serverID) {
		this.serverID = serverID;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setVipLevel(String vipLevel) {
		this.vipLevel = vipLevel;
	}

	/**
	 * Lists every field in declaration order, and null fields print as the text null.
	 */
	@Override
	public String toString() {
		return "RoleInfo [gameID=" + gameID + ", serverID=" + serverID
				+ ", serverName=" + serverName + ", roleName=" + roleName
				+ ", roleID=" + roleID + ", roleBalance=" + roleBalance
				+ ", roleLevel=" + roleLevel + ", vipLevel=" + vipLevel
				+ ", partyName=" + partyName + ", roleCreateTime="
				+ roleCreateTime + ", roleLevelUpTime=" + roleLevelUpTime
				+ ", isCreateRole=" + isCreateRole + "]";
	}

}
