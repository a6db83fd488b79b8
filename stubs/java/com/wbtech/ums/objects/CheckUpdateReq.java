/*
 * Stand-in for the UMS analytics / update SDK (com.wbtech.ums): the update-check request.
 */
package com.wbtech.ums.objects;

public class CheckUpdateReq {
    public String appKey;
    public String curVersion;
    public String channel;
    public String appID;
    public String lang;
}
