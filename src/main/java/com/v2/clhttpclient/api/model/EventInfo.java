/*
 * Holds one recorded event, mapped from JSON that may use camelCase or snake_case keys through
 * Gson alternate names. It keeps ids, type, times as numbers and as strings, status, tag, extra
 * text and a download server. personIds holds raw JSON text, and getFaceIds parses it on each
 * call, taking the faceList array and turning it into FaceId objects through GsonUtils.
 */
package com.v2.clhttpclient.api.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.v2.clhttpclient.utils.GsonUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventInfo {

  /**
   * When reading JSON, Gson accepts "eventId" or "event_id"; output always uses "eventId".
   */
  @SerializedName(value = "eventId", alternate = "event_id")
  public String eventId;

  /**
   * Three input keys map to this field, "eventType", "event_type" and "type"; it stays 0 when none
   * is present.
   */
  @SerializedName(value = "eventType", alternate = {"event_type", "type"})
  public int eventType;
  public String name;
  public String c_key;
  @SerializedName(value = "startTime", alternate = "start_time")
  public long startTime;
  @SerializedName(value = "endTime", alternate = "end_time")
  public long endTime;
  /**
   * No annotation, so Gson matches the key "startTimeStr" exactly; the same goes for endTimeStr.
   */
  public String startTimeStr;
  public String endTimeStr;
  public String status;
  public String tag;
  public String ext;
  public String downloadServer;

  /**
   * Holds JSON text rather than a list; getFaceIds reads the faceList array from it.
   */
  @SerializedName(value = "personIds", alternate = "person_ids")
  public String personIds;

  public String getC_key() {
    return c_key;
  }

  public String getDownloadServer() {
    return downloadServer;
  }

  public long getEndTime() {
    return endTime;
  }

  public String getEndTimeStr() {
    return endTimeStr;
  }

  public String getEventId() {
    return eventId;
  }

  public int getEventType() {
    return eventType;
  }

  public String getExt() {
    return ext;
  }

  /**
   * Parses again on every call and returns null for null or empty text, a missing or non-array
   * faceList, or text that is not a JSON object.
   */
  public List<FaceId> getFaceIds() {
    if (TextUtils.isEmpty(personIds)) {
      return null;
    }
    try {
      // Throws JSONException when the text is not a JSON object, which the catch below turns into
      // a null result.
      JSONObject jsonObject = new JSONObject(personIds);
      // optJSONArray returns null instead of throwing when the key is absent or holds something
      // other than an array.
      JSONArray faceList = jsonObject.optJSONArray("faceList");
      if (faceList != null) {
        // Hands the array back as JSON text along with the FaceId[] class, so the element type is
        // fixed here.
        return GsonUtils.gsonToList(faceList.toString(), FaceId[].class);
      }
    } catch (JSONException e) {
      // The error is only printed; callers see the same null as for empty input.
      e.printStackTrace();
    }
    return null;
  }

  public String getName() {
    return name;
  }

  public String getPersonIds() {
    return personIds;
  }

  public long getStartTime() {
    return startTime;
  }

  public String getStartTimeStr() {
    return startTimeStr;
  }

  public String getStatus() {
    return status;
  }

  public String getTag() {
    return tag;
  }

  public void setC_key(String c_key) {
    this.c_key = c_key;
  }

  public void setDownloadServer(String downloadServer) {
    this.downloadServer = downloadServer;
  }

  public void setEndTime(long endTime) {
    this.endTime = endTime;
  }

  public void setEndTimeStr(String endTimeStr) {
    this.endTimeStr = endTimeStr;
  }

  public void setEventId(String eventId) {
    this.eventId = eventId;
  }

  public void setEventType(int eventType) {
    this.eventType = eventType;
  }

  public void setExt(String ext) {
    this.ext = ext;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setPersonIds(String personIds) {
    this.personIds = personIds;
  }

  public void setStartTime(long startTime) {
    this.startTime = startTime;
  }

  public void setStartTimeStr(String startTimeStr) {
    this.startTimeStr = startTimeStr;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public void setTag(String tag) {
    this.tag = tag;
  }

  @Override
  public String toString() {
    // Leaves out startTimeStr, endTimeStr and ext, so those values do not appear in log output.
    return "EventInfo{" +
        "eventId='" + eventId + '\'' +
        ", eventType=" + eventType +
        ", name='" + name + '\'' +
        ", c_key='" + c_key + '\'' +
        ", startTime=" + startTime +
        ", endTime=" + endTime +
        ", status='" + status + '\'' +
        ", tag='" + tag + '\'' +
        ", personIds='" + personIds + '\'' +
        ", downloadServer='" + downloadServer + '\'' +
        '}';
  }
}
