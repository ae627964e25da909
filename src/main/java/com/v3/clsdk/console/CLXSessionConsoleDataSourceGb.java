package com.v3.clsdk.console;

/**
 * The credentials of a GB (industry) account, which also name the product they log in under.
 */
public interface CLXSessionConsoleDataSourceGb extends CLXSessionConsoleDataSource {
    String getProductKey();
}
