/*
 * Describes one door lock password entry: its name, key, type, id, start and expiry times as
 * longs, and an expiry type string. It is a plain holder with accessors and a toString; the times
 * are neither checked nor compared with each other.
 */
package com.v2.clhttpclient.api.model;

public class DoorLockPwdInfo {

  public String name;
  public String pwdKey;
  public String pwdType;
  public String pwdUid;
  /**
   * Start and expiry are raw longs with no unit stated here; nothing checks that startTime comes
   * before expiredTime.
   */
  public long startTime;
  public long expiredTime;
  /**
   * Kept apart from expiredTime; this class does not decide which of them applies.
   */
  public String expireType;

  public String getExpireType() {
    return expireType;
  }

  public long getExpiredTime() {
    return expiredTime;
  }

  public String getName() {
    return name;
  }

  public String getPwdKey() {
    return pwdKey;
  }

  public String getPwdType() {
    return pwdType;
  }

  public String getPwdUid() {
    return pwdUid;
  }

  public long getStartTime() {
    return startTime;
  }

  public void setExpireType(String expireType) {
    this.expireType = expireType;
  }

  public void setExpiredTime(long expiredTime) {
    this.expiredTime = expiredTime;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setPwdKey(String pwdKey) {
    this.pwdKey = pwdKey;
  }

  public void setPwdType(String pwdType) {
    this.pwdType = pwdType;
  }

  public void setPwdUid(String pwdUid) {
    this.pwdUid = pwdUid;
  }

  public void setStartTime(long startTime) {
    this.startTime = startTime;
  }

  @Override
  public String toString() {
    // Prints every field, strings in quotes, so null appears as 'null'.
    return "DoorLockPwdInfo{" +
        "name='" + name + '\'' +
        ", pwdKey='" + pwdKey + '\'' +
        ", pwdType='" + pwdType + '\'' +
        ", pwdUid='" + pwdUid + '\'' +
        ", startTime=" + startTime +
        ", expiredTime=" + expiredTime +
        ", expireType='" + expireType + '\'' +
        '}';
  }
}
