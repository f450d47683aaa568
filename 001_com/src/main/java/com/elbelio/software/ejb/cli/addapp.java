/*
 * Adds EJB-JARs, WARs or RARs already on the EJB server to a new or existing application, or adds
 * servlet filters from XML files to one WAR of an existing application. The constructor reads and
 * cross-checks the options, prepare connects, finds the application and returns the number of
 * targets, execute handles one target per index, and updateApplication sends everything collected
 * in a single server call. execute appends to jarDescriptors and addResNames, which
 * updateApplication later reads, and prepare must run first because execute uses serviceAdapter,
 * app and, for filters, the target WAR fields it sets. Lookup tables of server and application
 * modules are filled on the first execute and reused for the later targets.
 */
package com.elbelio.software.ejb.cli;

import com.elbelio.software.ejb.cli.xml.FilterProp.FilterProperty;
import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.deployment.ConnectorArchivist;
import com.elbelio.software.ejb.deployment.ConnectorDescriptor;
import com.elbelio.software.ejb.deployment.EjbBundleArchivist;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.deployment.EjbDescriptor;
import com.elbelio.software.ejb.deployment.EjbMessageBeanDescriptor;
import com.elbelio.software.ejb.deployment.ServletFilterDescriptor;
import com.elbelio.software.ejb.deployment.WebBundleArchivist;
import com.elbelio.software.ejb.deployment.WebBundleDescriptor;
import com.elbelio.software.ejb.deployment.web.ServletFilter;
import com.elbelio.software.ejb.server.DescriptorClassLoader;
import com.elbelio.software.ejb.server.deployment.EarDescriptor;
import com.elbelio.software.ejb.server.deployment.JarDescriptor;
import com.elbelio.software.ejb.tools.EJBApplicationAdapter;
import com.elbelio.software.ejb.tools.EJBServiceAdapter;
import com.elbelio.software.ejb.tools.FileUtil;
import com.elbelio.software.ejb.tools.JarServiceAdapter;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * One instance carries the state of one command run: caches and collected descriptors are filled
 * lazily and never cleared, so later targets see what earlier targets added.
 */
public class addapp extends MultiTargetUpdateCommand {
// Option value

    /**
     * Keeps options with component specific meanings
     */
    private static HashMap optionList = new HashMap();

    static {
        // Option definitions
        optionList.put("-name", new ArgumentOptionRule(false, true, true, null));
        // These four values are the only resource types the rest of the class branches on.
        optionList.put("-type", new ArgumentOptionRule(false, true, true, new String[]{"ejb", "war", "rar", "filter"}));
        // -resname and -c can each carry several values; prepare returns the size of one of these
        // lists as the number of targets.
        optionList.put("-resname", new ArgumentOptionRule(true, false, true, null));
        // Only the first -warname value is read by the constructor.
        optionList.put("-warname", new ArgumentOptionRule(false, false, true, null));
        optionList.put("-c", new ArgumentOptionRule(true, false, true, null));
        // The constructor only tests whether this option's value list is non-empty, so it acts as
        // a flag.
        optionList.put("-system", new ArgumentOptionRule(false, false, false, null));
    }
    /**
     * Contains application name
     */
    private String appName = null;
    /**
     * Contains resource type
     */
    private String resType = null;
    /**
     * Contains list of resource names
     */
    private List resNames = null;
    /**
     * Contains filter target war name
     */
    private String warName = null;
    /**
     * Contains list of configuration files
     */
    private List configPaths = null;
    /**
     * Contains the ejbserviceadapter
     */
    private EJBServiceAdapter serviceAdapter = null;
    /**
     * Contains the Application.
     */
    private EJBApplicationAdapter app = null;
    /**
     * Keeps list of JarDescriptor.
     */
    private Vector jarDescriptors = new Vector();
    /**
     * Contains a list of EJB-JARs deployed onto the EJB server
     * and names of an archive of every EJB-JARs
     */
    private HashMap hEjb = null;
    /**
     * Contains a list of WAR deployed onto the EJB server
     * and names of an archive of every WARs
     */
    private HashMap hWar = null;
    /**
     * Contains a list of RAR deployed onto the EJB server
     * and names of an archive of every RARs
     */
    private HashMap hRar = null;
    /**
     * Contains a list of resources deployed onto an application
     */
    private HashSet hAppRes = null;
    /**
     * Contains a list of RAR deployed onto the EJB server
     */
    private HashSet hDeployRar = null;

    /**
     * Contains the name of the deployed resource to the application
     */
    private List addResNames = new ArrayList();
    /**
     * Runtime application loaded once in updateApplication for the filter case and reused if that
     * method runs again.
     */
    private Application add = null;
    /**
     * Descriptor of the WAR the filter is added to
     */
    private WebBundleDescriptor targetWebBundleDesc = null;
    /**
     * ID of the WAR the filter is added to
     */
    private String targetJsdId = null;
    /**
     * Configuration URL of the WAR the filter is added to
     */
    private URL targetXmlUrl = null;
    /**
     * Contaions the application type
     */
    private int appType = 0;
//public Attribute default
    private static final String IP_MIN = "0";
    private static final String IP_MAX = "0";
    private static final String AP_MAX = "0";
    private static final String ERT_MAXCLIENT = "0";
    private static final String SRT_MAXCLIENT = "0";
    private static final String SFRT_MAXACTIVE = "0";
    private static final String SFRT_INACTO = "0";
    private static final String SFRT_PASSTO = "0";
    private static final int testMode = 0;
    /**
     * Bean'sName Max
     */
    private static final int EJBNAME_MAX = 2147483647;

    /**
     * The method which shows command-usage
     */
    public static void usage() {
        // The text comes from the message catalog through Message.findFormat; nothing is printed
        // directly.
        String msgId = "KDJE37105-E";
        messagelogger.log(1L, msgId, Message.findFormat(msgId), null);
    }

    /**
     * Parses and checks the command arguments.
     *
     * @param args Arguments
     */
    public addapp(String[] args) throws Exception {
        // The option table is given to the base class before parse is called below.
        super(true, true, optionList);

        // Each option maps to a List of values; the code below calls get(0) on -name and -type and
        // size() on the rest, so it relies on every option key being present with a list, possibly
        // empty.
        HashMap optionMap = parse(args);

        // parameter-check
        appName = (String) ((List) optionMap.get("-name")).get(0);
        resType = (String) ((List) optionMap.get("-type")).get(0);
        resNames = (List) optionMap.get("-resname");
        List warNames = (List) optionMap.get("-warname");
        configPaths = (List) optionMap.get("-c");
        // Filter mode needs -warname and -c and forbids -resname; the module types need -resname
        // and forbid both others. For example, -type filter with one -warname and two -c paths
        // passes, while adding any -resname throws with that option name.
        if (resType.equals("filter")) {
            if (resNames.size() != 0) {
                throw new ArgumentException("KDJE37204-E", new Object[]{"-resname"});
            }
            if (warNames.size() == 0) {
                throw new ArgumentException("KDJE37200-E", new Object[]{"-warname"});
            }
            warName = (String) warNames.get(0);
            if (configPaths.size() == 0) {
                throw new ArgumentException("KDJE37200-E", new Object[]{"-c"});
            }
        } else {
            // Parameter-Check
            if (resNames.size() == 0) {
                throw new ArgumentException("KDJE37200-E", new Object[]{"-resname"});
            }
            if (warNames.size() != 0) {
                throw new ArgumentException("KDJE37204-E", new Object[]{"-warname"});
            }
            if (configPaths.size() != 0) {
                throw new ArgumentException("KDJE37204-E", new Object[]{"-c"});
            }
        }

        // appType 2 marks a system application and 1 a normal one; the value is passed to
        // findAdapter in prepare and createApplication. A system application cannot receive RARs,
        // so -system with -type rar is rejected.
        if (((List) optionMap.get("-system")).size() != 0) {
            // The case where a system app is added.
            if (resType.equals("rar")) {
                throw new ArgumentException("KDJE37204-E", new Object[]{"-system"});
            }
            appType = 2;
        } else {
            // The case where a normal app is added.
            appType = 1;
        }


    }

    /**
     * Connects to the EJB server and checks the target application.
     *
     * @return number of targets to process
     */
    @Override
    public int prepare() throws Exception {
        // The adapter kept here is used by every later step to look up applications and server
        // modules.
        serviceAdapter = connectEJBServer();

        String info = "KDJE37401-I";
        messagelogger.log(1L, info, Message.findFormat(info), new Object[]{appName});

        // Check "duplicated Name"
        String copyAppName = FileUtil.sanitize(appName);

        // The name is sanitized before lookup. When no application is found, filters fail, system
        // applications fail, and the module types go through createApplication, which only
        // validates and returns null, so app stays null and updateApplication takes its create
        // path.
        app = serviceAdapter.findAdapter(copyAppName, 0, appType);
        if (app == null) {
            if (resType.equals("filter")) {
                throw new ExecuteException("KDJE37304-E", new Object[]{appName});
            } else {
                if (appType == 2) {
                    String errorId = "KDJE17016-E";
                    maintenancelogger.log(1L, errorId, Message.findFormat(errorId), new Object[]{appName});
                    throw new ExecuteException("KDJE37393-E", new Object[]{appName});
                }
                app = createApplication();
            }
        } else {
            // An existing application must be stopped: a running one gives one error, any other
            // non-stopped state gives another that reports the current state.
            if (Util.isRunningApplication(app)) {
                throw new ExecuteException("KDJE37307-E", new Object[]{Message.getObjectTypeString(0, false), appName});
            } else if (!Util.isStoppedApplication(app)) {
                throw new ExecuteException("KDJE37364-E", new Object[]{appName, app.getStateForListApp()});
            }
        }

        if (resType.equals("filter")) {
            setFilterFlg(true);

            // The local flag is set only when the application type is 1 and the server adapter
            // reports a local connection.
            if ((app.getApplicationType() == 1) &&
                (serviceAdapter.isLocal())) {
                setLocalFlg(true);
            }


            // The target WAR is resolved only once per instance; a second prepare call reuses the
            // fields set here.
            if (targetJsdId == null) {
                Application ap = Util.getApplication(app);
                Application rap = Util.getRunTime(app, ap);
                JarServiceAdapter jsdAdapter = app.getJarService();
                JarDescriptor[] warjsds = jsdAdapter.getWarJars();

                // Each WAR of the application with a configuration URL is parsed from temporary
                // copies only to read its name. On a match, the descriptor kept is the one from
                // the runtime Application, not the parsed one, so filters added later modify the
                // runtime descriptor that updateApplication sends.
                for (int ii = 0; ii < warjsds.length; ii++) {
                    URL jsdURL = warjsds[ii].getCfgURL();
                    if (jsdURL != null) {
                        File jsdPath = Util.copyFileToTmp(jsdURL);
                        File filePath = null;
                        String displayname = warjsds[ii].getOriginalName();
                        URL fileURL = warjsds[ii].getExCfgURL();
                        if (fileURL != null) {
                            filePath = Util.copyFileToTmp(fileURL);
                        }
                        WebBundleDescriptor wbd = WebBundleArchivist.openWebXmls(displayname, jsdPath, filePath);

                        int checkType = 0;
                        // The temporary copies are deleted right after parsing, before the name
                        // comparison and break, so they are removed on both paths.
                        if (jsdPath != null) {
                            jsdPath.delete();
                        }
                        if (filePath != null) {
                            filePath.delete();
                        }
                        if (warName.equals(wbd.getName())) {
                            targetWebBundleDesc = rap.getWebBundleDescriptorByName(warName);
                            targetJsdId = warjsds[ii].getID();
                            targetXmlUrl = jsdURL;
                            break;
                        }
                    }
                }
                // No WAR of the application carried the -warname name.
                if (targetJsdId == null) {
                    throw new ExecuteException("KDJE37304-E", new Object[]{warName});
                }
            }
            // One target per -c configuration file.
            return configPaths.size();
        } else {
            // An existing application must report type 0 to receive modules; when app is null a
            // new application will be created and the check is skipped.
            if (app != null && app.getApplicationType() != 0) {
                throw new ExecuteException("KDJE37375-E", new Object[]{appName});
            }
            return resNames.size();
        }
    }

    /**
     * Adds one resource or filter to the pending changes.
     *
     * @param current index of the current target
     * @param total number of targets
     */
    @Override
    public void execute(int current, int total)
        throws Exception {

        // Per-target start and end audit logging is turned off here; updateApplication turns both
        // back on while writing the records for each added resource.
        setIsOutStartLog(false);
        setIsOutEndLog(false);

        String resName = null;
        String path = null;
        // The index picks from -c paths in filter mode and from -resname values otherwise;
        // currentTarget and successSet belong to the base class.
        if (resType.equals("filter")) {
            path = (String) configPaths.get(current);
            currentTarget = path;
        } else {
            resName = (String) resNames.get(current);
            currentTarget = resName;
        }

        // The audit object info has the form "server, application".
        CUIAuditLogRecord.getInstance("cjaddapp", cmdArgs).setObjectInfo(getServerName() + ", " + appName);

        // Starting a fresh Vector at index 0 drops descriptors left from an earlier run of the
        // same instance; total is used only as the initial capacity.
        if (current == 0 || jarDescriptors.isEmpty()) {
            jarDescriptors = new Vector(total);
        }

        String dispName = null;

        // Each add method validates its target and, for the module types, appends a JarDescriptor;
        // filters append nothing here, they modify targetWebBundleDesc and return the display name
        // that is recorded instead.
        if (resType.equals("ejb")) {
            addEjbs(resName);
            addResNames.add(resName);
        } else if (resType.equals("war")) {
            addWars(resName);
            addResNames.add(resName);
        } else if (resType.equals("rar")) {
            addRars(resName);
            addResNames.add(resName);
        } else if (resType.equals("filter")) {
            dispName = addFilters(path);
            addResNames.add(dispName);
        }
        // Reached only when the add method did not throw, so successSet holds just the targets
        // that were accepted.
        successSet.add(currentTarget);
    }

    public boolean updateApplication() throws Exception {

        // With nothing added, no server call is made and true is returned; after a server update
        // the method returns false.
        int count = addResNames.size();
        if (count == 0) {
            return true;
        }

        EarDescriptor desc = null;
        // A null app means prepare chose to create the application. The collected descriptors go
        // in a different constructor slot per type: fifth for ejb, seventh for rar and eighth for
        // war; the first argument is null here and the existing application's name below.
        if (app == null) {
            if (resType.equals("ejb")) {
                desc = new EarDescriptor(null,
                    appName,
                    null,
                    null,
                    jarDescriptors,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null);
            } else if (resType.equals("war")) {
                desc = new EarDescriptor(null,
                    appName,
                    null,
                    null,
                    null,
                    null,
                    null,
                    jarDescriptors,
                    null,
                    null,
                    null,
                    null,
                    null);

            } else if (resType.equals("rar")) {
                desc = new EarDescriptor(null,
                    appName,
                    null,
                    null,
                    null,
                    null,
                    jarDescriptors,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null);

            }

            // The whole application is created in one call with all modules collected by execute.
            serviceAdapter.createJ2eeApplication(desc);
        } else {
            // Execute ear addition
            if (resType.equals("ejb")) {
                desc = new EarDescriptor(app.getName(),
                    appName,
                    null,
                    null,
                    jarDescriptors,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null);
            } else if (resType.equals("war")) {
                desc = new EarDescriptor(app.getName(),
                    appName,
                    null,
                    null,
                    null,
                    null,
                    null,
                    jarDescriptors,
                    null,
                    null,
                    null,
                    null,
                    null);
            } else if (resType.equals("rar")) {
                desc = new EarDescriptor(app.getName(),
                    appName,
                    null,
                    null,
                    null,
                    null,
                    jarDescriptors,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null);
            } else if (resType.equals("filter")) {
                // The filter case sends one descriptor for the target WAR with no jar URL, the
                // WAR's configuration URL and the runtime web descriptor that addFilters extended.
                // It is the only entry, since addFilters appends none.
                JarDescriptor jarDesc;
                jarDesc = new JarDescriptor(targetJsdId, null, targetXmlUrl, targetWebBundleDesc);
                jarDesc.setName(targetWebBundleDesc.getName());
                jarDescriptors.add(jarDesc);

                // The runtime Application is loaded once and passed as the third EarDescriptor
                // argument, only in the filter case.
                if (add == null) {
                    add = Util.getApplication(app);
                    add = Util.getRunTime(app, add);
                }

                desc = new EarDescriptor(app.getName(),
                    appName,
                    add,
                    null,
                    null,
                    null,
                    null,
                    jarDescriptors,
                    null,
                    null,
                    null,
                    null,
                    null);

            }
            JarServiceAdapter jarAdapter = app.getJarService();
            // Filters change properties of an existing WAR, while modules are added through
            // addDeleteJ2eeResources with the collected descriptors.
            if (resType.equals("filter")) {
                jarAdapter.changeWarProperties(desc);
            } else {
                jarAdapter.addDeleteJ2eeResources(desc);
            }
        }

        // Display and log messages per each adding resources
        String resInfoId = "KDJE37503-I";
        // One info message and one pair of audit records per added name. The object type code in
        // each branch is the same one the matching add method uses in its duplicate error.
        for (int i = 0; i < count; i++) {
            if (resType.equals("ejb")) {
                messagelogger.log(1L, resInfoId, Message.findFormat(resInfoId), new Object[]{Message.getObjectTypeString(2, false), (String) addResNames.get(i)});
            } else if (resType.equals("war")) {
                messagelogger.log(1L, resInfoId, Message.findFormat(resInfoId), new Object[]{Message.getObjectTypeString(4, false), (String) addResNames.get(i)});
            } else if (resType.equals("rar")) {
                messagelogger.log(1L, resInfoId, Message.findFormat(resInfoId), new Object[]{Message.getObjectTypeString(31, false), (String) addResNames.get(i)});
            } else if (resType.equals("filter")) {
                messagelogger.log(1L, resInfoId, Message.findFormat(resInfoId), new Object[]{Message.getObjectTypeString(50, false), (String) addResNames.get(i)});
            }
            // An occurrence record with the naming service host and port is written first; then
            // start logging is enabled, the base record is marked successful and audited, and end
            // logging is enabled.
            CUIAuditLogRecord alrecord = CUIAuditLogRecord.getInstance("cjaddapp", cmdArgs);
            alrecord.setOccurrenceLogRecord();
            alrecord.setObjectInfo(getServerName() + ", " + appName);
            alrecord.setReceiverHost(getNamingServiceHost());
            alrecord.setReceiverPort(getNamingServicePort());
            auditLog(alrecord);
            setIsOutStartLog(true);
            getCUIAuditLogRecord().setSuccessLogRecord();
            auditLog(getCUIAuditLogRecord());
            setIsOutEndLog(true);
        }

        return false;
    }




    // Check that a new application can be created
    private EJBApplicationAdapter createApplication() throws Exception {

        // Check application name
        int applicationNameLength = appName.length();
        // Checks run in order: empty name, display-name syntax, then length. A 256-character name
        // that passes the syntax check fails only the third test.
        if (appName.equals("")) {
            throw new ExecuteException("KDJE37201-E", new Object[]{"-name"});
        } else if (!Util.isDisplayName(appName)) {
            throw new ExecuteException("KDJE37206-E", new Object[]{"-name", appName});
        } else if (applicationNameLength > 255) {
            // -- -- invalid length of application name
            throw new ExecuteException("KDJE37392-E",
                (new Object[]{Message.getObjectTypeString(53, false)}));
        }

        // Log an output message to indicate processing of creating application
        String info = "KDJE37402-I";
        messagelogger.log(1L, info, Message.findFormat(info), new Object[]{appName});

        // Check "duplicated Name"
        String copyAppName = FileUtil.sanitize(appName);

        // A name taken by a system application (type 2) is rejected with a maintenance log entry
        // first; a name taken by an application of the current type gives the ordinary duplicate
        // error.
        EJBApplicationAdapter application =
            serviceAdapter.findAdapter(copyAppName, 0, 2);
        if (application != null) {
            String errorId = "KDJE17017-E";
            maintenancelogger.log(1L, errorId, Message.findFormat(errorId), new Object[0]);
            throw new ExecuteException("KDJE37393-E", new Object[]{appName});
        }
        application = null;

        application = serviceAdapter.findAdapter(copyAppName, 0, appType);
        if (application != null) {
            throw new ExecuteException("KDJE37305-E", new Object[]{Message.getObjectTypeString(14, false), appName});
        }
        // Returning null keeps app null, which tells updateApplication to create the application
        // instead of updating one.
        return null;
    }

    // Add a bean classes
    private void addEjbs(String ejbJarName) throws Exception {

        EjbBundleDescriptor ejbJarDesc = null;
        // Check whether the specified ejbjar exists in the EJBServer
        JarServiceAdapter jarAdapter = serviceAdapter.getJarServiceAdapter();
        JarServiceAdapter appJarAdapter = null;
        if (app != null) {
            appJarAdapter = app.getJarService();
        }

        String resInfo = "KDJE37406-I";
        messagelogger.log(1L, resInfo, Message.findFormat(resInfo), new Object[]{ejbJarName});
        String jarId = null;
        URL jarURL = null;

        // Built on first use: each server EJB-JAR's descriptor name maps to a three-element list
        // of jar ID, jar URL and parsed descriptor. A later jar whose descriptor has the same name
        // replaces the earlier entry.
        if (hEjb == null) {

            // Get a list of jars.
            JarDescriptor[] jsds = jarAdapter.getEJBJars();
            hEjb = new HashMap(jsds.length);
            // For each jar
            for (int i = 0; i < jsds.length; i++) {
                // Generic Deployment descriptor opening
                URL url = jsds[i].getCfgURL();
                File temp1 = null;
                if (url != null) {
                    // A missing configuration URL leaves temp1 null, and that null is passed on to
                    // openEjbJarXmls.
                    temp1 = Util.copyFileToTmp(url);
                }
                String displayName = jsds[i].getOriginalName();
                URL fileURL = jsds[i].getExCfgURL();
                File temp2 = null;
                if (fileURL != null) {
                    temp2 = Util.copyFileToTmp(fileURL);
                }
                ejbJarDesc = EjbBundleArchivist.openEjbJarXmls(displayName,
                    temp1, temp2);
                if (temp1 != null) {
                    temp1.delete();
                }
                if (temp2 != null) {
                    temp2.delete();
                }
                ArrayList entry = new ArrayList(3);
                entry.add(jsds[i].getID());
                entry.add(jsds[i].getJarURL());
                entry.add(ejbJarDesc);

                hEjb.put(ejbJarDesc.getName(), entry);
            }
        }

        if (hEjb.containsKey(ejbJarName)) {
            ArrayList entry = (ArrayList) hEjb.get(ejbJarName);
            jarId = (String) entry.get(0);
            jarURL = (URL) entry.get(1);
            ejbJarDesc = (EjbBundleDescriptor) entry.get(2);
        }

        // jarId stays null when the name is not in the cache, including when an earlier target
        // already took it.
        if (jarId == null) {
            throw new ExecuteException("KDJE37304-E", new Object[]{ejbJarName});
        }

        // Built once with the names of EJB-JARs already in the application; it stays empty for a
        // new application. Only one resource type is handled per run, so it never mixes types.
        if (hAppRes == null) {
            hAppRes = new HashSet();

            if (appJarAdapter != null) {
                // get a list of jar.
                JarDescriptor[] jsds = appJarAdapter.getEJBJars();

                // For each jar
                for (int i = 0; i < jsds.length; i++) {
                    // General Deployment descriptor opening
                    URL url = jsds[i].getCfgURL();
                    File temp1 = null;
                    if (url != null) {
                        temp1 = Util.copyFileToTmp(url);
                    }
                    String displayName = jsds[i].getOriginalName();
                    URL fileURL = jsds[i].getExCfgURL();
                    File temp2 = null;
                    if (fileURL != null) {
                        temp2 = Util.copyFileToTmp(fileURL);
                    }
                    EjbBundleDescriptor appEjbJarDesc = EjbBundleArchivist.openEjbJarXmls(displayName,
                        temp1, temp2);
                    if (temp1 != null) {
                        temp1.delete();
                    }
                    if (temp2 != null) {
                        temp2.delete();
                    }
                    hAppRes.add(appEjbJarDesc.getName());
                }
            }
        }
        if (hAppRes.contains(ejbJarName)) {
            throw new ExecuteException("KDJE37305-E", new Object[]{Message.getObjectTypeString(2, false), ejbJarName});
        }

        // The bundle's archivist gets a class loader over the jar's own URL.
        URL[] urls = new URL[1];
        urls[0] = jarURL;
        ((EjbBundleArchivist) ejbJarDesc.getArchivist()).setClassLoader(new DescriptorClassLoader(urls));

        JarDescriptor jarDesc;
        jarDesc = new JarDescriptor(jarId, jarURL, null, ejbJarDesc);
        jarDesc.setName(ejbJarDesc.getName());
        jarDescriptors.add(jarDesc);

        // Moving the name from the server cache to the application set means a name given twice in
        // -resname fails on its second use with the not-found error, because the lookup above
        // finds no entry before the duplicate check runs.
        hEjb.remove(ejbJarName);
        hAppRes.add(ejbJarName);
    }

    // Add the war module
    private void addWars(String warName) throws Exception {

        WebBundleDescriptor warDesc = null;
        // Check whether the specified war exists in the EJBServer
        JarServiceAdapter jarAdapter = serviceAdapter.getJarServiceAdapter();
        JarServiceAdapter appJarAdapter = null;
        if (app != null) {
            appJarAdapter = app.getJarService();
        }

        String resInfo = "KDJE37406-I";
        messagelogger.log(1L, resInfo, Message.findFormat(resInfo), new Object[]{warName});
        String jarId = null;
        URL jarURL = null;
        if (hWar == null) {

            // Get a list of war.
            JarDescriptor[] jsds = jarAdapter.getWarJars();
            hWar = new HashMap(jsds.length);
            // For each war
            for (int i = 0; i < jsds.length; i++) {
                // WAR Deployment descriptor opening
                URL url = jsds[i].getCfgURL();
                // Unlike addEjbs, WARs without a configuration URL are skipped and never enter the
                // cache.
                if (url != null) {
                    File temp1 = Util.copyFileToTmp(url);
                    String displayName = jsds[i].getOriginalName();
                    URL fileURL = jsds[i].getExCfgURL();
                    File temp2 = null;
                    if (fileURL != null) {
                        temp2 = Util.copyFileToTmp(fileURL);
                    }
                    warDesc = WebBundleArchivist.openWebXmls(displayName,
                        temp1, temp2);
                    if (temp1 != null) {
                        temp1.delete();
                    }
                    if (temp2 != null) {
                        temp2.delete();
                    }
                    ArrayList entry = new ArrayList(3);
                    entry.add(jsds[i].getID());
                    entry.add(jsds[i].getJarURL());
                    entry.add(warDesc);

                    hWar.put(warDesc.getName(), entry);
                }
            }
        }

        // Same three-element entry layout as in addEjbs: ID, jar URL, descriptor.
        if (hWar.containsKey(warName)) {
            ArrayList entry = (ArrayList) hWar.get(warName);
            jarId = (String) entry.get(0);
            jarURL = (URL) entry.get(1);
            warDesc = (WebBundleDescriptor) entry.get(2);
        }

        if (jarId == null) {
            throw new ExecuteException("KDJE37304-E", new Object[]{warName});
        }
        // Names of WARs already in the application, with the same null-URL skipping as the server
        // list.
        if (hAppRes == null) {
            hAppRes = new HashSet();
            if (appJarAdapter != null) {
                // get a list of war.
                JarDescriptor[] jsds = appJarAdapter.getWarJars();

                // For each war
                for (int i = 0; i < jsds.length; i++) {
                    // General Deployment descriptor opening
                    URL url = jsds[i].getCfgURL();
                    if (url != null) {
                        File temp1 = Util.copyFileToTmp(url);
                        String displayName = jsds[i].getOriginalName();
                        URL fileURL = jsds[i].getExCfgURL();
                        File temp2 = null;
                        if (fileURL != null) {
                            temp2 = Util.copyFileToTmp(fileURL);
                        }
                        WebBundleDescriptor appWarDesc = WebBundleArchivist.openWebXmls(displayName,
                            temp1, temp2);
                        if (temp1 != null) {
                            temp1.delete();
                        }
                        if (temp2 != null) {
                            temp2.delete();
                        }
                        hAppRes.add(appWarDesc.getName());
                    }
                }
            }
        }
        if (hAppRes.contains(warName)) {
            throw new ExecuteException("KDJE37305-E", new Object[]{Message.getObjectTypeString(4, false), warName});
        }

        JarDescriptor jarDesc;
        jarDesc = new JarDescriptor(jarId, jarURL, null, warDesc);
        jarDesc.setName(warDesc.getName());
        jarDescriptors.add(jarDesc);

        // As in addEjbs, repeating a WAR name makes its second use fail as not found.
        hWar.remove(warName);
        hAppRes.add(warName);
    }

    // Add the filter module
    private String addFilters(String path) throws Exception {

        JarServiceAdapter jarAdapter = serviceAdapter.getJarServiceAdapter();
        JarServiceAdapter appJarAdapter = null;
        if (app != null) {
            appJarAdapter = app.getJarService();
        }

        // A directory gives one error; anything that is not an existing regular file gives
        // another.
        File inputFile = new File(path);
        if (inputFile.isDirectory()) {
            throw new ExecuteException("KDJE37311-E", new Object[]{path});
        } else if (inputFile.exists() && inputFile.isFile()) {
            File canonicalPath = null;
            // The canonical form is resolved so that a path which cannot be resolved reports the
            // same error as a missing file.
            try {
                canonicalPath = inputFile.getCanonicalFile();
            } catch (IOException e) {
                throw new ExecuteException("KDJE37312-E", new Object[]{path});
            }
            // Only applications of type 1 get their application directory checked before the
            // filter file is read.
            if (app.getApplicationType() == 1) {
                app.checkApplicationDirectory();
            }
            FilterProperty prop;
            ServletFilterDescriptor checkTestClass = null;
            // The filter XML is read against the target WAR's runtime descriptor, and
            // checkRelation is run on it before any name checks.
            prop = new FilterProperty(inputFile, targetWebBundleDesc, checkTestClass);
            prop.checkRelation();

            // The display name under the "en" key is required and is the name reported and
            // recorded for this target.
            String dispName = (String) prop.getDisplayNames().get("en");
            if (dispName == null) {
                throw new ExecuteException("KDJE37379-E", new Object[]{"display-name"});
            }

            String filterName = prop.getFilterName();

            String resInfo = "KDJE37406-I";
            messagelogger.log(1L, resInfo, Message.findFormat(resInfo), new Object[]{dispName});
            Vector checkListServFD;
            checkListServFD = targetWebBundleDesc.getServletFilterDescriptors();

            // Each existing filter's display name is compared first, falling back to the sanitized
            // filter name when blank, and then its filter name. When both collide, the
            // display-name error is the one thrown.
            for (int i = 0; i < checkListServFD.size(); i++) {
                ServletFilter checkServFD = (ServletFilter) checkListServFD.elementAt(i);

                String checkDispName = checkServFD.getDisplayName();
                if (checkDispName == null || checkDispName.equals("")) // without a display name use the sanitized filter name
                {
                    checkDispName = FileUtil.sanitize(checkServFD.getName());
                }
                if (checkDispName.equals(dispName)) {
                    throw new ExecuteException("KDJE37305-E", new Object[]{Message.getObjectTypeString(50, false), dispName});
                } else if (checkServFD.getName().equals(filterName)) {
                    throw new ExecuteException("KDJE37305-E", new Object[]{Message.getObjectTypeString(48, false), filterName});
                }

            }

            // The new filter descriptor is added to the shared target descriptor, so a second -c
            // file in the same run is checked against filters added by the first.
            prop.toFilter(prop.getFilterProp().addServFilterDesc(targetWebBundleDesc));
            return dispName;
        } else {
            throw new ExecuteException("KDJE37312-E", new Object[]{path});
        }
    }

    // Add the rar module
    private void addRars(String rarName) throws Exception {

        ConnectorDescriptor rarDesc = null;
        // Check whether the specified RAR exists in the EJBServer
        JarServiceAdapter jarAdapter = serviceAdapter.getJarServiceAdapter();
        JarServiceAdapter appJarAdapter = null;
        if (app != null) {
            appJarAdapter = app.getJarService();
        }
        String resInfo = "KDJE37406-I";
        messagelogger.log(1L, resInfo, Message.findFormat(resInfo), new Object[]{rarName});
        String jarId = null;
        URL jarURL = null;
        int jarType = 0;
        ResourceDescriptor erdp = null;

        // Built on first use: each RAR descriptor name maps to four elements, namely ID, jar URL,
        // connector descriptor and a ResourceDescriptor for the extra configuration, null when the
        // RAR has no extra configuration URL.
        if (hRar == null) {

            // Get a list of rar.
            JarDescriptor[] jsds = jarAdapter.getRarJars();
            hRar = new HashMap(jsds.length);
            // For each rar
            for (int i = 0; i < jsds.length; i++) {
                // RAR Deployment descriptor opening
                URL url = jsds[i].getCfgURL();
                if (url != null) {
                    File temp1 = Util.copyFileToTmp(url);
                    // The scrambler class name is passed through unchanged to both the connector
                    // parser and the extra-configuration descriptor.
                    rarDesc = ConnectorArchivist.openRaXml(jsds[i].getOriginalName(),
                        temp1, jsds[i].getScramblerClassName());
                    if (temp1 != null) {
                        temp1.delete();
                    }
                    ArrayList entry = new ArrayList(4);
                    entry.add(jsds[i].getID());
                    entry.add(jsds[i].getJarURL());
                    entry.add(rarDesc);
                    ResourceDescriptor exDesc = null;
                    URL fileURL = jsds[i].getExCfgURL();
                    if (fileURL != null) {
                        String scramblerClassName = jsds[i].getScramblerClassName();
                        exDesc = new ResourceDescriptor(fileURL, scramblerClassName);
                    }
                    entry.add(exDesc);
                    hRar.put(rarDesc.getName(), entry);
                }
            }
        }

        if (hRar.containsKey(rarName)) {
            ArrayList entry = (ArrayList) hRar.get(rarName);
            jarId = (String) entry.get(0);
            jarURL = (URL) entry.get(1);
            rarDesc = (ConnectorDescriptor) entry.get(2);
            erdp = (ResourceDescriptor) entry.get(3);
        }
        if (jarId == null) {
            throw new ExecuteException("KDJE37304-E", new Object[]{rarName});
        }

        // Filled from the application's deployed RAR list, so a RAR already in the application is
        // rejected.
        if (hAppRes == null) {
            hAppRes = new HashSet();

            if (appJarAdapter != null) {
                // get a list of jar.
                JarDescriptor[] jsdsRar = appJarAdapter.getDeployedRarJars();
                for (int ii = 0; ii < jsdsRar.length; ii++) {
                    // RAR Deployment descriptor opening
                    URL url = jsdsRar[ii].getCfgURL();
                    if (url != null) {
                        File temp1 = Util.copyFileToTmp(url);
                        ConnectorDescriptor tempDesc = ConnectorArchivist.openRaXml(jsdsRar[ii].getOriginalName(),
                            temp1, jsdsRar[ii].getScramblerClassName());
                        if (temp1 != null) {
                            temp1.delete();
                        }

                        hAppRes.add(tempDesc.getName());
                    }
                }
            }
        }
        if (hAppRes.contains(rarName)) {
            throw new ExecuteException("KDJE37305-E", new Object[]{Message.getObjectTypeString(31, false), rarName});
        }

        // A second set, built once from the server-wide deployed RAR list, rejects a RAR already
        // deployed even if it is not part of this application.
        if (hDeployRar == null) {

            JarDescriptor[] jsds = jarAdapter.getDeployedRarJars();
            hDeployRar = new HashSet();

            for (int i = 0; i < jsds.length; i++) {
                // RAR Deployment descriptor opening
                URL url = jsds[i].getCfgURL();
                if (url != null) {
                    File temp1 = Util.copyFileToTmp(url);
                    ConnectorDescriptor tempDesc = ConnectorArchivist.openRaXml(jsds[i].getOriginalName(),
                        temp1, jsds[i].getScramblerClassName());
                    if (temp1 != null) {
                        temp1.delete();
                    }

                    hDeployRar.add(tempDesc.getName());
                }
            }
        }
        if (hDeployRar.contains(rarName)) {
            throw new ExecuteException("KDJE37305-E", new Object[]{Message.getObjectTypeString(31, false), rarName});
        }

        JarDescriptor jarDesc;
        // The six-argument form carries the connector descriptor and the extra-configuration
        // descriptor, which may be null.
        jarDesc = new JarDescriptor(jarId, jarURL, null, null, rarDesc, erdp);
        jarDesc.setName(rarDesc.getName());
        jarDescriptors.add(jarDesc);

        // As with EJB-JARs and WARs, a repeated RAR name fails on its second use as not found.
        hRar.remove(rarName);
        hAppRes.add(rarName);
    }

    // A method which, if the same name exists, adds a postfix.
    private void checkDuplicateLookupName(Application ap, EjbBundleDescriptor ejbJarDesc) throws Exception {

        // The suffix limit, checked in the loop below before each increment.
        int max = Integer.MAX_VALUE;

        // Collect the lookup names of the beans in the other EJB-JARs of the application.
        Set temp = ap.getEjbBundleDescriptors();

        Vector lookupNames = new Vector();

        for (Iterator i = temp.iterator(); i.hasNext();) {
            EjbBundleDescriptor ejb = (EjbBundleDescriptor) i.next();
            //Except the bean of self.
            if (!ejbJarDesc.getName().equals(ejb.getName())) {
                for (Iterator j = ejb.getEjbs().iterator(); j.hasNext();) {
                    EjbDescriptor ejbDesc = (EjbDescriptor) j.next();
                    // , If MDB, we don't conduct the adjustment of the Lookup-Name.
                    if (ejbDesc instanceof EjbMessageBeanDescriptor) {
                        continue;
                    }
                    lookupNames.addElement(ejbDesc.getJndiName());
                }
            }
        }

        // Adjust the lookup names of the beans in this EJB-JAR.
        for (Iterator i = ejbJarDesc.getEjbs().iterator(); i.hasNext();) {
            EjbDescriptor ejbDesc = (EjbDescriptor) i.next();
            // , If MDB, we don't conduct the adjustment of the Lookup-Name.
            if (ejbDesc instanceof EjbMessageBeanDescriptor) {
                continue;
            }
            // Start from the EJB name.
            String newName = ejbDesc.getEjbName();
            // Increase a name suffix as the location name exists.
            int num = 0;
            while (lookupNames.contains(newName)) {
                // , If its suffix exceeds an available limit, it ends in failure.
                if (num == max) {
                    // Name the bean in the error message.
                    String beanName = ejbDesc.getName();
                    // The error names the bean by its name, or by its EJB name when that is null
                    // or empty.
                    if (beanName == null || beanName.length() == 0) {
                        beanName = ejbDesc.getEjbName();
                    }
                    throw new ExecuteException("KDJE37327-E", new Object[]{appName, beanName});
                }
                // Add a postfix.
                num++;
                newName = ejbDesc.getEjbName() + Integer.toString(num);
            }
            // It is Lookup-Name to be adopted.
            ejbDesc.setJndiName(newName);
        }
    }
}
