/*
 * Copies the server's standard reply into an AjaxJson. success, msg and obj are read with opt
 * calls, so missing keys give false, an empty string and null.
 */
package com.callanor.app.user.util;

import com.callanor.app.user.model.AjaxJson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JsonUtil {

    /**
     * 服务器返回的 {success,msg,obj,attributes}；attributes 中的值保持 org.json 类型，toString() 即为 JSON 文本
     */
    public static AjaxJson jObjToAjaxJson(JSONObject jObj) throws JSONException {
        AjaxJson json = new AjaxJson();
        json.setSuccess(jObj.optBoolean("success"));
        json.setMsg(jObj.optString("msg"));
        json.setObj(jObj.opt("obj"));
        JSONObject attributes = jObj.optJSONObject("attributes");
        // setAttributes is skipped when the key is absent; each value is stored without
        // conversion.
        if (attributes != null) {
            Map<String, Object> map = new HashMap<>();
            Iterator<String> keys = attributes.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, attributes.get(key));
            }
            json.setAttributes(map);
        }
        return json;
    }
}
