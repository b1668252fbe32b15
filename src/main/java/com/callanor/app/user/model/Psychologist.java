/*
 * Holds one psychologist's entry as plain fields with getters and setters and no logic: its own
 * id, the psychologist and tenant ids, open_week text, an enabled flag, a name and a gender.
 */
package com.callanor.app.user.model;

import java.io.Serializable;

public class Psychologist implements Serializable{
	
	/**
	 * Fixed serialVersionUID: changing it makes instances serialized under the old value fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 8395131498944401136L;
	private Long id;
	private Long psychologist_id;
	private Long tenant_id;
	private String open_week;
	/**
	 * enabled is a boxed Integer and may be null; unboxing it into an int throws
	 * NullPointerException.
	 */
	private Integer enabled;
	private String psychologist_name;
	private Integer user_gender;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getPsychologist_id() {
		return psychologist_id;
	}

	public void setPsychologist_id(Long psychologist_id) {
		this.psychologist_id = psychologist_id;
	}

	public Long getTenant_id() {
		return tenant_id;
	}

	public void setTenant_id(Long tenant_id) {
		this.tenant_id = tenant_id;
	}

	public String getOpen_week() {
		return open_week;
	}

	public void setOpen_week(String open_week) {
		this.open_week = open_week;
	}

	public Integer getEnabled() {
		return enabled;
	}

	public void setEnabled(Integer enabled) {
		this.enabled = enabled;
	}

	public String getPsychologist_name() {
		return psychologist_name;
	}

	public void setPsychologist_name(String psychologist_name) {
		this.psychologist_name = psychologist_name;
	}

	public Integer getUser_gender() {
		return user_gender;
	}

	public void setUser_gender(Integer user_gender) {
		this.user_gender = user_gender;
	}
}
