/*
 * Carries a door lock's status: battery level, signal strength, name and a day count, with
 * accessors and a toString for logging.
 */
package com.v2.clhttpclient.api.model;

public class DoorLockInfo {

  /**
   * Plain int with no range enforced here; it reads 0 until set.
   */
  public int batteryLevel;
  public int signalStrength;
  public String name;
  public int useDay;

  public int getBatteryLevel() {
    return batteryLevel;
  }

  public String getName() {
    return name;
  }

  public int getSignalStrength() {
    return signalStrength;
  }

  public int getUseDay() {
    return useDay;
  }

  public void setBatteryLevel(int batteryLevel) {
    this.batteryLevel = batteryLevel;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setSignalStrength(int signalStrength) {
    this.signalStrength = signalStrength;
  }

  public void setUseDay(int useDay) {
    this.useDay = useDay;
  }

  @Override
  public String toString() {
    // Prints every field, quoting only the name.
    return "DoorLockInfo{" +
        "batteryLevel=" + batteryLevel +
        ", signalStrength=" + signalStrength +
        ", name='" + name + '\'' +
        ", useDay=" + useDay +
        '}';
  }
}
