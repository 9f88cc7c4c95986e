/*
 * Presenter contract with paired subscribe and unsubscribe calls, left to implementers.
 */
package com.dorlano.app.base;

public interface BasePresenterRx {

    void subscribe();

    void unsubscribe();
}
