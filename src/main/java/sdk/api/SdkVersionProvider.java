/*
 * Single-method contract reporting the SDK version as a string.
 */
package sdk.api;

public interface SdkVersionProvider {
    String getSDKVersion();
}
