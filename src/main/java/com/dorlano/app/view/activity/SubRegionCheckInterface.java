/*
 * Callback reporting a check result: success flag, or error text.
 */
package com.dorlano.app.view.activity;

public interface SubRegionCheckInterface {

    void checkSuccess(boolean isSub);
    void checkErr(String err);
}
