/*
 * Declares one callback, afterEnlist, which may fail with the listed JTA exceptions.
 */
package com.elbelio.software.ejb.jta2.utility;

import javax.transaction.RollbackException;
import javax.transaction.SystemException;

public interface AfterEnlistCallback
{
      public void afterEnlist()
          throws IllegalStateException, RollbackException, SystemException ;
}
