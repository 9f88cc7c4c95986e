/*
 * Routes permission results for SplashActivity by request code: code 6 calls requestContactSuccess
 * when the permission is granted and requestContactFailed when it is denied, and every other code
 * is ignored. needShowRationale returns false for every code, so rationale is never needed.
 */
package com.dorlano.app.view.activity;

import com.zhy.m.permission.PermissionProxy;

public class SplashActivity$$PermissionProxy implements PermissionProxy<SplashActivity> {
  @Override
  public void grant(SplashActivity source, int requestCode) {
    // Code 6 matches the request made in SplashActivity.onCreate.
    switch(requestCode) {
      case 6:
      source.requestContactSuccess();
      break;
    }
  }

  @Override
  public void denied(SplashActivity source, int requestCode) {
    switch(requestCode) {
      case 6:
      source.requestContactFailed();
      break;
    }
  }

  @Override
  public boolean needShowRationale(int requestCode) {
    switch(requestCode) {
      default:
      break;
    }
    return false;
  }

  @Override
  public void rationale(SplashActivity source, int requestCode) {
    switch(requestCode) {
      default:
      break;
    }
  }
}
