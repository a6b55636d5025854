package com.pro.webgame.billing.shell;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game role that XYPaySetUsrInfo reports and PayInfo carries. It goes to the bridge manager as
 * JSON whose keys are the field names; a field never set, or set to null, goes out as "".
 */
public class UsrInfo {
    private int type;
    private String server_id;
    private String server_name;
    private String id;
    private String name;
    private String party_name;
    private String level;
    private String vip;
    private String balence;
    private String level_ctime;
    private String level_mtime;

    /** 1 first report after init or logout, 2 role created, 3 other updates. */
    public void setType(int type) {
        this.type = type;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParty_name(String party_name) {
        this.party_name = party_name;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setBalence(String balence) {
        this.balence = balence;
    }

    public void setLevel_ctime(String level_ctime) {
        this.level_ctime = level_ctime;
    }

    public void setLevel_mtime(String level_mtime) {
        this.level_mtime = level_mtime;
    }

    JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("server_id", text(server_id));
            json.put("server_name", text(server_name));
            json.put("id", text(id));
            json.put("name", text(name));
            json.put("party_name", text(party_name));
            json.put("level", text(level));
            json.put("vip", text(vip));
            json.put("balence", text(balence));
            json.put("level_ctime", text(level_ctime));
            json.put("level_mtime", text(level_mtime));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    static String text(String value) {
        return value == null ? "" : value;
    }
}
