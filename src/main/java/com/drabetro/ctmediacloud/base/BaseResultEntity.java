package com.drabetro.ctmediacloud.base;

/**
 * The envelope of every API answer: {"state": true, "data": {"common": {...}}}. common is kept as
 * JSON text for the caller to parse into its own class.
 */
public class BaseResultEntity {
    /**
     * False when the answer has no state field, which parse treats as a failure.
     */
    private boolean state;
    /**
     * The error text that parse uses when state is false; it may be null.
     */
    private String message;
    private Data data;

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private String common;

        public String getCommon() {
            return common;
        }

        public void setCommon(String common) {
            this.common = common;
        }
    }
}
