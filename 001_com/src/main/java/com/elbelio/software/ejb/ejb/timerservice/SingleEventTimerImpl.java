package com.elbelio.software.ejb.ejb.timerservice;

import com.elbelio.software.ejb.ejb.EJBContainer;
import com.elbelio.software.ejb.ejb.timerservice.callback.EJBTimeoutCallbackProxy;

import java.io.Serializable;
import java.util.Date;

/**
 * One-shot timer. If its expiration is already past when it is registered, it runs immediately.
 */
public final class SingleEventTimerImpl
                                  extends EJBTimer {

    /**
     * @param createTime the creation time
     * @param firstDate the first expiration date
     * @param info the information
     * @param callbackProxy the callback invoker proxy
     * @param container  the EJB container
     */
    public SingleEventTimerImpl(
                                long createTime,
                                Date firstDate,
                                Serializable info,
                                EJBTimeoutCallbackProxy callbackProxy,
                                EJBContainer container) {

        super(createTime, firstDate, info, callbackProxy, container);
    }
    
    /**
     * @param createTime the creation time
     * @param initialExpiration the duration from the creation time until the first expiration
     * @param info the information
     * @param callbackProxy the callback invoker proxy
     * @param container  the EJB container
     */
    public SingleEventTimerImpl(
                                long createTime,
                                long initialExpiration,
                                Serializable info,
                                EJBTimeoutCallbackProxy callbackProxy,
                                EJBContainer container) {

        // Converts the relative expiration to an absolute date, createTime plus initialExpiration
        // in milliseconds. Example: 10000 + 500 gives Date(10500).
        this(createTime, new Date(createTime + initialExpiration), info, callbackProxy, container);
    }
    
    public String toString() {
        StringBuilder tmp = new StringBuilder(this.getClass().getName());

        tmp.append("@");
        tmp.append(Integer.toHexString(this.hashCode()));
        tmp.append("(");
        tmp.append(super.toStringForSubClass());
        tmp.append(")");
        return tmp.toString();
    }
}
