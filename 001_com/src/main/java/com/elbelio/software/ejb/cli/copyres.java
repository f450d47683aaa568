/*
 * Copies a resource already on a connected server to a new entry under another name. The
 * constructor reads the -type, -src and -dst options. prepare writes the start audit record,
 * checks the destination name, gets the jar service adapter and runs the one copy method that
 * matches the type. Each copy method lists the server's entries of that type and fails if any
 * entry already has the destination name. It keeps the entry whose name equals the source, renames
 * its descriptor and imports it through the adapter as a new entry. For datasource, mail and rar,
 * a helper first rebuilds the resource names inside the descriptor from the destination name.
 */
package com.elbelio.software.ejb.cli;

import com.elbelio.software.ejb.deployment.ConnectorArchivist;
import com.elbelio.software.ejb.deployment.ConnectorDescriptor;
import com.elbelio.software.ejb.deployment.EjbBundleArchivist;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.deployment.WebBundleArchivist;
import com.elbelio.software.ejb.deployment.WebBundleDescriptor;
import com.elbelio.software.ejb.server.DescriptorClassLoader;
import com.elbelio.software.ejb.server.deployment.JarDescriptor;
import com.elbelio.software.ejb.tools.JarServiceAdapter;
import com.elbelio.software.ejb.xml.application.elements.Property;
import com.elbelio.software.ejb.xml.application.elements.Resource;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;

import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Copies a resource of the J2EE server.
 */
public class copyres extends AbstractCommand {

    /**
     * Option rules shared by every instance, filled once when the class loads and handed to the
     * superclass constructor. The constructor reads element 0 of each option's list with no null
     * check, so it relies on parse returning an entry for all three options.
     */
    private static HashMap optionList = new HashMap();

    static {
        // Only these five words are accepted for -type. prepare compares resType against exactly
        // these strings, so a new word here needs a matching branch there. Without one, no copy
        // would run and the success audit record would still be written.
        optionList.put("-type",
                new ArgumentOptionRule(
                        false, // specifiable
                        true, // takes argument
                        true, // takes only 1 argument
                        new String[] { "ejb", "war", "datasource", "mail",
                                "rar" }));
        // Source and destination names take one argument each and have no fixed list of values.
        // Their content is checked later, in prepare and in the copy methods.
        optionList.put("-src", new ArgumentOptionRule(
                false, // specifiable
                true, // takes argument
                true, // takes only 1 argument
                null));
        optionList.put("-dst", new ArgumentOptionRule(
                false, // specifiable
                true, // takes argument
                true, // takes only 1 argument
                null));
    }

    /**
     * Resource type
     */
    private String resType = null;
    /**
     * Source resource name
     */
    private String srcName = null;
    /**
     * Destination resource name
     */
    private String dstName = null;
    /**
     * JarServiceAdapter object
     */
    private JarServiceAdapter js = null;

    /**
     * Outputs Usage.
     */
    public static void usage() {
        // Logs the usage message for this fixed ID at level 1L, with no arguments to insert.
        String messageID = "KDJE37112-E";
        messagelogger.log(1L, messageID, Message
                .findFormat(messageID), null);
    }

    /**
     * Constructor<br>
     * 
     * @param ca
     *            argument from CUI
     */
    public copyres(String ca[]) throws Exception {
        super(true, // requires hostname
                true, // requires port
                optionList);

        // Parse arguments.
        HashMap argMap = parse(ca);

        // Get each options.
        // -type
        List list = (List) argMap.get("-type");
        // Only the first element is read, which matches the rule that each option takes exactly
        // one argument.
        resType = (String) list.get(0);

        // -src
        list = (List) argMap.get("-src");
        srcName = (String) list.get(0);

        // -dst
        list = (List) argMap.get("-dst");
        dstName = (String) list.get(0);
    }

    /**
     * Does preprocess.
     * 
     * @return 0 in case normal.
     */
    @Override
    public int prepare() throws Exception {

        // Outputs start audit log record(occurrence).
        if (!getIsOutStartLog()) {
            // The getIsOutStartLog guard writes the start record at most once. It records the
            // command name, the raw arguments, the server name and the naming service host and
            // port.
            CUIAuditLogRecord cuiRec = CUIAuditLogRecord.getInstance(
                    "cjcopyres", cmdArgs);
            cuiRec.setOccurrenceLogRecord();
            cuiRec.setObjectInfo(getServerName());
            cuiRec.setReceiverHost(getNamingServiceHost());
            cuiRec.setReceiverPort(getNamingServicePort());

            auditLog(cuiRec);
            setIsOutStartLog(true);
        }

        // An empty -dst and a whitespace-only -dst give different errors. For example, "" raises
        // KDJE37201-E naming the option, while "  " raises KDJE37206-E naming the option and the
        // value.
        if (dstName.trim().equals("")) {
            if (dstName.equals("")) {
                throw new ExecuteException("KDJE37201-E",
                        new Object[] { "-dst" });
            } else {
                throw new ExecuteException("KDJE37206-E",
                        new Object[] { "-dst", dstName });
            }
        }
        // Any remaining name that Util.isDisplayName rejects gets the same invalid-value error.
        // All of these checks run before any connection is made.
        if (!Util.isDisplayName(dstName)) {
            throw new ExecuteException("KDJE37206-E", new Object[] {
                    "-dst", dstName });
        }

        // js is assigned only here, and every copy method uses it, so prepare must run before any
        // of them. If the connection fails, the exception skips the copy and the success audit
        // record.
        js = connectEJBServer().getJarServiceAdapter();
        if (resType.equals("ejb")) {
            copyEjb();
        } else if (resType.equals("war")) {
            copyWar();
        } else if (resType.equals("datasource")) {
            copyDatasource();
        } else if (resType.equals("mail")) {
            copyMail();
        } else if (resType.equals("rar")) {
            copyRar();
        }

        // Outputs audit log record(success).
        getCUIAuditLogRecord().setSuccessLogRecord();
        auditLog(getCUIAuditLogRecord());
        setIsOutEndLog(true);
        return 0;

    }

    /**
     * Does process.
     * 
     * @param returnCd
     *            return code
     * @param rasLevel
     *            ras level
     */
    @Override
    public void execute(int returnCd, int rasLevel) throws Exception {
    }

    /**
     * Copies EJB resource.
     * 
     * @throws Exception
     *             if process fail.
     */
    private void copyEjb() throws Exception {
        // KDJE37401-I
        messagelogger.log(1L, "KDJE37401-I", Message
                .findFormat("KDJE37401-I"), new Object[] { srcName });

        // Each entry carries a config URL, an optional extended config URL, the original jar name,
        // an ID and a jar URL. The loop below reads all of these.
        JarDescriptor jarDesc[] = js.getEJBJars();

        EjbBundleDescriptor ejbdesc = null;

        JarDescriptor srcDesc = null;
        String id = null;
        URL jar = null;

        // The loop visits every entry, even after the source is found. This lets it check every
        // name against dstName. If two entries share the source name, the later one wins. A
        // missing config URL is passed on as a null File and does not cause a skip.
        for (int i = 0; i < jarDesc.length; i++) {
            URL cfgUrl = jarDesc[i].getCfgURL();
            File cfg = null;
            if (cfgUrl != null) {
                cfg = Util.copyFileToTmp(cfgUrl);
            }

            String jarpath = jarDesc[i].getOriginalName();

            URL exCfg = jarDesc[i].getExCfgURL();
            File cfgEx = null;
            if (exCfg != null) {
                cfgEx = Util.copyFileToTmp(exCfg);
            }

            // The descriptor is built from the original jar name plus temporary copies of the
            // config files. The copies are deleted right after the open.
            EjbBundleDescriptor desc = EjbBundleArchivist.openEjbJarXmls(
                    jarpath, cfg, cfgEx);
            if (cfg != null) {
                cfg.delete();
            }
            if (cfgEx != null) {
                cfgEx.delete();
            }

            // A name collision throws as soon as it is seen, even before the source has been
            // found. So a clash takes precedence over a missing source.
            if (dstName.equals(desc.getName())) {
                // KDJE37305-E
                throw new ExecuteException("KDJE37305-E",
                        new Object[] {
                                Message.getObjectTypeString(
                                        2, false), dstName });
            }

            if (srcName.equals(desc.getName())) {
                ejbdesc = desc;
                srcDesc = jarDesc[i];

                id = srcDesc.getID();
                jar = srcDesc.getJarURL();
            }
        }

        // Raised only after the whole list has been scanned without a name equal to srcName.
        if (ejbdesc == null) {
            // KDJE37304-E
            throw new ExecuteException("KDJE37304-E",
                    new Object[] { srcName });
        }

        // KDJE37410-I
        messagelogger.log(1L, "KDJE37410-I", Message
                .findFormat("KDJE37410-I"), new Object[] { srcName });

        File expandDir = null;
        File expandjar = null;

        JarDescriptor jar_desc;
        // For EJB 1.1, 2.0 and 2.1 bundles, the parsed descriptor is renamed in place. It is
        // imported with the source's ID and jar URL, and a class loader over that jar is attached
        // to its archivist.
        if (ejbdesc.isEJB11() || ejbdesc.isEJB20() || ejbdesc.isEJB21()) {
            ejbdesc.setName(dstName);

            ((EjbBundleArchivist) ejbdesc.getArchivist())
                    .setClassLoader(new DescriptorClassLoader(
                            new URL[] { jar }));

            jar_desc = new JarDescriptor(id, jar, null, ejbdesc);
            jar_desc.setName(dstName);
        } else {
            // Other bundles are copied to a temporary jar named after the destination and reopened
            // from that file. They are imported with a null ID and the temporary file's URL. No
            // setName call is made on this path, so only the file name carries dstName.
            File copyfile = Util.copyFileToTmp(jar);
            expandDir = Util.createTmpDir();
            expandjar = new File(expandDir.toString() + File.separator + dstName
                    + ".jar");

            // Moves the copy into the new directory. For example, dstName "Bank2" gives
            // <tmpdir>/Bank2.jar, which is the file opened below.
            copyfile.renameTo(expandjar);

            EjbBundleDescriptor ejbBundleDesc = EjbBundleArchivist.open(
                    expandjar, false);

            ((EjbBundleArchivist) ejbBundleDesc.getArchivist())
                    .setClassLoader(new DescriptorClassLoader(
                            new URL[] { expandjar.toURI().toURL() }));

            jar_desc = new JarDescriptor(null, expandjar.toURI().toURL(), null,
                    ejbBundleDesc);
        }

        // The temporary jar and directory are still needed while the import runs, so they are
        // removed only afterwards. The file must go first, because File.delete does not remove a
        // non-empty directory.
        js.importEJBJar(jar_desc);

        if (expandjar != null) {
            expandjar.delete();
        }

        if (expandDir != null) {
            expandDir.delete();
        }

        // KDJE37507-I
        messagelogger.log(1L, "KDJE37507-I", Message
                .findFormat("KDJE37507-I"), new Object[] {
                Message.getObjectTypeString(2, false),
                srcName });
    }

    /**
     * Copies WAR resource.
     * 
     * @throws Exception
     *             if process fail.
     */
    private void copyWar() throws Exception {
        // KDJE37401-I
        messagelogger.log(1L, "KDJE37401-I", Message
                .findFormat("KDJE37401-I"), new Object[] { srcName });

        // Same scan as for EJBs, but entries without a config URL are skipped entirely. Such an
        // entry can neither be the source nor clash with the destination.
        JarDescriptor jarDesc[] = js.getWarJars();

        WebBundleDescriptor wardesc = null;
        JarDescriptor srcDesc = null;
        String id = null;
        URL jar = null;

        for (int i = 0; i < jarDesc.length; i++) {
            URL cfgUrl = jarDesc[i].getCfgURL();
            if (cfgUrl == null) {
                continue;
            }

            File cfg = Util.copyFileToTmp(cfgUrl);

            String jarpath = jarDesc[i].getOriginalName();

            URL exCfg = jarDesc[i].getExCfgURL();
            File cfgEx = null;
            if (exCfg != null) {
                cfgEx = Util.copyFileToTmp(exCfg);
            }

            WebBundleDescriptor desc = WebBundleArchivist.openWebXmls(jarpath,
                    cfg, cfgEx);
            if (cfg != null) {
                cfg.delete();
            }
            if (cfgEx != null) {
                cfgEx.delete();
            }

            if (dstName.equals(desc.getName())) {
                // KDJE37305-E
                throw new ExecuteException("KDJE37305-E",
                        new Object[] {
                                Message.getObjectTypeString(
                                        4, false), dstName });
            }

            if (srcName.equals(desc.getName())) {
                wardesc = desc;
                srcDesc = jarDesc[i];

                id = srcDesc.getID();
                jar = srcDesc.getJarURL();
            }
        }

        if (wardesc == null) {
            // KDJE37304-E
            throw new ExecuteException("KDJE37304-E",
                    new Object[] { srcName });
        }

        // KDJE37410-I
        messagelogger.log(1L, "KDJE37410-I", Message
                .findFormat("KDJE37410-I"), new Object[] { srcName });

        // WARs have no version split. The descriptor and the new JarDescriptor both get dstName,
        // and the source's ID and jar URL are reused.
        wardesc.setName(dstName);
        JarDescriptor war_desc = new JarDescriptor(id, jar, null, wardesc);
        war_desc.setName(dstName);

        js.importWarJar(war_desc);

        // KDJE37507-I
        messagelogger.log(1L, "KDJE37507-I", Message
                .findFormat("KDJE37507-I"), new Object[] {
                Message.getObjectTypeString(4, false),
                srcName });
    }

    /**
     * Copies RAR resource.
     * 
     * @throws Exception
     *             if process fail.
     */
    private void copyRar() throws Exception {
        // KDJE37401-I
        messagelogger.log(1L, "KDJE37401-I", Message
                .findFormat("KDJE37401-I"), new Object[] { srcName });

        JarDescriptor jarDesc[] = js.getRarJars();

        ConnectorDescriptor desc = null;
        ResourceDescriptor resDesc = null;
        JarDescriptor srcDesc = null;
        String id = null;
        URL jar = null;

        // The destination name is limited to 240 characters for RAR, datasource and mail copies.
        // The check runs before any descriptor is opened.
        if (dstName.length() > 240) {
            throw new ExecuteException("KDJE37392-E",
                    new Object[] { Message.getObjectTypeString(
                            54, false) });
        }

        for (int i = 0; i < jarDesc.length; i++) {
            URL cfgUrl = jarDesc[i].getCfgURL();

            if (cfgUrl == null) {
                continue;
            }

            File cfg = Util.copyFileToTmp(cfgUrl);

            // Only the main config is copied to a temporary file and parsed as a connector
            // descriptor, using the entry's scrambler class name. The extended config is read only
            // for the matching entry.
            ConnectorDescriptor d = ConnectorArchivist.openRaXml(jarDesc[i]
                    .getOriginalName(), cfg, jarDesc[i].getScramblerClassName());
            if (cfg != null) {
                cfg.delete();
            }

            if (dstName.equals(d.getName())) {
                // KDJE37305-E
                throw new ExecuteException("KDJE37305-E",
                        new Object[] {
                                Message.getObjectTypeString(
                                        31, false), dstName });
            }

            if (srcName.equals(d.getName())) {
                // When the matching entry has an extended config, it becomes a ResourceDescriptor
                // whose resource names updateRar rewrites. Without one, resDesc stays null, and
                // the RAR is imported with no resource descriptor and no renaming.
                URL res = jarDesc[i].getExCfgURL();

                if (res != null) {
                    String scramblerCLNm = jarDesc[i].getScramblerClassName();

                    resDesc = new ResourceDescriptor(res, scramblerCLNm);
                }

                desc = d;
                srcDesc = jarDesc[i];

                id = srcDesc.getID();
                jar = srcDesc.getJarURL();
            }
        }

        if (desc == null) {
            // KDJE37304-E
            throw new ExecuteException("KDJE37304-E",
                    new Object[] { srcName });
        }

        // KDJE37410-I
        messagelogger.log(1L, "KDJE37410-I", Message
                .findFormat("KDJE37410-I"), new Object[] { srcName });

        desc.setName(dstName);

        if (resDesc != null) {
            updateRar(resDesc); // resource
        }

        // This constructor carries both the renamed connector descriptor and the optional resource
        // descriptor. The import therefore receives both under one ID and jar URL.
        JarDescriptor rar_desc = new JarDescriptor(id, jar, null, null, desc,
                resDesc);
        rar_desc.setName(dstName);

        js.importRarJar(rar_desc);

        // KDJE37507-I
        messagelogger.log(1L, "KDJE37507-I", Message
                .findFormat("KDJE37507-I"), new Object[] {
                Message.getObjectTypeString(31, false),
                srcName });
    }

    /**
     * Copies DataSource resource.
     * 
     * @throws Exception
     *             if process fail.
     */
    private void copyDatasource() throws Exception {
        // KDJE37401-I
        messagelogger.log(1L, "KDJE37401-I", Message
                .findFormat("KDJE37401-I"), new Object[] { srcName });

        JarDescriptor jarDesc[] = js.getDataSourceJars();

        ResourceDescriptor desc = null;

        String id = null;
        URL[] urls = null;

        if (dstName.length() > 240) {
            throw new ExecuteException("KDJE37392-E",
                    new Object[] { Message.getObjectTypeString(
                            55, false) });
        }

        for (int i = 0; i < jarDesc.length; i++) {
            URL url = jarDesc[i].getCfgURL();
            if (url == null) {
                continue;
            }

            // For datasources, the config URL alone is parsed, with the scrambler class name.
            // Entries are matched by display name rather than by a bundle name.
            String scramblerCLNm = jarDesc[i].getScramblerClassName();

            ResourceDescriptor d = new ResourceDescriptor(url, scramblerCLNm);

            if (dstName.equals(d.getDisplayName())) {
                // KDJE37305-E
                throw new ExecuteException("KDJE37305-E",
                        new Object[] {
                                Message.getObjectTypeString(
                                        6, false), dstName });
            }

            if (srcName.equals(d.getDisplayName())) {
                desc = d;
                id = jarDesc[i].getID();
                // All jar URLs of the matching entry are kept. They are passed both to
                // updateDataSource and to the new JarDescriptor.
                urls = jarDesc[i].getJarURLs();
            }
        }

        if (desc == null) {
            // KDJE37304-E
            throw new ExecuteException("KDJE37304-E",
                    new Object[] { srcName });
        }

        // KDJE37410-I
        messagelogger.log(1L, "KDJE37410-I", Message
                .findFormat("KDJE37410-I"), new Object[] { srcName });

        // Rewrites the display name and every resource name before the descriptor is wrapped and
        // imported. The server therefore sees only the new names.
        updateDataSource(desc, urls);// go to resource deployer

        JarDescriptor ds_desc = new JarDescriptor(
                9, id, urls, null, desc);
        ds_desc.setName(dstName);

        js.importDataSourceJar(ds_desc);

        // KDJE37507-I
        messagelogger.log(1L, "KDJE37507-I", Message
                .findFormat("KDJE37507-I"), new Object[] {
                Message.getObjectTypeString(6, false),
                srcName });
    }

    /**
     * Copies Mail resource.
     * 
     * @throws Exception
     *             if process fail.
     */
    private void copyMail() throws Exception {
        // KDJE37401-I
        messagelogger.log(1L, "KDJE37401-I", Message
                .findFormat("KDJE37401-I"), new Object[] { srcName });

        // Mail entries have no jar, so only the ID is kept, and the descriptor is imported with
        // null URLs.
        String id = null;

        JarDescriptor jarDesc[] = js.getMails();

        ResourceDescriptor desc = null;

        if (dstName.length() > 240) {
            throw new ExecuteException("KDJE37392-E",
                    new Object[] { Message.getObjectTypeString(
                            56, false) });
        }

        for (int i = 0; i < jarDesc.length; i++) {
            URL url = jarDesc[i].getCfgURL();
            if (url == null) {
                continue;
            }

            String scramblerCLNm = jarDesc[i].getScramblerClassName();

            ResourceDescriptor d = new ResourceDescriptor(url, scramblerCLNm);

            if (dstName.equals(d.getDisplayName())) {
                // KDJE37305-E
                throw new ExecuteException("KDJE37305-E",
                        new Object[] {
                                Message.getObjectTypeString(
                                        8, false),
                                dstName });
            }

            if (srcName.equals(d.getDisplayName())) {
                desc = d;
                id = jarDesc[i].getID();
            }
        }

        if (desc == null) {
            // KDJE37304-E
            throw new ExecuteException("KDJE37304-E",
                    new Object[] { srcName });
        }

        // KDJE37410-I
        messagelogger.log(1L, "KDJE37410-I", Message
                .findFormat("KDJE37410-I"), new Object[] { srcName });

        // Renames the descriptor and gives all of its resources one name derived from dstName.
        updateMail(desc);// go to resource deployer

        JarDescriptor mail_desc = new JarDescriptor(id, null, null, desc);
        mail_desc.setName(dstName);

        js.importMailCfgs(mail_desc);

        // KDJE37507-I
        messagelogger.log(1L, "KDJE37507-I", Message
                .findFormat("KDJE37507-I"), new Object[] {
                Message.getObjectTypeString(8, false),
                srcName });
    }

    /**
     * Updates resource deployer of DataSource.
     * 
     * @param desc
     *            ResourceDescriptor object
     * @param urls
     *            URL array
     * @throws Exception
     *             if process fail.
     */
    private void updateDataSource(ResourceDescriptor desc, URL urls[])
            throws Exception {
        // The display name changes first. Then each resource gets a name from
        // Util.getResNameFromDisplayName, using a kind code chosen by its resource type and, for
        // javax.sql.DataSource, its implementation class. Resources of any other type keep their
        // names.
        desc.setDisplayName(dstName);

        Vector resources = desc.getResources();
        for (int i = 0; i < resources.size(); i++) {
            Resource res = (Resource) resources.elementAt(i);

            res.getResName();
            String resType = res.getResType();
            String className = res.getJavaImpl().getClassNode().getClassName();

            if (resType.equals("javax.sql.DataSource")) {
                if (className
                        .equals("com.elbelio.software.ejb.resource.ConnectionPool")) {
                    // online_pool
                    res.setResName(Util.getResNameFromDisplayName(dstName,
                            3));

                    Property prop = res.getJavaImpl().getProperty(
                            "DataSourceName");

                    // The pool's DataSourceName property is changed only if it already holds a
                    // value. It gets the same derived name as a javax.sql.ConnectionPoolDataSource
                    // resource (code 2), so the copied pool refers to the copied data source.
                    if (prop != null && prop.getPropertyValue() != null) {
                        prop.setPropertyValue(Util.getResNameFromDisplayName(
                                dstName, 2));
                    }
                } else if (className
                        .equals("com.elbelio.software.ejb.resource.XAConnectionPool")) {
                    // online_pool
                    res.setResName(Util.getResNameFromDisplayName(dstName,
                            5));

                    Property prop = res.getJavaImpl().getProperty(
                            "DataSourceName");

                    // As above for the XA pool: the property gets the name that a
                    // javax.sql.XADataSource resource receives (code 4).
                    if (prop != null && prop.getPropertyValue() != null) {
                        prop.setPropertyValue(Util.getResNameFromDisplayName(
                                dstName, 4));
                    }
                } else {
                    // online_pool/datasource
                    res.setResName(Util.getResNameFromDisplayName(dstName,
                            1));
                }
            } else if (resType.equals("javax.sql.ConnectionPoolDataSource")) {
                // Gets the same name that a ConnectionPool's DataSourceName property is set to, so
                // the two stay in step within one copy.
                res.setResName(Util.getResNameFromDisplayName(dstName,
                        2));
            } else if (resType.equals("javax.sql.XADataSource")) {
                res.setResName(Util.getResNameFromDisplayName(dstName,
                        4));
            }
        }
    }

    /**
     * Updates resource deployer of Mail.
     * 
     * @param desc
     *            ResourceDescriptor object
     * @throws Exception
     *             if process fail.
     */
    private void updateMail(ResourceDescriptor desc) throws Exception {
        desc.setDisplayName(dstName);

        Vector resources = desc.getResources();
        // The name is computed once, outside the loop, so every resource in the mail descriptor
        // ends up with the same name.
        String resName = Util.getResNameFromDisplayName(dstName, 0);

        for (int i = 0; i < resources.size(); i++) {
            Resource res = (Resource) resources.elementAt(i);
            res.setResName(resName);
        }
    }

    /**
     * Updates resource deployer of RAR.
     * 
     * @param desc
     *            ResourceDescriptor object
     * @throws Exception
     *             if process fail.
     */
    private void updateRar(ResourceDescriptor desc) throws Exception {
        desc.setDisplayName(dstName);

        Vector resources = desc.getResources();

        for (int i = 0; i < resources.size(); i++) {
            Resource res = (Resource) resources.elementAt(i);

            String resName = null;

            // J2CA 1.0 descriptors give every resource the same name derived from dstName.
            // Otherwise the resource type is appended first. For example, "Pool2" with type
            // javax.sql.DataSource is passed as "Pool2__javax.sql.DataSource", so each type gets
            // its own name.
            if (desc.isJ2CA10()) {
                resName = Util.getResNameFromDisplayName(dstName,
                        6);
            } else {
                String resType = res.getResType();
                resName = Util.getResNameFromDisplayName(dstName + "__"
                        + resType, 6);
            }
            res.setResName(resName);

        }

    }

}
