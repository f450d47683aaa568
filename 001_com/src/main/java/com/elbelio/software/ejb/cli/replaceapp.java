/*
 * Replaces the archive of an application already deployed on a connected EJB server with a new
 * archive file. The constructor parses the options into the application name, file path, test and
 * system flags, timeout and replaceDD flag. prepare() must run before execute(), because it
 * connects to the server and stores the jar service and the application adapter that execute()
 * reads. execute() validates the archive, rejects resource adapter names, module names and
 * relationship roles that clash, and stops the application if it is running. The stop runs on a
 * StopAppThread bounded by the timeout, and the command then calls replaceJ2eeApplication.
 */
package com.elbelio.software.ejb.cli;

import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.deployment.ApplicationArchivist;
import com.elbelio.software.ejb.deployment.ApplicationClientDescriptor;
import com.elbelio.software.ejb.deployment.BundleDescriptor;
import com.elbelio.software.ejb.deployment.ConnectorArchivist;
import com.elbelio.software.ejb.deployment.ConnectorDescriptor;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.deployment.RelationshipDescriptor;
import com.elbelio.software.ejb.deployment.WebBundleDescriptor;
import com.elbelio.software.ejb.jar.EarFile;
import com.elbelio.software.ejb.logger.Logger;
import com.elbelio.software.ejb.server.deployment.EarDescriptor;
import com.elbelio.software.ejb.server.deployment.JarDescriptor;
import com.elbelio.software.ejb.tools.EJBAppRuntimeAdapter;
import com.elbelio.software.ejb.tools.EJBApplicationAdapter;
import com.elbelio.software.ejb.tools.EJBServiceAdapter;
import com.elbelio.software.ejb.tools.FileUtil;
import com.elbelio.software.ejb.tools.JarServiceAdapter;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
* replaceapp class is a class to process replaceapp command .
*/
public class replaceapp extends AbstractCommand{
    /**
     * Application name from -name; prepare() uses it for the lookup, and execute() requires the
     * archive's display name to equal it exactly.
     */
    private String appName = null;
    /**
     * Path of the replacement archive from -f; execute() checks it only when it runs.
     */
    private String filePath = null;
    /**
     * Seconds execute() waits on each join of the stop thread, from -t, 60 by default; 0 is
     * accepted, and Thread.join(0) waits until the thread ends.
     */
    private int timeoutSec = 60;
    /**
     * 1 when -test is given, otherwise 0; passed to findAdapter in prepare().
     */
    private int testMode = 0;

    /**
     * The constructor sets this to 2 with -system and to 1 otherwise; passed to findAdapter in
     * prepare().
     */
    private int appType = 0;
    
    private EJBServiceAdapter ejbService = null;
    /**
     * Taken from the server connection in prepare(); execute() uses it to list the resource
     * adapters already deployed.
     */
    private JarServiceAdapter jarService = null;
    /**
     * Adapter of the target application found in prepare(); execute() reads its state, its runtime
     * and its own jar service.
     */
    private EJBApplicationAdapter ejbApp = null;

    /**
     * Set by -replaceDD and passed unchanged to replaceJ2eeApplication.
     */
    private boolean	replaceDD	= false;

    // Application type
    private static final int EJBJAR_TYPE = 0;
    /**
     * checkApplication() switches on these values 0 to 3 to pick the EJB, client, web and resource
     * adapter bundle sets in that order.
     */
    private static final int CLIENTJAR_TYPE = 1;
    private static final int WAR_TYPE = 2;
    private static final int RAR_TYPE = 3;
    private static final int NUM_TYPES = 4;

    /**
    * Prints the usage message of replaceapp command.
    */
    public static void usage(){
        // Uses the logger of the command context when one is valid and the static messagelogger
        // otherwise; prepare() and execute() repeat the same choice.
        Logger logger;
        if( CommandContext.isValid() )
            logger = CommandContext.get().getMessagelogger();
        else
            logger = messagelogger;

        logger.log( 1L, "KDJE37143-E",
                Message.findFormat("KDJE37143-E"), null );
    }

    /**
    * Returns a list containing strings that indicate command options.<br>
    * @return HashMap - a list containing strings that indicate command options.
    */
    static HashMap getOptionList(){
        // The constructor reads the first value of -name, -f and -t, and only checks whether
        // -test, -system and -replaceDD are present.
        HashMap argList = new HashMap();
        argList.put("-name", new ArgumentOptionRule( false, true, true, null ));
        argList.put("-f", new ArgumentOptionRule( false, true, true, null ));
        argList.put("-test", new ArgumentOptionRule( false, false, false, null ));
        argList.put("-system", new ArgumentOptionRule( false, false, false, null ));
        argList.put("-t", new ArgumentOptionRule( false, false, true, null ));
        argList.put("-replaceDD", new ArgumentOptionRule( false, false, false, null ));

        return argList;
    }

    /**
    * Initializes the replaceapp command and analyzes options and arguments.<br>
    * @param	args string to indicate the command name and a command argument.
    * @exception Exception analysis of options and arguments failed
    *					or options and arguments specified are incorrect.
    */
    public replaceapp( String[] args ) throws Exception{
        super(true, true, getOptionList());

        // Every option is read back as a List, and size() or get(0) is called on it, so parse()
        // must supply a list for each key returned by getOptionList().
        HashMap argList = parse(args);

        List value = (List)argList.get("-name");
        appName = (String)value.get(0);

        value = (List)argList.get("-f");
        filePath = (String)value.get(0);

        value = (List)argList.get("-test");
        if( value.size() !=0 )
            testMode = 1;
        else
            testMode = 0;

        value = (List)argList.get("-system");
        if( value.size() !=0 ){

            // -system together with -test is rejected, which relies on -test having been read
            // first.
            if( testMode ==1 )
                throw new ArgumentException("KDJE37204-E",
                        new Object[]{"-system"});

            appType =2;
        }
        else
            appType =1;

        value = (List)argList.get("-replaceDD");
        if( value.size() !=0 )
            replaceDD	= true;

        value = (List)argList.get("-t");
        // -t must parse as a non-negative int: "30" gives 30 seconds, while "-5" or "abc" raises
        // the same argument error naming the option and the text.
        if( value.size() !=0 ){
            String timeoutSecString = (String)value.get(0);
            try{
                timeoutSec = Integer.parseInt(timeoutSecString);
            }catch(NumberFormatException e){
                throw new ArgumentException("KDJE37206-E", new Object[]{"-t",timeoutSecString});
            }
            if( timeoutSec <0 ){
                throw new ArgumentException("KDJE37206-E", new String[]{"-t",timeoutSecString});
            }
        }
    }

    /**
    * Performs pre-processing for the replaceapp command.<br>
    * Obtains and sets an adapter to connect the J2EE server and makes the connection.
    * Obtains an adapter for executing application-associated operations.
    * @return int - execution number of method execute().
    * @exception Exception preprocessing failed.
    */
    public int prepare() throws Exception{

        // The start audit record is written only once per command object, guarded by the start-log
        // flag, with the server name and application name as object info.
        if( !getIsOutStartLog() ){
            CUIAuditLogRecord audRecordTmp = CUIAuditLogRecord.getInstance(
                    "cjreplaceapp", this.cmdArgs);
            audRecordTmp.setOccurrenceLogRecord();
            audRecordTmp.setObjectInfo(getServerName() + ", " + appName);
            audRecordTmp.setReceiverHost(getNamingServiceHost());
            audRecordTmp.setReceiverPort(getNamingServicePort());
            auditLog(audRecordTmp);
            setIsOutStartLog(true); 	
        }
        
        // Connect to EJB server.
        EJBServiceAdapter service = connectEJBServer();

        jarService = service.getJarServiceAdapter();

        Logger logger;
        if( CommandContext.isValid() )
            logger = CommandContext.get().getMessagelogger();
        else
            logger = messagelogger;

        logger.log( 1L, "KDJE37401-I", 
                Message.findFormat("KDJE37401-I"), new Object[]{ appName } );

        // The name is sanitized before the lookup, which also takes the test mode and appType; a
        // null result means no matching application was found.
        ejbApp = service.findAdapter(FileUtil.sanitize(appName), testMode, appType);

        if( ejbApp ==null )
            throw new ExecuteException("KDJE37304-E", new Object[]{ appName });

        // Only a running or a stopped application is accepted; any other state fails, and the
        // error reports that state.
        if( !Util.isRunningApplication(ejbApp) && !Util.isStoppedApplication(ejbApp) )
            throw new ExecuteException("KDJE37364-E",
                    new Object[]{ appName, ejbApp.getStateForListApp() });

        // Any application type other than 0 is rejected.
        if( ejbApp.getApplicationType() !=0 )
            throw new ExecuteException("KDJE37375-E",
                    new Object[]{ appName });

        // Returned as the execution number for execute().
        return 1;
    }

    /**
    * Performs the replaceapp process.<br>
    * Processing of this method is executing the operation which replaces the application.
    * @param  count
    * @param  pos
    * @exception Exception Processing of the current execution was unsuccessful.
    */
    public void execute( int count, int pos ) throws Exception{
        File appFile = new File(filePath);
        // The path must name an existing regular file; a path that cannot be made canonical is
        // reported with the same message as a missing file.
        if( !appFile.exists() || !appFile.isFile() ){
            throw new ExecuteException("KDJE37312-E",new Object[]{filePath});
        }
        if( appFile.isDirectory() ){
            throw new ExecuteException("KDJE37311-E", new Object[]{filePath});
        }
        // Check that the path can be resolved.
        try{
            appFile.getCanonicalFile();
        }catch( IOException ioe ){
            throw new ExecuteException("KDJE37312-E", new Object[]{filePath});
        }
        
        EarFile earFile = null;
        Application app = null;
        String dispName = null;
        
        try{
            // The EarFile is used only for the runtime-jar check and the containsApplication
            // check, and the finally block releases it even when one of them throws.
            earFile = new EarFile(appFile);
            if (earFile.isHitachiRuntimeJar()) {
                throw new ExecuteException("KDJE37361-E",
                                           new Object[]{filePath});
            }
            if (false == earFile.containsApplication()) {
                throw new ExecuteException("KDJE37316-E", new Object[]{filePath});
            }
            // Open the application archive.
            app = ApplicationArchivist.open( appFile );
            dispName = app.getName();
        }finally{
           if (null != earFile) {
              earFile.release();
           }
        }

        // An empty or missing display name fails, as does a case-sensitive mismatch with -name, so
        // an archive cannot replace an application of another name.
        if( dispName ==null || dispName.length() ==0 ){
            throw new ExecuteException("KDJE37325-E",
                new Object[]{"Display-name"});
        }else if( !dispName.equals(appName) ){
            throw new ExecuteException("KDJE37362-E",
                new Object[]{dispName});
        }

        Logger logger;
        if( CommandContext.isValid() )
            logger = CommandContext.get().getMessagelogger();
        else
            logger = messagelogger;
        logger.log( 1L, "KDJE37426-I", 
                Message.findFormat("KDJE37426-I"), new Object[]{ appName } );

        // Create a list of deployed resource adapter names. 
        Vector rarNameData = new Vector();
        // Each deployed resource adapter that has a config URL has that config copied to a
        // temporary file, parsed, and the file deleted, and its name is collected; adapters
        // without a config URL add no name.
        JarDescriptor[] rarDescs = jarService.getDeployedRarJars();
        for( int i=0 ; i<rarDescs.length ; i++ ){
            URL configUrl;
            configUrl = rarDescs[i].getCfgURL();
            if( configUrl !=null ){
                File cfgFile = Util.copyFileToTmp(configUrl);
                ConnectorDescriptor conDesc = ConnectorArchivist.openRaXml(rarDescs[i].getOriginalName(),
                                                        cfgFile,
                                    	            rarDescs[i].getScramblerClassName());
                                    
                if( cfgFile !=null ){
                    cfgFile.delete();
               	    cfgFile = null;
                }
                rarNameData.addElement( conDesc.getName() );
            }
        }
        
        ConnectorDescriptor rarDesc;
        Set rarSet = app.getRarDescriptors();
        for( Iterator iter =rarSet.iterator(); iter.hasNext(); ){

            rarDesc = (ConnectorDescriptor) iter.next();
            String rarName = rarDesc.getName();

            // The duplication of the resource adaptor name was checked.
            if( rarName !=null && !rarName.equals("") && rarNameData.contains( rarName ) )
                throw new ExecuteException( "KDJE37305-E",
                    new Object[]{Message.getObjectTypeString(31, false), rarName} );
        }

        // Next, module names are checked for duplicates within each module type.
        checkApplication( app );

        // Is duplicate settings in roles communication?
        Set ejbBundles = app.getEjbBundleDescriptors();
        Iterator ejbIter = ejbBundles.iterator();
        // A relationship that any EJB bundle flags as duplicate stops the replace, and the message
        // lists the duplicated roles of its sink.
        while (ejbIter.hasNext()) {

            EjbBundleDescriptor ejbDesc = (EjbBundleDescriptor) ejbIter.next();
            Set relations = ejbDesc.getRelationships();
            Iterator relIter = relations.iterator();
            while (relIter.hasNext()) {

                RelationshipDescriptor relDesc
                    = (RelationshipDescriptor) relIter.next();
                if (relDesc.hasDuplicate() == true) {
                    String duplicateRoles = 
                        relDesc.createMessageDuplicateRelationRoles(
                                                           relDesc.getSink());

		      throw new ExecuteException
		          ("KDJE37326-E",
		             new Object[]{"Replace", duplicateRoles});
                }
            }
        }

        // The descriptor is built from the name and the file URL before the application is
        // stopped.
        EarDescriptor appDesc = new EarDescriptor(appName, (appFile.toURI().toURL()));
        EJBAppRuntimeAdapter appRuntime;

        // The running state is captured before stopping and later passed to
        // replaceJ2eeApplication, so the replace call still knows the application had been
        // running.
        boolean isRunning = Util.isRunningApplication(ejbApp);
        if( isRunning ){
            appRuntime = ejbApp.getEJBAppRuntime();
            boolean isRmiJrmp = ProviderUrlManager.getInstance().isRmiJrmp();
            // With RMI JRMP the timeout is set to 0 here, on this thread, before the stop starts;
            // for IIOP the stop thread sets it itself in run().
            if( isRmiJrmp )
                TimeoutManager.setRmiJrmpTimeout(0);
            StopAppThread stopThread = new StopAppThread(appRuntime, isRmiJrmp);
            stopThread.start();
            // Waits at most timeoutSec seconds, for example 60 seconds becomes 60000 ms.
            stopThread.join(timeoutSec*1000);
            // If the stop thread is still alive, the default timeout is restored, and the loop
            // polls every 200 ms until the application can be force-stopped. A default of 30
            // seconds gives a 30000 ms limit, reached after 150 sleeps; a default of 0 polls with
            // no limit.
            if( stopThread.isAlive() ){
                int timeSec = TimeoutManager.getDefaultTimeout();
                if( isRmiJrmp )
                    TimeoutManager.setRmiJrmpTimeout(timeSec);
                else
                    TimeoutManager.setRmiIiopTimeout(timeSec);

                long timeMS = 200;
                long timeCount = 0;
                long limitTimeMS = timeSec*1000;
                while( true ){
                    if( Util.canForceStopping(ejbApp) )
                        break;

                    Thread.sleep(timeMS);
                    timeCount +=timeMS;

                    if( timeSec !=0 && timeCount >=limitTimeMS )
                        throw new ExecuteException( "KDJE37356-E", null );
                }

                // A failure of stopForce is ignored when the application reached the stopped state
                // meanwhile; otherwise an exception recorded by the stop thread takes precedence
                // over the one from the force stop.
                if( !Util.isStoppedApplication(ejbApp) ){

                    try{
                        appRuntime.stopForce();
                    }catch(Exception e){
                        if( !Util.isStoppedApplication(ejbApp) ){
                            if( stopThread.getException() !=null )
                                throw stopThread.getException();
                            else
                                throw e;
                        }
                    }

                    // An exception recorded by the stop thread is rethrown even after a successful
                    // force stop.
                    if( stopThread.getException() !=null )
                        throw stopThread.getException();
                }
            }else{
                if( stopThread.getException() !=null )
                    throw stopThread.getException();
            }

            // A thread still alive gets a second wait of timeoutSec seconds; if it has already
            // ended, its recorded exception is thrown, and if it is still alive after the second
            // wait, the command fails with a timeout error.
            if( stopThread.isAlive() )
                stopThread.join(timeoutSec*1000);
            else if( stopThread.getException() !=null )
                throw stopThread.getException();

            if( stopThread.isAlive() )
                throw new ExecuteException( "KDJE37356-E", null );
        }
        // The replace goes through the application's own jar service, with the running state
        // captured before the stop and the replaceDD flag.
        ejbApp.getJarService().replaceJ2eeApplication(appDesc, isRunning, replaceDD);

      logger.log(1L, "KDJE37535-I",
              Message.findFormat("KDJE37535-I"),
              new Object[]{Message.getObjectTypeString(0, false), appName});

        // CUIAuditlog
        getCUIAuditLogRecord().setSuccessLogRecord();
        // The success record reuses the audit record from getCUIAuditLogRecord(), and the end-log
        // flag marks it as written.
        auditLog( getCUIAuditLogRecord() );
        setIsOutEndLog(true);

        return;
    }

    /**
    * Verifies validity of applications.<br>
    * @param	txAppDD	the application to verify.
    * @exception Exception the duplicated bundle was found.
    */
    private void checkApplication(Application txAppDD) throws Exception{
        Set bundle = null;
        Hashtable bundleName = new Hashtable();
        Hashtable moduleUri = new Hashtable();
        Vector rarNameData = new Vector();

        // Check for duplicated module names within each module type
        // (EJB, client, web, resource adapter); duplicates are found by Hashtable.get( bundleName ).
        String bundleUri;
        // bundleName is cleared for each type, so names are compared only within one type; an EJB
        // module and a web module may share a name.
        for(int x=0; x<4; x++){
            switch(x){
            case EJBJAR_TYPE:
                bundle = txAppDD.getEjbBundleDescriptors();
                break;
            case CLIENTJAR_TYPE:
                bundle = txAppDD.getApplicationClientDescriptors();
                break;
            case WAR_TYPE:
                bundle = txAppDD.getWebBundleDescriptors();
                break;
            case RAR_TYPE:
                bundle = txAppDD.getRarDescriptors();
                break;
            }
        
            // A type whose set is null is skipped.
            if( bundle == null ) continue;

            bundleName.clear();
            for( Iterator iter = bundle.iterator(); iter.hasNext(); ){
                BundleDescriptor mod = (BundleDescriptor) iter.next();
                // The archive URI is the fallback source for the module name.
                bundleUri = mod.getArchivist().getArchiveUri();
                String modName = null;
                // Obtain a module name.
                if( mod instanceof BundleDescriptor )
                    modName = mod.getName();
                else if( mod instanceof EjbBundleDescriptor )
                    modName = ((EjbBundleDescriptor) mod).getName();
                else if( mod instanceof WebBundleDescriptor )
                    modName = ((WebBundleDescriptor) mod).getName();
                else if( mod instanceof ConnectorDescriptor )
                    modName = ((ConnectorDescriptor) mod).getName();
                else if( mod instanceof ApplicationClientDescriptor )
                    modName = ((ApplicationClientDescriptor) mod).getName();

                // If the name of a module cannot be obtained from the DD,
                // the module name is determined from the file name of the module.
                if( modName == null || modName.equals("") ){
                    // The sanitized URI is cut at its last underscore when that index is above 0;
                    // for example, "orders_ejb" becomes "orders", while a value whose only
                    // underscore is its first character is kept whole.
                    modName = FileUtil.sanitize(bundleUri);
                    int lastIndex =modName.lastIndexOf('_');
                    if( lastIndex >0 )
                        modName =modName.substring(0,lastIndex);
                }

                // A second module with a name already seen in this type fails with an error
                // carrying a type-specific object code; the first one is stored mapped to its URI.
                if( (String)bundleName.get( modName ) !=null ){
                    int objectType = 0;
                    switch(x){
                    case EJBJAR_TYPE:
                        objectType = 2;
                        break;
                    case CLIENTJAR_TYPE:
                        objectType = 37;
                        break;
                    case WAR_TYPE:
                        objectType = 4;
                        break;
                    case RAR_TYPE:
                        objectType = 31;
                        break;
                    }
                    throw new ExecuteException("KDJE37305-E",
                            new Object[]{Message.getObjectTypeString(objectType, false),modName});
                }
                bundleName.put( modName, bundleUri );
            }
        }
    }

    /**
     * StopAppThread executes the Stop order.
     */
    private class StopAppThread extends Thread{
        /**
         * Holds the exception thrown by stop() so that execute() can rethrow it on the calling
         * thread after the join.
         */
        private Exception exception =null;
        private EJBAppRuntimeAdapter runtime =null;
        private boolean isRmiJrmp =false;

        StopAppThread(EJBAppRuntimeAdapter runtime, boolean isRmiJrmp){
            this.runtime =runtime;
            this.isRmiJrmp =isRmiJrmp;
        }

        /**
         * For IIOP the timeout is set to 0 within this thread, then stop() is called with
         * Integer.MAX_VALUE and true; any exception is stored rather than propagated.
         */
        public void run(){
            try{
                if( !isRmiJrmp)
                    TimeoutManager.setRmiIiopTimeout(0);
                runtime.stop(Integer.MAX_VALUE, true);
            }catch(Exception e){
                exception =e;
            }
        }

        /**
         * Returns null while the stop is still in progress or when it finished without an
         * exception.
         */
        public Exception getException(){
            return exception;
        }
    }
}
