/*
 * Login credential holding the access token that NetworkBuilder adds to requests; Serializable so
 * TokenFactory can persist it.
 */
package com.calsalio.clife.model.user;

import java.io.Serializable;

public class AuthModel implements Serializable {
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
