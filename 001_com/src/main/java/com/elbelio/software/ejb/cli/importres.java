/*
 * Imports into a connected server either EJB jars, web archives or resource adapter archives, one
 * file per call, or a data source built from a config file plus jars. The constructor parses and
 * checks the options, prepare connects to the server and says how many times execute must run, and
 * execute then picks the import routine by -type. prepare must run before execute, because every
 * import talks to the server through the adapter it stores. For each archive type, the set of
 * display names already in use is fetched from the server on first use and extended after each
 * successful import, so later files in the same run are checked against earlier ones.
 */
package com.elbelio.software.ejb.cli;

import com.elbelio.software.ejb.cli.xml.DSConfig.DataSourceConfiguration;
import com.elbelio.software.ejb.deployment.ConnectorArchivist;
import com.elbelio.software.ejb.deployment.ConnectorDescriptor;
import com.elbelio.software.ejb.deployment.EjbBundleArchivist;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.deployment.RelationshipDescriptor;
import com.elbelio.software.ejb.deployment.WebBundleArchivist;
import com.elbelio.software.ejb.deployment.WebBundleDescriptor;
import com.elbelio.software.ejb.dsi.deploy.util.DeploymentProperties;
import com.elbelio.software.ejb.jar.DataSourceJar;
import com.elbelio.software.ejb.jar.RarJar;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.Logger;
import com.elbelio.software.ejb.server.DescriptorClassLoader;
import com.elbelio.software.ejb.server.deployment.JarDescriptor;
import com.elbelio.software.ejb.tools.FileUtil;
import com.elbelio.software.ejb.tools.JarServiceAdapter;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.xml.sax.SAXException;

/**
 * This class implements the evaluation execution of 'cjimportres' command.
 */
public class importres
    extends AbstractCommand
{
    //////////////////////////////////////////////
    // Fields
    //////////////////////////////////////////////

    /** resource type */
    private String resType = null;
    /** display name of data source */
    private String resName = null;
    /** config path */
    private String configPath = null;
    /** jar file list */
    private List jarFilePaths = null;
    /** JarServiceAdapter object */
    private JarServiceAdapter js = null;
    /** HashSet object for Display name duplication check */
    private HashSet ejbDisplayNames = null;
    /** HashSet object for Display name duplication check */
    private HashSet warDisplayNames = null;
    /** HashSet object for Display name duplication check */
    private HashSet rarDisplayNames = null;

    //////////////////////////////////////////////
    // Public static methods
    //////////////////////////////////////////////

    /**
     * Print usage.
     */
    public static void usage()
    {
        // The message id is logged with no arguments; the context's logger is used when a command
        // context is valid, otherwise the class-level messagelogger.
        String msgid = "KDJE37103-E";
        Logger log = CommandContext.isValid() ? CommandContext.get()
                .getMessagelogger() : messagelogger;
        log.log(
                1L,
                msgid,
                Message.findFormat(msgid),
                null);
    }

    /**
     * Create and return optionList.
     */
    static HashMap getOptionList()
    {
        // A new map is built on each call, so every command instance gets its own rule objects.
        HashMap optionList = new HashMap();
        // -type is the only option given a fixed list of accepted values, and the four branches of
        // execute match that list.
        optionList.put("-type", new ArgumentOptionRule(false, true, true, new String[]{"ejb", "war", "datasource", "rar"}));
        optionList.put("-resname", new ArgumentOptionRule(false, false, true, null));
        optionList.put("-c", new ArgumentOptionRule(false, false, true, null));
        optionList.put("-f", new ArgumentOptionRule(true, true, true, null));
        return optionList;
    }

    //////////////////////////////////////////////
    // Constructor
    //////////////////////////////////////////////

    /**
     * Constructs and initialize this object with command line information.
     *
     * Initialization for the object is proformed in this method.
     * @param  args   arguments of the command
     * @exception Exception  If internal error occured.
     */
    public importres(String[] args)
        throws Exception
    {
        // The rules must reach the superclass before parse runs, since parse checks args against
        // them.
        super(true, true, getOptionList());

        // parse command line arguments.
        HashMap map = parse(args);

        // fills in fields

        //-type
        resType = (String) ((List) map.get("-type")).get(0);

        //-f
        jarFilePaths = ((List) map.get("-f"));

        //-resname
        List l = (List) map.get("-resname");

        //-c
        List l2 = (List) map.get("-c");

        // Only the datasource type takes -resname and -c, and it requires both; for example "-type
        // ejb -c x.xml" fails with KDJE37204-E naming -c, and "-type datasource" without -c fails
        // with KDJE37200-E.
        if (resType.equals("datasource")) {
            if (l.size() == 0)
                throw new ArgumentException("KDJE37200-E", new Object[]{"-resname"});

            if (l2.size() == 0)
                throw new ArgumentException("KDJE37200-E", new Object[]{"-c"});

        } else {
            if (l.size() != 0)
                throw new ArgumentException("KDJE37204-E", new Object[]{"-resname"});
            if (l2.size() != 0)
                throw new ArgumentException("KDJE37204-E", new Object[]{"-c"});
        }

        // Only the first value of each option is kept; both fields stay null for the archive
        // types.
        resName = (l.size() != 0) ? (String) l.get(0) : null;
        configPath = (l2.size() != 0) ? (String) l2.get(0) : null;

    }

    //////////////////////////////////////////////
    // package methods
    //////////////////////////////////////////////

    /**
     * Prepare for command execution.
     *
     * Preparation for command execution is proformed here.
     *
     * connect to the Server.
     * @return number to be executed.
     * @exception Exception
     */
    public int prepare()
        throws Exception
    {
        // connect to the Server.
        js = connectEJBServer().getJarServiceAdapter();

        // execute method is only called once for DataSource import
        if (resType.equals("datasource"))
            return 1;

        // the number to be executed
        return jarFilePaths.size();
    }

    /**
     * Execute command with entered arguments.
     * @param index ternary count number totally
     * @param numTotal number to be executed
     * @exception Exception If internal error occured.
     */
    public void execute(int index, int numTotal)
        throws Exception
    {
        // Clearing both flags first lets each call write its own start audit record and, on
        // success, its own end record.
        setIsOutStartLog(false);
        setIsOutEndLog(false);

        if (!getIsOutStartLog()) {
            // Setting the audit log information
            CUIAuditLogRecord auditlog = CUIAuditLogRecord.getInstance("cjimportres", cmdArgs);
            auditlog.setOccurrenceLogRecord();
            auditlog.setObjectInfo(getServerName());
            auditlog.setReceiverHost(getNamingServiceHost());
            auditlog.setReceiverPort(getNamingServicePort());
            auditLog(auditlog);
            setIsOutStartLog(true);
        }
        // import jar file and/or config file
        if (resType.equals("ejb")) {
            // index selects the -f entry to import; importDataSource takes no index because
            // prepare asks for one call and that call imports all files together.
            importEjbs(index);
        } else if (resType.equals("war")) {
            importWars(index);
        } else if (resType.equals("datasource")) {
            importDataSource();
        } else if (resType.equals("rar")) {
            importRars(index);
        }

        // Output the end timestamp when no problem.
        getCUIAuditLogRecord().setSuccessLogRecord();
        // Reached only when the import did not throw, so a failed file gets no success record.
        auditLog(getCUIAuditLogRecord());
        setIsOutEndLog(true);
    }

    /**
     * Import EJB bundles
     */
    private void importEjbs(int index)
        throws Exception
    {
        // index comes from execute and ranges over 0 to jarFilePaths.size()-1, the count prepare
        // returned.
        String jarPath = (String) jarFilePaths.get(index);

        // does the jar file exist?
        File jarFile = new File(jarPath);
        // A path that is missing or is not a regular file, such as a directory, is reported as
        // KDJE37312-E.
        if (jarFile.exists() && jarFile.isFile()) {
            if (jarFile.isDirectory())
                throw new ExecuteException("KDJE37311-E", new Object[]{jarPath});
        } else
            throw new ExecuteException("KDJE37312-E", new Object[]{jarPath});

        // The canonical file is discarded; the call only serves to turn an unresolvable path into
        // the same error as a missing file.
        try {
            jarFile.getCanonicalFile();
        } catch (IOException ioe) {
            throw new ExecuteException("KDJE37312-E", new Object[]{jarPath});
        }

        // A one-element URL array for the same path, later used to build the class loader handed
        // to the archivist.
        URL[] corbaCopyUrls = new URL[1];
        File corbaCopyFile = new File(jarPath);
        corbaCopyUrls[0] = corbaCopyFile.toURI().toURL();

        // open jar file.
        EjbBundleDescriptor desc = null;
        // Parses the archive into a descriptor; whether annotations are loaded follows the
        // DeploymentProperties setting for commands.
        desc = EjbBundleArchivist.open(jarFile, true, DeploymentProperties.isLoadAnnotationCommand());
        // Display name check

        // display-name
        String displayName = desc.getName();

        // With no display name, the file name minus its last extension is used, e.g.
        // "orders.v2.jar" gives "orders.v2"; pos > 0 keeps a name like ".jar" whole. Only names
        // taken from the descriptor are checked for '*'.
        if ((displayName == null) || (displayName.length() == 0)) {
            // set default display name.
            displayName = jarFile.getName();
            int pos = displayName.lastIndexOf('.');
            if (pos > 0)
                displayName = displayName.substring(0, pos);
        } else {
            checkDisplayName(displayName);
        }

        // Written back so the descriptor and the JarDescriptor built below carry the same name.
        desc.setName(displayName);

        String logid = "KDJE37404-I";
        // Local logger chosen as in usage; it hides the static field of the same name for the rest
        // of the method.
        Logger messagelogger = CommandContext.isValid() ? CommandContext.get()
                .getMessagelogger() : importres.messagelogger;

        messagelogger.log(
                1L,
                logid,
                Message.findFormat(logid),
                new Object[]{displayName});

        // Built once per command instance: the config files of each deployed EJB jar are copied to
        // temporary files, parsed for their display name, then deleted, and later calls reuse the
        // set.
        if (ejbDisplayNames == null) {
            ejbDisplayNames = new HashSet();
            JarDescriptor[] jarDesc = js.getEJBJars();

            for (int i = 0; i < jarDesc.length; i++) {
                URL uCfg = jarDesc[i].getCfgURL();
                File fCfg = null;
                if (uCfg != null) {
                    fCfg = Util.copyFileToTmp(uCfg);
                }

                String scramblerClass = jarDesc[i].getOriginalName();
                URL uexCfg = jarDesc[i].getExCfgURL();
                File fexCfg = null;
                if (uexCfg != null) {
                    fexCfg = Util.copyFileToTmp(uexCfg);
                }
                // Either temporary file may be null here when the deployed jar has no URL for it.
                EjbBundleDescriptor d = EjbBundleArchivist.openEjbJarXmls(scramblerClass, fCfg, fexCfg);
                if (fCfg != null) {
                    fCfg.delete();
                }

                if (fexCfg != null) {
                    fexCfg.delete();
                }
                ejbDisplayNames.add(d.getName());
            }
        }

        // Exact string match, so names differing only in case are both accepted; names imported
        // earlier in this run are included because of the add after import.
        if (ejbDisplayNames.contains(displayName))
            throw new ExecuteException("KDJE37305-E", new Object[]{Message.getObjectTypeString(2, false), displayName});

        // The archivist gets a class loader over this jar's URL before the relationship check and
        // the import.
        DescriptorClassLoader cl = new DescriptorClassLoader(corbaCopyUrls);
        EjbBundleArchivist arc = (EjbBundleArchivist) desc.getArchivist();
        arc.setClassLoader(cl);

        // The first relationship flagged as duplicate aborts the import with KDJE37326-E, before
        // anything is sent to the server.
        Set dupRelations = desc.getRelationships();
        Iterator dupIter = dupRelations.iterator();

        while (dupIter.hasNext()) {
            RelationshipDescriptor rd = (RelationshipDescriptor) dupIter.next();

            if (rd.hasDuplicate()) {
                String detailMessage = rd.createMessageDuplicateRelationRoles(rd.getSink());
                throw new ExecuteException("KDJE37326-E", new Object[]{"Import", detailMessage});
            }
        }

        JarDescriptor jarDesc = new JarDescriptor(null, jarFile.toURI().toURL(), null, desc);
        jarDesc.setName(displayName);

        // import jar.
        js.importEJBJar(jarDesc);

        // Added only after importEJBJar returns, so a failed import does not make the same name
        // count as taken for a later file.
        ejbDisplayNames.add(displayName);

        // success
        logid = "KDJE37501-I";
        messagelogger.log(
                1L,
                logid,
                Message.findFormat(logid),
                new Object[]{Message.getObjectTypeString(2, false), displayName});
    }

    /**
     * Import Web bundles
     */
    private void importWars(int index)
        throws Exception
    {
        // Same validation, naming and duplicate steps as importEjbs, without the class loader and
        // relationship checks.
        String jarPath = (String) jarFilePaths.get(index);

        // does the jar file exist?
        File jarFile = new File(jarPath);
        if (jarFile.exists() && jarFile.isFile()) {
            if (jarFile.isDirectory())
                throw new ExecuteException("KDJE37311-E", new Object[]{jarPath});
        } else
            throw new ExecuteException("KDJE37312-E", new Object[]{jarPath});

        try {
            jarFile.getCanonicalFile();
        } catch (IOException ioe) {
            throw new ExecuteException("KDJE37312-E", new Object[]{jarPath});
        }

        // open jar file.
        WebBundleDescriptor desc = null;
        desc = WebBundleArchivist.open(jarFile, true, DeploymentProperties.isLoadAnnotationCommand());
        // Display name check

        // display-name
        String displayName = desc.getName();

        // set default display name.
        if ((displayName == null) || (displayName.length() == 0)) {
            // set default display name.
            displayName = jarFile.getName();
            // The default here is the whole file name passed through FileUtil.sanitize; unlike the
            // EJB path, no extension is stripped.
            displayName = FileUtil.sanitize(displayName);
        } else {
            checkDisplayName(displayName);
        }

        desc.setName(displayName);

        String logid = "KDJE37404-I";
        Logger messagelogger = CommandContext.isValid() ? CommandContext.get()
                .getMessagelogger() : importres.messagelogger;

        messagelogger.log(
                1L,
                logid,
                Message.findFormat(logid),
                new Object[]{displayName});

        // Unlike the EJB cache, deployed web archives with no config URL are skipped and add no
        // name.
        if (warDisplayNames == null) {
            warDisplayNames = new HashSet();
            JarDescriptor[] jarDesc = js.getWarJars();

            for (int i = 0; i < jarDesc.length; i++) {
                URL uCfg = jarDesc[i].getCfgURL();
                if (uCfg != null) {
                    File fCfg = Util.copyFileToTmp(uCfg);
                    String scramblerClass = jarDesc[i].getOriginalName();
                    URL uexCfg = jarDesc[i].getExCfgURL();
                    File fexCfg = null;
                    if (uexCfg != null) {
                        fexCfg = Util.copyFileToTmp(uexCfg);
                    }
                    WebBundleDescriptor d = WebBundleArchivist.openWebXmls(scramblerClass, fCfg, fexCfg);
                    if (fCfg != null) {
                        fCfg.delete();
                    }

                    if (fexCfg != null) {
                        fexCfg.delete();
                    }
                    warDisplayNames.add(d.getName());
                }
            }
        }

        if (warDisplayNames.contains(displayName))
            throw new ExecuteException("KDJE37305-E", new Object[]{Message.getObjectTypeString(4, false), displayName});

        JarDescriptor jarDesc = new JarDescriptor(null, jarFile.toURI().toURL(), null, desc);
        jarDesc.setName(displayName);
        // import jar.
        js.importWarJar(jarDesc);

        warDisplayNames.add(displayName);

        // success
        logid = "KDJE37501-I";
        messagelogger.log(
                1L,
                logid,
                Message.findFormat(logid),
                new Object[]{Message.getObjectTypeString(4, false), displayName});
    }

    /**
     * Command execution (DataSource import)
     * @exception Exception If internal error occured.
     */
    private void importDataSource()
        throws Exception
    {
        // import message
        String logid = "KDJE37404-I";
        // All checks below run after the start message is logged, so a rejected name is still
        // announced first.
        Logger messagelogger = CommandContext.isValid() ? CommandContext.get()
                .getMessagelogger() : importres.messagelogger;

        messagelogger.log(
                1L,
                logid,
                Message.findFormat(logid),
                new Object[]{resName});

        int displayLen = resName.length();

        // An empty -resname passes the constructor, which only counts values, and is rejected here
        // before the format check.
        if (resName.equals("")) {
            throw new ExecuteException("KDJE37201-E", new Object[]{"-resname"});
        }

        if (!Util.isDisplayName(resName)) {
            throw new ExecuteException("KDJE37206-E", new Object[]{"-resname", resName});
        }

        // The length limit is 240 characters; a 241-character name that passes the format check is
        // rejected here.
        if (displayLen > 240) {
            throw new ExecuteException("KDJE37392-E", new Object[]{Message.getObjectTypeString(55, false)});
        }

        // Input check and validation
        String jarPath;

        // does the config file exist?
        File cfgFile = new File(configPath);
        // The config file is validated exactly like the jar files.
        if (cfgFile.exists() && cfgFile.isFile()) {
            if (cfgFile.isDirectory())
                throw new ExecuteException("KDJE37311-E", new Object[]{configPath});
        } else
            throw new ExecuteException("KDJE37312-E", new Object[]{configPath});

        try {
            cfgFile.getCanonicalFile();
        } catch (IOException ioe) {
            throw new ExecuteException("KDJE37312-E", new Object[]{configPath});
        }

        // does the jar file exist?
        File[] jarFile = new File[jarFilePaths.size()];
        // Each -f path is checked in turn; inside the loop the server's data source list is
        // fetched again and compared with resName, so a duplicate name stops the command before
        // any jar is opened.
        for (int i = 0; i < jarFilePaths.size(); i++) {
            jarPath = (String) jarFilePaths.get(i);
            File checkJarFile = new File(jarPath);

            if (checkJarFile.exists() && checkJarFile.isFile()) {
                if (checkJarFile.isDirectory())
                    throw new ExecuteException("KDJE37311-E", new Object[]{jarPath});
            } else
                throw new ExecuteException("KDJE37312-E", new Object[]{jarPath});

            try {
                checkJarFile.getCanonicalFile();
            } catch (IOException ioe) {
                throw new ExecuteException("KDJE37312-E", new Object[]{jarPath});
            }

            JarDescriptor[] jarDesc = js.getDataSourceJars();
            for (int j = 0; j < jarDesc.length; j++) {
                URL uCfg = jarDesc[j].getCfgURL();
                if (uCfg != null) {
                    String scramblerClassName = jarDesc[j].getScramblerClassName();
                    ResourceDescriptor resDesc = new ResourceDescriptor(uCfg, scramblerClassName);

                    // Compared with the display name read from each deployed data source's config;
                    // entries without a config URL are skipped.
                    if (resName.equals(resDesc.getDisplayName())) {
                        throw new ExecuteException("KDJE37305-E", new Object[]{Message.getObjectTypeString(6, false), resName});
                    }
                }
            }
            // Accepted files are collected in -f order, which the URL array below keeps.
            jarFile[i] = checkJarFile;
        }

        // open jar file to JarFile instance.
        DataSourceConfiguration dsConf = null;
        DataSourceJar dsJar = null;
        // A SAXException wrapping an IOException also has its stack trace logged; every parse
        // failure becomes KDJE37317-E with the config path and the parser's message.
        try {
            dsConf = new DataSourceConfiguration(cfgFile);
        } catch (SAXException sax) {
            if (sax.getException() instanceof IOException)
                ExceptionLog.putStackTraceLog(sax);
            throw new ExecuteException("KDJE37317-E", new Object[]{Message.getObjectTypeString(16, true), configPath, sax.toString()});
        }

        List dsInfoList;
        // The jar set is released in finally whether getDataSourceInfo succeeds or throws; dsJar
        // stays null if the constructor itself failed.
        try {
            dsJar = new DataSourceJar(jarFile);
            dsInfoList = DataSourceInfo.getDataSourceInfo(js, dsJar, resName, jarFile, dsConf);
        } finally {
            if (dsJar != null) {
                dsJar.release();
            }
        }

        URL[] urls = new URL[jarFile.length];
        for (int i = 0; i < jarFile.length; i++) {
            urls[i] = jarFile[i].toURI().toURL();
        }
        // The source jar URLs are handed to DataSourceInfo before the resource descriptor is
        // created from the collected info.
        DataSourceInfo.setSourceJars(urls);
        ResourceDescriptor resDesc = DataSourceInfo.createResourceDescriptor(resName, dsInfoList);

        // One descriptor covers all jar URLs, so several -f files are imported as a single data
        // source named resName.
        JarDescriptor jarDesc = new JarDescriptor(9, null, urls, null, resDesc);
        jarDesc.setName(resName);
        js.importDataSourceJar(jarDesc);

        // success
        logid = "KDJE37501-I";
        messagelogger.log(
                1L,
                logid,
                Message.findFormat(logid),
                new Object[]{Message.getObjectTypeString(6, false), resName});
    }

    /**
     * Import RAR bundles
     */
    private void importRars(int index)
        throws Exception
    {
        // Same file checks as importEjbs, followed by reading both descriptors from the archive.
        String jarPath = (String) jarFilePaths.get(index);

        // does the jar file exist?
        File jarFile = new File(jarPath);
        if (jarFile.exists() && jarFile.isFile()) {
            if (jarFile.isDirectory())
                throw new ExecuteException("KDJE37311-E", new Object[]{jarPath});
        } else
            throw new ExecuteException("KDJE37312-E", new Object[]{jarPath});

        try {
            jarFile.getCanonicalFile();
        } catch (IOException ioe) {
            throw new ExecuteException("KDJE37312-E", new Object[]{jarPath});
        }

        // open jar file.
        ConnectorDescriptor desc = null;
        ResourceDescriptor resDesc = null;
        RarJar rarJar = null;
        // Both descriptors are read before release, and the finally also releases the archive when
        // it holds no connector descriptor.
        try {
            rarJar = new RarJar(jarFile);
            // An archive without a connector descriptor fails with KDJE37316-E.
            if (!rarJar.isConnectorDescriptor())
                throw new ExecuteException("KDJE37316-E", new Object[]{jarFile});
            desc = rarJar.getConnectorDescriptor();
            resDesc = rarJar.getResourceDescriptor();
        } finally {
            if (rarJar != null) {
                rarJar.release();
            }
        }

        // Display name check
        String displayName = desc.getName();

        if ((displayName == null) || (displayName.length() == 0)) {
            // set default display name.
            displayName = jarFile.getName();
            displayName = FileUtil.sanitize(displayName);
        } else {
            checkDisplayName(displayName);
        }

        // The 240-character limit applies here to default and descriptor-supplied names alike; the
        // EJB and web paths have no such limit.
        int displayLen = displayName.length();
        if (displayLen > 240) {
            throw new ExecuteException("KDJE37392-E", new Object[]{Message.getObjectTypeString(54, false)});
        }

        desc.setName(displayName);

        // The resource descriptor may be absent; when present it takes the same display name as
        // the connector.
        if (resDesc != null)
            resDesc.setDisplayName(displayName);

        String logid = "KDJE37404-I";
        Logger messagelogger = CommandContext.isValid() ? CommandContext.get()
                .getMessagelogger() : importres.messagelogger;

        messagelogger.log(
                1L,
                logid,
                Message.findFormat(logid),
                new Object[]{displayName});

        // Cache filled from each deployed archive's config file only; entries without a config URL
        // add no name.
        if (rarDisplayNames == null) {
            rarDisplayNames = new HashSet();
            JarDescriptor[] jarDesc = js.getRarJars();

            for (int i = 0; i < jarDesc.length; i++) {
                URL uCfg = jarDesc[i].getCfgURL();
                if (uCfg != null) {
                    File fCfg = Util.copyFileToTmp(uCfg);
                    ConnectorDescriptor d = ConnectorArchivist.openRaXml(jarDesc[i].getOriginalName(), fCfg, jarDesc[i].getScramblerClassName());
                    if (fCfg != null) {
                        fCfg.delete();
                    }
                    rarDisplayNames.add(d.getName());
                }
            }
        }

        if (rarDisplayNames.contains(displayName))
            throw new ExecuteException("KDJE37305-E", new Object[]{Message.getObjectTypeString(31, false), displayName});

        // Both the connector descriptor and the optional resource descriptor travel with the
        // archive URL in one import call.
        JarDescriptor jarDesc = new JarDescriptor(null, jarFile.toURI().toURL(), null, null, desc, resDesc);
        jarDesc.setName(displayName);
        // import jar.
        js.importRarJar(jarDesc);

        rarDisplayNames.add(displayName);

        // success
        logid = "KDJE37501-I";
        messagelogger.log(
                1L,
                logid,
                Message.findFormat(logid),
                new Object[]{Message.getObjectTypeString(31, false), displayName});
    }

    /**
     * Check if displayName contains *.
     * Throw an Exception if displayName contains *.
     *
     * @param displayName
     * @throws Exception
     */
    private void checkDisplayName(String displayName)
        throws Exception
    {
        // lastIndexOf only tests for presence, so a '*' anywhere fails, e.g. "a*b".
        if (displayName.lastIndexOf("*") != -1) {
            throw new ExecuteException("KDJE37322-E", new Object[]{"display-name", displayName});
        }
    }
}
