// Stand-in for the Tencent QQ open SDK (com.tencent.tauth): the error a QQ call reports.
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;
}
