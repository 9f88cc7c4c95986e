/*
 * View contract that receives its presenter, of generic type T, through setPresenter.
 */
package com.dorlano.app.base;

public interface BaseViewGeneric<T> {

    void setPresenter(T Presenter);

}
