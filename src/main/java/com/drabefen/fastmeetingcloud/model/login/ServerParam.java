package com.drabefen.fastmeetingcloud.model.login;

public class ServerParam {

    public final String mServerAddress;
    public final String mServerPort;

    public ServerParam(String serverAddress, String serverPort) {
        this.mServerAddress = serverAddress;
        this.mServerPort = serverPort;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ServerParam) {
            ServerParam That = (ServerParam) obj;
            if (this.mServerAddress.equalsIgnoreCase(That.mServerAddress)
                && this.mServerPort.equals(That.mServerPort)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.mServerAddress.hashCode() + this.mServerPort.hashCode();
    }

    @Override
    public String toString() {
        return "ServerParam{" +
                "mServerAddress='" + mServerAddress + '\'' +
                ", mServerPort='" + mServerPort + '\'' +
                '}';
    }
}
