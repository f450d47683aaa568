/*
 * Wraps an EJBException in a distinct EJBException subtype, keeping the original in its
 * package-visible field.
 */
package com.elbelio.software.ejb.porting1_3_1.ejb.containers;

import javax.ejb.EJBException;

final class PreInvokeException
    extends EJBException
{
    EJBException exception;

    PreInvokeException(EJBException ex)
    {
        this.exception = ex;
    }
}
