/*
 * Minimal reply wrapper holding only the success flag and the message, both settable.
 */
package com.callanor.app.user.model;

/**
 * 修改个人信息的应答：{"success":true,"msg":"操作成功","user":{...}}（user 由调用方另行读取）
 */
public class UpdateUserBean {

    private boolean success;
    private String msg;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
