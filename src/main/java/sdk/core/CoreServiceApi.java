/*
 * Wraps a native CoreServiceBaseAPI handle and forwards version, log-level, signing and DES calls
 * to JNI with nativePtr. release frees the handle and finalize also calls it; after release, these
 * methods pass a zero pointer. signParamsMd5 alone runs in Java and uses no handle.
 */
package sdk.core;

import com.v2.clhttpclient.utils.GsonUtils;
import org.apache.commons.codec.digest.DigestUtils;
import com.v2.core.BaseAPIModuleJNI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class CoreServiceApi {
  /**
   * ownsNative decides whether release deletes the native object; a wrapper built with false only
   * drops its pointer.
   */
  public transient boolean ownsNative;
  public transient long nativePtr;

  public CoreServiceApi(long nativePtr, boolean ownsNative) {
    this.ownsNative = ownsNative;
    this.nativePtr = nativePtr;
  }

  /**
   * A null wrapper yields the zero pointer.
   */
  public static long getCPtr(CoreServiceApi instance) {
    return (instance == null) ? 0 : instance.nativePtr;
  }

  public String getSdkVersion() {
    return BaseAPIModuleJNI.CoreServiceBaseAPI_GetSdkVersion(this.nativePtr, this);
  }

  /**
   * Synchronized and idempotent: the first call deletes an owned object and zeroes nativePtr, so
   * later calls do nothing.
   */
  public synchronized void release() {
    if (this.nativePtr != 0) {
      if (this.ownsNative) {
        this.ownsNative = false;
        BaseAPIModuleJNI.delete_CoreServiceBaseAPI(this.nativePtr);
      }
      this.nativePtr = 0;
    }
  }

  /**
   * Hashes the key followed by name=value pairs with no separators. Example: key "K" with
   * {"b":"2","A":"1","signature":"x"} sorts to A, b, signature and hashes "KA=1b=2"; if GsonUtils
   * gives no map the result is an empty string.
   */
  public String signParamsMd5(String key,String jsonToMap){
    HashMap<String,String> params=GsonUtils.convertToHashMap(jsonToMap);
    if (params==null){
      return "";
    }
    List<String> keys = new ArrayList<>(params.keySet());
    Collections.sort(keys, String.CASE_INSENSITIVE_ORDER);

    StringBuilder values = new StringBuilder(key);
    for (String k : keys) {
      // Null values and the signature field itself are left out of the signed text.
      if (params.get(k) != null && !k.equals("signature")) {
        values.append(k);
        values.append("=");
        values.append(params.get(k));
      }
    }
    return DigestUtils.md5Hex(values.toString());
  }

  public String signWithRsa(String str, String key) {
    return BaseAPIModuleJNI.CoreServiceBaseAPI_SignatureWithRSA(this.nativePtr, this, str, key);
  }

  @Override
  public void finalize() {
    release();
  }

  public void setLogLevel(int i) {
    BaseAPIModuleJNI.CoreServiceBaseAPI_SetLogLevel(this.nativePtr, this, i);
  }

  public String signWithMd5(String str, String key) {
    return BaseAPIModuleJNI.CoreServiceBaseAPI_SignatureWithMD5(this.nativePtr, this, str, key);
  }

  public int getLogLevel() {
    return BaseAPIModuleJNI.CoreServiceBaseAPI_GetLogLevel(this.nativePtr, this);
  }

  /**
   * Creates a new native object that this wrapper owns and later deletes.
   */
  public CoreServiceApi() {
    this(BaseAPIModuleJNI.new_CoreServiceBaseAPI(), true);
  }

  public String encryptWithDes(String str, String key) {
    return BaseAPIModuleJNI.CoreServiceBaseAPI_EncryptWithDES(this.nativePtr, this, str, key);
  }

  public String signWithMd5V1(String str, String key) {
    return BaseAPIModuleJNI.CoreServiceBaseAPI_SignatureWithMD5V1(this.nativePtr, this, str, key);
  }

}
