package com.elbelio.software.ejb.client.servicefinder;

import com.elbelio.software.ejb.ext.jndi.ServerEnvironment;
import com.elbelio.software.ejb.server.deployment.EJBAppClientService;

import javax.naming.CommunicationException;
import javax.naming.ConfigurationException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.rmi.PortableRemoteObject;

import org.omg.CORBA.OBJECT_NOT_EXIST;

/**
 * This class is used to lookup the Application Client Service.
 * To use, you can simply lookup the client service like an EJB service.
 */

public class EJBAppClientServiceFinder {

    /**
     * Find Application Client Service.
     *
     * @throws  java.lang.Exception
     *          can't get Application Client Service.
     */
    public static EJBAppClientService findAppClientService(String serviceName)
            throws java.lang.Exception {
        // Delegates with no server URL, so the lookup uses the name without a URL prefix.
        return findAppClientService(serviceName, null);
    }

    /**
     * Find Application Client Service. Returns null when the service
     * can't be found or the naming service can't be reached.
     *
     * @throws  java.lang.Exception
     *          can't get Application Client Service.
     */
    public static EJBAppClientService findAppClientService(String serviceName,
                                                           String serverUrl)
            throws java.lang.Exception {
        // Initial Context
        ServerEnvironment env = new ServerEnvironment();
        Context ctx = new InitialContext(env);

        // Lookup
        Object _obj = null;
        EJBAppClientService service = null;

        try {
            // A null, empty or blank URL falls back to the name without the URL prefix; "#"
            // separates the URL from the name.
            if (serverUrl != null && (!serverUrl.trim().equals(""))) {
                _obj = ctx.lookup(
                        serverUrl + "#HITACHI_EJB/PUBLISHED_SERVICES/EJB/"
                        + serviceName);
                // The trace is printed only when the system property is "true", and only after the
                // lookup succeeded.
                if (Boolean.getBoolean(
                        "ejbserver.security.service.url.debug")) {
                    System.out.println(
                            "looking up "
                            + serverUrl
                            + " to get Security Service.");
                }
            } else {
                _obj =
                        ctx.lookup(
                        "HITACHI_EJB/PUBLISHED_SERVICES/EJB/" + serviceName);
            }

            // The looked-up object may be a remote stub, so narrow is used instead of a plain
            // cast.
            service =
                    (EJBAppClientService) PortableRemoteObject.narrow(
                    _obj,
                    EJBAppClientService.class);
        } catch (OBJECT_NOT_EXIST ne) {
            return null;
        } catch (NameNotFoundException eNotf) {
            return null;
        } catch (CommunicationException eCom) {
            return null;
        } catch (ConfigurationException ce) {
            return null;
        }

        return service;
    }

}
