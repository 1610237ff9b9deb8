/*
 * Carries a login request as four strings, set once in the constructor, with no getters or
 * setters.
 */
package com.obsazo.ubox_tv.service.model;

public class LoginReqModel {
    private String password;
    private String mac_address;
    private String device_number;
    private String device_name;

    /**
     * Takes mac_address first and password second, the reverse of the field order, so swapped
     * arguments compile and each value lands in the other's field.
     */
    public LoginReqModel(String mac_address, String password, String device_number, String device_name) {
        this.password = password;
        this.mac_address = mac_address;
        this.device_number = device_number;
        this.device_name = device_name;
    }
}
