/*
 * Builds the paths of configuration and update files under an installation base directory by plain
 * string concatenation with File.separator, without touching the file system. Methods layer on one
 * another: for example, getJ2EEUsrconfCfg("/opt/x", "e1") joins the usrconf root, the ejb folder
 * and the name, giving "/opt/x/server/usrconf/ejb/e1/usrconf.cfg" on Unix. The private constructor
 * keeps the class from being instantiated, so it is used only through its static methods. A null
 * argument becomes the text "null" inside the path, by Java's string concatenation rules.
 */
package com.elbelio.software.ejb.envupdate.definitions;

import java.io.File;

//-----------------------------------------------
// CCPathSet
//-----------------------------------------------

public final class CCPathSet {

    //----- CTOR -----

    private CCPathSet () {}

    //----- Private Field -----

    private final static String USRCONF_BAT_WIN         = "usrconf.bat";
    /**
     * On Unix, the admin settings script has no file extension. getAdminUsrconfBat chooses between
     * this name and USRCONF_BAT_WIN.
     */
    private final static String USRCONF_BAT_UNIX        = "usrconf";
    private final static String USRCONF_CFG             = "usrconf.cfg";
    private final static String USRCONF_PROPS           = "usrconf.properties";
    private final static String SERVER_POLICY           = "server.policy";
    private final static String WEB_POLICY              = "web.policy";
    private final static String WEB_USR_XML             = "web-users.xml";
    private final static String ISAPI_CFG               = "isapi_redirect.conf";
    private final static String URIWORK_PROPS           = "uriworkermap.properties";
    private final static String WORKERS_PROPS           = "workers.properties";
    private final static String MOD_JK_CONF             = "mod_jk.conf";
    private final static String UPGRADE_INFO_FILE       = "UpgradeInformation.cfg";
    private final static String SHIFT_DEF_FILE          = "shiftDefinitions.cfg";
    private final static String CJUPDATE_PROPS          = "cjupdate.properties";
    private final static String CJUPDATE_MOVEFILES_PROPS    = "cjupdate.movefiles.properties";
    private final static String CJUPDATE_MIGRATE_FILES_PROPS = "cjupdate.migratefiles.properties";

    /**
     * These roots are relative and are always prefixed with a base path. The separator is fixed
     * when the class is loaded.
     */
    private final static String ADMIN_USRCONF_ROOT      = "admin" + File.separator + "usrconf";
    private final static String J2EE_USRCONF_ROOT       = "server" + File.separator + "usrconf";
    private final static String J2EE_SYSCONF_ROOT       = "server" + File.separator + "sysconf";
    private final static String J2EE_TEMPLATES_ROOT     = "server" + File.separator + "templates";
    private final static String J2EE_PUBLIC_ROOT        = "server" + File.separator + "public";
    private final static String WEB_CONTAINERS_ROOT     = "web" + File.separator + "containers";
    private final static String WEB_REDIRECTOR_ROOT     = "web" + File.separator + "redirector";
    private final static String WEB_TEMPLATES_ROOT      = "web" + File.separator + "templates";

    //-----------------------------------------------
    // public methods
    //-----------------------------------------------

    public static String getPublicUpdateProps (String baseDir, String ejbName) {
        // Unlike the other builders, this one puts no server or sysconf folder between baseDir and
        // "ejb". baseDir must already be the folder that holds the ejb tree.
        return (baseDir + File.separator + "ejb" + File.separator + ejbName +
            File.separator + CJUPDATE_PROPS);
    }

    public static String getCJMoveFilesProps (String baseDir) {
        // Both cjupdate lists live in server/sysconf under the base directory.
        return (baseDir + File.separator + J2EE_SYSCONF_ROOT +
            File.separator + CJUPDATE_MOVEFILES_PROPS);
    }

    public static String getCJMigrateFilesProps (String baseDir) {
        return (baseDir + File.separator + J2EE_SYSCONF_ROOT + File.separator + 
            CJUPDATE_MIGRATE_FILES_PROPS);
    }

    public static String getAdminUsrconfPath (String basePath) {
        return (basePath + File.separator + ADMIN_USRCONF_ROOT);
    }

    public static String getAdminUsrconfBat (String basePath) {
        // The choice rests only on whether the OS type string equals "Windows". Every other value,
        // including null-free unknown names, gives the extensionless Unix script name.
        if (UpgradeInformation.getOSType().equals("Windows")) {
            return (getAdminUsrconfPath(basePath) + File.separator + USRCONF_BAT_WIN);
        } else {
            return (getAdminUsrconfPath(basePath) + File.separator + USRCONF_BAT_UNIX);
        }
    }

    public static String getAdminUsrconfProps (String basePath) {
        return (getAdminUsrconfPath(basePath) + File.separator + USRCONF_PROPS);
    }

    public static String getJ2EESysconfRoot (String basePath) {
        return (basePath + File.separator + J2EE_SYSCONF_ROOT);
    }

    public static String getJ2EEUsrconfRoot (String basePath) {
        return (basePath + File.separator + J2EE_USRCONF_ROOT);
    }

    public static String getJ2EEUsrconfEJBRoot (String basePath) {
        // All per-EJB user configuration files sit below this ejb folder. getJ2EEUsrconfPath adds
        // the EJB name, and the Cfg, Props, Policy and UpdateProps builders add a file name to
        // that.
        return (getJ2EEUsrconfRoot(basePath) + File.separator + "ejb");
    }

    public static String getJ2EEUsrconfPath (String basePath, String ejbName) {
        return (getJ2EEUsrconfEJBRoot(basePath) + File.separator + ejbName);
    }

    public static String getJ2EEUsrconfCfg (String basePath, String ejbName) {
        return (getJ2EEUsrconfPath(basePath, ejbName) + File.separator + USRCONF_CFG);
    }

    public static String getJ2EEUsrconfProps (String basePath, String ejbName) {
        return (getJ2EEUsrconfPath(basePath, ejbName) + File.separator + USRCONF_PROPS);
    }

    public static String getJ2EEUsrconfPolicy (String basePath, String ejbName) {
        return (getJ2EEUsrconfPath(basePath, ejbName) + File.separator + SERVER_POLICY);
    }

    public static String getJ2EEUsrUpdateProps (String basePath, String ejbName) {
        return (getJ2EEUsrconfPath(basePath, ejbName) +
            File.separator + CJUPDATE_PROPS);
    }

    public static String getJ2EETemplateCfg (String basePath) {
        // The template files are the server-side defaults. They share file names with the per-EJB
        // files, so only the folder tells them apart.
        return (basePath + File.separator + J2EE_TEMPLATES_ROOT +
            File.separator + USRCONF_CFG);
    }

    public static String getJ2EETemplateProps (String basePath) {
        return (basePath + File.separator + J2EE_TEMPLATES_ROOT +
            File.separator + USRCONF_PROPS);
    }

    public static String getJ2EETemplatePolicy (String basePath) {
        return (basePath + File.separator + J2EE_TEMPLATES_ROOT +
            File.separator + SERVER_POLICY);
    }

    public static String getWebRedirectorRoot (String basePath) {
        return (basePath + File.separator + WEB_REDIRECTOR_ROOT);
    }

    public static String getWebContainersRoot (String basePath) {
        return (basePath + File.separator + WEB_CONTAINERS_ROOT);
    }

    public static String getWebUsrconfPath (String basePath, String contName) {
        // Each web container keeps its own usrconf folder. Example: base "/opt/x" and container
        // "c1" give "/opt/x/web/containers/c1/usrconf".
        return (getWebContainersRoot(basePath) + File.separator + contName +
            File.separator + "usrconf");
    }

    public static String getWebUsrconfCfg (String basePath, String contName) {
        return (getWebUsrconfPath(basePath, contName) + File.separator + USRCONF_CFG);
    }

    public static String getWebUsrconfProps (String basePath, String contName) {
        return (getWebUsrconfPath(basePath, contName) + File.separator + USRCONF_PROPS);
    }

    public static String getWebUsrconfPolicy (String basePath, String contName) {
        // Web containers use web.policy, whereas EJB settings use server.policy.
        return (getWebUsrconfPath(basePath, contName) + File.separator + WEB_POLICY);
    }

    public static String getWebTemplateCfg (String basePath) {
        return (basePath + File.separator + WEB_TEMPLATES_ROOT +
            File.separator + USRCONF_CFG);
    }

    public static String getWebTemplateProps (String basePath) {
        return (basePath + File.separator + WEB_TEMPLATES_ROOT +
            File.separator + USRCONF_PROPS);
    }

    public static String getWebTemplatePolicy (String basePath) {
        return (basePath + File.separator + WEB_TEMPLATES_ROOT +
            File.separator + WEB_POLICY);
    }

    public static String getUpgradeInfoFile (String basePath) {
        // The upgrade information and shift definition files are both in server/sysconf, beside
        // the cjupdate lists.
        return (basePath + File.separator + J2EE_SYSCONF_ROOT +
            File.separator + UPGRADE_INFO_FILE);    
    }

    public static String getShiftDefFile (String basePath) {
        return (basePath + File.separator + J2EE_SYSCONF_ROOT +
            File.separator + SHIFT_DEF_FILE);
    }

    public static String getPublicRoot (String basePath) {
        return (basePath + File.separator + J2EE_PUBLIC_ROOT);
    }

    public static String getWebUsrUpdateProps (String basePath, String contName) {
        // This is the per-container counterpart of getJ2EEUsrUpdateProps, and uses the same
        // cjupdate.properties name.
        return (getWebUsrconfPath(basePath, contName) +
            File.separator + CJUPDATE_PROPS);
    }
}
