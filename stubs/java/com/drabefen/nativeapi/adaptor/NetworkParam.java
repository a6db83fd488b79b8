/*
 * Stand-in for the native meeting engine's Java face (com.drabefen.nativeapi, no .so exists): network parameters
 * (server port) as the engine keeps them.
 */
package com.drabefen.nativeapi.adaptor;

public class NetworkParam {
    public boolean bSetServerPort;
    public long dwServerPort;

}
