/*
 * Declares static native entry points into a native core service library, which the static block
 * loads when the class is first initialized. Every method except new_CoreServiceBaseAPI takes a
 * long as its first argument, which is the kind of value new_CoreServiceBaseAPI returns. Most of
 * them also take a CoreServiceApi object.
 */
package com.v2.core;

import com.v2.clsdk.common.utils.CLXSoLoader;

import sdk.core.CoreServiceApi;

public class BaseAPIModuleJNI {
    public final static native long new_CoreServiceBaseAPI();

    public final static native String CoreServiceBaseAPI_EncryptWithDES(long jarg1, CoreServiceApi jarg1_, String jarg2, String jarg3);

    public final static native String CoreServiceBaseAPI_SignatureWithMD5(long jarg1, CoreServiceApi jarg1_, String jarg2, String jarg3);

    public final static native String CoreServiceBaseAPI_SignatureWithMD5V1(long jarg1, CoreServiceApi jarg1_, String jarg2, String jarg3);

    public final static native String CoreServiceBaseAPI_SignatureWithRSA(long jarg1, CoreServiceApi jarg1_, String jarg2, String jarg3);

    public final static native String CoreServiceBaseAPI_GetSdkVersion(long jarg1, CoreServiceApi jarg1_);

    public final static native void CoreServiceBaseAPI_SetLogLevel(long jarg1, CoreServiceApi jarg1_, int jarg2);

    public final static native int CoreServiceBaseAPI_GetLogLevel(long jarg1, CoreServiceApi jarg1_);

    public final static native void delete_CoreServiceBaseAPI(long jarg1);

    static {
        // This block runs once, at class initialization, so all three libraries are loaded before
        // any native method of this class can run. They load in this order, with ssl and crypto
        // ahead of coreservice.
        CLXSoLoader.loadLibrary("ssl.so");
        CLXSoLoader.loadLibrary("crypto.so");
        CLXSoLoader.loadLibrary("coreservice");
    }
}
