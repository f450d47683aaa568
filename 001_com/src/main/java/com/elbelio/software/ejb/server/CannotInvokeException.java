/*
 * Carries another EJBException in a package-visible field for code in this package.
 */
package com.elbelio.software.ejb.server;

import javax.ejb.EJBException;

final class CannotInvokeException extends EJBException{
    
    EJBException exception;
    
    CannotInvokeException(EJBException exception){
        this.exception = exception;
    }
    
}
