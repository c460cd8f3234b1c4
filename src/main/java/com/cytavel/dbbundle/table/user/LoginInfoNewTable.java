package com.cytavel.dbbundle.table.user;

import com.raizlabs.android.dbflow.structure.BaseModel;

//登录信息存储
public class LoginInfoNewTable extends BaseModel {
    /**
     * Five untyped string slots; the getters and setters are not in numeric order, so match them
     * by name.
     */
    public static final String TABLE_NAME = "login_info";
    private String value1;
    private String value2;
    private String value3;
    private String value4;
    private String value5;
    public String getValue1() {
        return value1;
    }
    public void setValue1(String value) {
        this.value1 = value;
    }

    public String getValue2() {
        return value2;
    }

    public void setValue2(String value) {
        this.value2 = value;
    }

    public String getValue3() {
        return value3;
    }

    public void setValue4(String value) {
        this.value4 = value;
    }

    public String getValue4() {
        return value4;
    }

    public void setValue3(String value) {
        this.value3 = value;
    }

    public String getValue5() {
        return value5;
    }

    public void setValue5(String value) {
        this.value5 = value;
    }
}
