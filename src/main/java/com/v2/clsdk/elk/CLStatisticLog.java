/*
 * Generic holder that pairs a log type with its payload and an optional request id. CLStatistic
 * forwards only DeviceAction payloads, and ProtoLogManager generates a request id when this one is
 * empty.
 */
package com.v2.clsdk.elk;

public class CLStatisticLog<T> {
    public CLStatisticType logType;// 日志类型

    public T contents;// 日志内容

    public String reqId;

    public CLStatisticType getLogType() {
        return logType;
    }

    public T getContents() {
        return contents;
    }

    public String getReqId() {
        return reqId;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public void setContents(T contents) {
        this.contents = contents;
    }

    public void setLogType(CLStatisticType logType) {
        this.logType = logType;
    }
}
