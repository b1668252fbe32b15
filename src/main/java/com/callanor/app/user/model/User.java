/*
 * Serializable logged-in user built from the server's user JSON; no field has a setter.
 */
package com.callanor.app.user.model;

import java.io.Serializable;

/**
 * 登录用户（服务器返回的用户 JSON）
 */
public class User implements Serializable {

    private Long id;
    private String user_name;
    private String real_name;
    private String user_logo;
    private Integer user_gender;
    private Long user_birth;
    private String user_phone;
    private String framework_name;
    private String user_code;
    private Long tenant_id;

    /**
     * TrainFragment turns this into the userId parameter with String.valueOf, so a null id would
     * be sent as the text "null".
     */
    public Long getId() {
        return id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getUser_logo() {
        return user_logo;
    }

    /**
     * This Integer and the Long fields read null when missing, so unboxing them without a check
     * throws NullPointerException.
     */
    public Integer getUser_gender() {
        return user_gender;
    }

    public Long getUser_birth() {
        return user_birth;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public String getFramework_name() {
        return framework_name;
    }

    public String getUser_code() {
        return user_code;
    }

    public Long getTenant_id() {
        return tenant_id;
    }
}
