/* Stand-in for the host framework's request model (com.ingcle.yfsdk.net): a plug-in's request holds its
 * model, builds its body on the framework's base parameters and sends it with NetTask. */
package com.ingcle.yfsdk.net;

import android.content.Context;

import com.ingcle.yfsdk.utils.Constant;
import com.ingcle.yfsdk.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NetModel<M, S, F> {
    protected M model;

    public NetModel<M, S, F> setModle(M model) {
        this.model = model;
        return this;
    }

    /** Sends the request; the result comes through the callback (which may be null). */
    public abstract boolean dowork(Context context, NetCallBack<S, F> callback);

    /**
     * The base parameters of every request: the app, game and client ids that the plug-in read from
     * its manifest into Constant (absent ones left out). A request adds its own keys to them.
     */
    protected JSONObject getParames(Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("app_id", Constant.APPID);
            json.put("game_id", Constant.GAMEID);
            json.put("client_id", Constant.CLIENTID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.msg("request " + name());
        return json;
    }

    protected abstract String getUrl();

    /** The request's name, for the log. */
    protected abstract String name();
}
