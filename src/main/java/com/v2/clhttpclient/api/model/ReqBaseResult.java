/*
 * Empty model class; it declares no fields, methods or constructors.
 */
package com.v2.clhttpclient.api.model;

public class ReqBaseResult {
}
