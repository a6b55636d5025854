/* Stand-in for the host framework's login result (com.ingcle.yfsdk): what a plug-in's login hands the
 * game through YFListener.LoginListener.succeed. */
package com.ingcle.yfsdk;

public class LoginResult {
    private final String playerId;
    private final String channelId;
    private final String agent;
    private final String statJson;
    private String token;
    private String gameId;

    public LoginResult(String playerId, String channelId, String agent, String statJson) {
        this.playerId = playerId;
        this.channelId = channelId;
        this.agent = agent;
        this.statJson = statJson;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getAgent() {
        return agent;
    }

    public String getStatJson() {
        return statJson;
    }

    public String getToken() {
        return token;
    }

    public String getGameId() {
        return gameId;
    }
}
