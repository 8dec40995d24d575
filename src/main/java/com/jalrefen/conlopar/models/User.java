/*
 * Holds a login user's password, code and admin flag. Each setter returns this so calls can be
 * chained. OrdersFilter reads isAdmin to decide whether the usercode filter is sent.
 */
package com.jalrefen.conlopar.models;

public class User {

    protected String password;
    public String getPassword() {
        return this.password;
    }

    protected String code;
    public String getCode() {
        return this.code;
    }

    protected boolean admin;
    public boolean isAdmin() {
        return this.admin;
    }

    public User setPassword(String password) {
        this.password = password;
        return this;
    }

    public User setCode(String code) {
        this.code = code;
        return this;
    }

    public User setAdmin(boolean admin) {
        this.admin = admin;
        return this;
    }
}
