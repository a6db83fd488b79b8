/*
 * Immutable address and port pair whose equality ignores case in the address but not in the port.
 * This lets ServerHelper's list match and remove entries case-insensitively.
 */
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
        return caseInsensitiveHash(this.mServerAddress) + this.mServerPort.hashCode();
    }

    private static int caseInsensitiveHash(String s) {
        int h = 0;
        for (int i = 0; i < s.length(); i++) {
            // Folds each character through upper then lower case so that addresses equal under
            // equalsIgnoreCase hash alike; for example, 'A' and 'a' both contribute 97.
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(s.charAt(i)));
        }
        return h;
    }

    @Override
    public String toString() {
        return "ServerParam{" +
                "mServerAddress='" + mServerAddress + '\'' +
                ", mServerPort='" + mServerPort + '\'' +
                '}';
    }
}
