/*
 * Status holder whose two fields are bound by Gson to the JSON keys flag and message. The message
 * field's Java name differs from its key.
 */
package com.dorlano.app.bean;

import com.dorlano.app.conf.Constants;
import com.google.gson.annotations.SerializedName;

public class HttpStatus {
    @SerializedName("flag")
    private String flag;
    @SerializedName("message")
    private String mMessage;

    public String getFlag() {
        return flag;
    }

    public String getMessage() {
        return mMessage;
    }

    /**
     * The exact negation of isSuccess. Both call flag.equals, so a null flag throws
     * NullPointerException.
     */
    public boolean isCodeInvalid() {
        return !flag.equals(Constants.S_FLAG);
    }


    public boolean isSuccess() {
        return flag.equals(Constants.S_FLAG);
    }

}
