/* Stand-in for the mchsdk channel SDK's order description (com.mchsdk.open.OrderInfo), filled by KaJTangManager through its setters. */
package com.mchsdk.open;

public class OrderInfo {
    private String productName;
    private String productDesc;
    private int amount;
    private String extendInfo;
    private String serverName;
    private String roleName;

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    @Override
    public String toString() {
        return productName + " (" + productDesc + ") amount " + amount + ", ext " + extendInfo + ", role "
                + roleName + "@" + serverName;
    }
}
