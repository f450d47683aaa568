/*
 * Tests a deployed connector by building the ManagedConnectionFactory of each outbound adapter in
 * its descriptor. For each factory it attaches a temporary per-adapter log, opens one
 * ManagedConnection with credentials read from the matching resource entry, and calls the
 * connection's validate(String) method by reflection when it has one. test() drives the run: it
 * checks the transaction setup, then per adapter builds log names, calls createLogger, sets the
 * log writer, calls validateResourceAdapter and tears the log down through destroyLogger.
 * Factories that are cluster members also pass through testMemberResourceAdapterSettings and the
 * container's start-condition check. Log directory, file count and file size are fixed once in the
 * constructor and shared by every logger the instance creates.
 */
package com.elbelio.software.ejb.support.enterprise.resource.tester;

import com.elbelio.software.ejb.cm.clusterpool.ClusterPoolConfiguration;
import com.elbelio.software.ejb.cm.clusterpool.spi.ClusterMemberResourceAdapter;
import com.elbelio.software.ejb.deployment.ConnectorDescriptor;
import com.elbelio.software.ejb.deployment.EnvironmentProperty;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.LogTempChannelInfo;
import com.elbelio.software.ejb.logger.LogTempComponentInfo;
import com.elbelio.software.ejb.logger.Logger;
import com.elbelio.software.ejb.porting1_3_1.enterprise.resource.OptionalUtil;
import com.elbelio.software.ejb.porting1_3_1.enterprise.resource.PoolConfiguration;
import com.elbelio.software.ejb.porting1_3_1.enterprise.resource.PoolConfigurationImpl;
import com.elbelio.software.ejb.server.EJBServer;
import com.elbelio.software.ejb.server.J2EEConnectorContainer;
import com.elbelio.software.ejb.server.LocalDeploymentException;
import com.elbelio.software.ejb.support.enterprise.resource.util.ConnectorLoggerImpl;
import com.elbelio.software.ejb.support.enterprise.resource.util.ConnectorMessageUtil;
import com.elbelio.software.ejb.support.enterprise.resource.util.EJBLogWrapper;
import com.elbelio.software.ejb.support.enterprise.resource.util.LogUtil;
import com.elbelio.software.ejb.tools.FileUtil;
import com.elbelio.software.ejb.xml.application.elements.JavaImpl;
import com.elbelio.software.ejb.xml.application.elements.Property;
import com.elbelio.software.ejb.xml.application.elements.Resource;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;
import com.sun.enterprise.deployment.JndiUtil;
import com.sun.enterprise.resource.ResourcePrincipal;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import javax.resource.ResourceException;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.ManagedConnectionFactory;
import javax.resource.spi.security.PasswordCredential;
import javax.security.auth.Subject;

/**
 * Besides the test logic, implements four accessor overrides from ResourceTester that accept only
 * EnvironmentProperty entries.
 */
public class ResourceAdapterTester extends ResourceTester
{
        // terms to identify HntrLogChannel properties.
    private static final String TERM_FILENAME = "filename";
    /**
     * Keys of the channel definition built in createLogger; filenum and filesize carry this
     * instance's logFileNum and logFileSize strings.
     */
    private static final String TERM_FILENUM = "filenum";
    private static final String TERM_FILESIZE = "filesize";
    private static final String TERM_IMPLEMENTATION = "implementation";

        
        // term to identify HntrLogChannel.
    private static final String TERM_HNTRLOGCHANNEL = "HntrLogChannel";

    
        // terms to identify temporary log components.
    private static final String TERM_ASTERISK = "*";
    /**
     * TERM_ASTERISK is the key under which the component's channel assignment is set, and
     * TERM_ERROR is the only level name passed to setEnabled.
     */
    private static final String TERM_ERROR = "Error";

    
        // Property for number of log files.    
    private static final String LOG_FILENUM_PROPERTY_NAME = "ejbserver.connector.logwriter.filenum";
    
        // The default number of log files.
    private static final int LOG_FILENUM_DEFAULT_VALUE = 2;
    
        // The maximum number of log files.
    private static final int LOG_FILENUM_MAX_VALUE = 16;
    
        // The minimum number of log files.
    private static final int LOG_FILENUM_MIN_VALUE = 1;
        
        // The default size (bytes) of each log file.
    private static final int LOG_FILESIZE_DEFAULT_VALUE = 1 * 1024 * 1024;
    
        // The minimum size (bytes) of each log file.
    private static final int LOG_FILESIZE_MIN_VALUE = 4096;
    
        // Property for the size of a log file.
    private static final String LOG_FILESIZE_PROPERTY_NAME = "ejbserver.connector.logwriter.filesize";
    
        // property names specifying some server environment variables.
    private static final String EJBSERVER_HTTP_ROOT_PROPERTY_NAME = "ejbserver.http.root";
    /**
     * Both are read once, at class initialization, to build LOG_DIRNAME_DEFAULT_VALUE.
     */
    private static final String EJBSERVER_SERVERNAME_PROPERTY_NAME = "ejbserver.serverName";

    
        // Temporary hntrlog file name is "Connector_" + "[TEST#]" +"application name" + "__" +"connector name" +"__" +"No."+ "_LogFile".
    private static final String LOG_NAME_PREFIX = "Connector" + "_";
    private static final String LOG_NAME_SUFFIX = "_" + "LogFile";
    private static final String LOG_NAME_SEPARATOR = "__";
    /**
     * In test mode this goes right after Connector_ and before the application name, in all three
     * names built by test().
     */
    private static final String LOG_NAME_TESTMODE_PREFIX = "TEST" + "#";

    
        // Temporary log component name is "Connector_" + "[TEST#]" +"application name" + "__" +"connector name" +"__"+ "No.".
    private static final String CF_SUFFIX = "__cf";
    /**
     * Property names looked up in the matching resource's JavaImpl to get the credentials and the
     * log flag for one connection factory.
     */
    private static final String PROPERTY_USER = "User";
    private static final String PROPERTY_PASSWORD = "Password";
    private static final String PROPERTY_LOGENABLED = "LogEnabled";  // Value of LogEnabled(Boolean)

    /**
     * Name of the optional public method looked up on the ManagedConnection class; it must take
     * exactly one String, the transaction support level text.
     */
    private static final String METHOD_NAME_VALIDATE = "validate";

    /**
     * Text passed to validate() for transaction support levels 0, 1 and 2 respectively; any other
     * level fails the test.
     */
    private static final String SUPPORT_NO_TRANSACTION = "NoTransaction";
    private static final String SUPPORT_LOCAL_TRANSACTION = "LocalTransaction";
    private static final String SUPPORT_XA_TRANSACTION = "XATransaction";

    /**
     * Only STARTMODE_TEST changes behavior, adding the TEST# prefix to the log names, and only
     * when an application name is set.
     */
    private static final int STARTMODE_NORMAL = 0;
    private static final int STARTMODE_TEST = 1;
    
        // Property name of loginTimeout property in ConfigProperty
    private static final String PROPERTY_NAME_LOGINTIMEOUT = "loginTimeout";


    /**
     * Descriptor of the whole connector; its outbound adapters are tested one by one, and its
     * sanitized name becomes part of every resource and log name.
     */
    protected ConnectorDescriptor connectorDescriptor;

    /**
     * Holds the resource entries searched for credentials and, for cluster members, the source of
     * the pool settings.
     */
    protected ResourceDescriptor resourceDescriptor;

    // temporary log settings for connector.
    private String connectorLogPath;
    /**
     * Decimal strings used as the filenum and filesize channel properties; set only in the
     * constructor, like connectorLogPath, which always ends with the file separator so test() can
     * append name parts directly.
     */
    private String logFileNum;    
    private String logFileSize;
    
    //for log, application name.
    private String applicationName;
    
    //Start mode, either normal or test mode.
    private int startMode;
    
    
    /**
     * Normal-mode constructor: with no application name, the log names skip the application
     * segment and the TEST# prefix is never added.
     */
    public ResourceAdapterTester(ClassLoader loader,
        ConnectorDescriptor connectorDescriptor,
        ResourceDescriptor resourceDescriptor)
    {
        this(loader, connectorDescriptor, resourceDescriptor, null, STARTMODE_NORMAL);
    }
    
    /**
     * Captures the descriptors and naming inputs, then reads the log location and rotation
     * settings from system properties once per instance.
     */
    public ResourceAdapterTester(ClassLoader loader,
            ConnectorDescriptor connectorDescriptor,
            ResourceDescriptor resourceDescriptor,
            String applicationName,
            int startMode)
        {
            super(loader);
            this.connectorDescriptor = connectorDescriptor;
            this.resourceDescriptor = resourceDescriptor;
            this.applicationName = applicationName;
            this.startMode = startMode;
            // Resolved here so every logger this instance creates lands under the same directory.
            connectorLogPath = ResourceAdapterTester.getLogDirname();
        
            // A non-numeric property value makes parseInt throw NumberFormatException out of the
            // constructor; it is not caught.
            int fileNum = Integer.parseInt
                (System.getProperty(LOG_FILENUM_PROPERTY_NAME,
                                    Integer.toString(LOG_FILENUM_DEFAULT_VALUE)));
            
            // Out-of-range counts fall back to the default rather than being clamped: 0 and 20
            // both give 2, while 16 is kept.
            if((fileNum < LOG_FILENUM_MIN_VALUE) ||
                (fileNum > LOG_FILENUM_MAX_VALUE))
            {
                fileNum = LOG_FILENUM_DEFAULT_VALUE;
            }
            
            logFileNum = Integer.toString(fileNum);
            
            // Parsed the same way as the file count, so a non-numeric size also throws here.
            int fileSize = Integer.parseInt
                (System.getProperty(LOG_FILESIZE_PROPERTY_NAME,
                                    Integer.toString(LOG_FILESIZE_DEFAULT_VALUE))); 
            
            // Only a lower bound applies: 1000 becomes 1048576, while any size of 4096 or more,
            // however large, is kept.
            if(fileSize < LOG_FILESIZE_MIN_VALUE)
            {
                fileSize = LOG_FILESIZE_DEFAULT_VALUE;
            }
            
            logFileSize = Integer.toString(fileSize);
            
        }
        
        

    
    
    /**
     * Setup errors stop the run at once, but a failure in one outbound adapter is only recorded so
     * the remaining adapters still run. After the loop the last recorded failure is thrown, so
     * earlier ones appear only in the log. Any other Throwable escaping is traced and wrapped as
     * KDJE48515-E.
     */
    @Override
    public void test() throws TestFailedException
    {
        ManagedConnectionFactory factory = null;
        TestFailedException testFailedException = null;
        String cfLogName         = null;
        Logger cfLogger          = null;

        try {

            // Debug output only; the sanitized name is computed again inside the loop for naming.
            if (LogUtil.LOG_DEBUG) {
                Object args[] = new Object[1];
                args[0] = "ResouceAdapterTester.test()";
                LogUtil.debug("KDJE28504-D", ConnectorMessageUtil.getValue("KDJE28504-D"),args);
                String rarName = FileUtil.sanitize(connectorDescriptor.getName());
                String message = "Resouce Adapter DisplayName : " + rarName;
                args[0] = message;
                LogUtil.debug("KDJE28511-D", ConnectorMessageUtil.getValue("KDJE28511-D"), args);
            }

            // ra.xml の transaction-support の値を取得 
            int transactionSupportLevel = connectorDescriptor.getTransactionSupport();

            // This check comes first, so when useFullJTA() returns false the test fails for every
            // transaction-support level, before any factory is built.
            if (!useFullJTA()) {
            //JTA トランザクションが無効化されているときはエラー
                if (LogUtil.LOG_ERROR) {
                    LogUtil.message(
                        "KDJE48520-E",
                        ConnectorMessageUtil.getValue("KDJE48520-E"),
                        null);
                }
                throw new TestFailedException(
                    "KDJE48520-E",
                    ConnectorMessageUtil.getValue("KDJE48520-E"));

            } else if (2 == transactionSupportLevel) {
                // Level 2 is the level validateResourceAdapter maps to XATransaction; it also
                // needs isXATransactionEnabled() to be true.
                if (!isXATransactionEnabled()) {
                    // XA transaction support is required but XA transactions are disabled.
                    if (LogUtil.LOG_ERROR) {
                        LogUtil.message("KDJE48521-E", ConnectorMessageUtil.getValue("KDJE48521-E"), null);
                    }
                    throw new TestFailedException("KDJE48521-E", ConnectorMessageUtil.getValue("KDJE48521-E"));
                }
            }

            // Each element is cast to a ConnectorDescriptor for one outbound adapter; an empty
            // vector lets test() pass without creating any factory.
            Vector connectorVector = connectorDescriptor.getOutboundResourceAdapters();

            for (int i = 0; i < connectorVector.size(); i++) {
                
                // Everything for one adapter sits in this try, so its failure is caught below and
                // the loop moves on to the next adapter.
                try {
                    ConnectorDescriptor currentConnectorDesc = (ConnectorDescriptor) connectorVector.elementAt(i);
                    Set configProps = currentConnectorDesc.getConfigProperties();
                    String mcfClassName = currentConnectorDesc.getManagedConnectionFactoryImpl();

                    if (LogUtil.LOG_DEBUG) {
                        String message = "ManagedConnectionFactory implementation class : " + mcfClassName;
                        LogUtil.debug("KDJE28511-D",
                                      ConnectorMessageUtil.getValue("KDJE28511-D"),
                                      new Object[]{message});
                    }

                    // Built from the adapter's class name and its own config properties; an error
                    // here is caught by the Throwable handler below and recorded as KDJE48515-E.
                    factory = (ManagedConnectionFactory) createConnectionFactory(mcfClassName,configProps);

                    try {
                        // Cluster-member checks receive the top-level connectorDescriptor, not
                        // currentConnectorDesc. A TestFailedException passes through unchanged,
                        // and a LocalDeploymentException is rewrapped keeping its ID, message and
                        // cause.
                        if (factory instanceof ClusterMemberResourceAdapter) {
                            J2EEConnectorContainer connectorContainer = EJBServer.getEJBServerInstance().getConnectorContainer();
                            testMemberResourceAdapterSettings(connectorDescriptor, resourceDescriptor);
                            connectorContainer.testMemberResourceAdapterStartCondition(connectorDescriptor, resourceDescriptor);
                        }
                    } catch (TestFailedException e) {
                        throw e;
                    } catch (LocalDeploymentException e) {
                        TestFailedException tfe = new TestFailedException(e.getID(), e.getMessage());
                        tfe.initCause(e);
                        throw tfe;
                        }

                    // Defaults when no resource entry matches: empty user and password, and a
                    // false logging flag.
                    String userName = null;
                    String password = null;
                    boolean loggingEnabled = false;

                    // The resource entry is found by JNDI name. For a J2CA 1.5 adapter the name
                    // comes from the sanitized RAR name plus the adapter's connection-factory
                    // interface; otherwise it comes from the RAR name alone.
                    String rarName = FileUtil.sanitize(connectorDescriptor.getName());
                    String resName;
                    if (currentConnectorDesc.isJ2CA15()) {
                        resName = JndiUtil.getCFJndiName(rarName, currentConnectorDesc.getConnectionFactoryInterface());
                    }
                    else{
                        resName = JndiUtil.getCFJndiName(rarName, null);
                    }
                    
                    Vector resources = resourceDescriptor.getResources();
                    for (Enumeration res = resources.elements(); res.hasMoreElements();) {

                    Resource resource = (Resource)res.nextElement();

                        // Only the first resource with an equal name is used; the break ends the
                        // search.
                        if (resource.getResName().equals(resName)) {
                                    String tmp;
                                    JavaImpl javaImpl = resource.getJavaImpl();
                                    // For each property the explicit value wins, then the default
                                    // value, then an empty string for User and Password; a missing
                                    // property is handled the same as a null value.
                                    Property prop = javaImpl.getProperty(PROPERTY_USER); 
                                        if (prop != null) {
                                             userName = prop.getPropertyValue();
                                            if (userName == null) {
                                            userName = prop.getPropertyDefaultValue();
                                            }
                                        }
                                        if (userName == null) {
                                            userName = "";
                                        }
                                    prop = javaImpl.getProperty(PROPERTY_PASSWORD);
                                        if (prop != null){
                                            password = prop.getPropertyValue();
                                            if (password == null) {
                                                password = prop.getPropertyDefaultValue();
                                            }
                                        }
                                        if (password == null) {
                                            password = "";
                                        }
                                    // Boolean.valueOf gives true only for text equal to true
                                    // ignoring case, so a null or other value leaves the flag
                                    // false.
                                    prop = javaImpl.getProperty(PROPERTY_LOGENABLED);
                                        if (prop != null) {
                                            tmp = prop.getPropertyValue();
                                            if (tmp == null) {
                                                tmp = prop.getPropertyDefaultValue();
                                            }
                                         loggingEnabled = (Boolean.valueOf(tmp)).booleanValue();
                                    }
                                    
                                break;
                        }
                    }
                    
                    // Covers the case where no resource matched, so validateResourceAdapter never
                    // receives null; password.toCharArray there needs a non-null value.
                    if (userName == null) {
                        userName = "";
                    }
                    if (password == null) {
                        password = "";
                    }
                    
                        // temporary log (for Connection Factory) setting.
                    StringBuilder logFileName = new StringBuilder(256);
                    StringBuilder logChannelName = new StringBuilder(256);
                    StringBuilder logComponentName = new StringBuilder(256);
                    

                    
                    
                    //Log file name : Connector_[TEST#][application name__]connector name[__No.]_LogFile
                    logFileName.append(LOG_NAME_PREFIX);
                                        
                    // The channel string starts with the log directory and becomes the channel's
                    // filename property, whereas the file and component names start with
                    // Connector_.
                    logChannelName.append(connectorLogPath);
                    
                    //Log Component Name : Connector_[TEST#][application name__]connector name[__No.]
                    logComponentName.append(LOG_NAME_PREFIX);
                                        
                    //when an application name is given
                    if ( applicationName != null ) {
                        // TEST# is added only inside this branch, so with a null application name
                        // the test mode has no effect on the names.
                        if(startMode == STARTMODE_TEST){
                            logFileName.append(LOG_NAME_TESTMODE_PREFIX);
                            logChannelName.append(LOG_NAME_TESTMODE_PREFIX);                            
                            logComponentName.append(LOG_NAME_TESTMODE_PREFIX);                            
                         }
                        logFileName.append(applicationName).append(LOG_NAME_SEPARATOR);
                        logChannelName.append(applicationName).append(File.separator);
                        logComponentName.append(applicationName).append(LOG_NAME_SEPARATOR);
                    }
                    
                    // Example: application app in test mode, RAR ra, first adapter of a J2CA 1.5
                    // connector gives file name Connector_TEST#app__ra__1_LogFile, component
                    // Connector_TEST#app__ra__1, and channel path dir + TEST#app + separator +
                    // ra_1_.
                    logFileName.append(rarName);
                    logChannelName.append(rarName);
                    logComponentName.append(rarName);
                    
                    //J2CA 1.5 connector: append the outbound adapter number
                    if(connectorDescriptor.isJ2CA15()){
                        // The index is 1-based and is added only when the top-level descriptor is
                        // J2CA 1.5, so each outbound adapter gets its own names.
                        logFileName.append(LOG_NAME_SEPARATOR).append(i + 1);
                        logChannelName.append("_").append(i + 1).append("_");
                        logComponentName.append(LOG_NAME_SEPARATOR).append(i + 1);
                    }
                    
                    logFileName.append(LOG_NAME_SUFFIX);
                    
                    // Stored before createLogger so the finally block can remove the channel by
                    // this name even when no logger was created.
                    cfLogName = logFileName.toString();
                    
                    // The file name is passed as the channel name and the directory-based path as
                    // the channel's filename property.
                    cfLogger = createLogger(
                        cfLogName,
                        logChannelName.toString(),
                        logComponentName.toString());
 
                     // Wraps the Logger so it can be handed to the factory as its log writer.
                     ConnectorLoggerImpl cfLoggerImpl  = new ConnectorLoggerImpl(cfLogger);
        
                    try {
                        
                        // Any Throwable from this call is reported as KDJE48524-E, naming the
                        // factory class.
                        factory.setLogWriter(cfLoggerImpl);
                        
                    } catch (Throwable e) {
                        ExceptionLog.putCatchTrace("Throwable", e, 
                            "com.elbelio.software.ejb.support.enterprise.resource.tester.ResourceAdapterTester.test", 
                            "com/elbelio/software/ejb/support/enterprise/resource/tester/ResourceAdapterTester.java", 416);
                        if (LogUtil.LOG_ERROR) {
                            LogUtil.message("KDJE48524-E",
                                            ConnectorMessageUtil.getValue("KDJE48524-E"),
                                            new Object[]{mcfClassName});
                        }
                        throw new TestFailedException("KDJE48524-E",
                                                      ConnectorMessageUtil.getValue("KDJE48524-E"),
                                                      new Serializable[]{mcfClassName});
                    }

                    // Opens and validates one connection; on success KDJE28622-I is logged for
                    // this adapter.
                    validateResourceAdapter(factory, userName, password, transactionSupportLevel);

                    if (LogUtil.LOG_INFORMATION) {
                        LogUtil.information("KDJE28622-I",ConnectorMessageUtil.getValue("KDJE28622-I"),null);
                    }
                    if (LogUtil.LOG_DEBUG) {
                        LogUtil.debug("KDJE28505-D",
                                      ConnectorMessageUtil.getValue("KDJE28505-D"),
                                      new Object[]{"ResouceAdapterTester.test()"});
                    }
                } catch (TestFailedException tfe) {
                    if (LogUtil.LOG_INFORMATION) {
                        LogUtil.information("KDJE28623-I",ConnectorMessageUtil.getValue("KDJE28623-I"),null);
                    }
                    // Overwrites any earlier adapter's recorded failure.
                    testFailedException = tfe;
                } catch (Throwable th) {
                    if (LogUtil.LOG_INFORMATION) {
                        LogUtil.information("KDJE28623-I",ConnectorMessageUtil.getValue("KDJE28623-I"),null);
                    }
                    ExceptionLog.putCatchTrace("Throwable", th, 
                       "com.elbelio.software.ejb.support.enterprise.resource.tester.ResourceAdapterTester.test", 
                       "com/elbelio/software/ejb/support/enterprise/resource/tester/ResourceAdapterTester.java", 457);
                    if (LogUtil.LOG_ERROR) {
                        LogUtil.message("KDJE48515-E",
                                        ConnectorMessageUtil.getValue("KDJE48515-E"),
                                        new Object[]{String.valueOf(th)});
                    }
                    // Unexpected errors for one adapter, such as a NumberFormatException from a
                    // loginTimeout value, are recorded as KDJE48515-E with the error text.
                    testFailedException = new TestFailedException("KDJE48515-E",
                                                                  ConnectorMessageUtil.getValue("KDJE48515-E"),
                                                                  new Serializable[]{String.valueOf(th)});
                } finally {
                    // Runs after every adapter, pass or fail, so no temporary logger or channel
                    // outlives its iteration; nulling cfLogger keeps the outer finally from
                    // removing it again.
                    destroyLogger(cfLogger, cfLogName);
                    cfLogger = null;
                }
            }//end for
  
            // Reached only after all adapters have run.
            if (testFailedException != null) {
                throw testFailedException;
            }
        } catch (TestFailedException tfe) {
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE28623-I",ConnectorMessageUtil.getValue("KDJE28623-I"),null);
            }            
            throw tfe;
        } catch (Throwable th) {
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE28623-I",ConnectorMessageUtil.getValue("KDJE28623-I"),null);
            }
            // Errors outside the per-adapter try, for example while reading the descriptor, get
            // the same KDJE48515-E wrapping.
            ExceptionLog.putCatchTrace("Throwable", th, 
                                       "com.elbelio.software.ejb.support.enterprise.resource.tester.ResourceAdapterTester.test", 
                                       "com/elbelio/software/ejb/support/enterprise/resource/tester/ResourceAdapterTester.java", 514);
            if (LogUtil.LOG_ERROR) {
                LogUtil.message("KDJE48515-E",
                                ConnectorMessageUtil.getValue("KDJE48515-E"),
                                new Object[]{String.valueOf(th)});
            }
            throw new TestFailedException("KDJE48515-E",
                                          ConnectorMessageUtil.getValue("KDJE48515-E"),
                                          new Serializable[]{String.valueOf(th)});
        } 
        finally {
            // cfLogger is reset after each iteration, so this removes a logger only if one is
            // still held when control leaves.
            if (cfLogger != null) {
                destroyLogger(cfLogger, cfLogName);
            }


        }
        
    }
    
    
    /**
     * Creates temporary logger
     *
     * @param channelName: Temporary log channel name
     * @param channelsAssign: Temporary log file name
     * @param componentName: Temporary log component name
     *
     * @return the temporary logger created
     */    
    private Logger createLogger(String channelName,
                                String channelsAssign,
                                String componentName)
        throws TestFailedException
    {
        
        // Channels Property
        Properties channelsDefine = new Properties();
        {
            // Channel Implementation
            channelsDefine.setProperty(TERM_IMPLEMENTATION, TERM_HNTRLOGCHANNEL);
            
            // Filename
            channelsDefine.setProperty(TERM_FILENAME, channelsAssign);
            
            // Filenum
            channelsDefine.setProperty(TERM_FILENUM, logFileNum);
            
            // Filesize
            channelsDefine.setProperty(TERM_FILESIZE, logFileSize);
        }//End Property Setting
        

        // adding a temporary channel 

        LogTempChannelInfo Channel = new LogTempChannelInfo();
        // The channel is registered under the first argument; test() passes the log file name
        // here.
        Channel.setName(channelName);

        // filename holds the second argument, which test() builds from the log directory; filenum
        // and filesize come from the constructor's settings.
        Channel.setChannelsDefine(channelsDefine);

        // A null result means the channel was not added, so nothing has to be undone before
        // throwing.
        if (EJBLogWrapper.addTempChannel(Channel) == null) {
            
            if (LogUtil.LOG_ERROR) {
                LogUtil.message("KDJE48522-E",
                                 ConnectorMessageUtil.getValue("KDJE48522-E"),
                                 new Object[]{channelName});
            }
            throw new TestFailedException("KDJE48522-E",
                                ConnectorMessageUtil.getValue("KDJE48522-E"),
                                          new Serializable[]{channelName});
        }
        
        // Add temporary logger Components
        LogTempComponentInfo Component = new LogTempComponentInfo();
       // The component name built in test() differs from the channel name it writes to.
       Component.setName(componentName);
               
       String[] enabledLevels;
        enabledLevels = new String[1];
        // Error is the only level name enabled for the component.
        enabledLevels[0] = TERM_ERROR;
       String[] assignedChannels;
        assignedChannels = new String[1];
        assignedChannels[0] = channelName;
       Component.setEnabled(enabledLevels);
        // Key * routes the component's output to the single channel just added.
        Component.setChannelsAssign(TERM_ASTERISK, assignedChannels);
       Logger Com = EJBLogWrapper.addTempLogger(Component);
       if (Com == null) {
           // The channel is removed before throwing, so a failed logger setup leaves no temporary
           // channel behind.
           EJBLogWrapper.removeTempChannel(channelName);
           if (LogUtil.LOG_ERROR) {
               LogUtil.message("KDJE48523-E", ConnectorMessageUtil.getValue("KDJE48523-E"), new Object[]{componentName});
           }
           throw new TestFailedException("KDJE48523-E",
                                             ConnectorMessageUtil.getValue("KDJE48523-E"),
                                             new Serializable[]{componentName});        
        }

      
            // The caller owns the returned logger and must pass it, with the channel name, to
            // destroyLogger.
            return Com;
                
                
        
    }
    
    /**
     * Each removal has its own try, so a failure removing the logger is traced and the channel is
     * still removed. A null logger or name skips that step, which lets test() remove the channel
     * alone when createLogger failed.
     */
    private void destroyLogger(Logger logger, String channelName) {

        // Destroys the temporary logger first, then the temporary channel.

        if (null != logger) {
            try{
                // destroy temporary Logger
                EJBLogWrapper.removeTempLogger(logger);
            } catch (Throwable th) {
                ExceptionLog.putCatchTrace("Throwable", th, 
                        "com.elbelio.software.ejb.support.enterprise.resource.tester.ResourceAdapterTester.destroyLogger", 
                        "com/elbelio/software/ejb/support/enterprise/resource/tester/ResourceAdapterTester.java", 613);
            }
        }

        if (null != channelName) {
            try{
                // destroy temporary channel
                EJBLogWrapper.removeTempChannel(channelName);
            } catch (Throwable th) {
                ExceptionLog.putCatchTrace("Throwable", th, 
                            "com.elbelio.software.ejb.support.enterprise.resource.tester.ResourceAdapterTester.destroyLogger", 
                            "com/elbelio/software/ejb/support/enterprise/resource/tester/ResourceAdapterTester.java", 620);
            }
        }
    }
    
    
    /**
     * Packs the user name and password into a Subject holding a ResourcePrincipal as principal and
     * a PasswordCredential as private credential, then delegates. password must be non-null
     * because of toCharArray; test() supplies at least an empty string.
     */
    private void validateResourceAdapter(ManagedConnectionFactory factory, 
        String userName, String password, int transactionSupportLevel)
        throws TestFailedException {
        Subject subject = new Subject();

            ResourcePrincipal principal = new ResourcePrincipal(userName, password);

        subject.getPrincipals().add(principal);
        PasswordCredential credential = new PasswordCredential(userName, password.toCharArray());

        // Binds the credential to the same factory that will receive the Subject.
        credential.setManagedConnectionFactory(factory);
 
            subject.getPrivateCredentials().add(credential);

        validateResourceAdapter(factory, subject, transactionSupportLevel);
    }
    
    
    
    /**
     * Opens one ManagedConnection, maps the level to text and calls validate(String) on it if the
     * class has a public one. Every failure is stored in testFailedException before it is thrown,
     * so the finally block can tell whether one is pending. The connection is destroyed whenever
     * it was created.
     */
    private void validateResourceAdapter(ManagedConnectionFactory factory, 
        Subject subject, int transactionSupportLevel)
        throws TestFailedException {
        ManagedConnection conn = null;
        TestFailedException testFailedException = null;
        Object args[] = null;
        try {
            try {
                // null is passed as the ConnectionRequestInfo, so the factory gets only the
                // Subject.
                conn = factory.createManagedConnection(subject, null);
            } catch (Throwable th) {
                ExceptionLog.putCatchTrace("Throwable", th, 
                                    "com.elbelio.software.ejb.support.enterprise.resource.tester.ResourceAdapterTester.validateResourceAdapter", 
                                    "com/elbelio/software/ejb/support/enterprise/resource/tester/ResourceAdapterTester.java", 676);

                if (LogUtil.LOG_ERROR) {
                    LogUtil.message("KDJE48516-E",
                                    ConnectorMessageUtil.getValue("KDJE48516-E"),
                                    new Object[]{String.valueOf(th)});
                }
                testFailedException = new TestFailedException("KDJE48516-E",
                                                              ConnectorMessageUtil.getValue("KDJE48516-E"),
                                                              new Serializable[]{String.valueOf(th)});
                throw testFailedException;
            }

            String supportLevel = null;
            String message = null;
            if (LogUtil.LOG_DEBUG) {
                message = "transaction support level : " + transactionSupportLevel;
                LogUtil.debug("KDJE28511-D",ConnectorMessageUtil.getValue("KDJE28511-D"), new Object[]{message});
            }
                
            // change int value to String type.
            
            if (transactionSupportLevel == 0) {
                // Example: level 1 becomes LocalTransaction. A level such as 3 fails with
                // KDJE48517-E after the connection is already open, and finally then destroys it.
                supportLevel = SUPPORT_NO_TRANSACTION;
            } else if (transactionSupportLevel == 1) {
                supportLevel = SUPPORT_LOCAL_TRANSACTION;
            } else if (transactionSupportLevel == 2) {
                supportLevel = SUPPORT_XA_TRANSACTION;
            } else {
                
                if (LogUtil.LOG_ERROR) {
                    LogUtil.message("KDJE48517-E",
                                    ConnectorMessageUtil.getValue("KDJE48517-E"),
                                    new Object[] {String.valueOf(transactionSupportLevel)});
                }
                testFailedException = new TestFailedException("KDJE48517-E",
                                                              ConnectorMessageUtil.getValue("KDJE48517-E"),
                                                              new Serializable[]{String.valueOf(transactionSupportLevel)});
                throw testFailedException;
            }
            
            // Because "validate" method depends on ManagedConnection, call it in reflection.

            Class conClass = conn.getClass();
            // The lookup uses the name plus a single String parameter, so a validate method with
            // any other signature, or a non-public one, counts as absent.
            Class parameterClasss[] = new Class[1];
            parameterClasss[0] = String.class;
            Method method = null;
            // A missing method is not a failure: it is logged at information level, method stays
            // null and the test passes without calling anything.
            try {
                method = conClass.getMethod(METHOD_NAME_VALIDATE, parameterClasss);
            } catch (NoSuchMethodException nsme) {
                // log resource adapter not support "validate"
                if (LogUtil.LOG_INFORMATION) {
                    args = new Object[1];
                    args[0] = String.valueOf(nsme);
                    LogUtil.information("KDJE28624-I",ConnectorMessageUtil.getValue("KDJE28624-I"),args);

                    args = null;
                }
            } catch (SecurityException se) {
                // A SecurityException from the lookup fails the test as KDJE48513-E.
                ExceptionLog.putCatchTrace("SecurityException", se, 
                                            "com.elbelio.software.ejb.support.enterprise.resource.tester.ResourceAdapterTester.validateResourceAdapter", 
                                            "com/elbelio/software/ejb/support/enterprise/resource/tester/ResourceAdapterTester.java", 731);

                if (LogUtil.LOG_ERROR) {
                    args = new Object[1];
                    args[0] = String.valueOf(se);
                    LogUtil.message("KDJE48513-E",
                                    ConnectorMessageUtil.getValue("KDJE48513-E"),
                                    args);
                    args = null;
                }
                testFailedException = new TestFailedException("KDJE48513-E",
                                                              ConnectorMessageUtil.getValue("KDJE48513-E"),
                                                              new Serializable[]{String.valueOf(se)});
                throw testFailedException;
            }
            
            if (method != null) {
                try {
                  // The return value is ignored; only a thrown exception fails the test.
                  method.invoke(conn, new Object[]{supportLevel});
                } catch (InvocationTargetException ite) {
                ExceptionLog.putCatchTrace("InvocationTargetException", ite, 
                                            "com.elbelio.software.ejb.support.enterprise.resource.tester.ResourceAdapterTester.validateResourceAdapter", 
                                            "com/elbelio/software/ejb/support/enterprise/resource/tester/ResourceAdapterTester.java", 750);

                    // The adapter's own exception, taken from getCause, is the one reported in
                    // KDJE48519-E.
                    if (LogUtil.LOG_ERROR) {
                        args = new Object[1];
                        args[0] = String.valueOf(ite.getCause());
                        LogUtil.message("KDJE48519-E",
                                        ConnectorMessageUtil.getValue("KDJE48519-E"),
                                        args);
                                        
                        args = null;                                        
                    }
                    testFailedException = new TestFailedException("KDJE48519-E",
                                                                  ConnectorMessageUtil.getValue("KDJE48519-E"),
                                                                  new Serializable[]{String.valueOf(ite.getCause())});
                    throw testFailedException;
                } catch (IllegalAccessException iae) {
                // Access, argument and any other invocation errors share KDJE48518-E, reported
                // with the connection class name.
                ExceptionLog.putCatchTrace("IllegalAccessException", iae, 
                                            "com.elbelio.software.ejb.support.enterprise.resource.tester.ResourceAdapterTester.validateResourceAdapter", 
                                            "com/elbelio/software/ejb/support/enterprise/resource/tester/ResourceAdapterTester.java", 762);
                    if (LogUtil.LOG_ERROR) {
                        args = new Object[2];
                        args[0] = conClass.getName();
                        args[1] = String.valueOf(iae);
                        LogUtil.message("KDJE48518-E",
                               ConnectorMessageUtil.getValue("KDJE48518-E"),
                               args);
                            
                        args = null;
                    }
                    
                    testFailedException = new TestFailedException("KDJE48518-E",
                                                                  ConnectorMessageUtil.getValue("KDJE48518-E"),
                                                                  new Serializable[]{conClass.getName(), String.valueOf(iae)});
                    throw testFailedException;
                } catch (IllegalArgumentException iae) {
                ExceptionLog.putCatchTrace("IllegalArgumentException", iae, 
                                            "com.elbelio.software.ejb.support.enterprise.resource.tester.ResourceAdapterTester.validateResourceAdapter", 
                                            "com/elbelio/software/ejb/support/enterprise/resource/tester/ResourceAdapterTester.java", 775);
                    if (LogUtil.LOG_ERROR) {
                        args = new Object[2];
                        args[0] = conClass.getName();
                        args[1] = String.valueOf(iae);
                        LogUtil.message("KDJE48518-E",
                                        ConnectorMessageUtil.getValue("KDJE48518-E"),
                                        args);
                                        
                        args = null;
                    }
                    
                    testFailedException = new TestFailedException("KDJE48518-E",
                                                                  ConnectorMessageUtil.getValue("KDJE48518-E"),
                                                                  new Serializable[]{conClass.getName(), String.valueOf(iae)});
                    throw testFailedException;
                } catch (Throwable th) {
                ExceptionLog.putCatchTrace("Throwable", th, 
                            "com.elbelio.software.ejb.support.enterprise.resource.tester.ResourceAdapterTester.validateResourceAdapter", 
                            "com/elbelio/software/ejb/support/enterprise/resource/tester/ResourceAdapterTester.java", 788);
                    if (LogUtil.LOG_ERROR) {
                        args = new Object[2];
                        args[0] = conClass.getName();
                        args[1] = String.valueOf(th);
                        LogUtil.message("KDJE48518-E",
                                        ConnectorMessageUtil.getValue("KDJE48518-E"),
                                        args);
                          
                        args = null;
                    }
                    testFailedException = new TestFailedException("KDJE48518-E",
                                                                  ConnectorMessageUtil.getValue("KDJE48518-E"),
                                                                  new Serializable[]{conClass.getName(), String.valueOf(th)});
                    throw testFailedException;
                }
            }
            
        } finally {
            
            // Runs on both success and failure.
            if (conn != null) {
                try {
                    conn.destroy();
                } catch (Throwable th) {
                ExceptionLog.putCatchTrace("Throwable", th, 
                            "com.elbelio.software.ejb.support.enterprise.resource.tester.ResourceAdapterTester.validateResourceAdapter", 
                            "com/elbelio/software/ejb/support/enterprise/resource/tester/ResourceAdapterTester.java", 807);
                    // A destroy failure becomes the result only when nothing failed before;
                    // otherwise throwing here would replace the pending exception, so it is just
                    // traced. A ResourceException maps to KDJE48519-E and anything else to
                    // KDJE48515-E.
                    if (testFailedException == null) {
                        if (th instanceof ResourceException) {
                            if (LogUtil.LOG_ERROR) {
                                args = new Object[1];
                                args[0] = String.valueOf(th);
                                LogUtil.message("KDJE48519-E",
                                                ConnectorMessageUtil.getValue("KDJE48519-E"),
                                                args);
                                args = null;
                            }
                            throw new TestFailedException("KDJE48519-E",
                                                          ConnectorMessageUtil.getValue("KDJE48519-E"),
                                                          new Serializable[]{String.valueOf(th)});
                        } else {
                            if (LogUtil.LOG_ERROR) {
                                args = new Object[1];
                                args[0] = String.valueOf(th);
                                LogUtil.message("KDJE48515-E",
                                                ConnectorMessageUtil.getValue("KDJE48515-E"),
                                                args);
                                args = null;
                            }
                            throw new TestFailedException("KDJE48515-E",
                                                          ConnectorMessageUtil.getValue("KDJE48515-E"),
                                                          new Serializable[]{String.valueOf(th)});
                        }
                    }
                }
            }
        }
        
    }

    // Checks the pool settings required for a cluster member resource adapter.
    private void testMemberResourceAdapterSettings(final ConnectorDescriptor aConnectorDescriptor, final ResourceDescriptor aResDesc)
        throws TestFailedException
    {
        // Applies fixed pool rules to a cluster-member resource and throws on the first rule
        // broken, so one message is reported per run. The display name is both the lookup key for
        // the JavaImpl and the argument of every message.
        String resName = aResDesc.getDisplayName(); // as Key.
        // Config properties come from the descriptor passed in; test() passes the top-level one.
        Set configProps = aConnectorDescriptor.getConfigProperties();
        JavaImpl javaImpl = null;
        try {
            // get JavaImpl
            javaImpl = J2EEConnectorContainer.getJavaImplFromResourceDescriptor(aResDesc, resName);
            
            PoolConfiguration pc = null;
            
            // A LocalDeploymentException from reading the JavaImpl or building the pool
            // configuration is caught at the end and rewrapped.
            pc = new PoolConfigurationImpl(javaImpl, true);
            
        // Both 0 and -1 are rejected for the maximum pool size, each with its own message; other
        // values pass.
        if (pc.getMaxPoolSize() == 0) {
            messageAndThrowTestFailedException("KDJE49630-E", resName);
        }
        if (pc.getMaxPoolSize() == -1) {
            messageAndThrowTestFailedException("KDJE49631-E", resName);
        }
        
        // Only validation type 1 is accepted.
        if (pc.getValidationType() != 1) {
            messageAndThrowTestFailedException("KDJE49632-E", resName);
        }
        
        if (pc.getNetworkFailureTimeoutEnabled() == false) {
            messageAndThrowTestFailedException("KDJE49633-E", resName);
        }
        
        if (pc.getRequestQueueEnable() == false) {
            messageAndThrowTestFailedException("KDJE49634-E", resName);
        }
        
        // loginTimeout must be positive if specified
        String value = null;
        // A missing loginTimeout passes. A present value must parse to 1 or more, so 0 or -5 fail
        // with KDJE49637-E, and a non-numeric value throws NumberFormatException out of this
        // method.
        value = ClusterPoolConfiguration.getPropertyValue(configProps, PROPERTY_NAME_LOGINTIMEOUT);
        if (value != null) {
            if (Integer.parseInt(value) <= 0) {
                messageAndThrowTestFailedException("KDJE49637-E", resName);
            }
        }
        
        // Any retry count above zero is rejected.
        if (pc.getRetryCount() > 0) {
                messageAndThrowTestFailedException("KDJE49635-E", resName);
        }
            
        ArrayList mcfNamelyStrings = new ArrayList();
        // Any optional name found for the resource descriptor fails the check.
        ArrayList nameSet = OptionalUtil.getResourceOptionalNameSet(aResDesc, null, 1);
        if (nameSet.isEmpty() == false) {
            messageAndThrowTestFailedException("KDJE49636-E", resName);
        }
        
        } catch (LocalDeploymentException e) {
            ExceptionLog.putCatchTrace("LocalDeploymentException", e, 
                        "com.elbelio.software.ejb.support.enterprise.resource.tester.ResourceAdapterTester.testMemberResourceAdapterSettings", 
                        "com/elbelio/software/ejb/support/enterprise/resource/tester/ResourceAdapterTester.java", 858);
            // Keeps the deployment exception's ID and message, so the test reports the same
            // message ID.
            TestFailedException tfe = new TestFailedException(e.getID(), e.getMessage());
            tfe.initCause(e);
            throw tfe;

        }
        }
    

    // Returns the value of the named config property; fails if it does not exist.
    protected String checkPropertyExists(final ConnectorDescriptor aDesc, final String aName, final String aMessage, final String aResJNDIName)
        throws TestFailedException
    {
        // The returned value is never null: a missing property logs and throws with the caller's
        // message ID and JNDI name.
        String theString = null;
        Set connProps = aDesc.getConfigProperties();
        theString = ClusterPoolConfiguration.getPropertyValue(connProps, aName);
        if (theString == null) {
            messageAndThrowTestFailedException(aMessage, aResJNDIName);
        }
        return theString;
    }

    // Fails if the value is outside the range aBase..aMax.
    protected void checkPropertyValueRange(final String theValue, final String aPropertyName, final int aBase, final int aMax, final String aMessage, final String aResJNDIName)
        throws TestFailedException
    {
        // Bounds are inclusive: with aBase 1 and aMax 10, 1 and 10 pass while 0 and 11 fail. A
        // non-numeric value throws NumberFormatException rather than TestFailedException.
        int value = Integer.parseInt(theValue);
        if (value < aBase || value > aMax) {
            messageAndThrowTestFailedException(aMessage, aResJNDIName);
        }
    }
    
    // Logs aMessageID with aMessageArg and throws a TestFailedException for it.
    protected void messageAndThrowTestFailedException(final String aMessageID, final String aMessageArg)
        throws TestFailedException
    {
    // Logging depends on LOG_ERROR, but the throw always happens, so callers can treat the call as
    // ending their method.
    if (LogUtil.LOG_ERROR) {
        LogUtil.message(aMessageID, ConnectorMessageUtil.getValue(aMessageID), new Object[]{aMessageArg});
        }
        throw new TestFailedException(aMessageID, ConnectorMessageUtil.getValue(aMessageID), new Serializable[]{aMessageArg});
    }



    /**
     * When set, this property replaces the default directory.
     */
    private static final String LOG_DIRNAME_PROPERTY_NAME = "ejbserver.connector.logwriter.dirname";
    /**
     * Built once at class initialization as HTTP root, ejb, server name, logs, connectors, ending
     * with a separator.
     */
    private static final String LOG_DIRNAME_DEFAULT_VALUE =
        System.getProperty(EJBSERVER_HTTP_ROOT_PROPERTY_NAME) +
            File.separator + "ejb" + File.separator +
            System.getProperty(EJBSERVER_SERVERNAME_PROPERTY_NAME) +
            File.separator + "logs" +
            File.separator + "connectors" + File.separator;

    /**
     * Class name text passed as an argument in getLogDirname's error message.
     */
    private static final String TERM_CLASS_NAME = "ResourceAdapterTester";

    /**
     * Returns assignment of ejbserver.connector.logwriter.dirname to logDirName.
     * Obtain name of the directory containing connector log files from intended property,
     * if it exists, and from default value, if it doesn't exist.
     *
     * @return Returns name of the directory containing connector log files.
     */
        private static final String getLogDirname()
        {
        String logDirName = null;

        // If reading the property throws, for example a SecurityException under a security
        // manager, the catch logs it and falls back to the default directory.
        try {
            logDirName = System.getProperty(LOG_DIRNAME_PROPERTY_NAME,
                                            LOG_DIRNAME_DEFAULT_VALUE);
        } catch (Throwable th) {
            ExceptionLog.putCatchTrace("Throwable", th, 
                                   "com.elbelio.software.ejb.support.enterprise.resource.tester.ResourceAdapterTester.getLogDirname", 
                                   "com/elbelio/software/ejb/support/enterprise/resource/tester/ResourceAdapterTester.java", 990);
            if (LogUtil.LOG_ERROR) {
                // If an exception occurs...
                String message = String.valueOf(th);
                LogUtil.error("KDJE28619-E", new Object[]{TERM_CLASS_NAME, message});
            }

            // Warn that the default value is used.
            LogUtil.message("KDJE48510-W", new Object[]{LOG_DIRNAME_PROPERTY_NAME, LOG_DIRNAME_DEFAULT_VALUE});

            // Uses default value.
            logDirName = LOG_DIRNAME_DEFAULT_VALUE;
        }


        // Add File.SEPARATOR at the end, if it doesn't exist.
        if (!logDirName.endsWith(File.separator)) {
            // Needed because test() concatenates name parts onto this path directly; /x/connectors
            // becomes /x/connectors/.
            logDirName = logDirName + File.separator;
        }

        return logDirName;
        }
    
    
    //From super class ResourceTester
    @Override
    protected String getPropertyNameOf(final Object configPropertyEntry)
        throws IllegalArgumentException
    {
        // Only EnvironmentProperty entries are supported; any other object, including null, throws
        // an IllegalArgumentException with no message.
        if (configPropertyEntry instanceof EnvironmentProperty) {
            return ((EnvironmentProperty) configPropertyEntry).getName();
        } else {
            throw new IllegalArgumentException();
        }
    }
    
    //From super class ResourceTester
    @Override
    protected String getPropertyValueOf(final Object configPropertyEntry)
        throws IllegalArgumentException
    {
        // Returns the raw string value, under the same EnvironmentProperty-only rule.
        if (configPropertyEntry instanceof EnvironmentProperty) {
            return ((EnvironmentProperty) configPropertyEntry).getValue();
        } else {
            throw new IllegalArgumentException();
        }
    }
    
    
    //From super class ResourceTester
    // Returns type of property value.
    @Override
    protected Class getTypeClassOf(final Object configPropertyEntry)
        throws IllegalArgumentException
    {
        // Gives the declared value type of the entry, under the same EnvironmentProperty-only
        // rule.
        if (configPropertyEntry instanceof EnvironmentProperty) {
            return ((EnvironmentProperty) configPropertyEntry).getValueType();
        } else {
            throw new IllegalArgumentException();
        }
    }
    
    
    //From super class ResourceTester
    @Override
    protected Object getTypedPropertyValueOf(final Object configPropertyEntry)
        throws IllegalArgumentException
    {
        // Gives the value as the object returned by getValueObject; other entry types throw
        // IllegalArgumentException.
        if (configPropertyEntry instanceof EnvironmentProperty) {
            return ((EnvironmentProperty) configPropertyEntry).getValueObject();
        } else {
            throw new IllegalArgumentException();
        }
    }

}
