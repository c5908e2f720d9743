/*
 * Stand-in for the Facebook user that the Facebook sign-in service reports (the service cannot be
 * had here).
 */
package com.norlavex.socialization.facebook;

public class FacebookUser {

    public final String id;
    public final String name;

    public FacebookUser(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
