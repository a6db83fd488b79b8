/*
 * Stand-in for the door-gateway vendor library's instruction callback
 * (com.midenix.interfaces.ICRMInstructionCallBack; the library is not served).
 */
package com.midenix.interfaces;

public interface ICRMInstructionCallBack {

    void onTimeOut();

    void onSuccess();

    void onFail();
}
