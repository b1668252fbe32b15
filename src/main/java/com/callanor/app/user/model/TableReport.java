/*
 * Holds one assessment result row: ids linking it to a task and a user, factor JSON, level,
 * prompt, three description texts, user details and names. Most accessors are plain. getDate is
 * the exception: it uses the static getDate2String helper to turn a stored millisecond string into
 * a yyyy-MM-dd day, falling back to the raw text, and TopicEntity repeats the same helper.
 */
package com.callanor.app.user.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TableReport implements Serializable {

	private static final long serialVersionUID = 3564690043870356506L;

	private Long id;
	//任务信息id
	private String task_info_uuid;
	// 评估id，对应模型中的id
	private String factor_json;
	// 等级
	private String report_level;
	// 提示
	private String report_prompt;
	// 上传的描述
	private String simple_data;
	// 上传的描述附加回来的描述
	private String normal_data;
	// 完整的描述
	private String whole_data;
	// 日期
	private String date;
	// 上传数据的名称
	private String user_name;
	private String real_name;
	private Long user_birth;
	private Integer user_gender;
	private Integer enabled;
	// 评估名称
	private String whole_name;
	private String chinese_name;
	private String report_status;
	private Long user_id;

	public String getReport_status() {
		return report_status;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getTask_info_uuid() {
		return task_info_uuid;
	}

	public void setTask_info_uuid(String task_info_uuid) {
		this.task_info_uuid = task_info_uuid;
	}

	public String getFactor_json() {
		return factor_json;
	}

	public void setFactor_json(String factor_json) {
		this.factor_json = factor_json;
	}

	public String getReport_level() {
		return report_level;
	}

	public void setReport_level(String report_level) {
		this.report_level = report_level;
	}

	public String getReport_prompt() {
		return report_prompt;
	}

	public void setReport_prompt(String report_prompt) {
		this.report_prompt = report_prompt;
	}

	public String getSimple_data() {
		return simple_data;
	}

	public String getNormal_data() {
		return normal_data;
	}

	// 处理结果( 作为word处理上传 )
	public void setNormal_data(String normal_data) {
		this.normal_data = normal_data;
	}

	public String getWhole_data() {
		return whole_data;
	}

	// 完整描述
	public void setWhole_data(String whole_data) {
		this.whole_data = whole_data;
	}

	public String getDate() {
		try {
			// Parses date as epoch milliseconds: "0" becomes "1970-01-01" when the default time
			// zone is UTC, and the day shown depends on that default zone.
			return getDate2String(Long.parseLong(date), "yyyy-MM-dd");
		} catch (Exception e) {
			e.printStackTrace();
			// Falls back to the stored text unchanged, so callers get either a formatted day or
			// the raw value, and null stays null.
			return date;
		}
	}

	public static String getDate2String(long when, String dateformat) {
		Date date = new Date(when);
		// A new SimpleDateFormat on each call, with the default locale and default time zone, so
		// the static helper shares no formatter state between threads.
		SimpleDateFormat sdf = new SimpleDateFormat(dateformat, Locale.getDefault());
		return sdf.format(date);
	}

	public void setEnabled(Integer enabled) {
		this.enabled = enabled;
	}

	public String getChinese_name() {
		return chinese_name;
	}

	public Long getUser_id() {
		return user_id;
	}

	public void setUser_id(Long user_id) {
		this.user_id = user_id;
	}
}
