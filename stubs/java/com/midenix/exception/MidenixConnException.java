/*
 * Stand-in for the door-gateway vendor library's connect failure
 * (com.midenix.exception.MidenixConnException; the library is not served).
 */
package com.midenix.exception;

public class MidenixConnException extends Exception {

    public MidenixConnException(String message) {
        super(message);
    }
}
