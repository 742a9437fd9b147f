package com.evnevex.guide.data.entity;

/**
 * One answer of the API as ResponseParser reads it: {"status":200,"message":"...","data":...}.
 * data keeps the raw JSON text of the "data" member; the request classes parse it.
 */
public class RequestResult {

    private Integer status;
    private String data;
    private String message;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
