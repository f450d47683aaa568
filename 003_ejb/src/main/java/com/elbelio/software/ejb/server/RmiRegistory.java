package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.Logger;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

/**
 * <code>RmiRegistory</code>
 *
 * This class creates a RMI registory for the EJB name lookup.
 *
 */

public class RmiRegistory {
    
    private static Registry j2eeRMIRegistory = null;

    /**
     * <code>RMI_NAMING_PORT</code>
     *
     * EJB naming service port number Java systemproperty key.
    **/

    protected static final String RMI_NAMING_PORT = "ejbserver.rmi.naming.port";

    /**
     * <code>RMI_DEFAULT_NAMING_PORT</code>
     *
     * Default naming service port number.
     **/

    protected static final String RMI_DEFAULT_NAMING_PORT = "23152";

    /**
     * <code>RMI_NAMING_PORT_MIN</code>
     *
     * RMI naming port range min
     **/

    protected static final int RMI_NAMING_PORT_MIN = 1;

    /**
     * <code>RMI_NAMING_PORT_MAX</code>
     *
     * RMI naming port range max
     **/

        protected static final int RMI_NAMING_PORT_MAX = 65535;

    /**
     * <code>RMI_NAMING_HOST</code>
     *
     * EJB naming Service host name Java Systemproperty key.
     **/

    protected static final String RMI_NAMING_HOST = "ejbserver.rmi.naming.host";

    /**
     * <code>RMI_SERVER_HOST</code>
     *
     * RMI server host name Java Systemproperty key.
     **/

    protected static final String RMI_SERVER_HOST = "java.rmi.server.hostname";


    /**
     * <code>UNDEFINED_RMI_HOST_NAME</code>
     *
     * When unable to resolve the host name, an undefined host name.
     **/

    protected static final String UNDEFINED_RMI_HOST_NAME = "-";

    protected static final String HOSTNAME_VALUE_ERROR    = "Unknown host name";

    
    /**
     * <code>MESSAGE_KDJE17050_I_ID</code>.
     * For use when changing the default value of RMI server host
     * This is an INFO level message.
     **/

    private static final String MESSAGE_KDJE17050_I_ID  = "KDJE17050-I";


    /**
     * <code>MESSAGE_KDJE17051_I_ID</code>.
     * For use when changing the default value of RMI server host
     * This is an INFO level message.
     **/

    private static final String MESSAGE_KDJE17051_I_ID  = "KDJE17051-I";

    
    /**
     * <code>MESSAGE_KDJE17052_I_ID</code>.
     * Before attempting to generate an RMI registry
     * This is an INFO level message.
     **/

     private static final String MESSAGE_KDJE17052_I_ID  = "KDJE17052-I";


    /**
     * <code>MESSAGE_KDJE30051_W_ID</code>.
     * For use when changing the default value of RMI naming port
     * This is an WARN level message.
     **/

     private static final String MESSAGE_KDJE30051_W_ID  = "KDJE30051-W";

    /**
     * <code>MESSAGE_KDJE30060_I_ID</code>.
     * For use when Rmi Listening port started
     * This is an INFO level message.
     **/

    private static final String MESSAGE_KDJE30060_I_ID  = "KDJE30060-I";

    /**
     * <code>MESSAGE_KDJE30061_E_ID</code>.
     * For use when Failured in opening RMI port
     * This is an ERROR level message.
     **/

    private static final String MESSAGE_KDJE30061_E_ID  = "KDJE30061-E";




    /**
     * Resolves the naming port and host from system properties, writes the resolved values back,
     * and starts an RMI registry on that port; an invalid port falls back to the default, but an
     * empty or unresolvable host is fatal.
     */
    static public void createRMIRegistory() throws RmiRegistoryException {

        int portNumber;

        // Two loggers: this one for messages, the next one for errors/trace output.
        Logger eLog = EJBLog.getInstance("Message");
        Logger tLog = EJBLog.getInstance("Error");

        String naming_host = System.getProperty(RMI_NAMING_HOST);
        String naming_port = System.getProperty(RMI_NAMING_PORT);
    	

    	// Writing the default back lets later readers of the property see the port actually used.
    	if ( naming_port == null ) {
            naming_port = RMI_DEFAULT_NAMING_PORT;
            System.setProperty(RMI_NAMING_PORT,naming_port);
    }

        try {
            portNumber = Integer.parseInt(naming_port);
            // Valid range is 1..65535; e.g. "0" or "70000" logs a warning and falls back to 23152.
            if (( RMI_NAMING_PORT_MIN > portNumber ) || ( RMI_NAMING_PORT_MAX < portNumber )) {
                eLog.logrb(1L,MESSAGE_KDJE30051_W_ID,
                           new String[] {RMI_DEFAULT_NAMING_PORT,
				         RMI_NAMING_PORT                               });
                naming_port = RMI_DEFAULT_NAMING_PORT;
                portNumber = Integer.valueOf(naming_port).intValue();
            	System.setProperty(RMI_NAMING_PORT,naming_port);
        }
    	} catch (Exception e) {
            eLog.logrb(1L,MESSAGE_KDJE30051_W_ID,
                       new String[] {RMI_DEFAULT_NAMING_PORT,
    			     RMI_NAMING_PORT                     });
            naming_port = RMI_DEFAULT_NAMING_PORT;
            portNumber = Integer.valueOf(naming_port).intValue();
    	System.setProperty(RMI_NAMING_PORT,naming_port);
	}
	
	
	// Stays null only when the host property is unset, and is replaced just below in that case.
	String rmiHostName = naming_host;

        if (naming_host != null) {
            tLog.logrb(1L, MESSAGE_KDJE17050_I_ID, new Object[] {naming_host});
             
             // An empty string is treated as an error rather than falling back to the local host.
             if (naming_host.length() > 0) {
                 // The value has been set, verify that the change is correct..
                 try {
                     // Resolution only validates the name; the address itself is not used.
                     InetAddress iret = InetAddress.getByName(naming_host);
                     } catch (Exception e) {
                         eLog.logrb(1L, MESSAGE_KDJE30061_E_ID,
                                    new String[] {RMI_NAMING_HOST, naming_host, naming_port,e.toString()});
                         throw new  RmiRegistoryException(e.toString());
                     }
                 tLog.logrb( 1L, MESSAGE_KDJE17051_I_ID, new Object[] {naming_host} );
                 // Set only after the name resolved, so remote stubs advertise a host that can be
                 // reached.
                 System.setProperty(RMI_SERVER_HOST,naming_host);
             } else {
                 eLog.logrb(1L, MESSAGE_KDJE30061_E_ID,
                            new String[] {RMI_NAMING_HOST, naming_host, naming_port, HOSTNAME_VALUE_ERROR});
                 throw new  RmiRegistoryException(HOSTNAME_VALUE_ERROR);
             }
         } else {
             // With no host configured, the local host name is used only for the log messages; the
             // RMI server host property is left untouched.
             try {
		 InetAddress ia   =  java.net.InetAddress.getLocalHost();
                 rmiHostName        =  ia.getHostName();
             } catch (UnknownHostException ee) {
	         // "-" keeps the log messages filled when the local name cannot be resolved.
	         rmiHostName        =  UNDEFINED_RMI_HOST_NAME;
	     }
         }
         try {
             tLog.logrb( 1L, MESSAGE_KDJE17052_I_ID, new Object[] {rmiHostName, naming_port} );
             j2eeRMIRegistory = LocateRegistry.createRegistry( portNumber );
             eLog.logrb(1L, MESSAGE_KDJE30060_I_ID, new Object[] {rmiHostName, naming_port });
         } catch (Exception e) {
             String log;
             // Prefers the cause's text, since it usually names the underlying socket failure.
             if ((log = (e.getCause()) != null ? e.getCause().toString() : e.toString()) != null) {
                 eLog.logrb( 1L, MESSAGE_KDJE30061_E_ID,
                             new String[] {RMI_NAMING_PORT, rmiHostName, naming_port, log});
             }
             throw new RmiRegistoryException(e.toString());
    }
    }

    /**
     * Returns null until createRMIRegistory has succeeded.
     */
    static public Registry getRMIRegistory(){
        return j2eeRMIRegistory;                                                          
    }
}
