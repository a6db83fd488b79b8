/*
 * Stand-in for the UMS analytics / update SDK (com.wbtech.ums): the update-check answer.
 */
package com.wbtech.ums.objects;

public class CheckUpdateRet {
    public String title;
    public String desc;
    public String updateUrl;
    public String newVersion;
    public boolean optionalUpdate;
}
