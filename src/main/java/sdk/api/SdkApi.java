/*
 * One type uniting DeviceSdkApi and ClientApi, the return type of ApiProxy.createApi.
 */
package sdk.api;

public interface SdkApi extends DeviceSdkApi, ClientApi {
}
