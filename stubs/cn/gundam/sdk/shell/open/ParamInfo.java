/*
 * Stand-in for the UC game SDK (cn.gundam.sdk.shell), not the real SDK: the game parameters of
 * init. UCGameSdk reads the game id and the orientation; toString shows them all.
 */
package cn.gundam.sdk.shell.open;

public class ParamInfo {
    private int gameId;
    private int serverId;
    private boolean enablePayHistory;
    private boolean enableUserChange;
    private UCOrientation orientation;

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public void setEnablePayHistory(boolean enablePayHistory) {
        this.enablePayHistory = enablePayHistory;
    }

    public void setEnableUserChange(boolean enableUserChange) {
        this.enableUserChange = enableUserChange;
    }

    public UCOrientation getOrientation() {
        return orientation;
    }

    public void setOrientation(UCOrientation orientation) {
        this.orientation = orientation;
    }

    @Override
    public String toString() {
        return "ParamInfo{gameId=" + gameId + ", serverId=" + serverId + ", enablePayHistory=" + enablePayHistory
                + ", enableUserChange=" + enableUserChange + ", orientation=" + orientation + "}";
    }
}
