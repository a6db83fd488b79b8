/*
 * Stand-in for the ftp4j FTP client library (it.sauronsoftware.ftp4j). FTP goes to an outside server:
 * connect reaches only a host that a started stubs.meeting.FtpSite (a directory on this machine) answers
 * for, and fails with an IOException otherwise. Once connected and logged in, the calls work on the
 * site's directory: change, create and list folders, and upload a file into the current folder; disconnect
 * ends the session.
 */
package it.sauronsoftware.ftp4j;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import stubs.meeting.FtpSite;

public class FTPClient {

    private FtpSite site;
    private boolean loggedIn;
    private File current;

    public String[] connect(String host) throws IllegalStateException, IOException,
            FTPIllegalReplyException, FTPException {
        if (site != null) {
            throw new IllegalStateException("Client already connected to " + host);
        }
        site = FtpSite.find(host);
        if (site == null) {
            throw new IOException("No FTP server reachable: " + host);
        }
        current = site.root;
        return new String[]{"220 " + host};
    }

    public void login(String username, String password) throws IllegalStateException, IOException,
            FTPIllegalReplyException, FTPException {
        checkConnected();
        if (!site.login(username, password)) {
            throw new FTPException("530 Login incorrect.");
        }
        loggedIn = true;
    }

    public void changeDirectory(String path) throws IllegalStateException, IOException,
            FTPIllegalReplyException, FTPException {
        checkLoggedIn();
        File dir = new File(current, path);
        if (!dir.isDirectory()) {
            throw new FTPException("550 " + path + ": No such directory.");
        }
        current = dir;
    }

    public void createDirectory(String directoryName) throws IllegalStateException, IOException,
            FTPIllegalReplyException, FTPException {
        checkLoggedIn();
        if (!new File(current, directoryName).mkdir()) {
            throw new FTPException("550 " + directoryName + ": cannot create.");
        }
    }

    public FTPFile[] list() throws IllegalStateException, IOException, FTPIllegalReplyException,
            FTPException, FTPDataTransferException, FTPAbortedException, FTPListParseException {
        checkLoggedIn();
        File[] files = current.listFiles();
        FTPFile[] list = new FTPFile[files == null ? 0 : files.length];
        for (int i = 0; i < list.length; i++) {
            list[i] = new FTPFile();
            list[i].setName(files[i].getName());
            list[i].setType(files[i].isDirectory() ? FTPFile.TYPE_DIRECTORY : FTPFile.TYPE_FILE);
        }
        return list;
    }

    public void upload(File file, FTPDataTransferListener listener) throws IllegalStateException,
            FileNotFoundException, IOException, FTPIllegalReplyException, FTPException,
            FTPDataTransferException, FTPAbortedException {
        checkLoggedIn();
        InputStream in = new FileInputStream(file);
        if (listener != null) {
            listener.started();
        }
        try (OutputStream out = new FileOutputStream(new File(current, file.getName()))) {
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) != -1) {
                out.write(chunk, 0, n);
                if (listener != null) {
                    listener.transferred(n);
                }
            }
        } catch (IOException e) {
            if (listener != null) {
                listener.failed();
            }
            throw new FTPDataTransferException();
        } finally {
            in.close();
        }
        if (listener != null) {
            listener.completed();
        }
    }

    public boolean isConnected() {
        return site != null;
    }

    public void disconnect(boolean sendQuitCommand) throws IllegalStateException, IOException,
            FTPIllegalReplyException, FTPException {
        checkConnected();
        site = null;
        loggedIn = false;
        current = null;
    }

    private void checkConnected() {
        if (site == null) {
            throw new IllegalStateException("Client not connected");
        }
    }

    private void checkLoggedIn() throws FTPException {
        checkConnected();
        if (!loggedIn) {
            throw new FTPException("530 Not logged in.");
        }
    }
}
