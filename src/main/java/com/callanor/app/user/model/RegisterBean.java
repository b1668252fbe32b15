/*
 * Maps a register response shaped like the sample in its doc comment: a success flag, a msg text,
 * an obj holding the user record as ObjBean, and an attributes value. The outer and nested classes
 * have only getters and setters. Field names match the sample's keys one for one, snake_case
 * included, so a mapper that matches by field name can fill them straight from that JSON. Neither
 * class implements Serializable, unlike the other models here.
 */
package com.callanor.app.user.model;

public class RegisterBean {

    /**
     * success : true
     * msg : 操作成功
     * obj : {"id":20091,"user_name":"admin","user_pwd":null,"user_type":0,"user_code":"9527","user_logo":null,"user_gender":0,"user_birth":19000101,"real_name":null,"user_phone":null,"user_fingerprint":null,"married":null,"tenant_id":0,"top_tenant_id":30,"framework_id":0,"is_staff":1,"bind_account":null,"psw_changed":0,"enabled":1,"create_date":null,"user_native":null,"user_id_card":null,"framework_name":null,"user_task_status":0,"uuids":null,"good_at":null,"play_tour":null}
     * attributes : null
     */

    private boolean success;
    private String msg;
    /**
     * obj stays null unless set, so getObj().getId() on such an instance throws
     * NullPointerException.
     */
    private ObjBean obj;
    /**
     * attributes is typed Object and was null in the sample, so its runtime type is whatever the
     * filler puts there; callers must check it with instanceof before casting.
     */
    private Object attributes;

    /**
     * Returns the primitive flag; an instance never given a value reads false, the same as an
     * explicit failure.
     */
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

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public Object getAttributes() {
        return attributes;
    }

    public void setAttributes(Object attributes) {
        this.attributes = attributes;
    }

    /**
     * Static nested class, so it can be created without an outer RegisterBean; the outer class
     * refers to it only through obj.
     */
    public static class ObjBean {
        /**
         * id : 20091
         * user_name : admin
         * user_pwd : null
         * user_type : 0
         * user_code : 9527
         * user_logo : null
         * user_gender : 0
         * user_birth : 19000101
         * real_name : null
         * user_phone : null
         * user_fingerprint : null
         * married : null
         * tenant_id : 0
         * top_tenant_id : 30
         * framework_id : 0
         * is_staff : 1
         * bind_account : null
         * psw_changed : 0
         * enabled : 1
         * create_date : null
         * user_native : null
         * user_id_card : null
         * framework_name : null
         * user_task_status : 0
         * uuids : null
         * good_at : null
         * play_tour : null
         */

        private int id;
        private String user_name;
        /**
         * Fields typed Object, such as user_pwd here, were all null in the sample; they carry no
         * static type, so each read needs a cast after a type check.
         */
        private Object user_pwd;
        private int user_type;
        /**
         * user_code is a String even though the sample value 9527 looks numeric, so leading zeros
         * in a code are kept.
         */
        private String user_code;
        private Object user_logo;
        /**
         * user_gender is a primitive int, so an absent gender reads 0, the same value the sample
         * carries.
         */
        private int user_gender;
        /**
         * user_birth is an int; eight-digit values such as the sample 19000101 fit, since
         * Integer.MAX_VALUE is 2147483647.
         */
        private int user_birth;
        private Object real_name;
        private Object user_phone;
        private Object user_fingerprint;
        private Object married;
        /**
         * tenant_id and top_tenant_id are separate ints; the sample shows 0 and 30, so they can
         * differ for one user.
         */
        private int tenant_id;
        private int top_tenant_id;
        private int framework_id;
        /**
         * is_staff, psw_changed and enabled are int flags rather than booleans; the sample carries
         * 1, 0 and 1.
         */
        private int is_staff;
        private Object bind_account;
        private int psw_changed;
        private int enabled;
        private Object create_date;
        private Object user_native;
        private Object user_id_card;
        private Object framework_name;
        /**
         * user_task_status is an int status code: 0 in the sample, and also 0 when absent.
         */
        private int user_task_status;
        private Object uuids;
        private Object good_at;
        private Object play_tour;

        /**
         * id is a primitive int: the sample's 20091 fits, and an absent id reads 0 instead of
         * null.
         */
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public Object getUser_pwd() {
            return user_pwd;
        }

        public void setUser_pwd(Object user_pwd) {
            this.user_pwd = user_pwd;
        }

        public int getUser_type() {
            return user_type;
        }

        public void setUser_type(int user_type) {
            this.user_type = user_type;
        }

        public String getUser_code() {
            return user_code;
        }

        public void setUser_code(String user_code) {
            this.user_code = user_code;
        }

        public Object getUser_logo() {
            return user_logo;
        }

        public void setUser_logo(Object user_logo) {
            this.user_logo = user_logo;
        }

        public int getUser_gender() {
            return user_gender;
        }

        public void setUser_gender(int user_gender) {
            this.user_gender = user_gender;
        }

        public int getUser_birth() {
            return user_birth;
        }

        public void setUser_birth(int user_birth) {
            this.user_birth = user_birth;
        }

        public Object getReal_name() {
            return real_name;
        }

        public void setReal_name(Object real_name) {
            this.real_name = real_name;
        }

        public Object getUser_phone() {
            return user_phone;
        }

        public void setUser_phone(Object user_phone) {
            this.user_phone = user_phone;
        }

        public Object getUser_fingerprint() {
            return user_fingerprint;
        }

        public void setUser_fingerprint(Object user_fingerprint) {
            this.user_fingerprint = user_fingerprint;
        }

        public Object getMarried() {
            return married;
        }

        public void setMarried(Object married) {
            this.married = married;
        }

        public int getTenant_id() {
            return tenant_id;
        }

        public void setTenant_id(int tenant_id) {
            this.tenant_id = tenant_id;
        }

        public int getTop_tenant_id() {
            return top_tenant_id;
        }

        public void setTop_tenant_id(int top_tenant_id) {
            this.top_tenant_id = top_tenant_id;
        }

        public int getFramework_id() {
            return framework_id;
        }

        public void setFramework_id(int framework_id) {
            this.framework_id = framework_id;
        }

        public int getIs_staff() {
            return is_staff;
        }

        public void setIs_staff(int is_staff) {
            this.is_staff = is_staff;
        }

        public Object getBind_account() {
            return bind_account;
        }

        public void setBind_account(Object bind_account) {
            this.bind_account = bind_account;
        }

        public int getPsw_changed() {
            return psw_changed;
        }

        public void setPsw_changed(int psw_changed) {
            this.psw_changed = psw_changed;
        }

        public int getEnabled() {
            return enabled;
        }

        public void setEnabled(int enabled) {
            this.enabled = enabled;
        }

        /**
         * create_date is an Object, not a Date, so no date conversion happens here; the stored
         * value is returned as it is.
         */
        public Object getCreate_date() {
            return create_date;
        }

        public void setCreate_date(Object create_date) {
            this.create_date = create_date;
        }

        public Object getUser_native() {
            return user_native;
        }

        public void setUser_native(Object user_native) {
            this.user_native = user_native;
        }

        public Object getUser_id_card() {
            return user_id_card;
        }

        public void setUser_id_card(Object user_id_card) {
            this.user_id_card = user_id_card;
        }

        public Object getFramework_name() {
            return framework_name;
        }

        public void setFramework_name(Object framework_name) {
            this.framework_name = framework_name;
        }

        public int getUser_task_status() {
            return user_task_status;
        }

        public void setUser_task_status(int user_task_status) {
            this.user_task_status = user_task_status;
        }

        public Object getUuids() {
            return uuids;
        }

        public void setUuids(Object uuids) {
            this.uuids = uuids;
        }

        public Object getGood_at() {
            return good_at;
        }

        public void setGood_at(Object good_at) {
            this.good_at = good_at;
        }

        /**
         * play_tour, like good_at and uuids before it, is an untyped Object; getPlay_tour returns
         * it exactly as stored.
         */
        public Object getPlay_tour() {
            return play_tour;
        }

        public void setPlay_tour(Object play_tour) {
            this.play_tour = play_tour;
        }
    }
}
