package com.callanor.app.user.util.date;

/**
 * 自定义日期选择器（个人信息页声明了该类型的字段，选择生日实际使用系统的 DatePickerDialog）
 */
public class CustomDatePicker {
}
