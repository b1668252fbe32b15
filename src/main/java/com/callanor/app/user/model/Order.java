/*
 * Serializable appointment with three text fields. A time range such as "09:00-10:00" splits on
 * "-" into a start of "09:00" and an end of "10:00".
 */
package com.callanor.app.user.model;

import java.io.Serializable;

/**
 * 预约订单
 */
public class Order implements Serializable {

    //咨询师名字
    private String psychologist_name;
    //预约日期 yyyy-MM-dd
    private String order_date;
    //预约时间段 HH:mm-HH:mm
    private String order_time;

    public String getPsychologist_name() {
        return psychologist_name;
    }

    public String getOrder_date() {
        return order_date;
    }

    public String getOrder_time() {
        return order_time;
    }
}
