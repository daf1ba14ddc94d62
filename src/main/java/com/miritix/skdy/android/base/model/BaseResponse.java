package com.miritix.skdy.android.base.model;

/**
 * Envelope of every answer of the server: {"status": "200", "msg": ["..."], "data": ...}. status
 * "200" means success; msg holds the messages to show.
 */
public class BaseResponse<T> {

    private String status;

    private String[] msg;

    private T data;

    public BaseResponse() {
    }

    /**
     * An answer made on the client for a failure, carrying one message.
     */
    public BaseResponse(String msg) {
        this.msg = new String[]{msg};
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String[] getMsg() {
        return msg;
    }

    public void setMsg(String[] msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
