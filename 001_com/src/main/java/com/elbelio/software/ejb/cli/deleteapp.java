/*
 * Implements a command that deletes whole deployed applications or, when -type is given,
 * individual ejb, war or rar modules or servlet filters inside one application. The constructor
 * parses and validates the options. prepare connects to the server and, in resource mode, finds
 * and checks the single target application, then returns how many targets execute will be asked
 * about. In application mode, execute deletes each application at once. In resource mode, execute
 * only records jar ids or edited web descriptors in shared fields, and updateApplication sends
 * them to the server in one call and writes the per-resource log and audit records.
 */
package com.elbelio.software.ejb.cli;

import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.deployment.ConnectorArchivist;
import com.elbelio.software.ejb.deployment.ConnectorDescriptor;
import com.elbelio.software.ejb.deployment.EjbBundleArchivist;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.deployment.ResourceReferenceDescriptor;
import com.elbelio.software.ejb.deployment.WebBundleArchivist;
import com.elbelio.software.ejb.deployment.WebBundleDescriptor;
import com.elbelio.software.ejb.deployment.web.ServletFilter;
import com.elbelio.software.ejb.deployment.web.ServletFilterMapping;
import com.elbelio.software.ejb.logger.Logger;
import com.elbelio.software.ejb.server.deployment.EarDescriptor;
import com.elbelio.software.ejb.server.deployment.JarDescriptor;
import com.elbelio.software.ejb.tools.EJBApplicationAdapter;
import com.elbelio.software.ejb.tools.EJBServiceAdapter;
import com.elbelio.software.ejb.tools.FileUtil;
import com.elbelio.software.ejb.tools.JarServiceAdapter;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class deleteapp
    extends MultiTargetUpdateCommand
{

    /**
     * Values of -name. In resource mode the constructor allows only one, so only element 0 is used
     * there.
     */
    private List appNames = null;
    /**
     * Stays null unless -type was given. It is set only in the constructor, so every method sees
     * the same mode for the whole run and branches on it.
     */
    private String resType = null;
    private List resNames = null;
    /**
     * Set by prepare. Every later lookup goes through it, so prepare must run before execute.
     */
    private EJBServiceAdapter serviceAdapter = null;
    /**
     * In resource mode, prepare looks this up once and reuses it for every resource. In
     * application mode, deleteApplication replaces it for each name.
     */
    private EJBApplicationAdapter app = null;
    /**
     * Loaded lazily by deleteFilters, with runtime data merged in. Its web bundle descriptors are
     * edited in place and then passed whole to the server by updateApplication.
     */
    private Application application = null;
    /**
     * Jar descriptor ids collected by deleteEjbs, deleteWars and deleteRars. updateApplication
     * passes this one list in a different EarDescriptor argument position depending on resType.
     */
    private List deleteJarIds = new ArrayList();
    /**
     * 1 when -test was given, else 0. It is passed straight to findAdapter.
     */
    private int testMode = 0;
    /**
     * Set to 2 when -system was given, else 1. It is passed straight to findAdapter.
     */
    private int appType = 0;
    /**
     * Built on the first deleteEjbs call: maps the display name from each EJB jar's descriptor to
     * the jar id. Each entry is removed once it is used, so repeating a name in -resname fails on
     * the second occurrence.
     */
    private HashMap ejbDisplayNames = null;
    /**
     * Shared by deleteWars and deleteFilters. Because resType is fixed per run, only one of them
     * fills it: with String jar ids in war mode, or with WarInfo objects in filter mode.
     */
    private HashMap warDisplayNames = null;
    private HashMap rarDisplayNames = null;
    /**
     * Parsed connector descriptors keyed by display name, filled alongside rarDisplayNames so that
     * deleteRars can pass them to isUsingInApplication.
     */
    private HashMap rarDesc = null;
    /**
     * Merged JNDI names of every resource reference in the application. They are collected once
     * per run and reused for each rar checked.
     */
    private HashSet refJndiNames = null;
    private HashSet filterNames = null;
    /**
     * WarInfo objects whose descriptors had filters removed. WarInfo has no equals or hashCode, so
     * the set compares by identity. Several filters removed from one WAR share the same cached
     * WarInfo and so produce one entry.
     */
    private HashSet deleteInfos = null;
    /**
     * Resource names that execute handled without an exception. If this stays empty,
     * updateApplication does nothing.
     */
    private List deleteResNames = new ArrayList();

    /**
     * Logs the usage message with no arguments. It uses the message logger of the current
     * CommandContext when one is valid, otherwise the static messagelogger.
     */
    public static void usage()
    {
        String s = (String) null;
        s = "KDJE37006-E";
        Object[] obj = (Object[]) null;
        Logger logger = (CommandContext.isValid()) ? CommandContext.get().getMessagelogger() : messagelogger;

        logger.log(1, s, Message.findFormat(s), obj);
    }

    /**
     * Builds the option table that parse checks the arguments against. The -type rule is given
     * ejb, war, rar and filter, the four values that execute and updateApplication dispatch on.
     */
    static HashMap getOptionList()
    {
        HashMap hashmap = new HashMap();

        hashmap.put("-name", new ArgumentOptionRule(true, true, true, null));
        String as[] =
        {
            "ejb", "war", "rar", "filter"
        };

        hashmap.put("-type", new ArgumentOptionRule(false, false, true, as));
        hashmap.put("-resname", new ArgumentOptionRule(true, false, true, null));
        hashmap.put("-test", new ArgumentOptionRule(false, false, false, null));
        hashmap.put("-system", new ArgumentOptionRule(false, false, false, null));
        return hashmap;
    }

    /**
     * Parses the arguments and settles resType, testMode and appType. Validation: with -type,
     * -resname is required, only one -name is allowed, -test is rejected, and -system is rejected
     * for rar. Without -type, -resname is rejected, and -system cannot be combined with -test.
     * Example: "-name A -type war -resname w1 w2" gives resType "war", appType 1, testMode 0 and
     * two targets.
     */
    public deleteapp(String args[])
        throws Exception
    {
        super(true, true, getOptionList());
        HashMap map = null;

        map = parse(args);
        appNames = (List) map.get("-name");

        // Each option is read with size() and no null check, so parse must return a list, possibly
        // empty, for every key in the option table.
        List resTypes = (List) map.get("-type");
        resNames = (List) map.get("-resname");

        List tests = (List) map.get("-test");
        List systems = (List) map.get("-system");

        if (resTypes.size() != 0)
        {
            if (resNames.size() == 0)
            {
                throw new ArgumentException("KDJE37200-E", new String[]{"-resname"});
            }
            else if (appNames.size() > 1)
            {
                throw new ArgumentException("KDJE37020-E", new String[]{"-name"});
            }
            else if (tests.size() != 0)
            {
                throw new ArgumentException("KDJE37023-E", new String[]{"-test"});
            }
            // Only the first -type value is used.
            resType = (String) resTypes.get(0);
            if (systems.size() != 0)
            {
                if (resType.equals("rar"))
                {
                    throw new ArgumentException("KDJE37023-E",
                                                new Object[]
                                                {"-system"});
                }
                appType = 2;
            }
            else
            {
                appType = 1;
            }

        }
        else if (resNames.size() != 0)
        {
            throw new ArgumentException("KDJE37023-E", new String[]{"-resname"});
        }
        else
        {
            resType = null;
            if (tests.size() != 0)
            {
                testMode = 1;
            }
            else
            {
                testMode = 0;
            }
            if (systems.size() != 0)
            {
                if (testMode == 1)
                {
                    throw new ArgumentException("KDJE37023-E",
                                                new Object[]
                                                {"-system"});
                }
                appType = 2;
            }
            else
            {
                appType = 1;
            }
        }
    }

    /**
     * Returns the number of targets, and execute's index is used to index that same list. In
     * resource mode it first finds the one application and requires it to exist, not be running,
     * be stopped, and, unless filters are being deleted, have application type 0.
     */
    public int prepare()
        throws Exception
    {
        String name = null;

        serviceAdapter = connectEJBServer();
        if (resType != null)
        {
            name = (String) appNames.get(0);
            // app is still null at this point on the first call. The lookup runs only when it is
            // null, so later calls keep the adapter already found.
            if (app == null)
            {
                String s = (String) null;
                s = "KDJE37049-I";
                Object obj = (Object) null;
                Logger logger = (CommandContext.isValid()) ? CommandContext.get().getMessagelogger() : messagelogger;

                logger.log(1, s, Message.findFormat(s), new Object[]
                    {name});
                // The lookup uses the sanitized name, while messages show the name as the user
                // typed it.
                String appName = FileUtil.sanitize(name);

                app = serviceAdapter.findAdapter(appName, testMode, appType);
                if (app == null)
                {
                    throw new ExecuteException("KDJE37029-E",
                                               new Object[]
                                               {name});
                }
                if (Util.isRunningApplication(app))
                {
                    throw new ExecuteException("KDJE37028-E",
                                               new Object[]
                                               {Message.getObjectTypeString(0, false), name});

                }
                if (!Util.isStoppedApplication(app))
                {
                    throw new ExecuteException("KDJE37364-E",
                                               new Object[]
                                               {name, app.getStateForListApp()});

                }
                if (!resType.equals("filter") &&
                    app.getApplicationType() != 0)
                {
                    throw new ExecuteException("KDJE37375-E",
                                               new Object[]
                                               {name});

                }
                // Filter mode sets the filter flag, and also sets the local flag when the
                // application type is 1 and the server adapter is local.
                if (resType.equals("filter"))
                {
                    setFilterFlg(true);
                    if (app.getApplicationType() == 1 &&
                        serviceAdapter.isLocal())
                    {
                        setLocalFlg(true);
                    }
                }
            }
        }
        // Application mode has one target per -name. Resource mode has one target per -resname,
        // all in the same application.
        int res = (resType == null) ? appNames.size() : resNames.size();

        return res;
    }

    /**
     * Handles one target. Application mode deletes the application immediately. Resource mode only
     * validates and records the resource, leaving the server update to updateApplication. Start
     * and end log output is switched off here and switched back on only after a successful audit
     * entry, in deleteApplication or updateApplication.
     */
    public void execute(int index, int count)
        throws Exception
    {
        setIsOutStartLog(false);
        setIsOutEndLog(false);
        CUIAuditLogRecord auditLogRecord = CUIAuditLogRecord.getInstance("cjdeleteapp",
            cmdArgs);

        String appName = null;
        String resName = null;

        // At index 0 the jar id list is reset, so ids from an earlier pass do not carry over into
        // this one.
        if (index == 0 || deleteJarIds.isEmpty())
        {
            deleteJarIds.clear();
        }
        if (resType == null)
        {
            appName = (String) appNames.get(index);
            currentTarget = appName;
            auditLogRecord
                .setObjectInfo(getServerName() + ", " + appName);
            deleteApplication(appName);
        }
        else
        {
            appName = (String) appNames.get(0);
            resName = (String) resNames.get(index);
            currentTarget = resName;

            auditLogRecord
                .setObjectInfo(getServerName() + ", " + appName + ", " + resName);

            if (resType.equals("ejb"))
            {
                deleteEjbs(appName, resName);
            }
            else if (resType.equals("war"))
            {
                deleteWars(appName, resName);
            }
            else if (resType.equals("rar"))
            {
                deleteRars(appName, resName);
            }
            else if (resType.equals("filter"))
            {
                deleteFilters(appName, resName);
            }
            // This is reached only when the delete helper returned normally, so names that failed
            // are never reported by updateApplication.
            deleteResNames.add(resName);
        }
        // An exception from any delete step skips this line, so only targets that succeeded are
        // added to successSet.
        successSet.add(currentTarget);
    }

    /**
     * Returns true when -type was given, that is, when the command runs in resource mode.
     */
    public boolean isSpecifiedResType()
    {
        return (resType == null) ? false : true;
    }

    /**
     * Applies the collected resource deletions to the application.
     * Returns false when something was updated, true when there was nothing to do.
     */
    public boolean updateApplication()
        throws Exception
    {
        // The recorded names come from earlier execute calls in resource mode, so every execute
        // call must come before this method.
        int targetNum = deleteResNames.size();

        if (targetNum != 0)
        {
            String appName = (String) appNames.get(0);
            JarServiceAdapter jar = app.getJarService();
            EarDescriptor desc = null;

            // The three module modes build the same 13-argument EarDescriptor. The jar id list
            // goes in position 10 for ejb, 13 for war and 12 for rar, and all other optional
            // arguments are null.
            if (resType.equals("ejb"))
            {
                desc = new EarDescriptor(app.getName(), appName, null, null,
                                         null, null, null, null, null, deleteJarIds, null, null, null);
                jar.addDeleteJ2eeResources(desc);
            }
            else if (resType.equals("war"))
            {
                desc = new EarDescriptor(app.getName(), appName, null, null,
                                         null, null, null, null, null, null, null, null, deleteJarIds);
                jar.addDeleteJ2eeResources(desc);
            }
            else if (resType.equals("rar"))
            {
                desc = new EarDescriptor(app.getName(), appName, null, null,
                                         null, null, null, null, null, null, null, deleteJarIds, null);
                jar.addDeleteJ2eeResources(desc);
            }
            else if (resType.equals("filter"))
            {
                // Filter mode deletes no jars. It wraps each edited WAR as a JarDescriptor built
                // from its jar id, descriptor URL and edited WebBundleDescriptor. These go in
                // position 8, the loaded Application goes in position 3, and everything is sent
                // with changeJ2eeApplicationProperties.
                Iterator iter = deleteInfos.iterator();
                Vector descs = new Vector();

                while (iter.hasNext())
                {
                    deleteapp.WarInfo info = (deleteapp.WarInfo) iter.next();
                    JarDescriptor jd = new JarDescriptor(info.getJarDescId(),
                        null, info.getXmlUrl(), info.getProperty());

                    descs.add(jd);
                }
                desc = new EarDescriptor(app.getName(), appName, application,
                                         null, null, null, null, descs, null, null, null, null, null);
                jar.changeJ2eeApplicationProperties(desc);
            }
            String s = (String) null;
            s = "KDJE37047-I";
            Object obj = (Object) null;
            Logger logger = (CommandContext.isValid()) ? CommandContext.get().getMessagelogger() : messagelogger;

            // For each recorded name this logs one completion message, using a type string chosen
            // by resType, and writes an occurrence audit record naming the server, the application
            // and the resource. It then logs the command's own record as successful and re-enables
            // start and end output.
            for (int i = 0; i < targetNum; i++)
            {
                if (resType.equals("ejb"))
                {
                    logger.log(1, s, Message.findFormat(s),
                               new Object[]
                               {Message.getObjectTypeString(2, false),
                               (String) deleteResNames.get(i)});
                }
                else if (resType.equals("war"))
                {
                    logger.log(1, s, Message.findFormat(s),
                               new Object[]
                               {Message.getObjectTypeString(4, false),
                               (String) deleteResNames.get(i)});
                }
                else if (resType.equals("rar"))
                {
                    logger
                        .log(1,
                             s,
                             Message
                             .findFormat(s),
                             new Object[]
                             {
                             Message
                             .getObjectTypeString(31,
                             false), (
                             String) deleteResNames
                             .get(i)});
                }
                else if (resType.equals("filter"))
                {
                    logger
                        .log(1,
                             s,
                             Message
                             .findFormat(s),
                             new Object[]
                             {
                             Message
                             .getObjectTypeString(50,
                             false), (
                             String) deleteResNames
                             .get(i)});
                }
                CUIAuditLogRecord lar = CUIAuditLogRecord.getInstance("cjdeleteapp",
                    cmdArgs);

                lar.setOccurrenceLogRecord();
                String resName = (String) deleteResNames.get(i);
                lar.setObjectInfo(getServerName() + ", " + appName + ", " +
                                  resName);
                lar.setReceiverHost(getNamingServiceHost());
                lar.setReceiverPort(getNamingServicePort());
                auditLog(lar);
                setIsOutStartLog(true);
                getCUIAuditLogRecord().setSuccessLogRecord();
                auditLog(getCUIAuditLogRecord());
                setIsOutEndLog(true);
            }
            return false;
        }
        return true;
    }

    /**
     * Deletes one whole application immediately. It runs the same existence, running and stopped
     * checks as prepare, deletes the EAR by its sanitized name, then logs completion and writes
     * the audit records.
     */
    public void deleteApplication(String appName)
        throws Exception
    {
        String s = (String) null;

        s = "KDJE37049-I";
        Object obj = (Object) null;
        Logger logger = (CommandContext.isValid()) ? CommandContext.get().getMessagelogger() : messagelogger;

        logger.log(1, s, Message.findFormat(s), new Object[]
            {appName});
        String name = FileUtil.sanitize(appName);

        // Clearing app first means that if findAdapter throws, app does not still hold the
        // previous application's adapter.
        app = null;
        app = serviceAdapter.findAdapter(name, testMode, appType);
        if (app == null)
        {
            throw new ExecuteException("KDJE37029-E",
                                       new Object[]
                                       {appName});
        }
        if (Util.isRunningApplication(app))
        {
            throw new ExecuteException("KDJE37028-E",
                                       new Object[]
                                       {Message.getObjectTypeString(0, false), appName});

        }
        if (!Util.isStoppedApplication(app))
        {
            throw new ExecuteException("KDJE37364-E",
                                       new Object[]
                                       {appName, app.getStateForListApp()});

        }
        String s1 = (String) null;

        s1 = "KDJE37056-I";
        logger.log(1, s1, Message.findFormat(s1), new Object[]
            {appName});
        // This removes the application on the server, so the lines after it run only when the
        // deletion call returned normally.
        app.getJarService().deleteEarJar(name);

        String s2 = (String) null;

        s2 = "KDJE37047-I";
        logger.log(1, s2, Message.findFormat(s2), new Object[]
            {Message.getObjectTypeString(0, false),
            appName});
        CUIAuditLogRecord auditLogRecord = CUIAuditLogRecord.getInstance("cjdeleteapp",
            cmdArgs);

        auditLogRecord.setOccurrenceLogRecord();
        auditLogRecord.setObjectInfo(getServerName() + ", " + appName);
        auditLogRecord.setReceiverHost(getNamingServiceHost());
        auditLogRecord.setReceiverPort(getNamingServicePort());
        auditLog(auditLogRecord);
        setIsOutStartLog(true);
        getCUIAuditLogRecord().setSuccessLogRecord();
        auditLog(getCUIAuditLogRecord());
        setIsOutEndLog(true);
    }

    /**
     * Resolves an EJB module display name to its jar id and queues that id for updateApplication.
     * The name-to-id map is built once from the server's EJB jars.
     */
    private void deleteEjbs(String appName, String resName)
        throws Exception
    {
        String s = (String) null;

        s = "KDJE37049-I";
        Object obj = (Object) null;
        Logger logger = (CommandContext.isValid()) ? CommandContext.get().getMessagelogger() : messagelogger;

        logger.log(1, s, Message.findFormat(s), new Object[]
            {resName});
        String jarId = null;

        if (ejbDisplayNames == null)
        {
            JarServiceAdapter jar = null;

            jar = app.getJarService();
            JarDescriptor desc[] = jar.getEJBJars();

            ejbDisplayNames = new HashMap(desc.length);
            // For each jar, the descriptor and extended descriptor are copied to temporary files
            // when their URLs are present, parsed, and the copies deleted. The jar id is then
            // stored under the bundle's display name. If two jars share a display name, the later
            // one overwrites the earlier.
            for (int i = 0; i < desc.length; i++)
            {
                URL cfgURL = desc[i].getCfgURL();
                File cfg = null;

                if (cfgURL != null)
                {
                    cfg = Util.copyFileToTmp(cfgURL);
                }
                String originalName = desc[i].getOriginalName();
                URL exCfgURL = desc[i].getExCfgURL();
                File exCfg = null;

                if (exCfgURL != null)
                {
                    exCfg = Util.copyFileToTmp(exCfgURL);
                }
                EjbBundleDescriptor proper = EjbBundleArchivist
                    .openEjbJarXmls(originalName, cfg, exCfg);

                if (cfg != null)
                {
                    cfg.delete();
                }
                if (exCfg != null)
                {
                    exCfg.delete();
                }
                ejbDisplayNames.put(proper.getName(), desc[i].getID());
            }

        }
        if (ejbDisplayNames.containsKey(resName))
        {
            jarId = (String) ejbDisplayNames.get(resName);
        }
        if (jarId == null)
        {
            throw new ExecuteException("KDJE37029-E", new Object[]
                                       {resName});

        }
        String s1 = (String) null;

        s1 = "KDJE37056-I";
        logger.log(1, s1, Message.findFormat(s1), new Object[]
            {resName});
        // The id is queued before the name is removed from the map. Example: "-resname B B" queues
        // B's id once, and the second B throws the not-found error.
        deleteJarIds.add(jarId);
        ejbDisplayNames.remove(resName);
    }

    /**
     * Same pattern as deleteEjbs for web modules, except that only WAR jars with a descriptor URL
     * are indexed. A WAR without one cannot be named and fails as not found.
     */
    private void deleteWars(String appName, String resName)
        throws Exception
    {
        String s = (String) null;

        s = "KDJE37049-I";
        Object obj = (Object) null;
        Logger logger = (CommandContext.isValid()) ? CommandContext.get().getMessagelogger() : messagelogger;

        logger.log(1, s, Message.findFormat(s), new Object[]
            {resName});
        String jarId = null;

        if (warDisplayNames == null)
        {
            JarServiceAdapter jar = null;

            jar = app.getJarService();
            JarDescriptor desc[] = jar.getWarJars();

            warDisplayNames = new HashMap(desc.length);
            for (int i = 0; i < desc.length; i++)
            {
                URL cfgURL = desc[i].getCfgURL();
                if (cfgURL != null)
                {
                    File cfg = Util.copyFileToTmp(cfgURL);
                    String originalName = desc[i].getOriginalName();
                    URL exCfgURL = desc[i].getExCfgURL();
                    File exCfg = null;

                    if (exCfgURL != null)
                    {
                        exCfg = Util.copyFileToTmp(exCfgURL);
                    }
                    WebBundleDescriptor proper = WebBundleArchivist
                        .openWebXmls(originalName, cfg, exCfg);

                    if (cfg != null)
                    {
                        cfg.delete();
                    }
                    if (exCfg != null)
                    {
                        exCfg.delete();
                    }
                    warDisplayNames.put(proper.getName(), desc[i].getID());
                }
            }

        }
        if (warDisplayNames.containsKey(resName))
        {
            jarId = (String) warDisplayNames.get(resName);
        }
        if (jarId == null)
        {
            throw new ExecuteException("KDJE37029-E", new Object[]
                                       {resName});

        }
        String s1 = (String) null;

        s1 = "KDJE37056-I";
        logger.log(1, s1, Message.findFormat(s1), new Object[]
            {resName});
        deleteJarIds.add(jarId);
        warDisplayNames.remove(resName);
    }

    /**
     * Removes one servlet filter, together with its mappings, from a WAR's web descriptor held in
     * memory. The WAR is recorded so that updateApplication sends the changed descriptor to the
     * server. Nothing is sent to the server here.
     */
    private void deleteFilters(String appName, String resName)
        throws Exception
    {
        // For application type 1 the application directory is checked before anything else.
        if (app.getApplicationType() == 1)
        {
            app.checkApplicationDirectory();
        }

        String s = (String) null;

        s = "KDJE37049-I";
        Object obj = (Object) null;
        Logger logger = (CommandContext.isValid()) ? CommandContext.get().getMessagelogger() : messagelogger;

        logger.log(1, s, Message.findFormat(s), new Object[]
            {resName});

        // resource name has the form "<war display name>/<filter name>"
        int idx = resName.indexOf("/");

        // The name is split at the first "/". Example: "shop/Auth" gives WAR "shop" and filter
        // "Auth", and "shop/a/b" gives filter "a/b". A name with no "/" is rejected, as are "/x"
        // and "shop/", whose sides are empty.
        if (idx == -1)
        {
            throw new ExecuteException("KDJE37206-E",
                                       new Object[]
                                       {"-resname", resName});
        }

        String warName = resName.substring(0, idx);
        String filterName = resName.substring(idx + 1);

        if (warName.length() == 0 || filterName.length() == 0)
        {
            throw new ExecuteException("KDJE37206-E",
                                       new Object[]
                                       {"-resname", resName});
        }

        // The Application is loaded once per run and its runtime data merged in. Filter edits go
        // into this shared object.
        if (application == null)
        {
            application = Util.getApplication(app);
            application = Util.getRunTime(app, application);
        }

        deleteapp.WarInfo info = null;
        String jarId = null;
        URL warXmlURL = null;
        WebBundleDescriptor property = null;

        if (warDisplayNames == null)
        {
            JarServiceAdapter jar = null;

            jar = app.getJarService();
            JarDescriptor desc[] = jar.getWarJars();

            warDisplayNames = new HashMap(desc.length);
            for (int i = 0; i < desc.length; i++)
            {
                URL cfgURL = desc[i].getCfgURL();
                if (cfgURL != null)
                {
                    File cfg = Util.copyFileToTmp(cfgURL);
                    String originalName = desc[i].getOriginalName();
                    URL exCfgURL = desc[i].getExCfgURL();
                    File exCfg = null;

                    if (exCfgURL != null)
                    {
                        exCfg = Util.copyFileToTmp(exCfgURL);
                    }
                    WebBundleDescriptor tmpProp = WebBundleArchivist
                        .openWebXmls(originalName, cfg, exCfg);

                    if (cfg != null)
                    {
                        cfg.delete();
                    }
                    if (exCfg != null)
                    {
                        exCfg.delete();
                    }
                    // The cached WarInfo holds the WebBundleDescriptor taken from the shared
                    // Application, not the temporary parse, so removing a filter changes the
                    // descriptor that updateApplication later sends. The parse is used only to
                    // learn the WAR's display name.
                    WebBundleDescriptor tmpBundleDesc = application
                        .getWebBundleDescriptorByName(tmpProp.getName());

                    jarId = desc[i].getID();
                    warDisplayNames.put(tmpProp.getName(), new deleteapp.WarInfo(
                                tmpBundleDesc, jarId, cfgURL));
                }
            }

        }
        if (warDisplayNames.containsKey(warName))
        {
            info = (deleteapp.WarInfo) warDisplayNames.get(warName);
        }

        if (info != null)
        {
            property = info.getProperty();
        }
        else
        {
            throw new ExecuteException("KDJE37029-E",
                                       new Object[]
                                       {resName});
        }

        jarId = info.getJarDescId();
        warXmlURL = info.getXmlUrl();
        boolean isFound = false;
        Vector filters = property.getServletFilterDescriptors();

        // A filter matches by its display name. When that is null or empty, it matches by its
        // sanitized internal name instead. Only the first match is removed.
        for (int i = 0; i < filters.size(); i++)
        {
            ServletFilter filter = (ServletFilter) filters.elementAt(i);
            String name = filter.getDisplayName();

            if (name == null || name.equals(""))
            {
                name = com.elbelio.software.ejb.tools.FileUtil
                    .sanitize(filter.getName());
            }
            if (name.equals(filterName))
            {
                property.removeServletFilter(filter);
                Vector mappings = property.getServletFilterMappingDescriptors();

                // Mappings are matched on the filter's internal name, not the display name used to
                // find the filter.
                for (int j = 0; j < mappings.size(); j++)
                {
                    ServletFilterMapping mapping = (ServletFilterMapping) mappings
                        .elementAt(j);

                    if (filter.getName().equals(mapping.getName()))
                    {
                        property.removeServletFilterMapping(mapping);
                    }
                }
                isFound = true;
                break;
            }
        }
        if (!isFound)
        {
            throw new ExecuteException("KDJE37029-E",
                                       new Object[]
                                       {resName});
        }
        // resName is recorded in filterNames after success. A name already present raises the
        // not-found error.
        if (filterNames == null)
        {
            filterNames = new HashSet();
        }
        if (filterNames.contains(resName))
        {
            throw new ExecuteException("KDJE37029-E",
                                       new Object[]
                                       {resName});
        }
        String s1 = (String) null;

        s1 = "KDJE37056-I";
        logger.log(1, s1, Message.findFormat(s1), new Object[]
            {resName});
        if (deleteInfos == null)
        {
            deleteInfos = new HashSet();
        }
        deleteInfos.add(info);
        filterNames.add(resName);
    }

    /**
     * Resolves a resource adapter display name to its deployed jar id. It refuses the deletion
     * when a resource reference in the application still resolves to one of the adapter's outbound
     * connection factories. Otherwise it queues the id as deleteEjbs does.
     */
    private void deleteRars(String appName, String resName)
        throws Exception
    {
        String s = (String) null;

        s = "KDJE37049-I";
        Object obj = (Object) null;
        Logger logger = (CommandContext.isValid()) ? CommandContext.get().getMessagelogger() : messagelogger;

        logger.log(1, s, Message.findFormat(s), new Object[]
            {resName});
        String jarId = null;

        if (rarDisplayNames == null)
        {
            JarServiceAdapter jar = null;

            jar = app.getJarService();
            // Only deployed RAR jars with a descriptor URL are indexed. Each ra.xml is parsed with
            // the jar's scrambler class name, and both the jar id and the parsed descriptor are
            // kept under the display name.
            JarDescriptor descs[] = jar.getDeployedRarJars();

            rarDisplayNames = new HashMap(descs.length);
            rarDesc = new HashMap(descs.length);
            for (int i = 0; i < descs.length; i++)
            {
                URL cfgURL = descs[i].getCfgURL();
                if (cfgURL != null)
                {
                    File cfg = Util.copyFileToTmp(cfgURL);
                    String originalName = descs[i].getOriginalName();
                    String scramblerClassName = descs[i].getScramblerClassName();
                    ConnectorDescriptor proper = ConnectorArchivist
                        .openRaXml(originalName, cfg, scramblerClassName);

                    if (cfg != null)
                    {
                        cfg.delete();
                    }
                    rarDisplayNames.put(proper.getName(), descs[i].getID());
                    rarDesc.put(proper.getName(), proper);
                }
            }

        }
        if (rarDisplayNames.containsKey(resName))
        {
            jarId = (String) rarDisplayNames.get(resName);
        }
        if (jarId == null)
        {
            throw new ExecuteException("KDJE37029-E", new Object[]
                                       {resName});

        }
        // The descriptor is looked up by the same display name that just produced a jar id, so it
        // comes from the same parse.
        ConnectorDescriptor desc = (ConnectorDescriptor) rarDesc.get(resName);

        if (isUsingInApplication(app, resName, desc))
        {
            throw new ExecuteException("KDJE37309-E",
                                       new Object[]
                                       {Message.getObjectTypeString(31,
                                                                    false),
                                       resName});
        }
        String s1 = (String) null;

        s1 = "KDJE37056-I";
        logger.log(1, s1, Message.findFormat(s1), new Object[]
            {resName});
        deleteJarIds.add(jarId);
        rarDisplayNames.remove(resName);
    }

    /**
     * Checks whether any resource reference of the application points at
     * one of the outbound resource adapters of the given connector.
     */
    private boolean isUsingInApplication(EJBApplicationAdapter app,
                                         String resName, ConnectorDescriptor desc)
                                             throws Exception
    {
        // This builds its own local Application to read references from, separate from the
        // application field used in filter mode.
        if (refJndiNames == null)
        {
            refJndiNames = new HashSet();

            Application application = Util.getApplication(app);

            application = Util.getRunTime(app, application);

            Set refDescs = application.getResourceReferenceDescriptors();
            Iterator iter = null;

            iter = refDescs.iterator();
            while (iter.hasNext())
            {
                ResourceReferenceDescriptor refDesc = (ResourceReferenceDescriptor) iter
                    .next();
                refJndiNames.add(refDesc.getMargedJndiName());
            }
        }

        // For each outbound adapter a reference name is derived with getResNameFromDisplayName.
        // J2CA 1.0 connectors use the display name alone. Others append "__" and the connection
        // factory interface, for example "MyRA" with interface "javax.sql.DataSource" becomes
        // "MyRA__javax.sql.DataSource". A connector with no outbound adapters always returns
        // false.
        Vector raDescs = desc.getOutboundResourceAdapters();
        ConnectorDescriptor outDesc = null;
        int raDescsNum = raDescs.size();
        String resRefName = null;

        for (int i = 0; i < raDescsNum; i++)
        {
            outDesc = (ConnectorDescriptor) raDescs.get(i);
            String intfName = null;

            if (desc.isJ2CA10())
            {
                resRefName = new String(Util.getResNameFromDisplayName(resName, 6));
            }
            else
            {
                intfName = outDesc.getConnectionFactoryInterface();
                resRefName = new String(Util.getResNameFromDisplayName(resName +
                                                                       "__" + intfName, 6));
            }
            if (refJndiNames.contains(resRefName))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Ties a WAR's descriptor from the shared Application to its jar id and descriptor URL, which
     * updateApplication needs to build a JarDescriptor. It has no equals or hashCode, so sets
     * compare instances by identity.
     */
    class WarInfo
    {
        WebBundleDescriptor property = null;
        String jarDescId = null;
        URL xmlURL = null;

        public WarInfo(WebBundleDescriptor prop, String descId, URL url)
        {
            property = prop;
            jarDescId = descId;
            xmlURL = url;
        }

        public WebBundleDescriptor getProperty()
        {
            return property;
        }

        public String getJarDescId()
        {
            return jarDescId;
        }

        public URL getXmlUrl()
        {
            return xmlURL;
        }

    }

}
