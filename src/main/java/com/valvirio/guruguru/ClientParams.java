/*
 * A mutable holder of five identity strings; only explorationId has a getter, which
 * ServiceCallback reads as the session id when LCS reports Running.
 */
package com.valvirio.guruguru;

/**
 * Who the API client speaks for, copied from the settings by GGS.
 */
public class ClientParams {
    private String playerId;
    private String token;
    private String deviceId;
    private String version;
    private String explorationId;

    public void setPlayerId( String playerId ) { this.playerId = playerId; }
    public void setToken( String token ) { this.token = token; }
    public void setDeviceId( String deviceId ) { this.deviceId = deviceId; }
    public void setVersion( String version ) { this.version = version; }
    public String getExplorationId() { return explorationId; }
    public void setExplorationId( String explorationId ) { this.explorationId = explorationId; }
}
