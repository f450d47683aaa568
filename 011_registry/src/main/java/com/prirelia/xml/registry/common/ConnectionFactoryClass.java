/*
 * Builds JAXR connections by delegating to a fixed registry-specific factory class, and makes
 * itself storable in a JNDI naming service. setProperties stores the caller's Properties object by
 * reference and traces each recognised setting, with proxy user names and passwords written only
 * as [***]. createConnection reads that same object, may fill in the query manager URL from a
 * system property, loads the delegate factory by name, hands the properties to it and returns
 * whatever connection it builds. getReference and classForName use the two static Class fields as
 * a lazily filled cache. Failures are traced and surfaced as JAXRException, except federated
 * connections, which always raise UnsupportedCapabilityException.
 */
package com.prirelia.xml.registry.common;

import java.util.Collection;
import java.util.Properties;

import javax.naming.NamingException;
import javax.naming.Reference;
import javax.naming.Referenceable;
import javax.xml.registry.Connection;
import javax.xml.registry.ConnectionFactory;
import javax.xml.registry.FederatedConnection;
import javax.xml.registry.JAXRException;
import javax.xml.registry.UnsupportedCapabilityException;

/**
 * The ConnectionFactoryClass API provides a means to create Connection
 * objects. These Connection objects are used to access Registry objects.
 */
public final class ConnectionFactoryClass extends ConnectionFactory implements Referenceable
{
	/**
	 * The Properties object last passed to setProperties, held by reference rather than copied; it
	 * stays null until set, and createConnection may write the query manager URL into it or create
	 * it when it is null.
	 */
	private Properties m_objProperties;
	/**
	 * Class name that createConnection loads and instantiates on every call; it replaces any
	 * factory class name read from the properties.
	 */
	private static String DEFAULT_FACTORY_IMPL = "com.prirelia.xml.registry.uddi.ConnectionFactoryClass";
	/**
	 * Filled on the first getReference call through classForName and reused afterwards; both
	 * caches are shared by all instances.
	 */
	static Class cachedConnectionFactoryClass;
	static Class cachedObjectFactoryImpl;  
  /**
   * Sets a Properties object whose entries may be used to define Connection
   * properties for this ConnectionFactory.
   *
   * @exception JAXRException Unknown internal system error.
   */
  public  void setProperties(Properties f_objProperties)throws JAXRException
  {
  Trace.addLog(3, "KDCCR1201-I", "FB", "com.prirelia.xml.registry.common.ConnectionFactoryClass::setProperties");
  try{
  	// The reference is stored before any logging, so a null argument still clears earlier
  	// properties and then skips the tracing block entirely.
  	m_objProperties = f_objProperties;
  	
  	//added for loging the set Connection Properties...
  	if(f_objProperties !=null)
        {   
        	// Each recognised key is traced only when present; keys not listed here are stored but
        	// never logged.
        	String l_strQueryManagerURL = f_objProperties.getProperty("javax.xml.registry.queryManagerURL");
        	if(l_strQueryManagerURL != null)
        	{
			String l_strLogQURL = "javax.xml.registry.queryManagerURL = [" + l_strQueryManagerURL + "]";
			Trace.addLog(3, "KDCCR1209-I", "", l_strLogQURL);
		}

       		String l_strLifeCycleManagerURL = f_objProperties.getProperty("javax.xml.registry.lifeCycleManagerURL");
       		if(l_strLifeCycleManagerURL != null)
       		{
			String l_strLogLCURL= "javax.xml.registry.lifeCycleManagerURL = [" + l_strLifeCycleManagerURL + "]";
			Trace.addLog(3, "KDCCR1209-I", "", l_strLogLCURL);
		}

		String l_strAuthenticationMethod = f_objProperties.getProperty("javax.xml.registry.security.authenticationMethod");
		if(l_strAuthenticationMethod != null)
		{
			String l_strLogAUTH= "javax.xml.registry.security.authenticationMethod = [" + l_strAuthenticationMethod + "]";
			Trace.addLog(3, "KDCCR1209-I", "", l_strLogAUTH);
		}

		String l_strSemanticEquivalence = f_objProperties.getProperty("javax.xml.registry.semanticEquivalences");
		if(l_strSemanticEquivalence!=null)
                {
                	String l_strSE ="javax.xml.registry.semanticEquivalences = [" + l_strSemanticEquivalence + "]";
			 Trace.addLog(3, "KDCCR1209-I", "", l_strSE);

		}


		String l_strMaxRows = f_objProperties.getProperty("javax.xml.registry.uddi.maxRows");
		if(l_strMaxRows!=null)
		{
			String l_strMR ="javax.xml.registry.uddi.maxRows = ["+ l_strMaxRows +"]";
     			Trace.addLog(3, "KDCCR1209-I", "", l_strMR);

		}

		String l_strHttpProxyHost = f_objProperties.getProperty("http.proxyHost");
		if(l_strHttpProxyHost!=null)
		{
			String l_strHPH ="http.proxyHost = ["+ l_strHttpProxyHost +"]";
     		Trace.addLog(3, "KDCCR1209-I", "", l_strHPH);

		}

		String l_strHttpProxyPort = f_objProperties.getProperty("http.proxyPort");
		if(l_strHttpProxyPort!=null)
		{
			String l_strHPP = "http.proxyPort = ["+ l_strHttpProxyPort +"]";
     		Trace.addLog(3, "KDCCR1209-I", "", l_strHPP);

		}

		String l_strHttpsProxyHost = f_objProperties.getProperty("https.proxyHost");
		if(l_strHttpsProxyHost!=null)
		{
			String l_strHSPH = "https.proxyHost = ["+ l_strHttpsProxyHost +"]";
     		Trace.addLog(3, "KDCCR1209-I", "", l_strHSPH);

		}

		String l_strHttpsProxyPort = f_objProperties.getProperty("https.proxyPort");
		if(l_strHttpsProxyPort!=null)
		{
			String l_strHSPP = "https.proxyPort = ["+ l_strHttpsProxyPort +"]";
     		Trace.addLog(3, "KDCCR1209-I", "", l_strHSPP);

		}

		 String l_strProxyUserName = f_objProperties.getProperty("http.proxyUser");
                if(l_strProxyUserName !=null)
                {
                        // Only the presence of the proxy user is traced; the value itself is
                        // replaced by [***], as are the three other credential keys below.
                        String l_strHPUN = "http.proxyUser = [***]"; 
                        Trace.addLog(3, "KDCCR1209-I", "", l_strHPUN);

                }

                String l_strProxyPassword = f_objProperties.getProperty("http.proxyPassword");
                 if(l_strProxyPassword !=null)
                 {
                	String l_strHPPA = "http.proxyPassword = [***]";

                        Trace.addLog(3, "KDCCR1209-I", "", l_strHPPA);

                 }

                 String l_strhttpsProxyUserName = f_objProperties.getProperty("https.proxyUser");
                 if(l_strhttpsProxyUserName !=null)
                 {
                	String l_strHSPUN = "https.proxyUser = [***]";
                        Trace.addLog(3, "KDCCR1209-I", "", l_strHSPUN);

                 }

                 String l_strhttpsProxyPassword = f_objProperties.getProperty("https.proxyPassword");
                 if(l_strhttpsProxyPassword!=null)
                 {
                	String l_strHSPPA =  "https.proxyPassword = [***]";
                        Trace.addLog(3, "KDCCR1209-I", "", l_strHSPPA);

                 }

		String l_strHttpNonProxyHosts = f_objProperties.getProperty("http.nonProxyHosts");
		if(l_strHttpNonProxyHosts !=null)
		{
			String l_strHNPH = "http.nonProxyHosts = [" + l_strHttpNonProxyHosts + "]";
     		Trace.addLog(3, "KDCCR1209-I", "", l_strHNPH);

		}

		String l_strHttpsNonProxyHosts = f_objProperties.getProperty("https.nonProxyHosts");
		if(l_strHttpsNonProxyHosts !=null)
		{
			String l_strHSNPH = "https.nonProxyHosts = [" + l_strHttpsNonProxyHosts + "]";
     		Trace.addLog(3, "KDCCR1209-I", "", l_strHSNPH);

		}

		String l_strDefaultPostalAddressScheme = f_objProperties.getProperty("javax.xml.registry.postalAddressScheme");
		if(l_strDefaultPostalAddressScheme != null)
		{
		String l_strPS = "javax.xml.registry.postalAddressScheme = [" + l_strDefaultPostalAddressScheme + "]";
     			Trace.addLog(3, "KDCCR1209-I", "", l_strPS);
	    	}
	}
  	
  	}finally{
  		// The end trace sits in finally so it pairs with the begin trace even if tracing a
  		// property throws.
  		Trace.addLog(3, "KDCCR1202-I", "FE", "com.prirelia.xml.registry.common.ConnectionFactoryClass::setProperties");
  		}
  }
	

  /**
   * Gets the Properties object used to define Connection properties for
   * this ConnectionFactory.
   *
   * @exception JAXRException Unknown internal system error.
   */
  public   Properties getProperties()throws JAXRException
  {
  		// Returns the same object the factory holds, so changes made by the caller or by
  		// createConnection are visible in both places.
  		return m_objProperties;
  }

  /**
   * Creates and returns a Connection using the currently set
   * Properties for this ConnectionFactory.
   *
   * @return Connection object
   */

  public  Connection createConnection()throws JAXRException
  {
   Trace.addLog(3, "KDCCR1201-I", "FB", "com.prirelia.xml.registry.common.ConnectionFactoryClass::createConnection");
  try
  {
  			String l_strQueryManagerURL = null;
  			String l_strFactoryClass = null;
  		        // Read before the properties so it is available as a fallback when the properties
  		        // lack the URL or are null.
  		        String l_strQueryManagerURLSystem = System.getProperty("javax.xml.registry.queryManagerURL");
  		    	if(m_objProperties!=null)
  			{
   			//retrieve the FactoryClassName from properties object
   			l_strFactoryClass = m_objProperties.getProperty("javax.xml.registry.ConnectionFactoryClass");
  			 l_strQueryManagerURL = m_objProperties.getProperty("javax.xml.registry.queryManagerURL");
  			}
  			// Fall back to the system property if the URL is not set in the properties
  			if((l_strQueryManagerURL==null || l_strQueryManagerURL.equals("")) && l_strQueryManagerURLSystem!=null)
	 		{
	   			// Example: properties give queryManagerURL as "" and the system property is set,
	   			// so the system value is used and also written back into the stored properties,
	   			// which the delegate factory later receives.
	   			l_strQueryManagerURL = l_strQueryManagerURLSystem;
	   			if(m_objProperties!=null)
    				{
					m_objProperties.setProperty("javax.xml.registry.queryManagerURL",l_strQueryManagerURL);
			    	 }
     				else
     				{
				 // With no properties set, a new object holding only the URL is created and kept,
				 // so later getProperties calls return it instead of null.
				 m_objProperties = new Properties();
				 m_objProperties.setProperty("javax.xml.registry.queryManagerURL",l_strQueryManagerURL);
     				}
			}
			 // Reached when neither source yields a non-empty URL, for example null properties and
			 // no system property; no class loading happens in that case.
			 if(l_strQueryManagerURL==null|| l_strQueryManagerURL.equals(""))
			 {
				Trace.addLog(2, "KDCCR1001-E", "ER", "com.prirelia.xml.registry.common.ConnectionFactoryClass::createConnection");
				throw new JAXRException(Helper.loadStringWithMsgID("KDCCR1001-E"));
			 }    
				Trace.addLog(3, "",  "KDCCR1103-W");
  				//The default factory class is always used: load it, create an instance,
  				//pass on the properties and let it create the connection

  				l_strFactoryClass = DEFAULT_FACTORY_IMPL;
  				
  				try{
   					Class l_objFactoryClass = null;
	   				// The system class loader is tried first; if it cannot see the class,
	   				// Class.forName with this class's own loader is tried before giving up with
	   				// KDCCR3005-E.
	   				ClassLoader l_objClassLoader = ClassLoader.getSystemClassLoader();
						try{
		   				l_objFactoryClass = l_objClassLoader.loadClass(l_strFactoryClass);
  					}catch(ClassNotFoundException l_objException){
	   					try {
    							l_objFactoryClass = Class.forName(l_strFactoryClass);
		   				} catch (ClassNotFoundException l_objException1) {	
		   					Trace.addLog(2, "KDCCR3005-E", "EC", "com.prirelia.xml.registry.common.ConnectionFactoryClass::createConnection", l_objException1);
	                           			throw new JAXRException(Helper.loadStringWithMsgID("KDCCR3005-E"),l_objException1);
	      					}
	   				}
	   			  	//here we are sure that the given factory class could be loaded
	   				//so we create new instance of the class and just call setProperties
	   				//and createConnection 
	   				ConnectionFactory l_objConnectionFactory = null;	   				
	   				try{
	    					// The loaded class must have an accessible no-argument constructor; a
	    					// class that is not a ConnectionFactory fails the cast with
	    					// ClassCastException, which the outer RuntimeException handler wraps
	    					// as KDCCR1005-E.
	    					l_objConnectionFactory = (ConnectionFactory)l_objFactoryClass.newInstance();	
	   			    	}catch(IllegalAccessException l_objIllExcep) {
	   					Trace.addLog(2, "KDCCR3014-E", "EC", "com.prirelia.xml.registry.common.ConnectionFactoryClass::createConnection", l_objIllExcep);
	                        		throw new JAXRException(Helper.loadStringWithMsgID("KDCCR3014-E"),l_objIllExcep);
		   			}catch(InstantiationException l_objInstExcep){
		   				Trace.addLog(2, "KDCCR2045-E", "EC", "com.prirelia.xml.registry.common.ConnectionFactoryClass::createConnection", l_objInstExcep);
	                        		throw new JAXRException(Helper.loadStringWithMsgID("KDCCR2045-E"),l_objInstExcep);
		   			}
				try{

	   				// Properties must be set on the delegate before createConnection, since its
	   				// connection is built from them; a JAXRException from either call is traced
	   				// and rethrown unchanged.
	   				l_objConnectionFactory.setProperties(m_objProperties);
	   				Connection connection=  l_objConnectionFactory.createConnection();
	   				return connection;
		    		}catch(JAXRException l_objJAXRException){
	     				// Only these two delegate calls are covered here; the JAXRExceptions
	     				// raised for loading or instantiation above pass straight out without this
	     				// extra trace.
	     				Trace.addLog(2, "KDCCR3005-E", "ER", "com.prirelia.xml.registry.common.ConnectionFactoryClass::createConnection", l_objJAXRException);
				    	throw  l_objJAXRException;
		  		}
	  		}
			catch(RuntimeException l_objException){
			// Any unchecked exception from loading, instantiation or the delegate ends up here and
			// is turned into a JAXRException that keeps the original as its cause.
			Trace.addLog(2, "KDCCR1005-E", "EC", "com.prirelia.xml.registry.common.ConnectionFactoryClass::createConnection", l_objException);
     			throw new JAXRException(Helper.loadStringWithMsgID("KDCCR1005-E"),l_objException);
			}
		}finally{
		Trace.addLog(3, "KDCCR1202-I", "FE", "com.prirelia.xml.registry.common.ConnectionFactoryClass::createConnection");
  		}
  	}

  /**
   * Federated connections are not supported; this method always throws.
   *
   * @param f_objConnections a Collection containing two or more Connection objects.
   *
   * @exception JAXRException Unknown internal system error.
   * @exception UnsupportedCapabilityException Always, as federated connections are not supported.
   */
  public  FederatedConnection createFederatedConnection(Collection f_objConnections)
	throws JAXRException
	{
        Trace.addLog(2, "KDCCR2008-E", "ER", "com.prirelia.xml.registry.common.ConnectionFactoryClass::createFederatedConnection");
        // No connection in the collection is examined; the call fails the same way whatever is
        // passed, including null.
        throw new UnsupportedCapabilityException(Helper.loadStringWithMsgID("KDCCR2008-E"));
        }
	
	/**
    * @return The Reference object that contains the information necessary to build a factory object capable of producing ConnectionFactory objects.
    *
    * Specified by: getReference() in Referenceable
    */
   public Reference getReference() throws NamingException 
   {
        // The Reference records this class's name and the object factory class name, with a null
        // factory location; each Class is resolved once and then read from the static caches.
        Reference l_objRef = new Reference((cachedConnectionFactoryClass == null ? (cachedConnectionFactoryClass = classForName("com.prirelia.xml.registry.common.ConnectionFactoryClass")) : cachedConnectionFactoryClass).getName(),
         (cachedObjectFactoryImpl == null ? (cachedObjectFactoryImpl = classForName("com.prirelia.xml.registry.common.ObjectFactoryImpl")) : cachedObjectFactoryImpl).getName(), null);
        return l_objRef;
   }

   	 public static ConnectionFactory newInstance()
   	 {
	  // Each call returns a fresh factory whose properties start as null, so setProperties or a
	  // system property URL is needed before createConnection succeeds.
	  ConnectionFactoryClass l_objConnFact =  new ConnectionFactoryClass();
	  return l_objConnFact;
   	 }


  static Class classForName(String className)
  {
        try
        {
            // Loads with the caller's class loader; used only by getReference for classes named by
            // constant strings.
            return Class.forName(className);
        }
	catch (ClassNotFoundException e)
        {
            // A missing class becomes NoClassDefFoundError, an unchecked Error, so getReference
            // need not declare it and the caches stay null for a later retry.
            throw new NoClassDefFoundError(e.getMessage());
        }
   }

}
