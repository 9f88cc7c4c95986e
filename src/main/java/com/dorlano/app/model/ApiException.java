/*
 * Unchecked exception that carries a status flag from the API alongside its error message.
 */
package com.dorlano.app.model;

/**
 * 接口错误异常处理
 */

public class ApiException extends RuntimeException {

    private String flag_statue;

    public ApiException(String flag_statue, String message) {
        super(message);
        this.flag_statue = flag_statue;
    }
}
