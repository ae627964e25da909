package com.android.icetech.main.entry.response;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of GET /app/vip/getAuthUser: the seat numbers of the park's users that have the VIP service.
 */
public class FetchAuthUserResponseDTO implements Serializable {

    private String code;
    private String msg;
    private List<String> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
