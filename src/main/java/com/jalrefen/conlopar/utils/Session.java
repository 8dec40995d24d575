/*
 * Holds the logged-in user and token as a lazily created process-wide singleton. A non-empty token
 * means logged in. The token starts as "", so a fresh instance reports logged out until setToken
 * is called. The setters return the instance for chaining.
 */
package com.jalrefen.conlopar.utils;

import android.content.SharedPreferences;

import com.jalrefen.conlopar.App;
import com.jalrefen.conlopar.models.OrdersFilter;
import com.jalrefen.conlopar.models.User;
import com.jalrefen.conlopar.storage.StorageLab;

public class Session {
    private static Session instance = null;
    private String token;
    private User user;
    public static final String SESSION_USER = "usercode";
    public static final String SESSION_TOKEN = "token";
    public static final String SESSION_ADMIN = "admin";
    public static final String SESSION_KEY = "session_key";

    public static Session getInstance( ) {
        if(instance == null) {
            instance = new Session();
        }
        return instance;
    }

    private Session() {
        token = "";
    }

    public Session setUser(User user) {
        this.user = user;
        return this;
    }
    public Session setToken(String token) {
        this.token = token;
        return this;
    }
    public boolean isLoggedIn() {
        return token != null && !token.isEmpty();
    }
    public String getToken() {
        return token;
    }
    public User getUser() {
        return user;
    }

    /**
     * Clears every key in the app's shared preferences, not only the session keys, then drops the
     * user and token in memory, resets the order filter and empties the local database, so the
     * next login starts from nothing.
     */
    public void logout() {
        SharedPreferences.Editor sessionEditor = App.getSharedPreferences().edit();

        sessionEditor.clear();
        sessionEditor.commit();

        setUser(null);
        // A null token also makes isLoggedIn return false.
        setToken(null);
        OrdersFilter.setAsDefault();
        StorageLab.getInstance().clearDatabase();
    }
}
