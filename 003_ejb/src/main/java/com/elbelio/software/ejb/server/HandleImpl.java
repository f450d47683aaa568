package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.ext.jndi.ServerEnvironment;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.rmi.RemoteException;

import javax.ejb.EJBException;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.spi.HandleDelegate;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * This class represents persistent representation of a reference to an 
 * EJBObject. Serialization is delegated to the HandleDelegate.
 */
public final class HandleImpl implements Handle, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Contains name of HandleDelegate object.
     */
    private static final String HANDLEDELEGATE = "java:comp/HandleDelegate";

    /**
     * Contains the reference to EJBObject.
     */
    private EJBObject ejbObject = null;
    
    /**
     * Creates a handle for the given EJBObject.
     * @param ejbObject - contains the EJBObject.
     */
    public HandleImpl(EJBObject ejbObject) {
        this.ejbObject = ejbObject;
    }

    /**
     * Gets the encapsulated EJBObject.
     * @return EJBObject - contains encapsulated.
     * @exception RemoteException - contains Exception details. 
     */
     public EJBObject getEJBObject() throws RemoteException {
         // Returns the stored reference directly, with no remote call, even though RemoteException
         // is declared.
         return ejbObject;
     }
 
     /**
      * Used to override the normal Serialization.
      * @param out - contains ObjectOutputStream.
      * @exception IOException - contains Exception details. 
      */
     private void writeObject(ObjectOutputStream out)
             throws IOException {
         // defaultWriteObject is not called, so ejbObject reaches the stream only in the
         // delegate's format. readObject must therefore read it back through the delegate.
         HandleDelegate handleDelegate = null;
         try {
        	 InitialContext context;
             // This check picks the naming environment: a ServerEnvironment when it returns true,
             // the default InitialContext otherwise. The lookup is repeated on every
             // serialization.
             if (PrireliaVerifier.verifyPrirelia() ){
            	 ServerEnvironment environment = new ServerEnvironment();
        		 context = new InitialContext(environment);
        	 } else {
            	 context = new InitialContext();
        	 }
         	handleDelegate = (HandleDelegate)context.lookup(HANDLEDELEGATE);
         } catch (NamingException e) {
             // A failed lookup escapes as the unchecked EJBException instead of IOException.
             throw new EJBException("Unable to lookup HandleDelegate : " +e.toString());
         }
         handleDelegate.writeEJBObject(ejbObject, out);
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
         // ejbObject stays null until this assignment, because field initializers do not run
         // during deserialization.
         ejbObject = handleDelegate.readEJBObject(in);
     }
}
