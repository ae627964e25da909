package com.v2.clsdk;

/**
 * 构建配置类
 */
public final class BuildConfig {
    /**
     * 调试模式
     */
    public static final boolean DEBUG = Boolean.parseBoolean("true");

    /**
     * package name
     */
    public static final String APPLICATION_ID = "com.v2.clsdk";

    /**
     * build type
     */
    public static final String BUILD_TYPE = "debug";

    /**
     * product flavor
     */
    public static final String FLAVOR = "examplebrand";

    /**
     * version name
     */
    public static final String VERSION_NAME = "";

    /**
     * version code
     */
    public static final int VERSION_CODE = 51;

    /**
     * 编码格式使用G711 16k参数
     */
    public static final boolean G711_USE_16K = false;

    public static final boolean USE_WEBSOCKET = true;

    /**
     * 使用P2P signal xmpp代替webservice
     */
    public static final boolean USE_P2P_XMPP = true;

    /**
     * SN
     */
    public static final String SN = "";

    /**
     * 试用版
     */
    public static final boolean IS_TRIAL_VERSION = false;
}
