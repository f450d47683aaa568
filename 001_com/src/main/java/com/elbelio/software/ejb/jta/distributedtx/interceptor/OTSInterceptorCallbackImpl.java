package com.elbelio.software.ejb.jta.distributedtx.interceptor;

import com.elbelio.software.ejb.jta2.interceptor.OTSInterceptorCallback;
import com.sun.enterprise.J2EETransactionManager;
import com.sun.enterprise.Switch;

/**
 * Callback implementation for CORBA Client Interceptor of Opentransaction
 */
public class OTSInterceptorCallbackImpl implements OTSInterceptorCallback{

    /**
     * J2EETransactionManager
     */
    private J2EETransactionManager j2eeTM;

    /**
     * Constructor
     */
    public OTSInterceptorCallbackImpl(){}

    /**
     * Check the transaction export when requested
     */
    public void sendRequest(boolean exportCheck){

	// When exportCheck is false, nothing is checked and the transaction manager is not looked up.
	if(exportCheck){
	    //J2EE TransactionManager
	    if(j2eeTM == null){
		// Cached after the first non-null lookup; a null result is retried on the next call.
		j2eeTM = Switch.getSwitch().getTransactionManager();
	    }
	    if(j2eeTM != null){
		j2eeTM.checkTransactionExport(false);
	    }
	}
    }
}
