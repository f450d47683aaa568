/*
 * Answers service-resolver lookups for the name TransactionCurrent with the Current given to the
 * constructor. register must first add this object under that name to the control's
 * "ServiceResolver" manager.
 */
package com.sun.enterprise.iiop;

import com.mivotro.vbroker.interceptor.InterceptorManagerControl;
import com.mivotro.vbroker.interceptor.ServiceResolverInterceptor;
import com.mivotro.vbroker.interceptor.ServiceResolverInterceptorManager;

import org.omg.CosTransactions.Current;

public class VBJResolverInterceptor implements ServiceResolverInterceptor {
  public static final String TRANSACTION_CURRENT_NAME = "TransactionCurrent";
  private Current mCurrent;

  public VBJResolverInterceptor(Current current) {
    mCurrent = current;
  }
    
  /**
   * Registration failures are only printed and never reach the caller.
   */
  public void register( InterceptorManagerControl control) {
    try {
      ServiceResolverInterceptorManager manager = 
        (ServiceResolverInterceptorManager)control.get_manager("ServiceResolver");
      manager.add(TRANSACTION_CURRENT_NAME, this);
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Any other name, or null, resolves to null.
   */
  public org.omg.CORBA.Object resolve( String code) {
      org.omg.CORBA.Object object = null;
    if (code != null) {
      if (code.equals ( TRANSACTION_CURRENT_NAME))
        object = mCurrent;
    }
    return object;
  }
}
