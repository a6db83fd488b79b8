/*
 * Stand-in for the door-gateway vendor library's device listener (com.midenix.interfaces.IDeviceListner,
 * name as its callers spell it; the library is not served).
 */
package com.midenix.interfaces;

import com.midenix.container.BufferType;
import com.midenix.core.CRMDevice;

public interface IDeviceListner {

    void onAddNewDevice(CRMDevice device, BufferType bufferType);

    void onDeviceChange(CRMDevice device, BufferType bufferType);
}
