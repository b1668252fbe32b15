/*
 * Generic reply envelope with a success flag, a message and two untyped payloads, all settable.
 */
package com.callanor.app.user.model;

import java.util.Map;

public class AjaxJson {

    private boolean success;
    private String msg;
    private Object obj;
    /**
     * Each key maps to a plain Object, so callers must cast or convert the value before use.
     */
    private Map<String, Object> attributes;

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

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }

    public void setAttributes(Map<String, Object> attributes) {
        this.attributes = attributes;
    }
}
