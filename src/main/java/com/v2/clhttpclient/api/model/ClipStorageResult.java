/*
 * Carries one device's clip storage usage: a status code, error and description text, the device
 * id, and used and maximum storage time as longs. It can be built in one step with the full
 * constructor or left empty and filled through setters, and toString prints every field for
 * logging.
 */
package com.v2.clhttpclient.api.model;

public class ClipStorageResult {
  public int code;
  public String error;
  public String description;
  public String deviceId;
  public long usedStorageTime;
  public long maxStorageTime;


  /**
   * Copies all six values in argument order, so swapping usedStorageTime and maxStorageTime at the
   * call site silently swaps them in the object.
   */
  public ClipStorageResult(int code, String error, String description, String deviceId,
      long usedStorageTime, long maxStorageTime) {
    this.code = code;
    this.error = error;
    this.description = description;
    this.deviceId = deviceId;
    this.usedStorageTime = usedStorageTime;
    this.maxStorageTime = maxStorageTime;
  }

  /**
   * Leaves the numbers at 0 and the strings null, for callers or mappers that fill fields one by
   * one.
   */
  public ClipStorageResult() {
  }

  public int getCode() {
    return code;
  }

  public String getDescription() {
    return description;
  }

  public String getDeviceId() {
    return deviceId;
  }

  public String getError() {
    return error;
  }

  public long getMaxStorageTime() {
    return maxStorageTime;
  }

  public long getUsedStorageTime() {
    return usedStorageTime;
  }

  public void setCode(int code) {
    this.code = code;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
  }

  public void setError(String error) {
    this.error = error;
  }

  public void setMaxStorageTime(long maxStorageTime) {
    this.maxStorageTime = maxStorageTime;
  }

  public void setUsedStorageTime(long usedStorageTime) {
    this.usedStorageTime = usedStorageTime;
  }

  @Override
  public String toString() {
    // Quotes the string fields, so a null shows as 'null' inside quotes.
    return "ClipStorageResult{" +
        "code=" + code +
        ", error='" + error + '\'' +
        ", description='" + description + '\'' +
        ", deviceId='" + deviceId + '\'' +
        ", usedStorageTime=" + usedStorageTime +
        ", maxStorageTime=" + maxStorageTime +
        '}';
  }
}
