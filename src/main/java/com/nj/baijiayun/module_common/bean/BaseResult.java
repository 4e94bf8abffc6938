package com.nj.baijiayun.module_common.bean;

/**
 * Every API reply: {"status":200,"msg":"...","data":...}. A status other than 200 is turned into
 * an ApiException by MyGsonResponseBodyConverter.
 */
public class BaseResult<T> {
    private int status;
    private String msg;
    private T data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
