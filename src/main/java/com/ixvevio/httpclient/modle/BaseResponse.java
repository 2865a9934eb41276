/*
 * Holds a response's code and err strings as public fields.
 */
package com.ixvevio.httpclient.modle;

public class BaseResponse {
    public String code;

    public String err;
}
