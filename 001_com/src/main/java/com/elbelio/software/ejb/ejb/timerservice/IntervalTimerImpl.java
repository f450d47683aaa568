package com.elbelio.software.ejb.ejb.timerservice;

import com.elbelio.software.ejb.ejb.EJBContainer;
import com.elbelio.software.ejb.ejb.timerservice.callback.EJBTimeoutCallbackProxy;

import java.io.Serializable;
import java.util.Date;

/**
 * Timer that fires at the first expiration and then every intervalDuration milliseconds.
 */
public final class IntervalTimerImpl extends EJBTimer {

    /**
     * Milliseconds. Zero makes a timer whose first expiration is already past be scheduled to run
     * at once.
     */
    private final long intervalDuration;
    
    
    /**
     * @param createTime the creation time
     * @param firstDate the first expiration date
     * @param intervalDuration the interval duration
     * @param info the information
     * @param callbackProxy the callback invoker proxy
     * @param container  the EJB container
     */
    public IntervalTimerImpl(long createTime, Date firstDate, long intervalDuration, 
            Serializable info, EJBTimeoutCallbackProxy callbackProxy, EJBContainer container) {
        
        super(createTime, firstDate, info, callbackProxy, container);

        // The value is not checked; a negative interval is stored exactly as given.
        this.intervalDuration = intervalDuration;
    }
    
    
    /**
     * @param createTime the creation time
     * @param initialExpiration the duration from the creation time until the first expiration
     * @param intervalDuration the interval duration
     * @param info the information
     * @param proxy the callback invoker proxy
     * @param container  the EJB container
     */
    public IntervalTimerImpl(long createTime, long initialExpiration, long intervalDuration, 
            Serializable info, EJBTimeoutCallbackProxy proxy, EJBContainer container) {

        // The relative form is turned into an absolute date. Example: created at 10000 with
        // expiration 500 gives Date(10500).
        this(createTime, new Date(createTime + initialExpiration), intervalDuration, info, proxy, container);        
    }
    
    public long getIntervalDuration() {
        return this.intervalDuration;
    }

    public String toString() {
        StringBuilder tmp = new StringBuilder(this.getClass().getName());

        tmp.append("@");
        tmp.append(Integer.toHexString(this.hashCode()));
        tmp.append("(");
        tmp.append("intervalDuration=");
        tmp.append(this.intervalDuration);
        tmp.append(", ");
        tmp.append(super.toStringForSubClass());
        tmp.append(")");
        return tmp.toString();
    }
}
