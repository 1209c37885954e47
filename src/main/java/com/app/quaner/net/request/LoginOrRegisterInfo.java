/*
 * Request body for login or registration: credentials (username, password, code) plus device
 * details (ipAddr, mobileBrand, deviceId). Every field is a String with only a setter, so callers
 * fill in just what a given call needs and the rest stays null.
 */
package com.app.quaner.net.request;

public class LoginOrRegisterInfo {
    private String username;
    private String password;
    private String code;
    private String ipAddr;
    private String mobileBrand;
    private String deviceId;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setIpAddr(String ipAddr) {
        this.ipAddr = ipAddr;
    }

    public void setMobileBrand(String mobileBrand) {
        this.mobileBrand = mobileBrand;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
