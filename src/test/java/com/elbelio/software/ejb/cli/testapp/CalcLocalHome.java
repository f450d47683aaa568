package com.elbelio.software.ejb.cli.testapp;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * Local home interface of the calls application's stateless session bean.
 */
public interface CalcLocalHome extends EJBLocalHome {

    /**
     * The lookup is a plain cast with no narrow, because local homes are not remote objects.
     */
    CalcLocal create() throws CreateException;
}
