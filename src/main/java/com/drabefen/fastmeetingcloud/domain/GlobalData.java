/*
 * Holds session-wide login and meeting state in static fields that any code in the process reads
 * and replaces through plain getters and setters, with no copying or checks. Each setter
 * overwrites the previous value outright, and each getter returns null (false for the
 * private-login flag, 0 for roomId) until its setter has run.
 */
package com.drabefen.fastmeetingcloud.domain;

public class GlobalData {

    /**
     * Public and written directly, unlike the other fields, so it has no accessor pair; it stays 0
     * until some caller assigns it.
     */
    public static long roomId;
    // 区别私有云
    private static boolean isPrivateAccountLogin ;
    private static MeetingRoomInfo roomInfo ;
    private static ProductInfo productInfo ;
    private static CurrentUserInfo currentUserInfo ;
    private static HttpLoginInfo httpLoginInfo ;
    // 云会议成功绑定后登录成功 会返回LoginResponse
    private static LoginResponse loginResponse;

    public static void setPrivateAccountLogin(boolean isPrivateAccountLogin){
        GlobalData.isPrivateAccountLogin = isPrivateAccountLogin ;
    }

    public static boolean isPrivateAccountLogin(){
        return isPrivateAccountLogin ;
    }

    public static MeetingRoomInfo getRoomInfo(){
        return roomInfo ;
    }

    public static void setRoomInfo(MeetingRoomInfo roomInfo){
        GlobalData.roomInfo = roomInfo ;
    }

    public static ProductInfo getProductInfo(){
        return productInfo ;
    }

    public static void setProductInfo(ProductInfo productInfo){
        GlobalData.productInfo = productInfo ;
    }

    public static CurrentUserInfo getCurrentUserInfo(){
        return currentUserInfo ;
    }

    public static void setCurrentUserInfo(CurrentUserInfo currentUserInfo){
        GlobalData.currentUserInfo = currentUserInfo ;
    }
    public static HttpLoginInfo getHttpLoginInfo(){
        return httpLoginInfo ;
    }

    public static void setHttpLoginInfo(HttpLoginInfo httpLoginInfo){
        GlobalData.httpLoginInfo = httpLoginInfo ;
    }

    /**
     * Reads the loginResponse field under a binding-specific name; returns null until
     * setBindingLoginResponse has stored a response.
     */
    public static LoginResponse getBindingLoginResponse() {
        return loginResponse;
    }

    public static void setBindingLoginResponse(LoginResponse loginResponse) {
        GlobalData.loginResponse = loginResponse;
    }
}
