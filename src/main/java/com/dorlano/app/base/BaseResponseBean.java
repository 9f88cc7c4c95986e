package com.dorlano.app.base;

/**
 * S0 reply that carries only flag and message.
 */
public class BaseResponseBean extends BaseResultStateBean {
}
