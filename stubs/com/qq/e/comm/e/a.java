/*
 * Stand-in for the GDT ad SDK's ad error (the SDK is not served): a() the code, b() the message.
 */
package com.qq.e.comm.e;

public class a {
    private final int code;
    private final String message;

    public a(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int a() {
        return code;
    }

    public String b() {
        return message;
    }
}
