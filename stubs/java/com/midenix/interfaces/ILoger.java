/*
 * Stand-in for the door-gateway vendor library's logger hook (com.midenix.interfaces.ILoger, name as its
 * callers spell it; the library is not served).
 */
package com.midenix.interfaces;

public interface ILoger {

    void debug(String msg);

    void error(String msg);

    void debug(String msg, Throwable e);

    void error(String msg, Throwable e);
}
