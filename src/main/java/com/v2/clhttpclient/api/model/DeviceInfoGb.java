/*
 * Describes one device in a device list: its channel number, status, tag, id, name, product key,
 * region, thumbnail URL and a service marker. All values are strings, hasService and deviceStatus
 * included, so callers interpret them. Fields are set directly or through setters, and toString
 * prints all of them for logging.
 */
package com.v2.clhttpclient.api.model;

public class DeviceInfoGb {

  /**
   * Kept as a string, so values like "01" and "1" stay distinct.
   */
  public String channelNo;
  public String deviceStatus;
  public String deviceTag;
  public String deviceId;
  public String deviceName;
  public String productKey;

  @Override
  public String toString() {
    // Refers to region, thumbnailUrl and hasService, which are declared further down; field order
    // in the class does not matter to the method.
    return "DeviceInfoGb{" +
        "channelNo='" + channelNo + '\'' +
        ", deviceStatus='" + deviceStatus + '\'' +
        ", deviceTag='" + deviceTag + '\'' +
        ", deviceId='" + deviceId + '\'' +
        ", deviceName='" + deviceName + '\'' +
        ", productKey='" + productKey + '\'' +
        ", region='" + region + '\'' +
        ", thumbnailUrl='" + thumbnailUrl + '\'' +
        ", hasService='" + hasService + '\'' +
        '}';
  }

  public String region;
  public String thumbnailUrl;
  /**
   * A string rather than a boolean, so any text the source sends is kept as it is.
   */
  public String hasService;

  /**
   * The only constructor and it takes no arguments, so every field starts null.
   */
  public DeviceInfoGb(){
  }

  public String getChannelNo() {
    return channelNo;
  }

  public String getDeviceId() {
    return deviceId;
  }

  public String getDeviceName() {
    return deviceName;
  }

  public String getDeviceStatus() {
    return deviceStatus;
  }

  public String getDeviceTag() {
    return deviceTag;
  }

  public String getHasService() {
    return hasService;
  }

  public String getProductKey() {
    return productKey;
  }

  public String getRegion() {
    return region;
  }

  public String getThumbnailUrl() {
    return thumbnailUrl;
  }

  public void setChannelNo(String channelNo) {
    this.channelNo = channelNo;
  }

  public void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
  }

  public void setDeviceName(String deviceName) {
    this.deviceName = deviceName;
  }

  public void setDeviceStatus(String deviceStatus) {
    this.deviceStatus = deviceStatus;
  }

  public void setDeviceTag(String deviceTag) {
    this.deviceTag = deviceTag;
  }

  public void setHasService(String hasService) {
    this.hasService = hasService;
  }

  public void setProductKey(String productKey) {
    this.productKey = productKey;
  }

  public void setRegion(String region) {
    this.region = region;
  }

  public void setThumbnailUrl(String thumbnailUrl) {
    this.thumbnailUrl = thumbnailUrl;
  }
}
