package com.lorvetix.cn.common.http.api.bean;

/**
 * The envelope of every server reply: code 0 is success, any other code comes with a message.
 * data holds the reply's own fields; each bean names its type.
 */
public class BaseBean<T> {
    public int code;
    public String message;
    public T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
