/*
 * Holds one submitted report record as plain fields: the user who submitted it, the framework and
 * device it belongs to, its stage, times and file links. Most accessors store and return fields
 * unchanged. The two link getters instead build a full address from a relative path by putting the
 * home value from MyApplication in front of it. They leave values that ValidUtil.checkStringNull
 * flags, and values that already start with "http", as they are. Setters store raw values, so the
 * prefix is added on every read and never written back into the field.
 */
package com.callanor.app.user.model;

import com.quavazo.toolset.util.ValidUtil;
import com.callanor.app.user.application.MyApplication;

import java.io.Serializable;

/**
 * Implements Serializable, so every field type here (boxed numbers and String) must stay
 * serializable for instances to be written out.
 */
public class DevReport implements Serializable {

    //report_id
    private Long report_id;
    //用户id
    private Long user_id;
    //用户名称
    private String user_name;
    //用户真实名称
    private String real_name;
    //用户出生日期
    private Long user_birth;
    //用户性别
    private Integer user_gender;

    //测试框架名字
    private String framework_name;
    //测试id
    private Integer dev_id;
    //测试名字
    private String device_name;
    //全名
    private String whole_name;
    //测试图片
    private String device_image;

    //信息id
    private Long info_id;
    //阶段
    private Integer stage_type_id;
    //测试时间
    private String times;
    //测试word
    private String url_word;
    //图片列表
    private String url_image;
    // 提交时间
    private Long date;


    public Long getReport_id() {
        return report_id;
    }

    public void setReport_id(Long report_id) {
        this.report_id = report_id;
    }

    public Long getUser_id() {
        return user_id;
    }

    public void setUser_id(Long user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public Long getUser_birth() {
        return user_birth;
    }

    public void setUser_birth(Long user_birth) {
        this.user_birth = user_birth;
    }

    public Integer getUser_gender() {
        return user_gender;
    }

    public void setUser_gender(Integer user_gender) {
        this.user_gender = user_gender;
    }

    public String getFramework_name() {
        return framework_name;
    }

    public void setFramework_name(String framework_name) {
        this.framework_name = framework_name;
    }

    public Integer getDev_id() {
        return dev_id;
    }

    public void setDev_id(Integer dev_id) {
        this.dev_id = dev_id;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getWhole_name() {
        return whole_name;
    }

    public void setWhole_name(String whole_name) {
        this.whole_name = whole_name;
    }

    public String getDevice_image() {
        return device_image;
    }

    public void setDevice_image(String device_image) {
        this.device_image = device_image;
    }

    public Long getInfo_id() {
        return info_id;
    }

    public void setInfo_id(Long info_id) {
        this.info_id = info_id;
    }

    public Integer getStage_type_id() {
        return stage_type_id;
    }

    public void setStage_type_id(Integer stage_type_id) {
        this.stage_type_id = stage_type_id;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getUrl_word() {
        // Values that ValidUtil.checkStringNull flags are returned as stored, before startsWith is
        // ever called on them.
        if (ValidUtil.checkStringNull(url_word)) {
            return url_word;
        }
        if (url_word.startsWith("http")){
            return url_word;
        }

        // Relative path: a stored "files/r1.doc" comes back as getApi_home() + "files/r1.doc". No
        // slash is inserted between the two parts, and the result is rebuilt on every call.
        return MyApplication.getInstance().getApi_home() + url_word;
    }

    public void setUrl_word(String url_word) {
        this.url_word = url_word;
    }

    public String getUrl_image() {
        if (ValidUtil.checkStringNull(url_image)) {
            return url_image;
        }
        // Same three-way choice as getUrl_word: flagged values and values starting with "http"
        // come back as stored, and everything else gets the home prefix.
        if (url_image.startsWith("http")) {
            return url_image;
        }

        return MyApplication.getInstance().getApi_home() + url_image;
    }

    public void setUrl_image(String url_image) {
        this.url_image = url_image;
    }

    public Long getDate() {
        return date;
    }

    public void setDate(Long date) {
        this.date = date;
    }
}
