/*
 * Connects MPermissions callbacks to Down2UpDialogActivity_02: for request code 4 a grant calls
 * requestContactSuccess and a denial calls requestContactFailed, while other codes are ignored.
 */
package com.dorlano.app.view.activity;

import com.zhy.m.permission.PermissionProxy;

public class Down2UpDialogActivity_02$$PermissionProxy implements PermissionProxy<Down2UpDialogActivity_02> {

    @Override
    public void grant(Down2UpDialogActivity_02 source, int requestCode) {
        if (requestCode == 4) {
            source.requestContactSuccess();
        }
    }

    @Override
    public void denied(Down2UpDialogActivity_02 source, int requestCode) {
        if (requestCode == 4) {
            source.requestContactFailed();
        }
    }

    @Override
    public void rationale(Down2UpDialogActivity_02 source, int requestCode) {
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        // Returning false means the rationale callback above is not triggered for any request
        // code.
        return false;
    }

}
