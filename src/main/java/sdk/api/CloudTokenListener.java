/*
 * Single-method contract receiving a device string for a cloud token change.
 */
package sdk.api;

public interface CloudTokenListener {

    void changeCloudToken(String device);
}
