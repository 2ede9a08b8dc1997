// Stand-in for the U8 channel layer's UserExtraData: role and server data the game reports.
package com.u8.sdk;

public class UserExtraData {
    private int dataType;
    private String eventId;
    private int serverID;
    private String serverName;
    private String roleID;
    private String roleName;
    private String roleLevel;
    private int moneyNum;
    private long roleCreateTime;
    private long roleLevelUpTime;
    private String vip;
    private int roleGender;

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setMoneyNum(int moneyNum) {
        this.moneyNum = moneyNum;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setRoleLevelUpTime(long roleLevelUpTime) {
        this.roleLevelUpTime = roleLevelUpTime;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setRoleGender(int roleGender) {
        this.roleGender = roleGender;
    }

    @Override
    public String toString() {
        return "UserExtraData{dataType=" + dataType + ", eventId=" + eventId + ", serverID=" + serverID
                + ", serverName=" + serverName + ", roleID=" + roleID + ", roleName=" + roleName
                + ", roleLevel=" + roleLevel + ", moneyNum=" + moneyNum + ", roleCreateTime=" + roleCreateTime
                + ", roleLevelUpTime=" + roleLevelUpTime + ", vip=" + vip + ", roleGender=" + roleGender + "}";
    }
}
