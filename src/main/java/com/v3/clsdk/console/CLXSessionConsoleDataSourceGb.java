package com.v3.clsdk.console;

public interface CLXSessionConsoleDataSourceGb extends CLXSessionConsoleDataSource {
}
