package com.pro.webgame.billing.shell;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An order that XYPayPay hands to the bridge manager, as JSON whose keys are the field names. The
 * keys that the managers require and that the game never sets go out empty ("1" for the exchange
 * rate), and a missing role goes out as an empty UsrInfo, so that no key is missing.
 */
public class PayInfo {
    private String cp_order_id;
    /** In fen. */
    private String product_price;
    private String paymode;
    private int product_count;
    private int product_id;
    private String product_name;
    private String product_desc;
    private UsrInfo usrinfo;

    public void setCp_order_id(String cp_order_id) {
        this.cp_order_id = cp_order_id;
    }

    public void setProduct_price(String product_price) {
        this.product_price = product_price;
    }

    public void setPaymode(String paymode) {
        this.paymode = paymode;
    }

    public void setProduct_count(int product_count) {
        this.product_count = product_count;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setProduct_desc(String product_desc) {
        this.product_desc = product_desc;
    }

    public void setUsrinfo(UsrInfo usrinfo) {
        this.usrinfo = usrinfo;
    }

    JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("cp_order_id", UsrInfo.text(cp_order_id));
            json.put("product_price", UsrInfo.text(product_price));
            json.put("paymode", UsrInfo.text(paymode));
            json.put("product_count", product_count);
            json.put("product_id", product_id);
            json.put("product_name", UsrInfo.text(product_name));
            json.put("product_desc", UsrInfo.text(product_desc));
            json.put("usrinfo", (usrinfo == null ? new UsrInfo() : usrinfo).toJson());
            json.put("callbackInfo", "");
            json.put("callbackUrl", "");
            json.put("currency_name", "");
            json.put("exchange_rate", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
