/*
 * Routes MPermissions results for request code 2 to InviteFriendActivity: grant calls
 * requestSdcardSuccess and denied calls requestSdcardFailed. Any other code is ignored,
 * needShowRationale returns false in every case and rationale does nothing.
 */
package com.dorlano.app.view.activity;

import com.zhy.m.permission.PermissionProxy;

public class InviteFriendActivity$$PermissionProxy implements PermissionProxy<InviteFriendActivity> {
  @Override
  public void grant(InviteFriendActivity object,int requestCode) {
    switch (requestCode)
    {
      // 2 equals REQUEST_CODE_READ_CONTACT, the code the activity uses when requesting contacts
      // permissions.
      case 2:
        object.requestSdcardSuccess();
        break;
      default:
        break;
    }
  }

  @Override
  public void denied(InviteFriendActivity object,int requestCode) {
    switch (requestCode)
    {
      case 2:
        object.requestSdcardFailed();
        break;
      default:
        break;
    }
  }

  @Override
  public boolean needShowRationale(int requestCode) {
    switch (requestCode)
    {
      case 2:
        // Check the all of permission for whether it should display request permission rationale ui.
        boolean shouldShow = false;
        return shouldShow;
      default:
        return false;
    }
  }

  @Override
  public void rationale(InviteFriendActivity object,int requestCode) {
    switch (requestCode)
    {
      case 2:
        break;
      default:
        break;
    }
  }
}
