package com.seldeto.hlsip.exception;

/**
 * 错误代码异常
 */

public class ErrorCodeException extends HlsipException {
    private String code;

    /**
     * The code may be null; toString then prints it as "null".
     */
    public ErrorCodeException(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * With code "401" this gives "[CODE: 401] com.seldeto.hlsip.exception.ErrorCodeException", since
     * no message is set.
     */
    @Override
    public String toString() {
        return String.format("[CODE: %s] %s",code,super.toString());
    }
}
