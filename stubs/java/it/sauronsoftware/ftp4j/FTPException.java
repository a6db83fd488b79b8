/*
 * Stand-in for the ftp4j FTP client library (it.sauronsoftware.ftp4j). FTP goes to an outside server
 * that is not reachable from here: error type thrown by
 * the client.
 */
package it.sauronsoftware.ftp4j;

public class FTPException extends Exception {
    public FTPException() {
    }

    public FTPException(String message) {
        super(message);
    }
}
