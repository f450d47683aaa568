package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.ext.jndi.ServerEnvironment;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.rmi.RemoteException;

import javax.ejb.EJBException;
import javax.ejb.EJBHome;
import javax.ejb.HomeHandle;
import javax.ejb.spi.HandleDelegate;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * This class represents persistent representation of the home interface.
 * Serialization is delegated to the HandleDelegate.
 */
public final class HomeHandleImpl implements HomeHandle, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Contains name of HandleDelegate object.
     */
    private static final String HANDLEDELEGATE = "java:comp/HandleDelegate";

    /**
     * Contains the reference to EJBHome.
     */
    private EJBHome ejbHome = null;

    /**
     * Creates a handle for the given EJBHome.
     * @param ejbHome - contains the EJBHome.
     */
    public HomeHandleImpl(EJBHome ejbHome) {
        this.ejbHome = ejbHome;
    }

    /**
     * Gets the encapsulated EJBHome.
     * @return EJBHome - returns the encapsulated.
     * @exception RemoteException - contains Exception details.
     */
    public EJBHome getEJBHome() throws RemoteException {
        // The stored home is returned as is, and nothing remote happens here.
        return ejbHome;
    }

    /**
     * Used to override the normal Serialization.
     * @param out - contains ObjectOutputStream.
     * @exception IOException - contains Exception details.
     */
    private void writeObject(ObjectOutputStream out)
            throws IOException {
        // Without defaultWriteObject, ejbHome is written only in the delegate's format, and
        // readObject must mirror this through readEJBHome.
        HandleDelegate handleDelegate = null;
        try {
       	 InitialContext context;
            // The same check as in HandleImpl picks a ServerEnvironment or the default naming
            // environment. The lookup is made again for each write.
            if (PrireliaVerifier.verifyPrirelia() ){
           	 ServerEnvironment environment = new ServerEnvironment();
       		 context = new InitialContext(environment);
       	 } else {
           	 context = new InitialContext();
       	 }
        	handleDelegate = (HandleDelegate)context.lookup(HANDLEDELEGATE);
        } catch (NamingException e) {
            // Naming failures surface as the unchecked EJBException, not as IOException.
            throw new EJBException("Unable to lookup HandleDelegate : " +e.toString());
        }
        handleDelegate.writeEJBHome(ejbHome, out);
    }

    /**
     * Used to override default Serialization.
     * @param in - contains ObjectInputStream.
     * @exception IOException - contains Exception details.
     * @exception ClassNotFoundException - contains Exception details.
     */
    private void readObject(ObjectInputStream in)
            throws IOException, ClassNotFoundException {
        HandleDelegate handleDelegate = null;
        try {
       	 InitialContext context;
            if (PrireliaVerifier.verifyPrirelia() ){
                ServerEnvironment environment = new ServerEnvironment();
                context = new InitialContext(environment);
            } else {
                context = new InitialContext();
            }
       	 handleDelegate = (HandleDelegate)context.lookup(HANDLEDELEGATE);
        } catch (NamingException e) {
            throw new EJBException("Unable to lookup HandleDelegate : " +e.toString());
        }
        // ejbHome stays null until the delegate returns, since initializers are skipped on
        // deserialization.
        ejbHome = handleDelegate.readEJBHome(in);
    }
}
