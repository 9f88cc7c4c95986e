/*
 * Wraps an activity to show toasts that are also written to the debug log under the activity's
 * class name, and offers a static helper that adds a fragment to a container.
 */
package com.dorlano.app.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.Toast;

import com.dorlano.app.base.BaseActivity;

public class ViewUtils {

	private Toast toast = null;
	private Activity myActivity;

	public ViewUtils(BaseActivity activity) {

		myActivity = activity;
	}
	
	public void toast(String info) {
		// The first toast is kept and later calls only change its text, so a new message replaces
		// the shown one instead of queueing.
		if (toast == null) {

			toast = Toast.makeText(myActivity, info, Toast.LENGTH_SHORT);
		}
		else {
			toast.setText(info);
		}
		toast.show();
		log(info);
	}

	public void log(String tag, String info) {

		Log.d(tag, info);
	}

	@SuppressLint("NewApi")
	public void log(String info) {
		// Null or empty info logs a fixed placeholder instead.
		if (null == info || info.isEmpty()) {
			log(myActivity.getComponentName().getClassName(), "info==null或者为空 ");

		} else {
			log(myActivity.getComponentName().getClassName(), info);
		}
	}

	public static void addFragmentToActivity(FragmentManager fragmentManager, Fragment fragment, int frameId) {
		// A null manager or fragment is ignored; otherwise the add is committed, which the
		// fragment manager applies asynchronously.
		if (fragmentManager == null || fragment == null)
			return;
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.add(frameId, fragment);
		transaction.commit();
	}
}
