/*
 * Holds one tenant's record as plain fields with matching getters and setters: names and codes,
 * contact details, industry, contract data, limits such as max_org and max_lincense, map
 * coordinates, a father_tenant link and status flags. No method validates or converts anything, so
 * each setter stores what it is given, null included.
 */
package com.callanor.app.user.model;

import java.io.Serializable;
import java.util.Date;

public class Tenant implements Serializable {
	/**
	 * Keep this serialVersionUID fixed so that previously serialized Tenant instances still
	 * deserialize; changing it makes them fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -6236026366706209948L;

	private Long id;
	private String tenant_name;
	private String tenant_type_code;
	private String tenant_code;
	private String contact_person;
	private String contact_phone;
	private String contact_address;
	private String tenant_url;
	/**
	 * industry and industry_range are Integer codes, not names, and they are null until set.
	 */
	private Integer industry;
	private Integer industry_range;
	private String tenant_institution;
	private String contract_code;
	private String contract_file;
	/**
	 * deadline is a mutable java.util.Date; getDeadline returns this same object, so a caller that
	 * changes it changes this Tenant too.
	 */
	private Date deadline;
	private Integer max_org;
	/**
	 * max_lincense is a Long while max_org is an Integer, so the two limits unbox to different
	 * primitive types.
	 */
	private Long max_lincense;
	private Integer tenant_level;
	/**
	 * latitude and longitude are boxed Doubles and may be null independently; unboxing a null one
	 * throws NullPointerException.
	 */
	private Double latitude;
	private Double longitude;
	/**
	 * father_tenant holds another tenant's id as a Long, not a reference to a Tenant object.
	 */
	private Long father_tenant;
	/**
	 * is_demo, has_role, enabled, enable_im and is_online are Integer flags, not booleans, so
	 * comparisons must handle null as well as the numeric values.
	 */
	private Integer is_demo;
	private Integer has_role;
	private String memo;
	/**
	 * create_by is a Long id, not a user object.
	 */
	private Long create_by;
	/**
	 * create_date is also a java.util.Date, and getCreate_date returns it by reference.
	 */
	private Date create_date;
	private Integer enabled;
	private Integer enable_im;
	private Integer is_online;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getTenant_name() {
		return tenant_name;
	}

	public void setTenant_name(String tenant_name) {
		this.tenant_name = tenant_name;
	}

	public String getTenant_type_code() {
		return tenant_type_code;
	}

	public void setTenant_type_code(String tenant_type_code) {
		this.tenant_type_code = tenant_type_code;
	}

	public String getTenant_code() {
		return tenant_code;
	}

	public void setTenant_code(String tenant_code) {
		this.tenant_code = tenant_code;
	}

	public String getContact_person() {
		return contact_person;
	}

	public void setContact_person(String contact_person) {
		this.contact_person = contact_person;
	}

	public String getContact_phone() {
		return contact_phone;
	}

	public void setContact_phone(String contact_phone) {
		this.contact_phone = contact_phone;
	}

	public String getContact_address() {
		return contact_address;
	}

	public void setContact_address(String contact_address) {
		this.contact_address = contact_address;
	}

	public String getTenant_url() {
		return tenant_url;
	}

	public void setTenant_url(String tenant_url) {
		this.tenant_url = tenant_url;
	}

	public Integer getIndustry() {
		return industry;
	}

	public void setIndustry(Integer industry) {
		this.industry = industry;
	}

	public Integer getIndustry_range() {
		return industry_range;
	}

	public void setIndustry_range(Integer industry_range) {
		this.industry_range = industry_range;
	}

	public String getTenant_institution() {
		return tenant_institution;
	}

	public void setTenant_institution(String tenant_institution) {
		this.tenant_institution = tenant_institution;
	}

	public String getContract_code() {
		return contract_code;
	}

	public void setContract_code(String contract_code) {
		this.contract_code = contract_code;
	}

	public String getContract_file() {
		return contract_file;
	}

	public void setContract_file(String contract_file) {
		this.contract_file = contract_file;
	}

	public Date getDeadline() {
		return deadline;
	}

	public void setDeadline(Date deadline) {
		this.deadline = deadline;
	}

	public Integer getMax_org() {
		return max_org;
	}

	public void setMax_org(Integer max_org) {
		this.max_org = max_org;
	}

	public Long getMax_lincense() {
		return max_lincense;
	}

	public void setMax_lincense(Long max_lincense) {
		this.max_lincense = max_lincense;
	}

	public Integer getTenant_level() {
		return tenant_level;
	}

	public void setTenant_level(Integer tenant_level) {
		this.tenant_level = tenant_level;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public Long getFather_tenant() {
		return father_tenant;
	}

	public void setFather_tenant(Long father_tenant) {
		this.father_tenant = father_tenant;
	}

	public Integer getIs_demo() {
		return is_demo;
	}

	public void setIs_demo(Integer is_demo) {
		this.is_demo = is_demo;
	}

	public Integer getHas_role() {
		return has_role;
	}

	public void setHas_role(Integer has_role) {
		this.has_role = has_role;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public Long getCreate_by() {
		return create_by;
	}

	public void setCreate_by(Long create_by) {
		this.create_by = create_by;
	}

	public Date getCreate_date() {
		return create_date;
	}

	public void setCreate_date(Date create_date) {
		this.create_date = create_date;
	}

	public Integer getEnabled() {
		return enabled;
	}

	public void setEnabled(Integer enabled) {
		this.enabled = enabled;
	}

	public Integer getIs_online() {
		return is_online;
	}

	public void setIs_online(Integer is_online) {
		this.is_online = is_online;
	}

	/**
	 * enable_im's accessors come after is_online's, out of field order; the order has no effect on
	 * behavior.
	 */
	public Integer getEnable_im() {
		return enable_im;
	}

	public void setEnable_im(Integer enable_im) {
		this.enable_im = enable_im;
	}
}
