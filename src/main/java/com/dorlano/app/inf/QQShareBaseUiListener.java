/*
 * An IUiListener whose complete, error and cancel callbacks do nothing, so subclasses can override
 * only the callbacks they need.
 */
package com.dorlano.app.inf;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class QQShareBaseUiListener implements IUiListener {
    @Override
    public void onComplete(Object o) {

    }

    @Override
    public void onError(UiError uiError) {

    }

    @Override
    public void onCancel() {

    }
}
