/*
 * Holds a username and password fixed at construction, with getters only; the no-argument
 * constructor leaves both null.
 */
package com.garbebex.sharkey.topupsdk.impl.watchdata.model;

public final class AccountInfo {
    private String username;
    private String password;

    public AccountInfo() {
    }

    public AccountInfo(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public final String getUsername() {
        return this.username;
    }

    public final String getPassword() {
        return this.password;
    }
}
