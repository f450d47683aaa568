/*
 * Turns an EJB IOR security descriptor into a set of vbroker security properties for the server
 * ORB. Both constructors call init, which reads the descriptor's integrity, confidentiality,
 * client trust, authentication requirement and caller propagation settings. init builds a new
 * Properties object and stores it in m_propORBConfig, and callers read it back through
 * getORBProperty. The one-argument constructor first derives the security folder from system
 * properties in getSecureInformationPath. Any exception from either step is logged when debug
 * output is on and then rethrown, so construction fails instead of returning an object without
 * configuration.
 */
package com.elbelio.software.ejb.security.csiv2;

import com.elbelio.software.ejb.deployment.EjbIORConfigurationDescriptor;
import com.elbelio.software.ejb.logger.SysMsgLog;

import java.io.File;
import java.util.Properties;

import org.omg.CORBA.Policy;

public class HiCSIv2RuntimeCfg
{
    /**
     * Descriptor values are compared with String.equals, so matching is case-sensitive: for
     * example "Required" matches none of these constants.
     */
    private final static String REQUIRED = "required";
    private final static String SUPPORTED = "supported";
    private final static String NONE = "none";
    private final static String USERNAME_PASSWORD = "username_password";
    private final static String VB_SECURITY_DISABLE = "vbroker.security.disable";
    private final static String VB_SECURETRANSPORT = "vbroker.security.secureTransport";
    private final static String VB_TRUSTINCLIENT = "vbroker.se.iiop_tp.scm.ssl.listener.trustInClient";
    private final static String VB_CIPHERLIST = "vbroker.security.cipherList";
    private final static String VB_AUTHENTICATION_CONFIG = "vbroker.security.authentication.config";
    private final static String VB_REQUIREUPIDENTITY = "vbroker.security.server.requireUPIdentity";
    private final static String VB_TRUST_ALL = "vbroker.security.assertions.trust.all";
    /**
     * Comma-separated suite list, written as the cipher list only when confidentiality is required
     * inside an integrity-enabled branch.
     */
    private final static String VB_CIPERLIST_VALUES =
        "TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384,"
        + "TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,"
        + "TLS_RSA_WITH_AES_256_CBC_SHA,"
        + "TLS_RSA_WITH_AES_128_CBC_SHA";
    /**
     * File name joined to the security folder to form the authentication config path that init
     * records when an auth method is required.
     */
    private final static String SERVER_SECUREFILENAME = "server.config.upauth";

    // For debug
    private final static boolean enableLog = System.getProperty(
                "ejbserver.security.csiv2.debug", "false").trim().equals("true");

    /**
     * Holds a value only after init has run to its end; getORBProperty returns exactly this
     * reference.
     */
    private Properties m_propORBConfig = null;

    public HiCSIv2RuntimeCfg(
        EjbIORConfigurationDescriptor theServerCfgDescriptor)
        throws Exception
    {
        if (enableLog){
            SysMsgLog.println("----- MI:HiCSIv2RuntimeCfg.constructer -----");
        }
        String strSecureInformationPath  = null;

        try{
            strSecureInformationPath = getSecureInformationPath();
            init(strSecureInformationPath, theServerCfgDescriptor);
        }catch (Exception ex){
            if (enableLog){
                SysMsgLog.println("Exception occurred!!");
                SysMsgLog.println("Reason:" + ex.toString());
                SysMsgLog.println("----- MO:HiCSIv2RuntimeCfg.constructer -----");
            }
            // The same exception object is rethrown, so callers see the original type and message
            // rather than a wrapper.
            throw ex;
        }
        if (enableLog){
            SysMsgLog.println("----- MO:HiCSIv2RuntimeCfg.constructer -----");
        }
    }

    public HiCSIv2RuntimeCfg(
        String strSecureInformationPath,
        EjbIORConfigurationDescriptor theServerCfgDescriptor)
        throws Exception
    {
        if (enableLog){
            SysMsgLog.println(
               "----- MI:HiCSIv2RuntimeCfg.constructer(Set SecureInformationPath) -----");
        }

        try{
            // Unlike the other constructor, this one uses the caller's folder as given, with or
            // without a trailing separator.
            init(strSecureInformationPath, theServerCfgDescriptor);
        }catch (Exception ex){
            if (enableLog){
                SysMsgLog.println("Exception occurred!!");
                SysMsgLog.println("Reason:" + ex.toString());
                SysMsgLog.println("----- MO:HiCSIv2RuntimeCfg.constructer(Set SecureInformationPath) -----");
            }
            throw ex;
        }
        if (enableLog){
            SysMsgLog.println("----- MO:HiCSIv2RuntimeCfg.constructer(Set SecureInformationPath) -----");
        }
    }

    // Builds <prirelia.home>/CC/server/public/ejb/<serverName>/security/csiv2/
    private String getSecureInformationPath()
    {
        if (enableLog){
            SysMsgLog.println("----- MI:HiCSIv2RuntimeCfg.getSecureInformationPath -----");
        }

        String strPrireliaHome      = null;
        String strServerName          = null;
        StringBuffer bufSecureInfoFolder  = null;


        // If prirelia.home is unset, new StringBuffer(null) throws NullPointerException, which the
        // calling constructor logs and rethrows; a missing server name is appended as the literal
        // text "null".
        strPrireliaHome =
            System.getProperty( "prirelia.home" );
        strServerName =
            System.getProperty( "ejbserver.serverName" );

        // With prirelia.home=/opt/p and server name s1 on a "/" system, the result is
        // /opt/p/CC/server/public/ejb/s1/security/csiv2/ including the trailing separator, which
        // lets init append the file name directly.
        bufSecureInfoFolder = new StringBuffer( strPrireliaHome );
        bufSecureInfoFolder.append( File.separator );
        bufSecureInfoFolder.append( "CC" );
        bufSecureInfoFolder.append( File.separator );
        bufSecureInfoFolder.append( "server" );
        bufSecureInfoFolder.append( File.separator );
        bufSecureInfoFolder.append( "public" );
        bufSecureInfoFolder.append( File.separator );
        bufSecureInfoFolder.append( "ejb" );
        bufSecureInfoFolder.append( File.separator );
        bufSecureInfoFolder.append( strServerName );
        bufSecureInfoFolder.append( File.separator );
        bufSecureInfoFolder.append( "security" );
        bufSecureInfoFolder.append( File.separator );
        bufSecureInfoFolder.append( "csiv2" );
        bufSecureInfoFolder.append( File.separator );

        if (enableLog){
            SysMsgLog.println("----- MO:HiCSIv2RuntimeCfg.getSecureInformationPath -----");
        }
        return bufSecureInfoFolder.toString();
    }

    private void init(
        String strSecureInformationPath,
        EjbIORConfigurationDescriptor theServerCfgDescriptor)
    {
        if (enableLog){
            SysMsgLog.println("----- MI:HiCSIv2RuntimeCfg.init -----");
            SysMsgLog.println("strSecureInformationPath = "
                               + strSecureInformationPath);
            SysMsgLog.println("Integrity              :"
            + theServerCfgDescriptor.getIntegrity());
            SysMsgLog.println("Confidentiality        :"
            + theServerCfgDescriptor.getConfidentiality());
            SysMsgLog.println("establishTrustInTarget :"
            + theServerCfgDescriptor.getEstablishTrustInTarget());
            SysMsgLog.println("establishTrustInClient :"
            + theServerCfgDescriptor.getEstablishTrustInClient());
            SysMsgLog.println("AuthenticationMethod   :"
            + theServerCfgDescriptor.getAuthenticationMethod());
            SysMsgLog.println("RealmName              :"
            + theServerCfgDescriptor.getRealmName());

            boolean isMethodRequired =
                theServerCfgDescriptor.isAuthMethodRequired();
            SysMsgLog.println("AuthMethodRequired     :"
                               + (isMethodRequired ? "true" : "false"));
            SysMsgLog.println("CallerPropagation      :"
            + theServerCfgDescriptor.getCallerPropagation());
        }
        //For Server
        Properties propORB = null;

        String strAuthenticationConf = null;

        // Cleared before any work so a failed init cannot leave an earlier configuration in the
        // field.
        m_propORBConfig = null;


        // Both "/x/csiv2/" and "/x/csiv2" yield "/x/csiv2/server.config.upauth", because the
        // separator is added only when it is missing.
        if( strSecureInformationPath.endsWith( File.separator ) ){
            strAuthenticationConf =
                strSecureInformationPath + SERVER_SECUREFILENAME;
        }else{
            strAuthenticationConf =
                strSecureInformationPath + File.separator
                + SERVER_SECUREFILENAME;
        }

        propORB = new Properties();

        // Set on every call, so ORB security stays enabled even when secure transport ends up off.
        propORB.setProperty( VB_SECURITY_DISABLE,
                             "false" );

        // A null integrity value throws NullPointerException here; the constructors log and
        // rethrow it.
        if( theServerCfgDescriptor.
            getIntegrity().equals( NONE ) ){

            propORB.setProperty( VB_SECURETRANSPORT,
                                 "false" );

        }else if( theServerCfgDescriptor.
            getIntegrity().equals( REQUIRED )
            || theServerCfgDescriptor.
            getIntegrity().equals( SUPPORTED ) ){

            propORB.setProperty( VB_SECURETRANSPORT,
                                 "true" );

            // Confidentiality and client trust are read only inside this branch, so with integrity
            // "none" or an unrecognized value, neither the cipher list nor trust-in-client is
            // written.
            if( theServerCfgDescriptor.
                getConfidentiality().equals( REQUIRED ) ){

                propORB.setProperty( VB_CIPHERLIST, VB_CIPERLIST_VALUES );
            }

            if( theServerCfgDescriptor.
                getEstablishTrustInClient().equals( REQUIRED )) {

                propORB.setProperty( VB_TRUSTINCLIENT,
                                 "true" );
            }
        }else{

            // Reached for any integrity text other than the three known constants, which turns
            // secure transport off just as "none" does.
            propORB.setProperty( VB_SECURETRANSPORT,
                                 "false" );
        }

        // The identity requirement and the authentication file path are written together, so
        // neither key appears without the other.
        if ( theServerCfgDescriptor.isAuthMethodRequired() ) {
          propORB.setProperty( VB_REQUIREUPIDENTITY, "true" );
          propORB.setProperty( VB_AUTHENTICATION_CONFIG,
                         strAuthenticationConf);
        }

        // Only "supported" enables trusting all assertions; "required" or any other propagation
        // value adds nothing.
        if ( theServerCfgDescriptor.
                getCallerPropagation().equals( SUPPORTED )) {
          propORB.setProperty( VB_TRUST_ALL, "true" );
        }

        // Assigned only after every key is in place, so the field never exposes a partly filled
        // set.
        m_propORBConfig = propORB;

        if (enableLog){
            SysMsgLog.println("----- MO:HiCSIv2RuntimeCfg.init -----");
        }
    }

    public Properties getORBProperty( )
    {
        if (enableLog){
            SysMsgLog.println("----- MI:HiCSIv2RuntimeCfg.getORBProperty -----");
            // In debug mode this dumps every key and value to standard error; it throws
            // NullPointerException if init never finished.
            m_propORBConfig.list(System.err);
            SysMsgLog.println("----- MO:HiCSIv2RuntimeCfg.getORBProperty -----");
        }
        // Returns the stored instance itself, so changes made by a caller are visible to later
        // callers of this method.
        return m_propORBConfig;
    }

    public Policy getServerPolicy()
    {
        if (enableLog){
            SysMsgLog.println("----- MI:HiCSIv2RuntimeCfg.getServerPolicy -----");
            SysMsgLog.println("----- MO:HiCSIv2RuntimeCfg.getServerPolicy -----");
        }
        return null;
    }

    public Policy getClientPolicy()
    {
        if (enableLog){
            SysMsgLog.println("----- MI:HiCSIv2RuntimeCfg.getClientPolicy -----");
            SysMsgLog.println("----- MO:HiCSIv2RuntimeCfg.getClientPolicy -----");
        }
        return null;
    }
}
