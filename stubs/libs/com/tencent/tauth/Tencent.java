// Stand-in for the Tencent QQ open SDK (com.tencent.tauth): no QQ client can be reached here, so nothing is shared and every share reports onCancel.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        cancel(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        cancel(listener);
    }

    private static void cancel(IUiListener listener) {
        if (listener != null) {
            listener.onCancel();
        }
    }
}
