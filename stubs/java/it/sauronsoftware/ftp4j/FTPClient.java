/*
 * Stand-in for the ftp4j FTP client library (it.sauronsoftware.ftp4j). FTP goes to an outside server
 * that is not reachable from here: connect always fails with an IOException, and
 * every other call fails with IllegalStateException because the client is not connected.
 */
package it.sauronsoftware.ftp4j;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FTPClient {

    private boolean connected;

    public String[] connect(String host) throws IllegalStateException, IOException,
            FTPIllegalReplyException, FTPException {
        if (connected) {
            throw new IllegalStateException("Client already connected to " + host);
        }
        throw new IOException("No FTP server reachable: " + host);
    }

    public void login(String username, String password) throws IllegalStateException, IOException,
            FTPIllegalReplyException, FTPException {
        checkConnected();
    }

    public void changeDirectory(String path) throws IllegalStateException, IOException,
            FTPIllegalReplyException, FTPException {
        checkConnected();
    }

    public void createDirectory(String directoryName) throws IllegalStateException, IOException,
            FTPIllegalReplyException, FTPException {
        checkConnected();
    }

    public FTPFile[] list() throws IllegalStateException, IOException, FTPIllegalReplyException,
            FTPException, FTPDataTransferException, FTPAbortedException, FTPListParseException {
        checkConnected();
        return new FTPFile[0];
    }

    public void upload(File file, FTPDataTransferListener listener) throws IllegalStateException,
            FileNotFoundException, IOException, FTPIllegalReplyException, FTPException,
            FTPDataTransferException, FTPAbortedException {
        checkConnected();
    }

    private void checkConnected() {
        if (!connected) {
            throw new IllegalStateException("Client not connected");
        }
    }
}
