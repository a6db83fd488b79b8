/*
 * Constants for the app: a key and integer action codes for going back home, restarting or kicking
 * out, plus integer status codes for force-killed, kicked-out and normal states.
 */
package com.velterio.zhsq.constants;

/**
 * <p>Description: app状态常量类</p>
 */
public class AppStatus {
    public static final String KEY_HOME_ACTION = "key_home_action";
    public static final int ACTION_BACK_TO_HOME = 6;
    public static final int ACTION_RESTART_APP = 9;
    public static final int ACTION_KICK_OUT = 10;

    public static final int STATUS_FORCE_KILLED = -1;
    public static final int STATUS_KICK_OUT = 1;
    public static final int STATUS_NORMAL = 2;

}
