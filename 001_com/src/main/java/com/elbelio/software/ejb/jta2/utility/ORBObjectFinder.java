/*
 * Lazily creates one process-wide ORB and caches it, using double-checked locking on mSyncObj.
 * Before calling ORB.init, the code moves ORBDefaultInitRef out of the system properties and
 * exposes it as a NameService entry in ORBInitRef. It also copies the Synchronization port
 * property into the VisiBroker listener-port property. After a successful init it puts back
 * ORBDefaultInitRef, and ORBInitRef if that had a value before. Failures are logged with KDJE31003
 * and rethrown. A null ORB is logged with KDJE11053 and left uncached, so the next call tries
 * again.
 */
package com.elbelio.software.ejb.jta2.utility;

import java.util.Properties;

import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;

public class ORBObjectFinder
{
    // Name of property that has port number of Synchronization.
    private final static String PROP_NAME_OF_SYNCHRONIZATION_PORT =
        "ejbserver.distributedtx.Synchronization.port";

    /**
     * ORB object property that specify the port number for
     * Synchronization(scm).
     * (Forwarded after converting PROP_NAME_OF_SYNCHRONIZATION_PORT
     * to VisiBroker vbroker property.)
     */
    private final static String PROP_NAME_OF_VBROKER_FIXED_PORT =
        "vbroker.se.iiop_tp.scm.iiop_tp.listener.port";

    /**
     * This field holds the cached ORB and stays null until ORB.init returns an instance. It is
     * read outside the lock on the fast path.
     */
    private static ORB mOrb = null;

	/**
	 * This is the private monitor that serializes ORB creation, so callers cannot block it by
	 * locking the class.
	 */
	private static Object mSyncObj = new Object();

	/**
	 * Returns the singleton ORB reference.
	 *
	 * @return the ORB reference
	 */
	public static ORB getOrb()
	{
        final String METHOD_NAME =
        	"com.elbelio.software.ejb.jta2.utility.ORBObjectFinder.getOrb";

        if (JTALog.enableModuleTrace)
            JTALog.putMethodEntryTrace(METHOD_NAME, 44);

	    // Once the ORB is set, this first check lets callers skip the lock entirely.
	    if (mOrb == null)
	    {
		    synchronized (mSyncObj)
		    {
		        // The second check inside the lock stops a thread that waited on the lock from
		        // creating a second ORB after another thread finished.
		        if (mOrb == null)
		        {
		        	try
		        	{
		                // remove both clears the property, so ORB.init does not see it, and
		                // returns the old value so it can be restored later.
		                String setDefaultInit =
                			(String)System.getProperties().remove("ORBDefaultInitRef");
		                String setOrbinit = null;

    			        if (setDefaultInit != null)
		        	    {
			        	    // Negate ORBDefaultInitRef temporarily
			        	    // in order to use ORBInitRef.
			        	    setOrbinit = System.setProperty("ORBInitRef","NameService="+ setDefaultInit +"/NameService");
        		        }

                        // Pass the Synchronization port number, if specified,
                        // to the ORB as its fixed listener port.

                        Properties setProps = new Properties();    // Property to set to ORB object.
                        String setPortNumber = System.getProperty(PROP_NAME_OF_SYNCHRONIZATION_PORT); // Get port number from system property.
        
                        // If the port property is set to 5000, for example, the ORB receives 5000
                        // under the VisiBroker listener-port key. If it is unset, the ORB gets
                        // empty properties.
                        if (setPortNumber != null)
                        {
                            setProps.put(PROP_NAME_OF_VBROKER_FIXED_PORT,setPortNumber);
                        }

		        		// No command-line arguments are passed, so the ORB is configured only from
		        		// setProps and the system properties adjusted above.
		        		mOrb = ORB.init((String[])null, setProps);

		        	    // A null result is logged but not thrown. mOrb stays null, so getOrb
		        	    // returns null now and retries on the next call.
		        	    if (mOrb == null)
		        	    {
		        	        // ORB may be null.

                            JTALog.putLog(1L,
                                JTAMessage.KDJE11053);
		        	    }

			        	if (setDefaultInit != null)
			            	System.setProperty("ORBDefaultInitRef", setDefaultInit);
		        	    if (setOrbinit != null)
		        	        System.setProperty("ORBInitRef", setOrbinit);

		                if (JTALog.ON_INFORMATION)
			            {
			                JTALog.putLog(4L,
			                    JTAMessage.KDJE11054);
			            }
		        	}
		        	catch (SystemException ex)
		        	{
		            	// Each of the three handlers logs the failure and rethrows the same
		            	// object, so the caller sees the original exception type. The
		            	// SystemException handler must come before the RuntimeException one
		            	// because SystemException extends RuntimeException, and the reverse order
		            	// would not compile.
		            	if (JTALog.enableExceptionTrace)
		                    JTALog.putUnexpectedExceptionCatchTrace(
		                    	METHOD_NAME, 85, ex);

		                JTALog.putMessage(1L,
		                    JTAMessage.KDJE31003, new Object[] {ex});

                        if (JTALog.enableExceptionTrace)
                            JTALog.putUnexpectedExceptionThrowTrace(
                            	METHOD_NAME, 90, ex);

		        	    throw ex;
		        	}
		        	catch (RuntimeException ex)
		        	{
		            	if (JTALog.enableExceptionTrace)
		                    JTALog.putUnexpectedExceptionCatchTrace(
		                    	METHOD_NAME, 95, ex);

		                JTALog.putMessage(1L,
		                    JTAMessage.KDJE31003, new Object[] {ex});

                        if (JTALog.enableExceptionTrace)
                            JTALog.putUnexpectedExceptionThrowTrace(
                            	METHOD_NAME, 100, ex);

		        	    throw ex;
		        	}
		        	catch (Error ex)
		        	{
		            	// Errors are also logged and rethrown unchanged. On any of these failure
		            	// paths the saved init-ref properties are not restored.
		            	if (JTALog.enableExceptionTrace)
		                    JTALog.putUnexpectedExceptionCatchTrace(
		                    	METHOD_NAME, 105, ex);

		                JTALog.putMessage(1L,
		                    JTAMessage.KDJE31003, new Object[] {ex});

                        if (JTALog.enableExceptionTrace)
                            JTALog.putUnexpectedExceptionThrowTrace(
                            	METHOD_NAME, 110, ex);

		        	    throw ex;
		        	}
		        }
		    }
	    }

        // String.valueOf writes "null" into the return trace when no ORB was obtained.
        if (JTALog.enableModuleTrace)
        {
            JTALog.putMethodReturnTrace(
                METHOD_NAME, 118, String.valueOf(mOrb));
        }

		return mOrb;
	}
}
