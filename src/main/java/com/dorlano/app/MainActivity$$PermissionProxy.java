/*
 * Routes Android permission results for MainActivity by request code. For code 1000001, a grant
 * calls requestContactSuccess and a denial calls requestContactFailed. No code asks for a
 * rationale, and rationale does nothing.
 */
package com.dorlano.app;

import com.zhy.m.permission.PermissionProxy;

public class MainActivity$$PermissionProxy implements PermissionProxy<MainActivity> {
  @Override
  public void grant(MainActivity source, int requestCode) {
    switch (requestCode) {
      case 1000001:
        source.requestContactSuccess();
        break;
    }
  }

  @Override
  public void denied(MainActivity source, int requestCode) {
    switch (requestCode) {
      case 1000001:
        source.requestContactFailed();
        break;
    }
  }

  @Override
  public boolean needShowRationale(int requestCode) {
    switch (requestCode) {
      case 1000001:
        return false;
    }
    return false;
  }

  @Override
  public void rationale(MainActivity source, int requestCode) {
    switch (requestCode) {
      
    }
  }
}
