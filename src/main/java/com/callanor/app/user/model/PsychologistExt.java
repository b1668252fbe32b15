/*
 * Carries extra profile details for a user identified by user_id: a psychology major code,
 * education, two certificate strings, and the good_at and use_skill texts, each paired with an
 * "other" field. All members are plain getters and setters with no checks or conversion.
 */
package com.callanor.app.user.model;

import java.io.Serializable;

public class PsychologistExt implements Serializable{

	/**
	 * Keep this serialVersionUID unchanged while adding or removing fields so that older
	 * serialized instances still deserialize.
	 */
	private static final long serialVersionUID = 6905993661158844755L;
	private Long user_id;
	/**
	 * psychology_major is an Integer code, not text; it is null until set, and unboxing a null
	 * throws NullPointerException.
	 */
	private Integer psychology_major;
	private String education;
	private String psy_certificaten;
	private String school_certificaten;
	private String good_at;
	private String good_at_other;
	private String use_skill;
	private String use_skill_other;

	public Long getUser_id() {
		return user_id;
	}

	public void setUser_id(Long user_id) {
		this.user_id = user_id;
	}

	public Integer getPsychology_major() {
		return psychology_major;
	}

	public void setPsychology_major(Integer psychology_major) {
		this.psychology_major = psychology_major;
	}

	public String getEducation() {
		return education;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public String getPsy_certificaten() {
		return psy_certificaten;
	}

	public void setPsy_certificaten(String psy_certificaten) {
		this.psy_certificaten = psy_certificaten;
	}

	public String getSchool_certificaten() {
		return school_certificaten;
	}

	public void setSchool_certificaten(String school_certificaten) {
		this.school_certificaten = school_certificaten;
	}

	public String getGood_at() {
		return good_at;
	}

	public void setGood_at(String good_at) {
		this.good_at = good_at;
	}

	public String getGood_at_other() {
		return good_at_other;
	}

	public void setGood_at_other(String good_at_other) {
		this.good_at_other = good_at_other;
	}

	public String getUse_skill() {
		return use_skill;
	}

	public void setUse_skill(String use_skill) {
		this.use_skill = use_skill;
	}

	public String getUse_skill_other() {
		return use_skill_other;
	}

	public void setUse_skill_other(String use_skill_other) {
		this.use_skill_other = use_skill_other;
	}


}
