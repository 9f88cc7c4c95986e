/*
 * Base RxJava Observer that turns a request's outcome into onSuccess or onFailure calls for
 * subclasses. onSubscribe fires onRequestStart, and onNext and onError each fire onRequestEnd
 * before dispatching. A result that is a BaseResultStateBean succeeds only when its flag equals
 * Constants.S_FLAG; any other result goes straight to onSuccess. onError marks connect, timeout,
 * NetworkErrorException and unknown-host failures as network errors through onFailure's boolean.
 * Exceptions thrown by these callbacks are printed, not rethrown.
 */
package com.dorlano.app.base;

import android.accounts.NetworkErrorException;
import android.content.Context;

import com.dorlano.app.conf.Constants;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

public abstract class BaseObserver<T> implements Observer<T> {
    protected Context mContext;


    public BaseObserver(Context context) {
        mContext = context;
    }

    /**
     * Leaves mContext null, so subclasses built with this form must not rely on it.
     */
    public BaseObserver() {
    }

    @Override
    public void onSubscribe(Disposable d) {
        onRequestStart();
    }

    protected void onRequestStart() {
    }

    @Override
    public void onNext(T t) {
        onRequestEnd();
        t.getClass();
        if (!(t instanceof BaseResultStateBean)) {
            // not a BaseResultStateBean: hand the raw result to onSuccess
            try {
                onSuccess(t);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            return;
        }
        try {
            BaseResultStateBean bean = (BaseResultStateBean) t;
            String flag = bean.getFlag();

            // Any other flag, null included, becomes an Exception carrying the bean's message,
            // passed to onFailure as a non-network error.
            if (Constants.S_FLAG.equals(flag)) {
                onSuccess(t);
            } else {
                String msg = bean.getMessage();
                Exception e = new Exception(msg);
                onFailure(e, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e) {
        onRequestEnd();
        try {
            if (e instanceof ConnectException
                    || e instanceof TimeoutException
                    || e instanceof NetworkErrorException
                    || e instanceof UnknownHostException) {
                //网络错误
                onFailure(e, true);

            } else {//回调给 view层 处理
                onFailure(e, false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onComplete() {

    }

    protected abstract void onSuccess(T t) throws Exception;


    protected void onCodeError(T t) throws Exception {
    }

    protected abstract void onFailure(Throwable t, boolean isNetWorkError) throws Exception;

    protected void onRequestEnd() {
    }


}
