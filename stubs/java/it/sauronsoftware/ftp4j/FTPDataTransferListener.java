/*
 * Stand-in for the ftp4j FTP client library (it.sauronsoftware.ftp4j). FTP goes to an outside server
 * that is not reachable from here: listener of a data
 * transfer.
 */
package it.sauronsoftware.ftp4j;

public interface FTPDataTransferListener {
    void started();

    void transferred(int length);

    void completed();

    void aborted();

    void failed();
}
