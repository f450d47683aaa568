package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.logger.ExceptionLog;

/**
 * This class keeps exceptional text.
 */
public final class ContainerExceptionText {
    
    /**
     * The text: "Application class loader does not exist: "
     */
    public static final String EXCEPTION_APPLICATIONCLASSLOADERDOESNOTEXIST =
            "Application class loader does not exist: ";
    
    /**
     * The text: "Application class path does not exist: "
     */
    public static final String EXCEPTION_APPLICATIONCLASSPATHDOESNOTEXIST =
            "Application class path does not exist: ";
    
    /**
     * The text: "Application has illegal state: "
     */
    public static final String EXCEPTION_APPLICATIONHASILLEGALSTATE =
            "Application has illegal state: ";
    
    /**
     * The text: "Application is already deployed: "
     */
    public static final String EXCEPTION_APPLICATIONISALREADYDEPLOYED =
            "Application is already deployed: ";
    
    /**
     * The text: "Application is already running: "
     */
    public static final String EXCEPTION_APPLICATIONISALREADYRUNNING =
            "Application is already running: ";
    
    /**
     * The text: "Application is being deployed: "
     */
    public static final String EXCEPTION_APPLICATIONISBEINGDEPLOYED =
            "Application is being deployed: ";
    
    /**
     * The text: "Application is defunct: "
     */
    public static final String EXCEPTION_APPLICATIONISDEFUNCT =
            "Application is defunct: ";
    
    /**
     * The text: "Application is not deployed: "
     */
    public static final String EXCEPTION_APPLICATIONISNOTDEPLOYED =
            "Application is not deployed: ";
    
    /**
     * The text: "Application is not persisted: "
     */
    public static final String EXCEPTION_APPLICATIONISNOTPERSISTED =
            "Application is not persisted: ";
    
    /**
     * The text: "Application is not prepared: "
     */
    public static final String EXCEPTION_APPLICATIONISNOTPREPARED =
            "Application is not prepared: ";
    
    /**
     * The text: "Application is running: "
     */
    public static final String EXCEPTION_APPLICATIONISRUNNING =
            "Application is running: ";
    
    /**
     * The text: "Application is unavailable: "
     */
    public static final String EXCEPTION_APPLICATIONISUNAVAILABLE =
            "Application is unavailable: ";
    
    /**
     * The text: "Application namespace does not exist: "
     */
    public static final String EXCEPTION_APPLICATIONNAMESPACEDOESNOTEXIST =
            "Application namespace does not exist: ";
    
    /**
     * The text: "Application verifier does not exist: "
     */
    public static final String EXCEPTION_APPLICATIONVERIFIERDOESNOTEXIST =
            "Application verifier does not exist: ";
    
    /**
     * The text: "Canceled deploying application: "
     */
    public static final String EXCEPTION_CANCELEDDEPLOYINGAPPLICATION =
            "Canceled deploying application: ";
    
    /**
     * The text: "Cannot connect HTTP service: "
     */
    public static final String EXCEPTION_CANNOTCONNECTHTTPSERVICE =
            "Cannot connect HTTP service: ";
    
    /**
     * The text: "Cannot create application: "
     */
    public static final String EXCEPTION_CANNOTCREATEAPPLICATION =
            "Cannot create application: ";
    
    /**
     * The text: "Cannot create application client environment: "
     */
    public static final String EXCEPTION_CANNOTCREATEAPPLICATIONCLIENTENVIRONMENT =
            "Cannot create application client environment: ";
    
    /**
     * The text: "Cannot create application state: "
     */
    public static final String EXCEPTION_CANNOTCREATEAPPLICATIONSTATE =
            "Cannot create application state: ";
    
    /**
     * The text: "Cannot create file: "
     */
    public static final String EXCEPTION_CANNOTCREATEFILE =
            "Cannot create file: ";
    
    /**
     * The text: "Cannot create JAR service: "
     */
    public static final String EXCEPTION_CANNOTCREATEJARSERVICE =
            "Cannot create JAR service: ";
    
    /**
     * The text: "Cannot create security manager: "
     */
    public static final String EXCEPTION_CANNOTCREATESECURITYMANAGER =
            "Cannot create security manager: ";
    
    /**
     * The text: "Cannot create web component environment: "
     */
    public static final String EXCEPTION_CANNOTCREATEWEBCOMPONENTENVIRONMENT =
            "Cannot create web component environment: ";
    
    /**
     * The text: "Cannot make directory: "
     */
    public static final String EXCEPTION_CANNOTMAKEDIRECTORY =
            "Cannot make directory: ";
    
    /**
     * The text: "Cannot read directory: "
     */
    public static final String EXCEPTION_CANNOTREADDIRECTORY =
            "Cannot read directory: ";
    
    /**
     * The text: "Cannot remove application client environment: "
     */
    public static final String EXCEPTION_CANNOTREMOVEAPPLICATIONCLIENTENVIRONMENT =
            "Cannot remove application client environment: ";
    
    /**
     * The text: "Cannot remove directory: "
     */
    public static final String EXCEPTION_CANNOTREMOVEDIRECTORY =
            "Cannot remove directory: ";
    
    /**
     * The text: "Cannot remove file: "
     */
    public static final String EXCEPTION_CANNOTREMOVEFILE =
            "Cannot remove file: ";
    
    /**
     * The text: "Cannot remove web component environment: "
     */
    public static final String EXCEPTION_CANNOTREMOVEWEBCOMPONENTENVIRONMENT =
            "Cannot remove web component environment: ";
    
    /**
     * The text: "Class name is invalid: "
     */
    public static final String EXCEPTION_CLASSNAMEISINVALID = 
            "Class name is invalid: ";
    
    /**
     * The text: "Deployment descriptor does not exist: "
     */
    public static final String EXCEPTION_DEPLOYMENTDESCRIPTORDOESNOTEXIST =
            "Deployment descriptor does not exist: ";
    
    /**
     * The text: "Directory does not exist: "
     */
    public static final String EXCEPTION_DIRECTORYDOESNOTEXIST =
            "Directory does not exist: ";
    
    /**
     * The text: "EJBAppRuntime does not exist: "
     */
    public static final String EXCEPTION_EJBAPPRUNTIMEDOESNOTEXIST =
            "EJBAppRuntime does not exist: ";
    
    /**
     * The text: "EJB components are not compliant: "
     */
    public static final String EXCEPTION_EJBCOMPONENTSARENOTCOMPLIANT =
            "EJB components are not compliant: ";
    
    /**
     * The text: "EnterpriseBean type is invalid: "
     */
    public static final String EXCEPTION_ENTERPRISEBEANTYPEISINVALID =
            "EnterpriseBean type is invalid: ";

    /**
     * The text: "EnterpriseBean is not deployed: "
     */
    public static final String EXCEPTION_ENTERPRISEBEANISNOTDEPLOYED = 
            "EnterpriseBean is not deployed: ";

    /**
     * The text: "Failed checking abstract schema name: "
     */
    public static final String EXCEPTION_FAILEDCHECKINGABSTRACTSCHEMANAME =
            "Failed checking abstract schema name: ";
    
    /**
     * The text: "Failed checking assembly descriptor: "
     */
    public static final String EXCEPTION_FAILEDCHECKINGASSEMBLYDESCRIPTOR =
            "Failed checking assembly descriptor: ";

    /**
     * The text: "Failed checking CMP Entity Beans: "
     */
    public static final String EXCEPTION_FAILEDCHECKINGCMPREFERENCES = 
            "Failed checking CMP Entity Beans: ";

    /**
     * The text: "Failed checking EJB lookup names: "
     */
    public static final String EXCEPTION_FAILEDCHECKINGEJBLOOKUPNAMES = 
            "Failed checking EJB lookup names: ";

    /**
     * The text: "Failed checking EJB references: "
     */
    public static final String EXCEPTION_FAILEDCHECKINGEJBREFERENCES = 
            "Failed checking EJB references: ";

    /**
     * The text: "Failed checking environment entries: "
     */
    public static final String EXCEPTION_FAILEDCHECKINGENVIRONMENTENTRIES = 
            "Failed checking environment entries: ";

    /**
     * The text: "Failed checking resource references: "
     */
    public static final String EXCEPTION_FAILEDCHECKINGRESOURCEREFERENCES = 
            "Failed checking resource references: ";

    /**
     * The text: "Failed checking runtime mode: "
     */
    public static final String EXCEPTION_FAILEDCHECKINGRUNTIMEMODE = 
            "Failed checking runtime mode: ";

    /**
     * The text: "Failed checking security references: "
     */
    public static final String EXCEPTION_FAILEDCHECKINGSECURITYREFERENCES = 
            "Failed checking security references: ";
    
    /**
     * The text: "Failed checking SQLs: "
     */
    public static final String EXCEPTION_FAILEDCHECKINGSQLS =
            "Failed checking SQLs: ";
    
    /**
     * The text: "Failed checking transaction type: "
     */
    public static final String EXCEPTION_FAILEDCHECKINGTRANSACTIONTYPES =
            "Failed checking transaction type: ";
    
    /**
     * The text: "Failed copying file: "
     */
    public static final String EXCEPTION_FAILEDCOPYINGFILE =
            "Failed copying file: ";
    
    /**
     * The text: "Failed creating configuration: "
     */
    public static final String EXCEPTION_FAILEDCREATINGCONFIGURATION =
            "Failed creating configuration: ";
    
    /**
     * The text: "Failed creating deployment descriptor: "
     */
    public static final String EXCEPTION_FAILEDCREATINGDEPLOYMENTDESCRIPTOR =
            "Failed creating deployment descriptor: ";
    
    /**
     * The text: "Failed deploying application: "
     */
    public static final String EXCEPTION_FAILEDDEPLOYINGAPPLICATION =
            "Failed deploying application: ";
    
    /**
     * The text: "Failed deploying application clients: "
     */
    public static final String EXCEPTION_FAILEDDEPLOYINGAPPLICATIONCLIENTS =
            "Failed deploying application clients: ";
    
    /**
     * The text: "Failed deploying EJB component: "
     */
    public static final String EXCEPTION_FAILEDDEPLOYINGEJBCOMPONENT =
            "Failed deploying EJB component: ";
    
    /**
     * The text: "Failed deploying EJB components: "
     */
    public static final String EXCEPTION_FAILEDDEPLOYINGEJBCOMPONENTS =
            "Failed deploying EJB components: ";
    
    /**
     * The text: "Failed deploying web components: "
     */
    public static final String EXCEPTION_FAILEDDEPLOYINGWEBCOMPONENTS =
            "Failed deploying web components: ";
    
    /**
     * The text: "Failed generating stub classes: "
     */
    public static final String EXCEPTION_FAILEDGENERATINGSTUBCLASSES = 
            "Failed generating stub classes: ";

    /**
     * The text: "Failed getting application codebase: "
     */
    public static final String EXCEPTION_FAILEDGETTINGAPPLICATIONCODEBASE =
            "Failed getting application codebase: ";
    
    /**
     * The text: "Failed getting application status: "
     */
    public static final String EXCEPTION_FAILEDGETTINGAPPLICATIONSTATUS =
            "Failed getting application status: ";
    
    /**
     * The text: "Failed getting EJBApplication: "
     */
    public static final String EXCEPTION_FAILEDGETTINGEJBAPPLICATION =
            "Failed getting EJBApplication: ";
    
    /**
     * The text: "Failed getting EJBAppRuntime: "
     */
    public static final String EXCEPTION_FAILEDGETTINGEJBAPPRUNTIME =
            "Failed getting EJBAppRuntime: ";
    
    /**
     * The text: "Failed getting EJBService: "
     */
    public static final String EXCEPTION_FAILEDGETTINGEJBSERVICE =
            "Failed getting EJBService: ";
    
    /**
     * The text: "Failed getting JarService: "
     */
    public static final String EXCEPTION_FAILEDGETTINGJARSERVICE =
            "Failed getting JarService: ";
    
    /**
     * The text: "Failed loading deployment descriptor: "
     */
    public static final String EXCEPTION_FAILEDLOADINGDEPLOYMENTDESCRIPTOR =
            "Failed loading deployment descriptor: ";
    
    /**
     * The text: "Failed loading stored classes: "
     */
    public static final String EXCEPTION_FAILEDLOADINGSTOREDCLASSES =
            "Failed loading stored classes: ";
    
    /**
     * The text: "Failed making directory: "
     */
    public static final String EXCEPTION_FAILEDMAKINGDIRECTORY =
            "Failed making directory: ";
    
    /**
     * The text: "Failed reading file: "
     */
    public static final String EXCEPTION_FAILEDREADINGFILE =
            "Failed reading file: ";
    
    /**
     * The text: "Failed removing directory: "
     */
    public static final String EXCEPTION_FAILEDREMOVINGDIRECTORY =
            "Failed removing directory: ";
    
    /**
     * The text: "Failed starting application: "
     */
    public static final String EXCEPTION_FAILEDSTARTINGAPPLICATION =
            "Failed starting application: ";
    
    /**
     * The text: "Failed stopping application: "
     */
    public static final String EXCEPTION_FAILEDSTOPPINGAPPLICATION =
            "Failed stopping application: ";
    
    /**
     * The text: "Failed touching directory: "
     */
    public static final String EXCEPTION_FAILEDTOUCHINGDIRECTORY =
            "Failed touching directory: ";
    
    /**
     * The text: "Failed verifying application: "
     */
    public static final String EXCEPTION_FAILEDVERIFYINGAPPLICATION =
            "Failed verifying application: ";
    
    /**
     * The text: "Failed verifying J2EE components: "
     */
    public static final String EXCEPTION_FAILEDVERIFYINGCOMPONENTS =
            "Failed verifying J2EE components: ";
    
    /**
     * The text: "Failed verifying EJB components: "
     */
    public static final String EXCEPTION_FAILEDVERIFYINGEJBCOMPONENTS =
            "Failed verifying EJB components: ";
    
    /**
     * The text: "Failed writing file: "
     */
    public static final String EXCEPTION_FAILEDWRITINGFILE =
            "Failed writing file: ";
    
    /**
     * The text: "File already exists: "
     */
    public static final String EXCEPTION_FILEALREADYEXISTS =
            "File already exists: ";
    
    /**
     * The text: "File does not exist: "
     */
    public static final String EXCEPTION_FILEDOESNOTEXIST =
            "File does not exist: ";
    
    /**
     * The text: "Format of XML file name is invalid: "
     */
    public static final String EXCEPTION_FORMATOFXMLFILENAMEISINVALID =
            "Format of XML file name is invalid: ";
    
    /**
     * The text: "J2EE connector container does not exist: "
     */
    public static final String EXCEPTION_J2EECONNECTORCONTAINERDOESNOTEXIST =
            "J2EE connector container does not exist: ";
    
    /**
     * The text: "J2EE resource container does not exist: "
     */
    public static final String EXCEPTION_J2EERESOURCECONTAINERDOESNOTEXIST =
            "J2EE resource container does not exist: ";
    
    /**
     * The text: "JAR descriptors do not exist: "
     */
    public static final String EXCEPTION_JARDESCRIPTORSDONOTEXIST =
            "JAR descriptors do not exist: ";
    
    /**
     * The text: "JAR entry size is invalid: "
     */
    public static final String EXCEPTION_JARENTRYSIZEISINVALID =
            "JAR entry size is invalid: ";
    
    /**
     * The text: "J2EE components mismatched J2EE feature"
     */
    public static final String EXCEPTION_MISMATCHEDJ2EECOMPONENTS =
            "J2EE components mismatched J2EE feature";
    
    /**
     * The text: "Number of XML file is invalid: "
     */
    public static final String EXCEPTION_NUMBEROFXMLFILEISINVALID =
            "Number of XML file is invalid: ";
    
    /**
     * The text: "Operation is not supported: "
     */
    public static final String EXCEPTION_OPERATIONISNOTSUPPORTED =
            "Operation is not supported: ";
    
    /**
     * The text: "Remote application is not supported: "
     */
    public static final String EXCEPTION_REMOTEAPPLICATIONISNOTSUPPORTED =
            "Remote application is not supported: ";
    
    /**
     * The text: "J2EE resource or J2EE connector does not exist: "
     */
    public static final String EXCEPTION_RESOURCEDOESNOTEXIST =
            "J2EE resource or J2EE connector does not exist: ";
    
    /**
     * The text: "Runtime mode is not J2EE: "
     */
    public static final String EXCEPTION_RUNTIMEMODEISNOTJ2EE =
            "Runtime mode is not J2EE: ";
    
    /**
     * The text: "WAR files do not exist: "
     */
    public static final String EXCEPTION_WARFILESDONOTEXIST =
            "WAR files do not exist: ";
    
    /**
     * The text: "web.xml files do not exist: "
     */
    public static final String EXCEPTION_WEBXMLFILESDONOTEXIST =
            "web.xml files do not exist: ";
    
    /**
     * Creates an instance of this class.
     */
    private ContainerExceptionText() {
    }
    
    /**
     * Logs an exception.
     * @param exception Throwable of the exception.
     */
    public static final void exception(final Throwable exception) {
        // Callers share this one entry point; the logging itself is left to ExceptionLog.
        ExceptionLog.putStackTraceLog(exception);
    }
    
}
