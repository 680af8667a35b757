package com.melbeLio.api.error;

public class ApiException extends Exception {
    private static final long serialVersionUID = 1L;
    private String mExtra;

    public ApiException(String detailMessage) {
        super(detailMessage);
    }

    public ApiException(String detailMessage,String extra) {
        super(detailMessage);
        mExtra = extra;
    }
    
    public String getErroCode(){
        return mExtra;
    }
}
