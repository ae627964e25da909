package com.v2.clsdk.api.model;

/**
 * Answer of the product-key lookup of the SMB server.
 */
public class SMBProductInfo {
}
