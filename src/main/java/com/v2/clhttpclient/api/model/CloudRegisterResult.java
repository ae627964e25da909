package com.v2.clhttpclient.api.model;

/**
 * Answer of a cloud account registration: the same account fields as a login.
 */
public class CloudRegisterResult extends CloudLoginResult {
}
