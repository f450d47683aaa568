/*
 * Implements a command that reads an XML property file and applies it to one deployed resource on
 * an EJB server: an EJB-JAR or one of its beans, a WAR or one of its servlets or filters, a data
 * source, a mail configuration, or a resource adapter. The constructor parses -type, -resname and
 * -c into fields and, for ejb and war, splits the name at the first slash. prepare writes a start
 * audit record, validates the file, connects to the server, keeps the service adapters in fields,
 * and calls the one set*Property method that matches the type. Each of those loads the current
 * descriptors from the server, finds the target by name, parses the file against it, rejects a new
 * display name that would duplicate an existing one, and imports the result back. prepare then
 * writes the success audit record, and execute has no work left to do.
 */
package com.elbelio.software.ejb.cli;

import com.elbelio.software.ejb.cli.xml.ConnectorProp.ConnectorProperty;
import com.elbelio.software.ejb.cli.xml.DSProp.DataSourceProperty;
import com.elbelio.software.ejb.cli.xml.EjbJarProp.EjbJarProperty;
import com.elbelio.software.ejb.cli.xml.EntityBeanProp.EntityBeanProperty;
import com.elbelio.software.ejb.cli.xml.FilterProp.FilterProperty;
import com.elbelio.software.ejb.cli.xml.MailProp.MailProperty;
import com.elbelio.software.ejb.cli.xml.MessageBeanProp.MessageBeanProperty;
import com.elbelio.software.ejb.cli.xml.ServletProp.ServletProperty;
import com.elbelio.software.ejb.cli.xml.SessionBeanProp.SessionBeanProperty;
import com.elbelio.software.ejb.cli.xml.WarProp.WarProperty;
import com.elbelio.software.ejb.deployment.ConnectorArchivist;
import com.elbelio.software.ejb.deployment.ConnectorDescriptor;
import com.elbelio.software.ejb.deployment.EjbBundleArchivist;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.deployment.EjbDescriptor;
import com.elbelio.software.ejb.deployment.EjbEntityDescriptor;
import com.elbelio.software.ejb.deployment.EjbMessageBeanDescriptor;
import com.elbelio.software.ejb.deployment.EjbSessionDescriptor;
import com.elbelio.software.ejb.deployment.ServletFilterDescriptor;
import com.elbelio.software.ejb.deployment.WebBundleArchivist;
import com.elbelio.software.ejb.deployment.WebBundleDescriptor;
import com.elbelio.software.ejb.deployment.web.WebComponentDescriptor;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.Logger;
import com.elbelio.software.ejb.server.DescriptorClassLoader;
import com.elbelio.software.ejb.server.deployment.JarDescriptor;
import com.elbelio.software.ejb.tools.EJBServiceAdapter;
import com.elbelio.software.ejb.tools.FileUtil;
import com.elbelio.software.ejb.tools.JarServiceAdapter;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.xml.sax.SAXException;

/**
 * Option parsing, audit logging, the server connection and the message loggers come from
 * AbstractCommand; this subclass does all of its work inside prepare.
 */
public class setresprop extends AbstractCommand {
    /**
     * Value of -type, checked by the option rule against the five names listed in getOptionList
     * and then used as the dispatch key in prepare.
     */
    private String resType = null;

    /**
     * Raw -resname value, as the user typed it; used for lookups, for the audit object info and in
     * every log and error message.
     */
    private String resName = null;

    /**
     * For ejb and war only, the part of resName before the first slash, matched against the bundle
     * display name; it stays null for the other types.
     */
    private String resEjbName = null;

    /**
     * For ejb and war only, the part after the first slash naming a bean, servlet or filter; null
     * when resName has no slash, which selects the whole bundle instead.
     */
    private String resBeanName = null;

    /**
     * Path given with -c; it is turned into configFile by prepare.
     */
    private String configPath = null;

    /**
     * Set in prepare after the existence and path checks, then handed to every property parser in
     * the set* methods.
     */
    private File configFile = null;

    /**
     * Server connection opened in prepare; the set* methods also pass it, and the jar adapter
     * taken from it, into the bean property conversions.
     */
    private EJBServiceAdapter es = null;

    /**
     * Jar service adapter from es, used to list the deployed archives and to import the changed
     * configurations.
     */
    private JarServiceAdapter js = null;

    /**
     * Logs the usage message under a fixed ID with no arguments, using the context logger when a
     * CommandContext is active and the static messagelogger otherwise.
     */
    public static void usage() {
        String ID = "KDJE37111-E";
        Object[] args = null;
        Logger l;
        if (CommandContext.isValid()) {
            l = CommandContext.get().getMessagelogger();
        } else {
            l = messagelogger;
        }

        l.log(1L, ID, Message.findFormat(ID), null);
    }

    /**
     * Static so the constructor can pass the rule map to super before any instance state exists,
     * as the language requires for arguments to a super call.
     */
    static HashMap getOptionList() {
        HashMap res = new HashMap();
        // The allowed list holds exactly the five type names that prepare dispatches on.
        res.put("-type", new ArgumentOptionRule(false, true, true,
                new String[] { "ejb", "war", "datasource", "mail", "rar" }));
        res.put("-resname", new ArgumentOptionRule(false, true, true, null));
        res.put("-c", new ArgumentOptionRule(false, true, true, null));
        return res;
    }

    /**
     * Each option value is read as the first element of the list stored under its key, so a value
     * given more than once contributes only its first occurrence.
     */
    public setresprop(String[] args) throws Exception {
        super(true, true, getOptionList());
        HashMap opts = parse(args);

        List l = (List) opts.get("-type");
        resType = (String) l.get(0);

        l = (List) opts.get("-resname");
        resName = (String) l.get(0);

        l = (List) opts.get("-c");
        configPath = (String) l.get(0);

        // for ejb or war
        if (resType.equals("ejb") || resType.equals("war")) {
            // Splits at the first slash only: "App/Bean" gives "App" and "Bean", "App/a/b" gives
            // "App" and "a/b", and "App" gives "App" with no bean name.
            int index = resName.indexOf("/");
            if (index == -1) {
                resEjbName = resName;
                resBeanName = null;
            } else {
                resEjbName = resName.substring(0, index);
                resBeanName = resName.substring(index + 1);
            }
        }
    }

    /**
     * Does the whole job; the work can only start after the start audit record is written and the
     * file checks pass, and each failure exits through an ExecuteException before anything is
     * imported.
     */
    public int prepare() throws Exception {
        // The flag keeps the start audit record from being written twice if prepare runs again on
        // the same instance.
        if (!getIsOutStartLog()) {
            CUIAuditLogRecord rec = CUIAuditLogRecord.getInstance(
                    "cjsetresprop", cmdArgs);
            rec.setOccurrenceLogRecord();
            // The audit object is described as the server name, a comma, and the raw resource
            // name.
            rec.setObjectInfo(getServerName() + ", " + resName);
            rec.setReceiverHost(getNamingServiceHost());
            rec.setReceiverPort(getNamingServicePort());
            auditLog(rec);
            setIsOutStartLog(true);
        }

        // check file
        configFile = new File(configPath);
        // A missing path and a path that is not a plain file both give the same error carrying the
        // path.
        if (!configFile.exists() || !configFile.isFile()) {
            throw new ExecuteException("KDJE37312-E",
                    new Object[] { configPath });
        }
        if (configFile.isDirectory()) {
            throw new ExecuteException("KDJE37311-E",
                    new Object[] { configPath });
        }
        // check the filename semantics
        try {
            // Resolving the canonical path rejects names the file system cannot resolve, and
            // reports them with the same error as a missing file.
            configFile.getCanonicalFile();
        } catch (IOException ioe) {
            throw new ExecuteException("KDJE37312-E",
                    new Object[] { configPath });
        }

        // The connection is opened only after the file checks, so a bad path fails without
        // contacting the server.
        es = connectEJBServer();
        js = es.getJarServiceAdapter();
        // Registers the adapter with Util before the set* methods run, as they call Util helpers
        // such as copyFileToTmp.
        Util.setEJBServiceAdapter(es);

        // Exactly one handler runs; the success audit record below is reached only when that
        // handler returns without throwing.
        if (resType.equals("ejb")) {
            setEjbProperty();
        } else if (resType.equals("war")) {
            setWarProperty();
        } else if (resType.equals("datasource")) {
            setDataSourceProperty();
        } else if (resType.equals("mail")) {
            setMailProperty();
        } else if (resType.equals("rar")) {
            setRarProperty();
        }
        // output audit-log
        getCUIAuditLogRecord().setSuccessLogRecord();
        auditLog(getCUIAuditLogRecord());
        setIsOutEndLog(true);

        return 0;
    }

    /**
     * Empty because prepare already applies the change.
     */
    public void execute(int id, int clusterNum) throws Exception {
    }

    /*
     * type: ejb
     */
    private void setEjbProperty() throws Exception {
        // Logs the start message with resName, using the context logger when one is active and
        // otherwise the static messagelogger, the same way as usage.
        String ID = "KDJE37401-I";
        Object[] args = { resName };
        Logger l;
        if (CommandContext.isValid()) {
            l = CommandContext.get().getMessagelogger();
        } else {
            l = messagelogger;
        }
        l.log(1L, ID, Message.findFormat(ID), args);

        // search the EjbBundleDescriptor by ejb-name
        JarDescriptor[] ejbbundles = js.getEJBJars();
        // These four values are taken together from the single bundle whose display name equals
        // resEjbName.
        EjbBundleDescriptor ed0 = null;
        String ejbid = null;
        URL cfgURL = null;
        URL jarURL = null;
        // Each deployed EJB-JAR is rebuilt from its configuration files to read its display name;
        // a bundle without a configuration URL is still opened, with null in place of the
        // temporary copy.
        for (int i = 0; i < ejbbundles.length; i++) {
            File tmpcfg = null;
            URL cfg = ejbbundles[i].getCfgURL();
            if (cfg != null) {
                // The configuration URL is copied to a local temporary file because openEjbJarXmls
                // takes files, and both copies are deleted right after parsing.
                tmpcfg = Util.copyFileToTmp(cfg);
            }
            String jarfile = ejbbundles[i].getOriginalName();

            URL ecfg = ejbbundles[i].getExCfgURL();
            File tmpecfg = null;
            if (ecfg != null) {
                tmpecfg = Util.copyFileToTmp(ecfg);
            }
            EjbBundleDescriptor ed = EjbBundleArchivist.openEjbJarXmls(jarfile,
                    tmpcfg, tmpecfg);
            if (tmpcfg != null) {
                tmpcfg.delete();
            }
            if (tmpecfg != null) {
                tmpecfg.delete();
            }

            String name = ed.getName();
            // The first bundle whose display name equals resEjbName wins, and the loop stops
            // there.
            if (resEjbName.equals(name)) {
                ed0 = ed;
                ejbid = ejbbundles[i].getID();
                cfgURL = cfg;
                jarURL = ejbbundles[i].getJarURL();
                break;
            }
        }
        // No match leaves ejbid null and fails with the not-found error; on a match, the matched
        // bundle's archivist gets a DescriptorClassLoader over that bundle's JAR URL before any
        // later step uses ed0.
        if (ejbid == null) {
            throw new ExecuteException("KDJE37304-E", new Object[] { resName });
        }

        ((EjbBundleArchivist) ed0.getArchivist())
                .setClassLoader(new DescriptorClassLoader(new URL[] { jarURL }));

        // serach the bean
        EjbEntityDescriptor eed = null;
        EjbSessionDescriptor esd = null;
        EjbMessageBeanDescriptor emd = null;
        // A bean can be addressed by its display name or, when it has no display name, by its
        // ejb-name.
        if (resBeanName != null) {
            String beanEjbName = null; // the target bean's ejb-name;
            boolean isGetEjbName = false;
            Set ejbs = ed0.getEjbs();
            for (Iterator vi = ejbs.iterator(); vi.hasNext();) {
                EjbDescriptor ed = (EjbDescriptor) vi.next();
                String name = ed.getName();
                // A display-name match gives the bean's ejb-name, which is the key that
                // hasEjbByName and getEjbByName take.
                if (resBeanName.equals(name)) {
                    beanEjbName = ed.getEjbName();
                    isGetEjbName = true;
                    break;
                }
            }
            // With no display-name match, resBeanName itself is tried as an ejb-name.
            if (beanEjbName == null) {
                beanEjbName = resBeanName;
            }

            if (ed0.hasEjbByName(beanEjbName)) {
                EjbDescriptor ed = ed0.getEjbByName(beanEjbName);
                // A bean found only by ejb-name is accepted just when it has no display name.
                // Example: ejb-name "OrderBean" with display name "Order" resolves from
                // "App/Order", while "App/OrderBean" finds the bean but leaves all three
                // descriptors null.
                if (isGetEjbName == true || ed.getName() == null
                        || ed.getName().equals("")) {
                    if (ed instanceof EjbEntityDescriptor) {
                        eed = (EjbEntityDescriptor) ed0.getEjbByName(beanEjbName);
                    } else if (ed instanceof EjbSessionDescriptor) {
                        esd = (EjbSessionDescriptor) ed0
                                .getEjbByName(beanEjbName);
                    } else if (ed instanceof EjbMessageBeanDescriptor) {
                        emd = (EjbMessageBeanDescriptor) ed0
                                .getEjbByName(beanEjbName);
                    }
                }
            }
        }
        // A bean name that resolved to none of the entity, session or message kinds fails with the
        // same not-found error as an unknown bundle.
        if (resBeanName != null && eed == null && esd == null && emd == null) {
            throw new ExecuteException("KDJE37304-E", new Object[] { resName });
        }

        // parse property file
        ID = "KDJE37409-I";
        l.log(1L, ID, Message.findFormat(ID), args);

        // With no bean name, the file describes the whole EJB-JAR.
        if (resBeanName == null) {
            EjbJarProperty ejj = null;
            try {
                // The file is parsed as a jar-level property document; a SAXException is turned
                // into an ExecuteException below, so no partly parsed property goes on.
                ejj = new EjbJarProperty(configFile);
            } catch (SAXException se) {
                // すでにXML解析済みにもかかわらず、SAXExcceptionが
                // 発生するときは、入力されたファイルが有効なものでない
                // （改ざんされたなどの）場合である
                if (se.getException() instanceof IOException) {
                    // When the SAXException wraps an IOException, its stack trace is logged first.
                    ExceptionLog.putStackTraceLog(se);
                    // A wrapped IOException whose message equals the fixed doctype marker gets its
                    // own error with no arguments.
                    if (se
                            .getException()
                            .getMessage()
                            .equals(
                                    "*** PRIRELIA COMPONENT CONTAINER DOCTYPE ERROR ***")) {
                        throw new ExecuteException("KDJE37389-E", null);
                    }
                }
                // Any other parse failure reports the object type label, the file path and the
                // exception text.
                throw new ExecuteException("KDJE37317-E", new Object[] {
                        Message.getObjectTypeString(22, true), configPath,
                        se.toString() });
            }
            // Only the display name keyed "en" is used; without one the command stops before
            // anything changes.
            String ejbDisName = (String) ejj.getDisplayNames().get("en");
            if (ejbDisName == null) {
                throw new ExecuteException("KDJE37379-E", new Object[] { "display-name" });
            }
            // in case of editing the ejbDisName
            if (!ejbDisName.equals(resEjbName)) {
                // Renaming the bundle needs every deployed EJB-JAR reopened, since the earlier
                // loop stopped at the match; the bundle being edited is named resEjbName, which
                // differs from the new name here, so it cannot collide with itself.
                for (int i = 0; i < ejbbundles.length; i++) {
                    File tmpcfg = null;
                    URL cfg = ejbbundles[i].getCfgURL();
                    if (cfg != null) {
                        tmpcfg = Util.copyFileToTmp(cfg);
                    }
                    String jarfile = ejbbundles[i].getOriginalName();

                    URL ecfg = ejbbundles[i].getExCfgURL();
                    File tmpecfg = null;
                    if (ecfg != null) {
                        tmpecfg = Util.copyFileToTmp(ecfg);
                    }
                    EjbBundleDescriptor ed = EjbBundleArchivist
                            .openEjbJarXmls(jarfile, tmpcfg, tmpecfg);
                    if (tmpcfg != null) {
                        tmpcfg.delete();
                    }
                    if (tmpecfg != null) {
                        tmpecfg.delete();
                    }

                    String ejbName = ed.getName();

                    // Any other bundle already using the new display name stops the command.
                    if (ejbDisName.equals(ejbName)) {
                        throw new ExecuteException("KDJE37322-E", new Object[] { "display-name",
                                ejbDisName });
                    }
                }
            }

            // create property
            EjbBundleDescriptor ed = ejj.getHitachiEjbJarProp()
                    .toEjbBundleDescriptor(ed0, jarURL, null);

            // import server
            JarDescriptor ejbJarDesc = new JarDescriptor(ejbid, null, cfgURL,
                    ed);
            // The import is registered under the new display name and keeps the original ID and
            // configuration URL, so it replaces the existing entry.
            ejbJarDesc.setName(ejbDisName);
            // The server receives the converted descriptor only after every name check has passed.
            js.importEJBJarCfgs(ejbJarDesc);
        } else if (eed != null) {
            EntityBeanProperty eep = null;
            try {
                // Entity bean branch: same parse and error handling as the jar branch, with a
                // different object type label in the generic error.
                eep = new EntityBeanProperty(configFile);
            } catch (SAXException se) {
                // すでにXML解析済みにもかかわらず、SAXExcceptionが
                // 発生するときは、入力されたファイルが有効なものでない
                // （改ざんされたなどの）場合である
                if (se.getException() instanceof IOException) {
                    ExceptionLog.putStackTraceLog(se);
                    if (se
                            .getException()
                            .getMessage()
                            .equals(
                                    "*** PRIRELIA COMPONENT CONTAINER DOCTYPE ERROR ***")) {
                        throw new ExecuteException("KDJE37389-E", null);
                    }
                }
                throw new ExecuteException("KDJE37317-E", new Object[] {
                        Message.getObjectTypeString(24, true), configPath,
                        se.toString() });
            }
            String entityDisName = (String) eep.getDisplayNames().get("en");
            if (entityDisName == null) {
                throw new ExecuteException("KDJE37379-E", new Object[] { "display-name" });
            }
            // A bean rename is checked only against the display names of beans in the same
            // EJB-JAR; the bean being edited keeps its old name here, which differs from the new
            // one.
            if (!entityDisName.equals(eed.getName())) {
                // 変更する前のEJBJarのDescriptorからEntityBeanの名前を全て取得し、
                // 変更しようとしている名前と重複しないかを調べる
                Set ejbs = ed0.getEjbs();
                for (Iterator ei = ejbs.iterator(); ei.hasNext();) {
                    EjbDescriptor ed = (EjbDescriptor) ei.next();
                    // A clash with any bean's display name fails with the duplicate error.
                    if (entityDisName.equals(ed.getName())) {
                        throw new ExecuteException("KDJE37322-E",
                                new Object[] { "display-name", entityDisName });
                    }
                }
            }
            // create property
            EjbBundleDescriptor ed = eep.getHitachiEntityBeanProp()
                    .toEjbBundleDescriptor(ed0, eed, jarURL,
                            es.getJarServiceAdapter(), null, es, null);

            // import server
            JarDescriptor ejbJarDesc = new JarDescriptor(ejbid, null, cfgURL,
                    ed);
            // The whole EJB-JAR descriptor is imported under the new bean display name.
            ejbJarDesc.setName(entityDisName);
            js.importEJBJarCfgs(ejbJarDesc);
        } else if (esd != null) {
            SessionBeanProperty sb = null;
            try {
                // Session bean branch: same flow as the entity branch, with the session conversion
                // and its own object type label.
                sb = new SessionBeanProperty(configFile);
            } catch (SAXException se) {
                // すでにXML解析済みにもかかわらず、SAXExcceptionが
                // 発生するときは、入力されたファイルが有効なものでない
                // （改ざんされたなどの）場合である
                if (se.getException() instanceof IOException) {
                    ExceptionLog.putStackTraceLog(se);
                    if (se
                            .getException()
                            .getMessage()
                            .equals(
                                    "*** PRIRELIA COMPONENT CONTAINER DOCTYPE ERROR ***")) {
                        throw new ExecuteException("KDJE37389-E", null);
                    }
                }
                throw new ExecuteException("KDJE37317-E", new Object[] {
                        Message.getObjectTypeString(23, true), configPath,
                        se.toString() });
            }
            String sessionDisName = (String) sb.getDisplayNames().get("en");
            if (sessionDisName == null) {
                throw new ExecuteException("KDJE37379-E", new Object[] { "display-name" });
            }
            // in case of editing the sessionDisName
            if (!sessionDisName.equals(esd.getName())) {
                // 変更する前のEJBJarのDescriptorからSessionBeanの名前を全て取得し、
                // 変更しようとしている名前と重複しないかを調べる
                Set ejbs = ed0.getEjbs();
                // Same duplicate check across every bean in the JAR, now for the session bean's
                // new display name.
                for (Iterator si = ejbs.iterator(); si.hasNext();) {
                    EjbDescriptor ed = (EjbDescriptor) si.next();
                    if (sessionDisName.equals(ed.getName())) {
                        throw new ExecuteException("KDJE37322-E", new Object[] {
                                "display-name", sessionDisName });
                    }
                }
            }
            // create property
            EjbBundleDescriptor ed = sb.getHitachiSessionBeanProp()
                    .toEjbBundleDescriptor(ed0, esd, jarURL,
                            es.getJarServiceAdapter(), null, es, null);

            // import server
            JarDescriptor ejbJarDesc = new JarDescriptor(ejbid, null, cfgURL,
                    ed);
            ejbJarDesc.setName(sessionDisName);
            js.importEJBJarCfgs(ejbJarDesc);
        } else if (emd != null) {
            MessageBeanProperty mb = null;
            try {
                // Message bean branch: same flow again, with the message bean conversion that
                // takes one extra null argument.
                mb = new MessageBeanProperty(configFile);
            } catch (SAXException se) {
                // すでにXML解析済みにもかかわらず、SAXExcceptionが
                // 発生するときは、入力されたファイルが有効なものでない
                // （改ざんされたなどの）場合である
                if (se.getException() instanceof IOException) {
                    ExceptionLog.putStackTraceLog(se);
                    if (se
                            .getException()
                            .getMessage()
                            .equals(
                                    "*** PRIRELIA COMPONENT CONTAINER DOCTYPE ERROR ***")) {
                        throw new ExecuteException("KDJE37389-E", null);
                    }
                }
                throw new ExecuteException("KDJE37317-E", new Object[] {
                        Message.getObjectTypeString(23, true), configPath,
                        se.toString() });
            }
            String messageDisName = (String) mb.getDisplayNames().get("en");
            if (messageDisName == null) {
                throw new ExecuteException("KDJE37379-E", new Object[] { "display-name" });
            }
            // in case of editing the messageDisName
            if (!messageDisName.equals(emd.getName())) {
                // 変更する前のEJBJarのDescriptorからBeanの名前を全て取得し、
                // 変更しようとしている名前と重複しないかを調べる
                Set ejbs = ed0.getEjbs();
                // Same duplicate check across every bean in the JAR, for the message bean's new
                // display name.
                for (Iterator si = ejbs.iterator(); si.hasNext();) {
                    EjbDescriptor ed = (EjbDescriptor) si.next();
                    if (messageDisName.equals(ed.getName())) {
                        throw new ExecuteException("KDJE37322-E",
                                new Object[] { "display-name", messageDisName });
                    }
                }
            }
            // create property
            EjbBundleDescriptor ed = mb.getHitachiMessageBeanProp()
                    .toEjbBundleDescriptor(ed0, emd, jarURL,
                            es.getJarServiceAdapter(), null, es, null, null);

            // import server
            JarDescriptor ejbJarDesc = new JarDescriptor(ejbid, null, cfgURL,
                    ed);
            ejbJarDesc.setName(messageDisName);
            js.importEJBJarCfgs(ejbJarDesc);
        }

        // The completion message uses one fixed object type label for every EJB case, together
        // with resName.
        ID = "KDJE37506-I";
        l.log(1L, ID, Message.findFormat(ID), new Object[] {Message.getObjectTypeString(2, false),
                resName});
    }

    /*
     * type: war
     */
    private void setWarProperty() throws Exception {
        // Logs the start message in the same way as setEjbProperty, through the context logger
        // when available.
        String ID = "KDJE37401-I";
        Object args[] = { resName };
        Logger l;
        if (CommandContext.isValid()) {
            l = CommandContext.get().getMessagelogger();
        } else {
            l = messagelogger;
        }
        l.log(1L, ID, Message.findFormat(ID), args);

        // search the WebBundleDescriptor by display-name
        JarDescriptor[] warbundles = js.getWarJars();
        WebBundleDescriptor wd0 = null;
        String warid = null;
        URL cfgURL = null;
        // Local int that shadows the String field of the same name: -1 means nothing found, 0 the
        // WAR itself, 1 a servlet, 2 a filter.
        int resType = -1;
        for (int i = 0; i < warbundles.length; i++) {
            URL cfg = warbundles[i].getCfgURL();
            // WARs without a configuration URL are skipped here and in the rename check below,
            // unlike the EJB search.
            if (cfg == null) {
                continue;
            }

            File tmpcfg = Util.copyFileToTmp(cfg);
            String jarfile = warbundles[i].getOriginalName();

            URL ecfg = warbundles[i].getExCfgURL();
            File tmpecfg = null;
            if (ecfg != null) {
                tmpecfg = Util.copyFileToTmp(ecfg);
            }
            WebBundleDescriptor wd = WebBundleArchivist.openWebXmls(jarfile,
                    tmpcfg, tmpecfg);
            if (tmpcfg != null) {
                tmpcfg.delete();
            }
            if (tmpecfg != null) {
                tmpecfg.delete();
            }

            String name = wd.getName();
            // The first WAR whose display name equals resEjbName is taken and marked as type 0.
            if (resEjbName.equals(name)) {
                wd0 = wd;
                warid = warbundles[i].getID();
                cfgURL = cfg;
                warbundles[i].getJarURL();
                resType = 0;
                break;
            }
        }
        // No WAR with that display name fails with the not-found error.
        if (wd0 == null) {
            throw new ExecuteException("KDJE37304-E", new Object[] { resName });
        }

        // search the Servlet or Filter
        WebComponentDescriptor wcd = null;
        ServletFilterDescriptor sd = null;
        // With a component name, the search tries servlets first and moves to filters only when no
        // servlet matched.
        if (resBeanName != null) {
            Set servlets = wd0.getWebComponentDescriptorsSet();
            Vector filters = wd0.getServletFilterDescriptors();

            // check servlet
            for (Iterator si = servlets.iterator(); si.hasNext();) {
                wcd = (WebComponentDescriptor) si.next();
                // A servlet matches on its name, or, when that name is empty, on its canonical
                // name.
                if (resBeanName.equals(wcd.getName())
                        || (wcd.getName().length() == 0 || wcd.getName() == null)
                        && resBeanName.equals(wcd.getCanonicalName())) {
                    resType = 1;
                    break;
                }
            }
            // check filter
            if (resType != 1) {
                // A filter's effective name is its display name, or the sanitized filter name when
                // the display name is null or empty.
                for (int i = 0; i < filters.size(); i++) {
                    sd = (ServletFilterDescriptor) filters.elementAt(i);
                    String dispayName = sd.getDisplayName();
                    if (dispayName == null || dispayName.equals("")) {
                        dispayName = FileUtil.sanitize(sd.getName());
                    }
                    if (dispayName.equals(resBeanName)) {
                        resType = 2;
                        break;
                    }
                }
            }

            // Type 0 here means neither a servlet nor a filter matched, so the default branch
            // reports the component as not found.
            switch (resType) {
            case 1:
                if (wcd == null) {
                    throw new ExecuteException("KDJE37304-E", new Object[] { resName });
                }
                break;
            case 2:
                if (sd == null) {
                    throw new ExecuteException("KDJE37304-E", new Object[] { resName });
                }
                break;
            default:
                throw new ExecuteException("KDJE37304-E", new Object[] { resName });
            }
        }

        // parse property file
        ID = "KDJE37409-I";
        l.log(1L, ID, Message.findFormat(ID), args);

        WarProperty wp = null;
        ServletProperty sp = null;
        FilterProperty fp = null;
        // Set in each case so that a parse failure reports the label that matches the parsed kind:
        // WAR, servlet or filter.
        int objNumber = 25;// war or servlet or filter
        try {
            // Each property parser is built against the descriptor it will change: the WAR alone,
            // the servlet inside its WAR, or the WAR and the filter.
            switch (resType) {
            case 0:
                objNumber = 25;
                wp = new WarProperty(configFile, wd0, null);
                break;
            case 1:
                objNumber = 26;
                sp = new ServletProperty(configFile, wcd, wd0);
                break;
            case 2:
                objNumber = 48;
                fp = new FilterProperty(configFile, wd0, sd);
                break;
            default:
                break;
            }
        } catch (SAXException se) {
            // すでにXML解析済みにもかかわらず、SAXExcceptionが
            // 発生するときは、入力されたファイルが有効なものでない
            // （改ざんされたなどの）場合である
            if (se.getException() instanceof IOException) {
                ExceptionLog.putStackTraceLog(se);
                if (se
                        .getException()
                        .getMessage()
                        .equals(
                                "*** PRIRELIA COMPONENT CONTAINER DOCTYPE ERROR ***")) {
                    throw new ExecuteException("KDJE37389-E", null);
                }
            }

            throw new ExecuteException("KDJE37317-E", new Object[] {
                    Message.getObjectTypeString(objNumber, true), configPath,
                    se.toString() });
        }

        // Becomes the name the import is registered under; it keeps the "en" display name from the
        // file for all three kinds.
        String warDisName = "";
        switch (resType) {
        case 0:
            // A WAR file without an "en" display name stops the command.
            warDisName = (String) wp.getDisplayNames().get("en");
            if (warDisName == null) {
                throw new ExecuteException("KDJE37379-E", new Object[] { "display-name" });
            }
            // in case of editing the warDisName
            if (!wd0.getName().equals(warDisName)) {
                // A WAR rename is checked against every WAR that has a configuration URL, each
                // reopened from temporary copies that are deleted after parsing.
                for (int i = 0; i < warbundles.length; i++) {
                    URL cfg = warbundles[i].getCfgURL();
                    if (cfg == null) {
                        continue;
                    }

                    File tmpcfg = Util.copyFileToTmp(cfg);
                    String jarfile = warbundles[i].getOriginalName();

                    URL ecfg = warbundles[i].getExCfgURL();
                    File tmpecfg = null;
                    if (ecfg != null) {
                        tmpecfg = Util.copyFileToTmp(ecfg);
                    }
                    WebBundleDescriptor wd = WebBundleArchivist.openWebXmls(
                            jarfile, tmpcfg, tmpecfg);
                    if (tmpcfg != null) {
                        tmpcfg.delete();
                    }
                    if (tmpecfg != null) {
                        tmpecfg.delete();
                    }

                    if (wd.getName().equals(warDisName)) {
                        throw new ExecuteException("KDJE37322-E", new Object[] { "display-name",
                                warDisName });
                    }
                }
            }
            break;
        case 1:
            // A servlet file without an "en" display name stops the command.
            warDisName = (String) sp.getDisplayNames().get("en");
            if (warDisName == null) {
                throw new ExecuteException("KDJE37379-E", new Object[] { "display-name" });
            }
            // in case of editing the warDisName
            String src = "";
            // The comparison uses the servlet's effective name, the canonical name when its name
            // is empty, matching the rule used in the search.
            if (!warDisName.equals(wcd.getName().equals("") ?
                    wcd.getCanonicalName() : wcd.getName())) {
                // servletの重複チェック
                Set servlets = wd0.getWebComponentDescriptorsSet();
                // A new servlet name must not match the effective name of any servlet in the same
                // WAR.
                for (Iterator i = servlets.iterator(); i.hasNext();) {
                    WebComponentDescriptor tmpwcd = (WebComponentDescriptor) i.next();
                    src = tmpwcd.getName().equals("") ?
                    				tmpwcd.getCanonicalName() : tmpwcd.getName();
                    if (src.equals(warDisName)) {
                        throw new ExecuteException("KDJE37322-E",
                                new Object[] { "display-name", warDisName });
                    }
                }
                // filterの重複チェック
                Vector filters = wd0.getServletFilterDescriptors();
                // It also must not match any filter's effective name, so servlets and filters
                // share one namespace within a WAR.
                for (int i = 0; i < filters.size(); i++) {
                    ServletFilterDescriptor tmpsd = (ServletFilterDescriptor) filters.elementAt(i);
                    src = tmpsd.getDisplayName();
                    if (src == null || src.equals("")) {
                        src = FileUtil.sanitize(tmpsd.getName());
                    }
                    if (src.equals(warDisName)) {
                        throw new ExecuteException("KDJE37322-E",
                                new Object[] { "display-name", warDisName });
                    }
                }
            }
            break;
        case 2:
            // A filter file without an "en" display name stops the command.
            warDisName = (String) fp.getDisplayNames().get("en");
            if (warDisName == null) {
                throw new ExecuteException("KDJE37379-E", new Object[] { "display-name" });
            }
            // in case of editing the warDisName
            src = "";
            // The current effective filter name uses the same fallback to the sanitized name as
            // the search above.
            if (!warDisName.equals(
                    sd.getDisplayName() == null || sd.getDisplayName().equals("") ?
                    FileUtil.sanitize(sd.getName()) : sd.getDisplayName())) {
                // filterの重複チェック
                Vector filters = wd0.getServletFilterDescriptors();
                // A new filter name must not match another filter's effective name; servlets are
                // checked next, in the reverse order of the servlet case.
                for (int i = 0; i < filters.size(); i++) {
                    ServletFilterDescriptor tmpsd = (ServletFilterDescriptor) filters.elementAt(i);
                    src = tmpsd.getDisplayName();
                    if (src == null || src.equals("")) {
                        src = FileUtil.sanitize(tmpsd.getName());
                    }
                    if (src.equals(warDisName)) {
                        throw new ExecuteException("KDJE37322-E",
                                new Object[] { "display-name", warDisName });
                    }
                }
                // servletの重複チェック
                Set servlets = wd0.getWebComponentDescriptorsSet();
                for (Iterator i = servlets.iterator(); i.hasNext();) {
                    WebComponentDescriptor tmpwcd = (WebComponentDescriptor) i.next();
                    src = tmpwcd.getName().equals("") ?
                    				tmpwcd.getCanonicalName() : tmpwcd.getName();
                    if (src.equals(warDisName)) {
                        throw new ExecuteException("KDJE37322-E",
                                new Object[] { "display-name", warDisName });
                    }
                }
            }
            break;
        default:
            break;
        }

        // create property
        switch (resType) {
        // Only the WAR case replaces wd0 with the converted descriptor; the servlet and filter
        // cases call methods on wcd or sd, which came from wd0's collections, and then import wd0.
        case 0:
            wd0 = wp.toWebDescriptor(wd0);
            break;
        case 1:
            // checkRelation runs before the conversion, so a failure there stops the command
            // before wcd is touched.
            sp.checkRelation(wd0, resBeanName);
            sp.toWebCompDesc(wcd);
            break;
        case 2:
            // Filter case: checkRelation is likewise called before toServFilterDesc.
            fp.checkRelation();
            fp.toServFilterDesc(sd, wd0);
            break;
        default:
            break;
        }

        // import server
        JarDescriptor warJarDesc = new JarDescriptor(warid, null, cfgURL,
                wd0);
        // The import reuses the WAR's ID and configuration URL and is named by the new display
        // name, which for a servlet or filter is the component's name.
        warJarDesc.setName(warDisName);
        js.importWarJarCfgs(warJarDesc);

        // The completion message uses a fixed object type label for every WAR case.
        ID = "KDJE37506-I";
        l.log(1L, ID, Message.findFormat(ID), new Object[]{Message
                .getObjectTypeString(4, false), resName});
    }

    /*
     * type: rar
     */
    private void setRarProperty() throws Exception {
        // Logs the start message in the same way as the other handlers.
        String ID = "KDJE37401-I";
        Object args[] = { resName };
        Logger l;
        if (CommandContext.isValid()) {
            l = CommandContext.get().getMessagelogger();
        } else {
            l = messagelogger;
        }
        l.log(1L, ID, Message.findFormat(ID), args);

        // search the ConnectorDescriptor by resource-name
        JarDescriptor[] rarbundles = js.getRarJars();
        ConnectorDescriptor cd0 = null;
        ResourceDescriptor rd0 = null;
        URL cfgURL = null;
        URL exCfgURL = null;
        String rarid = null;
        // Collects the name of every readable resource adapter, including the one being edited,
        // for the rename check below.
        Vector vrarNames = new Vector();

        // The loop has no break, so when several adapters share resName the last one read is the
        // one edited.
        for (int i = 0; i < rarbundles.length; i++) {
            URL cfg = rarbundles[i].getCfgURL();
            if (cfg != null) {
                File tmpcfg = Util.copyFileToTmp(cfg);
                String jarfile = rarbundles[i].getOriginalName();

                // The ra.xml is read with the adapter's scrambler class name, from a temporary
                // copy that is deleted afterwards.
                ConnectorDescriptor ed = ConnectorArchivist.openRaXml(
                        jarfile, tmpcfg, rarbundles[i].getScramblerClassName());
                if (tmpcfg != null) {
                    tmpcfg.delete();
                }

                String displayName = ed.getName();
                if (resName.equals(displayName)) {
                    // The extra configuration is loaded only when the adapter has one; otherwise
                    // rd0 stays null and goes into the conversion as null.
                    URL ecfg = rarbundles[i].getExCfgURL();
                    if (ecfg != null) {
                        String scramblerClassName = rarbundles[i]
                                .getScramblerClassName();
                        rd0 = new ResourceDescriptor(ecfg, scramblerClassName);
                        exCfgURL = ecfg;
                    }
                    cd0 = ed;
                    cfgURL = cfg;
                    rarid = rarbundles[i].getID();
                }
                vrarNames.addElement(ed.getName());
            }
        }
        // No adapter with that name fails with the not-found error.
        if (cd0 == null) {
            throw new ExecuteException("KDJE37304-E", new Object[] {resName});
        }

        // parse property file
        ID = "KDJE37409-I";
        l.log(1L, ID, Message.findFormat(ID), args);

        ConnectorProperty cp = null;
        try {
            // The connector property is parsed against the matched connector descriptor; failures
            // go through the same SAXException mapping as the other types.
            cp = new ConnectorProperty(configFile, cd0);
        } catch (SAXException se) {
            // すでにXML解析済みにもかかわらず、SAXExcceptionが
            // 発生するときは、入力されたファイルが有効なものでない
            // （改ざんされたなどの）場合である
            if (se.getException() instanceof IOException) {
                ExceptionLog.putStackTraceLog(se);
                if (se.getException().getMessage().equals(
                        "*** PRIRELIA COMPONENT CONTAINER DOCTYPE ERROR ***")) {
                    throw new ExecuteException("KDJE37389-E", null);
                }
            }
            throw new ExecuteException("KDJE37317-E", new Object[] {
                    Message.getObjectTypeString(36, true), configPath,
                    se.toString() });
        }
        // Both the connector and resource descriptors are converted before any name check runs.
        ConnectorDescriptor cd = cp.toConnectorDescriptor(cd0);
        ResourceDescriptor rd = cp.toResourceDescriptor(rd0);
        JarDescriptor rarDesc = null;
        String serverParamName = "";
        // Name unchanged: the import keeps resName as its name.
        if (resName.equals(cd.getName())) {
            rarDesc = new JarDescriptor(rarid, null, cfgURL, exCfgURL, cd, rd);
            serverParamName = resName;
        } else {
            // vrarNames still holds the old name, but the new name differs from it in this branch,
            // so only another adapter's name triggers the duplicate error.
            if (vrarNames.contains(cd.getName())) {
                throw new ExecuteException("KDJE37305-E", new Object[] {
                        Message.getObjectTypeString(31, false), cd.getName() });
            }
            rarDesc = new JarDescriptor(rarid, null, cfgURL, exCfgURL, cd, rd);
            // For a rename, the import is named by the resource descriptor's display name, not by
            // the connector name that was checked.
            serverParamName = rd.getDisplayName();
        }
        rarDesc.setName(serverParamName);
        // Passes both the connector descriptor and the resource descriptor in one JarDescriptor,
        // with their two configuration URLs.
        js.importRarJarCfgs(rarDesc);

        ID = "KDJE37506-I";
        l.log(1L, ID, Message.findFormat(ID), new Object[]{Message
                .getObjectTypeString(31, false), resName});
    }

    /*
     * type: datasource
     */
    private void setDataSourceProperty() throws Exception {
        // Logs the start message in the same way as the other handlers.
        String ID = "KDJE37401-I";
        Object args[] = { resName };
        Logger l;
        if (CommandContext.isValid()) {
            l = CommandContext.get().getMessagelogger();
        } else {
            l = messagelogger;
        }
        l.log(1L, ID, Message.findFormat(ID), args);

        // search the ResourceDescriptor by resource-name
        JarDescriptor[] datajars = js.getDataSourceJars();
        ResourceDescriptor rd0 = null;
        URL exCfgURL = null;
        String id = null;
        Vector vResNames = new Vector();
        // As with adapters, there is no break, so a later data source with the same display name
        // replaces an earlier match.
        for (int i = 0; i < datajars.length; i++) {
            URL cfg = datajars[i].getCfgURL();
            if (cfg != null) {
                String scramblerClassName = datajars[i]
                        .getScramblerClassName();
                // The configuration URL is parsed with the data source's scrambler class name, and
                // that URL is kept as exCfgURL for the import.
                ResourceDescriptor RD = new ResourceDescriptor(cfg,
                        scramblerClassName);
                if (resName.equals(RD.getDisplayName())) {
                    rd0 = RD;
                    exCfgURL = cfg;
                    id = datajars[i].getID();
                }
                // Every display name is collected, including the one being edited, for the rename
                // check.
                vResNames.addElement(RD.getDisplayName());
            }
        }
        if (rd0 == null) {
            throw new ExecuteException("KDJE37304-E", new Object[] {resName});
        }

        // parse property file
        ID = "KDJE37409-I";
        l.log(1L, ID, Message.findFormat(ID), args);

        DataSourceProperty dp = null;
        try {
            dp = new DataSourceProperty(configFile, rd0);
        } catch (SAXException se) {
            // すでにXML解析済みにもかかわらず、SAXExcceptionが
            // 発生するときは、入力されたファイルが有効なものでない
            // （改ざんされたなどの）場合である
            if (se.getException() instanceof IOException) {
                ExceptionLog.putStackTraceLog(se);
                if (se.getException().getMessage().equals(
                        "*** PRIRELIA COMPONENT CONTAINER DOCTYPE ERROR ***")) {
                    throw new ExecuteException("KDJE37389-E", null);
                }
            }
            throw new ExecuteException("KDJE37317-E", new Object[] {
                    Message.getObjectTypeString(18, true), configPath,
                    se.toString() });
        }
        // The property file is applied on top of the matched descriptor before the name is
        // checked.
        ResourceDescriptor rd = dp.toResourceDescriptor(rd0);
        JarDescriptor datasourceJarDesc = null;
        String serverParamName = "";
        // Unchanged name: the import is registered under resName.
        if (resName.equals(rd.getDisplayName())) {
            datasourceJarDesc = new JarDescriptor(id, null, exCfgURL, rd);
            serverParamName = resName;
        } else {
            // A rename to another existing data source's display name fails; the old name cannot
            // collide because it differs from the new one here.
            if (vResNames.contains(rd.getDisplayName())) {
                throw new ExecuteException("KDJE37305-E", new Object[] {
                        Message.getObjectTypeString(6, false),
                        rd.getDisplayName() });
            }
            datasourceJarDesc = new JarDescriptor(id, null, exCfgURL, rd);
            serverParamName = rd.getDisplayName();
        }
        datasourceJarDesc.setName(serverParamName);
        // The import reuses the data source's ID and configuration URL, named by the resulting
        // display name.
        js.importDataSourceJarCfgs(datasourceJarDesc);

        ID = "KDJE37506-I";
        l.log(1L, ID, Message.findFormat(ID), new Object[]{Message
                .getObjectTypeString(6, false), resName});
    }

    /*
     * type: mail
     */
    private void setMailProperty() throws Exception {
        // Logs the start message in the same way as the other handlers.
        String ID = "KDJE37401-I";
        Object args[] = { resName };
        Logger l;
        if (CommandContext.isValid()) {
            l = CommandContext.get().getMessagelogger();
        } else {
            l = messagelogger;
        }
        l.log(1L, ID, Message.findFormat(ID), args);

        // search the ResourceDescriptor by resource-name
        JarDescriptor[] mailJars = js.getMails();
        // Same lookup as for data sources, over the mail configurations; the last one whose
        // display name equals resName is kept.
        ResourceDescriptor rd0 = null;
        URL exCfgURL = null;
        String id = null;
        Vector vResNames = new Vector();

        for (int i = 0; i < mailJars.length; i++) {
            URL cfg = mailJars[i].getCfgURL();
            if (cfg != null) {
                String scramblerClassName = mailJars[i]
                        .getScramblerClassName();
                ResourceDescriptor RD = new ResourceDescriptor(cfg,
                        scramblerClassName);
                if (resName.equals(RD.getDisplayName())) {
                    rd0 = RD;
                    exCfgURL = cfg;
                    id = mailJars[i].getID();
                }
                vResNames.addElement(RD.getDisplayName());
            }
        }
        // Unlike the other types, an unknown mail name is not an error: an empty name or one
        // rejected by Util.isDisplayName fails, and any other name goes on to create a new mail
        // configuration.
        if (rd0 == null) {
            // Example: -resname "" with no match gives the empty-option error naming "-resname".
            if (resName.equals("")) {
                throw new ExecuteException("KDJE37201-E", new Object[] { "-resname" });
            } else if (!Util.isDisplayName(resName)) {
                throw new ExecuteException("KDJE37206-E", new Object[] { "-resname",
                        resName });
            }
        }

        // parse property file
        ID = "KDJE37409-I";
        l.log(1L, ID, Message.findFormat(ID), args);

        MailProperty mp = null;
        try {
            // The mail property is parsed without an existing descriptor, since none may exist; it
            // is bound to one only when converted below.
            mp = new MailProperty(configFile);
        } catch (SAXException se) {
            // すでにXML解析済みにもかかわらず、SAXExcceptionが
            // 発生するときは、入力されたファイルが有効なものでない
            // （改ざんされたなどの）場合である
            if (se.getException() instanceof IOException) {
                ExceptionLog.putStackTraceLog(se);
                if (se.getException().getMessage().equals(
                        "*** PRIRELIA COMPONENT CONTAINER DOCTYPE ERROR ***")) {
                    throw new ExecuteException("KDJE37389-E", null);
                }
            }
            throw new ExecuteException("KDJE37317-E", new Object[] {
                    Message.getObjectTypeString(17, true), configPath,
                    se.toString() });
        }
        JarDescriptor mailJarDesc = null;
        String serverParamName = "";
        // New mail configuration: the descriptor is built from resName alone and imported with
        // null ID and configuration URL.
        if (rd0 == null) {
            ResourceDescriptor rd = mp.toResourceDescriptor(resName);
            mailJarDesc = new JarDescriptor(null, null, null, rd);
            serverParamName = resName;
        } else {
            // Existing configuration: the file is applied to rd0, and a rename is checked against
            // every collected display name.
            ResourceDescriptor rd = mp.toResourceDescriptor(rd0);
            if (resName.equals(rd.getDisplayName())) {
                mailJarDesc = new JarDescriptor(id, null, exCfgURL, rd);
                serverParamName = resName;
            } else {
                // The old name differs from the new one in this branch, so only another mail
                // configuration's name gives the duplicate error.
                if (vResNames.contains(rd.getDisplayName())) {
                    throw new ExecuteException("KDJE37305-E", new Object[] {
                            Message.getObjectTypeString(8, false), rd.getDisplayName() });
                }
                mailJarDesc = new JarDescriptor(id, null, exCfgURL, rd);
                serverParamName = rd.getDisplayName();
            }
        }
        mailJarDesc.setName(serverParamName);
        // The import is named by resName or by the new display name, as chosen above.
        js.importMailCfgs(mailJarDesc);

        ID = "KDJE37506-I";
        l.log(1L, ID, Message.findFormat(ID), new Object[]{Message
                .getObjectTypeString(8, false), resName});
    }
}
