package com.elbelio.software.ejb.cli.testapp;

import javax.ejb.EJBLocalObject;

/**
 * Local interface of the calls application's stateless session bean.
 */
public interface CalcLocal extends EJBLocalObject {

    /**
     * This is the only method of the local view; CalcServlet calls it when the request has &local.
     */
    int add(int a, int b);
}
