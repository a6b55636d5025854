/* Stand-in for the host framework's pay parameters (com.ingcle.yfsdk): the game fills them and the
 * framework hands them to the plug-in's pay; the last confirmed order is kept. */
package com.ingcle.yfsdk;

import org.json.JSONException;
import org.json.JSONObject;

public class PayParams {
    private static PayParams current;

    private String cpOrderId;
    private String orderId;
    private String extension;
    private double price;
    private String productId;
    private String productName;
    private String productdesc;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String vipLevel;
    private String serverId;
    private String serverName;

    /** Keeps the last confirmed order. */
    public static void setPayParams(PayParams payParams) {
        current = payParams;
    }

    public static PayParams getPayParams() {
        return current;
    }

    /** The order part of a pay request; null fields are left out. */
    public JSONObject toPayJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("cp_order_id", cpOrderId);
            json.put("product_id", productId);
            json.put("product_name", productName);
            json.put("product_desc", productdesc);
            json.put("price", price);
            json.put("extension", extension);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /** The role part of a pay request; null fields are left out. */
    public JSONObject toRoleJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("role_id", roleId);
            json.put("role_name", roleName);
            json.put("role_level", roleLevel);
            json.put("vip_level", vipLevel);
            json.put("server_id", serverId);
            json.put("server_name", serverName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductdesc() {
        return productdesc;
    }

    public void setProductdesc(String productdesc) {
        this.productdesc = productdesc;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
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
}
