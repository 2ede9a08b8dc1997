/*
 * Holds the server and role ids that MKGooglePayRecoverOrderMethod puts into its extra map as
 * server_id and role_id; neither is checked for null.
 */
package com.mk.overseas.sdk.entity;

/**
 * The role that a subscription restore is reported for.
 */
public class MKGoogleRecoverInfo {

    private String server_id;
    private String role_id;

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }
}
