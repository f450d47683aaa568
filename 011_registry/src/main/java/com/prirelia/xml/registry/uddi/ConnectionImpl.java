/*
 * Builds and manages a UDDI registry connection. The no-argument constructor reads registry URLs,
 * row limits, semantic equivalences, the postal address scheme and proxy settings from system
 * properties. The Properties constructor runs it first, then lets the given properties override
 * those values and finally creates the registry service, an empty Subject and a request ID.
 * setCredentials gets an auth token from the service's converter and keeps the
 * PasswordAuthentication entries in the Subject, and close discards that token and marks the
 * connection closed. After close, most accessors throw JAXRException with message KDCCR1008-E.
 */
package com.prirelia.xml.registry.uddi;

import org.apache.axis.AxisProperties;
import com.prirelia.xml.registry.common.Helper;
import com.prirelia.xml.registry.common.RegistryServiceImpl;
import com.prirelia.xml.registry.common.Trace;

import java.net.PasswordAuthentication;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;

import javax.security.auth.Subject;
import javax.xml.registry.Connection;
import javax.xml.registry.InvalidRequestException;
import javax.xml.registry.JAXRException;
import javax.xml.registry.RegistryService;

public class ConnectionImpl implements Connection {
	
	// constants
	static final String PREFIX = "urn:";
	/**
	 * Separates one equivalence pair from the next in the semantic equivalences string; see
	 * getSemanticEquivalences for a traced example.
	 */
	static final String DELIM = "|";
	/**
	 * Separates the two IDs inside one equivalence pair.
	 */
	static final String SEPARATOR = ",";
	/**
	 * Every space is stripped from the equivalences string before it is tokenized, so "a, b" and
	 * "a,b" parse the same way.
	 */
	static final String SPACE = " ";
	static final String BLANK = "";

	// private members
	
	private String m_strRequestID;
	/**
	 * Set by setCredentials from the converter and discarded in close only when it is non-blank;
	 * it stays null until credentials are set.
	 */
	private String m_strAuthToken;
	/**
	 * Holds only the PasswordAuthentication objects from the last setCredentials call, and
	 * getCredentials returns them.
	 */
	private Subject m_objSubject;
	
	/**
	 * Comes from the system property, then from the given properties. When properties are supplied
	 * and neither source gives a value, the constructor throws.
	 */
	private String m_strQueryManagerURL;
	/**
	 * When properties are supplied but no lifecycle URL is found in either source, this falls back
	 * to the query manager URL.
	 */
	private String m_strLifeCycleManagerURL;
	/**
	 * Raw "pair|pair" string. getSemanticEquivalences overwrites it with a copy that has no
	 * spaces.
	 */
	private String m_strSemanticEquivalences;
        /**
         * Kept as text and only parsed in getMaxRowCount, which yields -1 when it is absent or not
         * a number.
         */
        private String m_strMaxRows; // maxRows used for limiting number of rows in search response
	/**
	 * Shared by HTTP and HTTPS. The HTTPS user is read after the HTTP one, so when both are given
	 * this ends up holding the HTTPS value.
	 */
	private String m_strProxyUserName; // proxy user name
	/**
	 * Like the user name, the HTTPS password overwrites the HTTP one when both are present.
	 */
	private String m_strProxyPassword; // proxy password
        private String m_strDefaultPostalAddressScheme; // default PostalAddressScheme
	/**
	 * Created only by the Properties constructor and set to null by close, which is why
	 * getRegistryService checks the closed flag first.
	 */
	private RegistryServiceImpl m_objService;
	/**
	 * Created on the first non-null parse and reused afterwards, so entries from earlier calls
	 * remain in the map.
	 */
	private HashMap m_objEquivalence;

	/**
	 * Connections start in synchronous mode until setSynchronous(false) is called.
	 */
	private boolean m_bolSynchronous = true;
	/**
	 * Package-visible, so other classes in this package can read or set it directly as well as
	 * through isClosed.
	 */
	boolean m_bolIsClosed = false;
    /**
     * Public and also reachable through the accessors below, which do not check whether the
     * connection is closed.
     */
    public String m_strAuthorizedUserName;


    /**
     * Works after close as well, because it has no closed check.
     */
    public String getAuthorizedUserName() throws JAXRException {
        return m_strAuthorizedUserName;
    }

    public void setAuthorizedUserName(String f_strAuthorizedUserName) throws JAXRException {
        m_strAuthorizedUserName = f_strAuthorizedUserName;
    }

    /**
     * Default Constructor
         */
    ConnectionImpl() {
            
			// Reads only system properties. Each value found is logged and then either kept in a
			// field or copied into the static AxisProperties, and anything missing leaves its
			// field null. The finally block writes the end trace even if a step throws.
			try {                                
                    Trace.addLog(3, "KDCCR1201-I", "FB", "ConnectionImpl::ConnectionImpl");
                    String l_strLogQURL;
                    String l_strLogLCURL;
                    String l_strLogAUTH;
                    String l_strSE;
                    String l_strPS;
                    String l_strMR;
                    String l_strHPH;
                    String l_strHPP;
                    String l_strHSPH;
                    String l_strHSPP;
                    String l_strHNPH;
                    String l_strHNSPH;
                    String l_strHUN;
                    String l_strHPWD;
                    String l_strHSUN;
                    String l_strHSPWD;

                    String l_strHttpProxyHost = null;
                    String l_strHttpProxyPort = null;
                    String l_strHttpsProxyHost = null;
                    String l_strHttpsProxyPort = null;
                    String l_strAuthenticationMethod = null;
                    String l_strQueryManagerURL = null;
                    String l_strLifeCycleManagerURL = null;
					String l_strSemanticEquivalence = null;
                    String l_strMaxRows = null;
                    String l_strHttpNonProxyHosts = null;
                    String l_strHttpsNonProxyHosts = null;              	
                                                   
                    // System Property for queryManagerURL
                    l_strQueryManagerURL = System.getProperty("javax.xml.registry.queryManagerURL");
                    if(l_strQueryManagerURL != null){
                        m_strQueryManagerURL = l_strQueryManagerURL;
                        l_strLogQURL = "javax.xml.registry.queryManagerURL = ["
                                                      + m_strQueryManagerURL + "]";
                        Trace.addLog(3, "KDCCR1208-I", "", l_strLogQURL);
                    }

                    // System Property for lifeCycleManagerURL
                    l_strLifeCycleManagerURL = System.getProperty("javax.xml.registry.lifeCycleManagerURL");
                    if(l_strLifeCycleManagerURL != null) {
                        m_strLifeCycleManagerURL = l_strLifeCycleManagerURL;
                        l_strLogLCURL = "javax.xml.registry.lifeCycleManagerURL = ["
                                                      + m_strLifeCycleManagerURL + "]";
                        Trace.addLog(3, "KDCCR1208-I", "", l_strLogLCURL);
                    }                                                                    

                    // System property for AuthenticationMethod 
                    l_strAuthenticationMethod = System.getProperty("javax.xml.registry.security.authenticationMethod");
                    // The authentication method is only logged here, not validated or stored; only
                    // the Properties constructor checks its value.
                    if(l_strAuthenticationMethod != null) {
                        l_strLogAUTH = "javax.xml.registry.security.authenticationMethod = ["
                                                      + l_strAuthenticationMethod + "]";
                        Trace.addLog(3, "KDCCR1208-I", "", l_strLogAUTH);
                    }
                    // System property for SemanticEquivalence 
                    l_strSemanticEquivalence = System.getProperty("javax.xml.registry.semanticEquivalences");
                    if(l_strSemanticEquivalence != null) {
                        m_strSemanticEquivalences = l_strSemanticEquivalence;
                        l_strSE = "javax.xml.registry.semanticEquivalences = ["
                                  + m_strSemanticEquivalences + "]";
                        Trace.addLog(3, "KDCCR1208-I", "", l_strSE);
                    }

                    // System Property for maxRows
                    l_strMaxRows = System.getProperty("javax.xml.registry.uddi.maxRows");
                    if(l_strMaxRows != null) {
                        m_strMaxRows = l_strMaxRows;
                        l_strMR = "javax.xml.registry.uddi.maxRows = ["
                                             + m_strMaxRows + "]";
                        Trace.addLog(3, "KDCCR1208-I", "", l_strMR);
                    }                

                    //HTTP Proxy Host
                    l_strHttpProxyHost =  System.getProperty("http.proxyHost");
                    // Proxy host, port and non-proxy settings are not kept in fields; they go
                    // straight into AxisProperties for the Axis HTTP transport.
                    if(l_strHttpProxyHost != null) { 
                        l_strHPH = "http.proxyHost = ["
                                             + l_strHttpProxyHost + "]";
                        Trace.addLog(3, "KDCCR1208-I", "", l_strHPH);
                        AxisProperties.setProperty("http.proxyHost", l_strHttpProxyHost);
                    }

                    //HTTP Proxy Port
                    l_strHttpProxyPort = System.getProperty("http.proxyPort");
                    if(l_strHttpProxyPort != null) {
                        l_strHPP = "http.proxyPort = ["
                                              + l_strHttpProxyPort + "]";
                        Trace.addLog(3, "KDCCR1208-I", "", l_strHPP);
                        AxisProperties.setProperty("http.proxyPort", l_strHttpProxyPort);
                    }

                    //HTTPS Proxy Host
                    l_strHttpsProxyHost = System.getProperty("https.proxyHost");
                    if(l_strHttpsProxyHost != null) {
                        l_strHSPH = "https.proxyHost = ["
                                              + l_strHttpsProxyHost + "]";
                        Trace.addLog(3, "KDCCR1208-I", "", l_strHSPH);
                        AxisProperties.setProperty("https.proxyHost", l_strHttpsProxyHost);
                    }                

                    //HTTPS Proxy Port
                    l_strHttpsProxyPort = System.getProperty("https.proxyPort");
                    if(l_strHttpsProxyPort != null) {
                        l_strHSPP = "https.proxyPort = ["
                                              + l_strHttpsProxyPort + "]";
                        Trace.addLog(3, "KDCCR1208-I", "", l_strHSPP);
                        AxisProperties.setProperty("https.proxyPort", l_strHttpsProxyPort);
                    }

                    //HTTP NonProxy Hosts
                    l_strHttpNonProxyHosts = System.getProperty("http.nonProxyHosts");
                    if (l_strHttpNonProxyHosts != null) {
                        l_strHNPH = "http.nonProxyHosts = ["
                                                  + l_strHttpNonProxyHosts + "]";
                        Trace.addLog(3, "KDCCR1208-I", "", l_strHNPH);
                        AxisProperties.setProperty("http.nonProxyHosts", l_strHttpNonProxyHosts);
                    }
                    //HTTPS NonProxy Hosts
                    l_strHttpsNonProxyHosts = System.getProperty("https.nonProxyHosts");
                    if (l_strHttpsNonProxyHosts != null) {
                        l_strHNSPH = "https.nonProxyHosts = ["
                                                   + l_strHttpsNonProxyHosts + "]";
                        Trace.addLog(3, "KDCCR1208-I", "", l_strHNSPH);
                        AxisProperties.setProperty("https.nonProxyHosts", l_strHttpsNonProxyHosts);
                    }
                    // Get Proxy user name from System property.
                    String l_strProxyUserName = System.getProperty("http.proxyUser"); 
                    if(l_strProxyUserName != null) {
                        // The value is masked as *** so the user name does not reach the log.
                        l_strHUN = "http.proxyUser = [***]";
                        Trace.addLog(3, "KDCCR1208-I", "", l_strHUN);
                        m_strProxyUserName = l_strProxyUserName;
                    }
                    // Tests the field rather than the local. Because the field was still null
                    // before this step, the effect is the same as testing the local.
                    if (m_strProxyUserName != null) {
                        AxisProperties.setProperty("http.proxyUser", m_strProxyUserName);
                    }
                    // Get Proxy password from System property.
                    String l_strProxyPassword = System.getProperty("http.proxyPassword");
                    if(l_strProxyPassword != null) {
                        l_strHPWD = "http.proxyPassword = [***]";
                        Trace.addLog(3, "KDCCR1208-I", "", l_strHPWD);
                        m_strProxyPassword = l_strProxyPassword;
                    }
                    if (m_strProxyPassword != null) {
                        AxisProperties.setProperty("http.proxyPassword", m_strProxyPassword);
                    }

                    // Get httpsProxy user name from System property.
                    String l_strhttpsProxyUserName = System.getProperty("https.proxyUser");
                    if(l_strhttpsProxyUserName != null) {
                        l_strHSUN = "https.proxyUser = [***]";
                        Trace.addLog(3, "KDCCR1208-I", "", l_strHSUN);
                        // Overwrites the HTTP user held in the field. For example, with
                        // http.proxyUser=a and https.proxyUser=b, Axis gets http.proxyUser=a and
                        // https.proxyUser=b, and the field ends as b.
                        m_strProxyUserName = l_strhttpsProxyUserName;
                    }
                    // If only http.proxyUser was set, the field still holds that value, so Axis
                    // https.proxyUser receives the HTTP user too.
                    if (m_strProxyUserName != null) {
                        AxisProperties.setProperty("https.proxyUser", m_strProxyUserName);
                    }
                    // Get httpsproxy password from System property.
                    String l_strhttpsProxyPassword = System.getProperty("https.proxyPassword");
                    if(l_strhttpsProxyPassword != null) {
                        l_strHSPWD = "https.proxyPassword = [***]";
                        Trace.addLog(3, "KDCCR1208-I", "", l_strHSPWD);
                        m_strProxyPassword = l_strhttpsProxyPassword;
                    }
                    // As with the user name, a lone http.proxyPassword is also copied to Axis
                    // https.proxyPassword.
                    if (m_strProxyPassword != null) {
                        AxisProperties.setProperty("https.proxyPassword", m_strProxyPassword);
                    }
                    // System Property for Default PostalAddressScheme
                    String l_strDefaultPostalAddressScheme = System.getProperty("javax.xml.registry.postalAddressScheme");
                    if(l_strDefaultPostalAddressScheme != null) {
                        l_strPS = "javax.xml.registry.postalAddressScheme = ["
                                + l_strDefaultPostalAddressScheme + "]";
                        Trace.addLog(3, "KDCCR1208-I", "", l_strPS);
                        m_strDefaultPostalAddressScheme = l_strDefaultPostalAddressScheme;
                    }
		} finally {
			Trace.addLog(3, "KDCCR1202-I", "FE", "ConnectionImpl::ConnectionImpl");
        }
    }

    /**
     * Constructor
     */
    ConnectionImpl(Properties f_objProperties) throws JAXRException {
            // Runs the system-property constructor first, so every value below overrides a system
            // property of the same name.
            this();
		
            String   l_strHttpProxyHost     = null;
            String   l_strHttpProxyPort     = null;
            String   l_strHttpsProxyHost    = null;
            String   l_strHttpsProxyPort    = null;
            String   l_strAuthenticationMethod = null;
            String   l_strHttpNonProxyHosts = null;
            String   l_strHttpsNonProxyHosts= null;

            // When the properties are null, every step below is skipped, including the
            // required-URL check. The query manager URL may then stay null.
            if (f_objProperties != null) {  // f_objProperties maybe null if only system properties are used
                    // Set QueryManagerURL
                    String l_strQueryManagerURL = f_objProperties.getProperty("javax.xml.registry.queryManagerURL");
                    if (l_strQueryManagerURL != null) {
                            m_strQueryManagerURL = l_strQueryManagerURL;
                    }
                    // Tests the field after the override, so a URL from either the system property
                    // or the properties satisfies the check. Without both, InvalidRequestException
                    // KDCCR1001-E is thrown before anything else is built.
                    if (m_strQueryManagerURL == null) {
						            Trace.addLog(2, "KDCCR1001-E", "ER", "ConnectionImpl::ConnectionImpl");
                        throw new InvalidRequestException(Helper.loadStringWithMsgID("KDCCR1001-E"));
                    }

                    // Set LifeCycleManagerURL
                    String l_strLifeCycleManagerURL = f_objProperties.getProperty("javax.xml.registry.lifeCycleManagerURL");
                    if(l_strLifeCycleManagerURL != null) {
                            m_strLifeCycleManagerURL = l_strLifeCycleManagerURL;
                    }
                    // Example: properties holding only a query manager URL make both URLs the
                    // same.
                    if (m_strLifeCycleManagerURL == null) {
							Trace.addLog(4, "", "KDCCR1207-I");
                            m_strLifeCycleManagerURL = m_strQueryManagerURL;
                    }
                    // Set AuthenticationMethod
                    l_strAuthenticationMethod = f_objProperties.getProperty("javax.xml.registry.security.authenticationMethod");
                    // A missing method is allowed, and any value other than "UDDI_GET_AUTHTOKEN"
                    // is rejected. The accepted value is not stored anywhere.
                    if(l_strAuthenticationMethod != null) {
                        if (!l_strAuthenticationMethod.equals("UDDI_GET_AUTHTOKEN")) {
							Trace.addLog(2, "KDCCR1006-E", "ER", "ConnectionImpl::ConnectionImpl");
                            throw new InvalidRequestException(Helper.loadStringWithMsgID("KDCCR1006-E"));
                        }
                    }
                    // Set SemanticEquivalence
                    String l_strSemanticEquivalences = f_objProperties.getProperty("javax.xml.registry.semanticEquivalences");
                    if (l_strSemanticEquivalences != null) {
                            m_strSemanticEquivalences = l_strSemanticEquivalences;
                    }

                    // Set MaxRows
                    String l_strMaxrows = f_objProperties.getProperty("javax.xml.registry.uddi.maxRows");
                    if(l_strMaxrows != null) {
                            m_strMaxRows = l_strMaxrows;
                    }

                    //Set HTTP Proxy Host
                    l_strHttpProxyHost = f_objProperties.getProperty("http.proxyHost");
                    // These calls overwrite any AxisProperties values set from system properties
                    // by this(), so the given properties take precedence.
                    if(l_strHttpProxyHost != null) {
                            AxisProperties.setProperty("http.proxyHost", l_strHttpProxyHost);
                    }

                    //Set HTTP Proxy Port
                    l_strHttpProxyPort = f_objProperties.getProperty("http.proxyPort");
                    if(l_strHttpProxyPort != null) {
                            AxisProperties.setProperty("http.proxyPort", l_strHttpProxyPort);
                    }
                    //Set HTTPS Proxy Host
                    l_strHttpsProxyHost = f_objProperties.getProperty("https.proxyHost");
                    if(l_strHttpsProxyHost != null) {
                            AxisProperties.setProperty("https.proxyHost", l_strHttpsProxyHost);
                    }
                    //Set HTTPS Proxy Port
                    l_strHttpsProxyPort = f_objProperties.getProperty("https.proxyPort");
                    if(l_strHttpsProxyPort != null) {
                            AxisProperties.setProperty("https.proxyPort", l_strHttpsProxyPort);
                    }

                    //Set HTTP NonProxy Hosts
                    l_strHttpNonProxyHosts = f_objProperties.getProperty("http.nonProxyHosts");
                    if (l_strHttpNonProxyHosts != null) {
                            AxisProperties.setProperty("http.nonProxyHosts", l_strHttpNonProxyHosts);
                    }

                    //Set HTTPS NonProxy Hosts
                    l_strHttpsNonProxyHosts = f_objProperties.getProperty("https.nonProxyHosts");
                    if (l_strHttpsNonProxyHosts != null) {
                            AxisProperties.setProperty("https.nonProxyHosts", l_strHttpsNonProxyHosts);
                    }

                    // Get Proxy user name from the given properties.
                    String l_strProxyUserName = f_objProperties.getProperty("http.proxyUser");
                    if(l_strProxyUserName != null) {
                            m_strProxyUserName = l_strProxyUserName;
                    }
                    // Tests the local, so Axis http.proxyUser changes only when the properties
                    // supply one; otherwise the value set from system properties remains.
                    if (l_strProxyUserName != null) {
                            AxisProperties.setProperty("http.proxyUser", m_strProxyUserName);
                    }
                    // Get Proxy user password from the given properties.
                    String l_strProxyPassword = f_objProperties.getProperty("http.proxyPassword");
                    if(l_strProxyPassword != null) {
                            m_strProxyPassword = l_strProxyPassword;
                    }
                    if (l_strProxyPassword != null) {
                            AxisProperties.setProperty("http.proxyPassword", m_strProxyPassword);
                    }

                    // Get httpsProxy user name from the given properties.
                    String l_strhttpsProxyUserName = f_objProperties.getProperty("https.proxyUser");
                    if(l_strhttpsProxyUserName != null) {
                    		m_strProxyUserName = l_strhttpsProxyUserName;
                    }
                    // Tests the field, so Axis https.proxyUser gets the HTTPS user from the
                    // properties, else the HTTP user from the properties, else whatever this()
                    // stored from system properties.
                    if (m_strProxyUserName != null) {
                    		AxisProperties.setProperty("https.proxyUser", m_strProxyUserName);
                    }
                    // Get httpsProxy user password from the given properties.
                    String l_strhttpsProxyPassword = f_objProperties.getProperty("https.proxyPassword");
                    if(l_strhttpsProxyPassword != null) {
                            m_strProxyPassword = l_strhttpsProxyPassword;
                    }
                    // Follows the same fallback order as the HTTPS user name above.
                    if (m_strProxyPassword != null) {
                            AxisProperties.setProperty("https.proxyPassword", m_strProxyPassword);
                    }

                    // Set Default PostalAddressScheme
                    String l_strDefaultPostalAddressScheme = f_objProperties.getProperty("javax.xml.registry.postalAddressScheme");
                    if (l_strDefaultPostalAddressScheme != null) {
                            m_strDefaultPostalAddressScheme = l_strDefaultPostalAddressScheme;
                    }
            }
            
            // The service is built only after every setting is in place, and it is handed this
            // connection.
            m_objService = new RegistryServiceImpl(new UDDIRegistrySpecificServiceImpl(this));
            m_objSubject = new Subject();
            // Each connection gets its own generated UUID as its request ID.
            m_strRequestID = Helper.generateUUID();                
    }
        

    /**
     * Returns registry service.
     */
    public RegistryService getRegistryService() throws JAXRException {
            // After close the service reference is null, so a closed connection throws instead of
            // returning it.
            if(m_bolIsClosed) {
				Trace.addLog(2, "KDCCR1008-E", "ER", "ConnectionImpl::getRegistryService");
				throw new JAXRException(Helper.loadStringWithMsgID("KDCCR1008-E"));
			}
            return m_objService;
    }
     
    /** 
     * Closes this connection.
     */
    public void close() throws JAXRException{
            Trace.addLog(3, "KDCCR1201-I", "FB", "ConnectionImpl::close");

            try {
                    // Closing twice throws KDCCR1008-E instead of being silently ignored.
                    if(m_bolIsClosed) {
							Trace.addLog(2, "KDCCR1008-E", "ER", "ConnectionImpl::close");
							throw new JAXRException(Helper.loadStringWithMsgID("KDCCR1008-E"));
					}

                    // The token is discarded through the service's converter, so this must happen
                    // before the service reference is cleared below. A null or blank token skips
                    // the call.
                    if (m_strAuthToken != null && ! m_strAuthToken.trim().equals("")) {
                            m_objService.getConverter().discardAuthToken(m_strAuthToken);
                    }

                    // set the service objects to null
                    m_objService = null;
                    // Set only after the token discard succeeds. If discardAuthToken throws, the
                    // flag stays false and the service is kept, so close can be called again.
                    m_bolIsClosed = true;
                    //  unload the Document Builder
                    Helper.unloadDocumentBuilder();
            } catch(JAXRException l_objJAXRException) {
					// Logs the failure and rethrows the same exception, so the caller still sees
					// the original error.
					Trace.addLog(2, "KDCCR3005-E", "ER", "ConnectionImpl::close", l_objJAXRException);
                    // rethrow the exception
                    throw l_objJAXRException;
            } finally {
                    // The finally block runs on every path, including failure, so a garbage
                    // collection is requested even when close throws.
                    System.gc();
                    Trace.addLog(3, "KDCCR1202-I", "FE", "ConnectionImpl::close");
            }
    }

    /** 
     * Returns true if this connection is closed. 
     */
    public boolean isClosed() {
            // Has no closed check, so callers can always ask whether the connection is closed.
            return m_bolIsClosed;
    }

    /** 
     * Returns true if this connection is in synchronous mode.
     */
    public boolean isSynchronous() throws JAXRException {
            if(m_bolIsClosed) {
    		        Trace.addLog(2, "KDCCR1008-E", "ER", "ConnectionImpl::isSynchronous");
                    throw new JAXRException(Helper.loadStringWithMsgID("KDCCR1008-E"));
            }
            return m_bolSynchronous;
     }
                
     /**
      * Sets synchronous mode of this connection.
      */
     public void setSynchronous(boolean f_bSync) throws JAXRException {
            if (m_bolIsClosed) {
        		    Trace.addLog(2, "KDCCR1008-E", "ER", "ConnectionImpl::setSynchronous");
                    throw new JAXRException(Helper.loadStringWithMsgID("KDCCR1008-E"));
            }
   
            // The mode is stored before logging, and the only effect here is the flag plus an info
            // trace for the chosen mode.
            m_bolSynchronous = f_bSync;
            if (f_bSync) {
            	Trace.addLog(4, "", "KDCCR1203-I"); 
            } else {
            	Trace.addLog(4, "", "KDCCR1204-I"); 
            }
     }
                
     /**
      * Sets credentials on this connection.	
      */
     public void setCredentials(Set f_objCredentials) throws JAXRException {

        // Built before the closed check so that both the begin trace and the error trace carry the
        // argument text.
        String l_strArguments = "f_objCredentials : " + f_objCredentials;
		Trace.addLog(3, "KDCCR1201-I", "FB", "ConnectionImpl::setCredentials", l_strArguments);

        if(m_bolIsClosed) {
        		Trace.addLog(2, "KDCCR1008-E", "ER", "ConnectionImpl::setCredentials", l_strArguments);
                throw new JAXRException(Helper.loadStringWithMsgID("KDCCR1008-E"));
        }
                    
        try {
                // Old credentials are cleared before the new token is requested. If getAuthToken
                // throws, the Subject is left empty while the previous auth token is kept.
                m_objSubject.getPrivateCredentials().clear();
                Trace.addLog(4, "", "KDCCR1205-I"); 
                
                // Obtain a new authtoken for the given credentials.
                m_strAuthToken = m_objService.getConverter().getAuthToken(f_objCredentials);

                // The token is logged only as ***.
                Trace.addLog(4, "KDCCR1206-I", "", "***"); 

                // Add the PasswordAuthentication objects to the subject so that
                // they can be returned by getCredentials()
                if (f_objCredentials != null) {
                        Iterator l_objSetIterator = f_objCredentials.iterator();
                        while(l_objSetIterator.hasNext()) {
                                Object l_objPasswordAuthentication = l_objSetIterator.next();
                                // Only PasswordAuthentication entries are kept. Other credential
                                // types are passed to the converter but are never returned by
                                // getCredentials.
                                if (l_objPasswordAuthentication instanceof PasswordAuthentication) {
                                        m_objSubject.getPrivateCredentials().add(l_objPasswordAuthentication);
                                }
                        }
                }
        } catch(JAXRException l_objJAXRException) {
				// Logs and rethrows the converter's exception; the finally block still writes the
				// end trace.
				Trace.addLog(2, "KDCCR3005-E", "ER", "ConnectionImpl::setCredentials", l_objJAXRException);
                // rethrow the exception
                throw l_objJAXRException;
        } finally {
			Trace.addLog(3, "KDCCR1202-I", "FE", "ConnectionImpl::setCredentials");
        }
     }
                
     /**
      * Returns credentials in this connection.	
      */
     public Set getCredentials() throws JAXRException {
            if(m_bolIsClosed) {
  				Trace.addLog(2, "KDCCR1008-E", "ER", "ConnectionImpl::getCredentials");
				throw new JAXRException(Helper.loadStringWithMsgID("KDCCR1008-E"));
            }
            // Returns the Subject's private credential set itself, which the Subject keeps backed.
            // Changes a caller makes to it affect this connection.
            return m_objSubject.getPrivateCredentials();
     }
    
     /**
      * Returns query manager URL. 
      */
     String getQueryManagerURL() throws JAXRException { 	
            if(m_bolIsClosed) {
  				Trace.addLog(2, "KDCCR1008-E", "ER", "ConnectionImpl::getQueryManagerURL");	
				throw new JAXRException(Helper.loadStringWithMsgID("KDCCR1008-E"));
            }
            return m_strQueryManagerURL;
     }
                
     /**
      * Returns lifecycle manager URL. 
      */
     String getLifeCycleManagerURL() throws JAXRException { 	
            if(m_bolIsClosed) {
  				Trace.addLog(2, "KDCCR1008-E", "ER", "ConnectionImpl::getLifeCycleManagerURL");
				throw new JAXRException(Helper.loadStringWithMsgID("KDCCR1008-E"));
            }
            return m_strLifeCycleManagerURL;
     }

     /**
      * Returns map of semantic equivalences.
      */
     public HashMap getSemanticEquivalences() {
         Trace.addLog(4, "KDCCR1201-I", "FB", "ConnectionImpl::getSemanticEquivalences");

         try {
             // Need to parse semantic equivalence string
             if (m_strSemanticEquivalences == null) {
                 return null;
             }
             if (m_objEquivalence == null) {
                 m_objEquivalence = new HashMap();
             }
             String l_strPair = null;
             // Take space characters into consideration.
             m_strSemanticEquivalences = m_strSemanticEquivalences.replaceAll(SPACE, BLANK);
             // Example: "urn:uuid:a,urn:uuid:b|urn:uuid:c,urn:uuid:d" yields the pairs
             // "urn:uuid:a,urn:uuid:b" and "urn:uuid:c,urn:uuid:d". The first pair maps uuid:a to
             // uuid:b.
             StringTokenizer l_objTokenizer = new StringTokenizer(m_strSemanticEquivalences, DELIM);
             while (l_objTokenizer.hasMoreTokens()) {
                 l_strPair = l_objTokenizer.nextToken();
                 // A pair with no comma gives indexOf -1, and substring(0, -1) then throws
                 // StringIndexOutOfBoundsException.
                 String l_strfirstID = l_strPair.substring(0, l_strPair.indexOf(SEPARATOR));
                 // Cuts everything up to and including the first "urn:". Without that prefix,
                 // indexOf returns -1, so the first three characters are dropped ("abcd" becomes
                 // "d").
                 l_strfirstID = l_strfirstID.substring(l_strfirstID.indexOf(PREFIX) + PREFIX.length());
                 String l_strsecondID = l_strPair.substring(l_strPair.indexOf(SEPARATOR)+1);
                 l_strsecondID = l_strsecondID.substring(l_strsecondID.indexOf(PREFIX) + PREFIX.length());
                 // If the same first ID appears twice, the later pair replaces the earlier one.
                 m_objEquivalence.put(l_strfirstID, l_strsecondID);
             }
             return m_objEquivalence;
         } finally {
             Trace.addLog(4, "KDCCR1202-I", "FE", "ConnectionImpl::getSemanticEquivalences");
         }
     }

     /**
      * Returns default PostalAddressScheme
      */
     String getDefaultPostalAddressScheme(){
         // Null unless a postalAddressScheme came from system or given properties.
         return m_strDefaultPostalAddressScheme;
     }

     /**
      * Returns maxRows used for limiting number of rows in search response
      */
     int getMaxRowCount() {
         // -1 means no usable limit. For example, "50" gives 50, and "abc" logs warning
         // KDCCR1104-W and gives -1. A negative string such as "-5" is returned as it is.
         int l_nIndex = -1;

         if (m_strMaxRows!=null) {
             try {
                 l_nIndex = Integer.parseInt(m_strMaxRows);
             } catch (NumberFormatException l_objNmbrFmtExcep) {
                 l_nIndex = -1;
                 Trace.addLog(3, "KDCCR1104-W", "", "ConnectionImpl::getMaxRowCount");
             }
         }

         return l_nIndex;
     }

     String getAuthToken() throws JAXRException {
        if (m_bolIsClosed) {
			Trace.addLog(2, "KDCCR1008-E", "ER", "ConnectionImpl::getAuthToken");
			throw new JAXRException(Helper.loadStringWithMsgID("KDCCR1008-E"));
        }
        // Null until a setCredentials call succeeds.
        return m_strAuthToken;
     }

}
