/* Stand-in for the yaoyue channel SDK's order description (com.yaoyue.release.model.GamePayInfo). */
package com.yaoyue.release.model;

public class GamePayInfo {
    private String productId;
    private String productName;
    private String money;
    private int productCount;
    private String cpOrderId;
    private String extInfo;
    private String notifyUrl;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    @Override
    public String toString() {
        return "order " + cpOrderId + ": " + productCount + " x " + productId + " (" + productName + ") for "
                + money + ", ext " + extInfo + ", notify " + notifyUrl;
    }
}
