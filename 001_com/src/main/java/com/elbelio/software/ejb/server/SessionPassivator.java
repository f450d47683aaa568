package com.elbelio.software.ejb.server;

import java.io.IOException;

import javax.ejb.SessionBean;

/**
 * This interface is passivation interface for SFSB.
 *
 */
public interface SessionPassivator {

    /**
     * It passivate method.
     *
     * @param context   Instance context
     * @param inst      Instance
     * @exception IOException Can't be passivated.
     */
    public void passivate(SessionContextImpl context, SessionBean inst)
        throws java.io.IOException;

    /**
     * It activates method.
     *
     * @param context   Instance context
     * @return SessionBean
     * @exception IOException Can't be activate.
     */
    public SessionBean activate (SessionContextImpl context)
        throws java.io.IOException;


    /**
     * It destroys method.
     *
     * @param context   Instance context
     * @exception IOException it can't be destroyed.
     */
    public void destroy (SessionContextImpl context)
        throws java.io.IOException;
}
