/*
 * Reads the deployment properties of one application, or of one EJB jar or bean, web module,
 * servlet or filter, or resource adapter inside it, from a connected EJB server and writes them as
 * XML to the file named by -c. The constructor parses and checks the options into fields.
 * prepare() writes the start audit record, checks the output path, connects to the server, finds
 * the application adapter and checks its state, then calls one of five private methods chosen by
 * resType. Each of those logs a begin message, finds the descriptors it needs, builds a property
 * object and calls writeXml(configFile, encoding), then logs an end message. The helpers read
 * fields that the constructor and prepare() set, so they only work after prepare() has done its
 * setup.
 */
package com.elbelio.software.ejb.cli;

import com.elbelio.software.ejb.cli.xml.AppAllProp.ApplicationAllProperty;
import com.elbelio.software.ejb.cli.xml.AppProp.ApplicationProperty;
import com.elbelio.software.ejb.cli.xml.ConnectorProp.ConnectorProperty;
import com.elbelio.software.ejb.cli.xml.EjbJarProp.EjbJarProperty;
import com.elbelio.software.ejb.cli.xml.EntityBeanProp.EntityBeanProperty;
import com.elbelio.software.ejb.cli.xml.FilterProp.FilterProperty;
import com.elbelio.software.ejb.cli.xml.MessageBeanProp.MessageBeanProperty;
import com.elbelio.software.ejb.cli.xml.ServletProp.ServletProperty;
import com.elbelio.software.ejb.cli.xml.SessionBeanProp.SessionBeanProperty;
import com.elbelio.software.ejb.cli.xml.WarProp.WarProperty;
import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.deployment.ConnectorArchivist;
import com.elbelio.software.ejb.deployment.ConnectorDescriptor;
import com.elbelio.software.ejb.deployment.DescriptorFactory;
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
import com.elbelio.software.ejb.logger.Logger;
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
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class getappprop 
    extends
        AbstractCommand
{
    // Argument
    private String appName = null;    
    /**
     * Holds the -type value, or null when -type is absent. prepare() treats null as a request for
     * application-level properties.
     */
    private String resType = null;
    /**
     * The whole -resname value. For ejb and war it may take the form "module/component", which the
     * constructor splits into resEjbName and resBeanName.
     */
    private String resName = null;
    /**
     * The text before the first "/" of resName, or all of resName when it has no slash. For
     * example, "a.jar/Foo" gives "a.jar".
     */
    private String resEjbName = null;
    /**
     * The text after the first "/", or null when there is no slash. Null means the whole module is
     * the target. For example, "a/b/c" gives resEjbName "a" and resBeanName "b/c".
     */
    private String resBeanName = null;
    private String configPath = null;
    private File configFile = null;
    /**
     * Set in prepare() by the lookup of the sanitized application name. Every property helper
     * reads it.
     */
    private EJBApplicationAdapter app = null;
    /**
     * The server connection opened in prepare(). It is also registered with Util so that Util's
     * static helpers can use it.
     */
    private EJBServiceAdapter es = null;
    /**
     * Assigned only when resType is ejb, war or rar. Only getEjbProperty, getWarProperty and
     * getRarProperty dereference it.
     */
    private JarServiceAdapter js = null;
    /**
     * The charset name passed to every writeXml call. It is null when -encoding is omitted, and a
     * value that is not one of the three known names is passed through unchanged.
     */
    private String encoding = null;
    /**
     * Set to 1 when -test is present. It is passed to findAdapter and findAllAdapter to pick which
     * applications are searched.
     */
    private int testMode = 0;
    /**
     * Set to 2 when -system is given and to 1 otherwise. Like testMode, it is passed to the
     * adapter lookups.
     */
    private int appType = 0;

    /**
     * These pairs map the charset names the command line accepts to the names the constructor
     * hands to writeXml. Only these three are translated.
     */
    private static final String ENCODING_PARAM_ISO8559_1 = "ISO-8859-1";
    private static final String ENCODING_JAVA_ISO8559_1 = "ISO8859_1";
    private static final String ENCODING_PARAM_UTF8 = "UTF-8";
    private static final String ENCODING_JAVA_UTF8 = "UTF8";
    private static final String ENCODING_PARAM_ASCII = "US-ASCII";
    private static final String ENCODING_JAVA_ASCII = "ASCII";


    // 使用方法の表示
    public static void usage(){
        // Usage is reported only as this message ID, logged at level 1L with no message arguments.
        final String erroMsgID = "KDJE37108-E";
        Logger messagelogger = null;
        // Uses the CommandContext logger when a context is valid, and otherwise the static logger
        // of AbstractCommand. Every logging step in this class repeats this choice.
        if (CommandContext.isValid()) {
            messagelogger = CommandContext.get().getMessagelogger();
        } else {
            messagelogger = AbstractCommand.messagelogger;
        }
        messagelogger.log(1L,
                erroMsgID,
                Message.findFormat(erroMsgID),
                null);
    }

    // オプションリスト
    static HashMap getOptionList(){
        // -name and -c are the only entries whose second flag is true. The constructor reads
        // element 0 of both lists with no size check, so it relies on parse() to have required
        // them. -test and -system, whose third flag is false, are only checked for presence.
        HashMap optionList = new HashMap();
            optionList.put("-name", new ArgumentOptionRule(false, true, true, null));
            optionList.put("-type", new ArgumentOptionRule(false, false, true, new String[]{"ejb", "war", "rar", "all"}));
            optionList.put("-resname", new ArgumentOptionRule(false, false, true, null));
            optionList.put("-encoding", new ArgumentOptionRule(false, false, true, null));
            optionList.put("-c", new ArgumentOptionRule(false, true, true, null));
            optionList.put("-test", new ArgumentOptionRule(false, false, false, null));
            optionList.put("-system", new ArgumentOptionRule(false, false, false, null));
        return optionList;
    }

    public getappprop(String[] args) 
        throws 
            Exception
    {
        // スーパークラスのコンストラクタ呼び出しとオプションのパース
        super(true, true, getOptionList());
        // The constructor calls size() or get(0) on the list for every option key, so it expects
        // each key in the map, with an empty list when the option is absent.
        HashMap argmap = parse(args);

        // Argument Setting
        appName = (String)((List)argmap.get("-name")).get(0);
        configPath = (String)((List)argmap.get("-c")).get(0);
        List typeList = (List)argmap.get("-type");
        List resnameList = (List)argmap.get("-resname");
        // Example: "-encoding UTF-8" leaves encoding set to "UTF8".
        if (((List)argmap.get("-encoding")).size() > 0) {
            encoding = (String)((List)argmap.get("-encoding")).get(0);
            if (encoding.equals(ENCODING_PARAM_ISO8559_1)) {
                encoding = ENCODING_JAVA_ISO8559_1;
            } else if (encoding.equals(ENCODING_PARAM_UTF8)) {
                encoding = ENCODING_JAVA_UTF8;
            } else if (encoding.equals(ENCODING_PARAM_ASCII)) {
                encoding = ENCODING_JAVA_ASCII;
            }  
        } else {
            encoding = null;
        }

        // Only the presence of -test matters, not its value.
        if (((List)argmap.get("-test")).size() != 0) {
            testMode = 1;
        } else {
            testMode = 0;
        }

        // -system cannot be combined with -test or with -type rar. Both cases raise KDJE37204-E
        // naming -system. For example, "-system -type rar" fails here, before the type rules below
        // are checked.
        if (((List)argmap.get("-system")).size() != 0) {
            if (testMode == 1) {
                throw new ArgumentException("KDJE37204-E", new Object[]{"-system"});
            }
            if (typeList.size() != 0) {
                resType = (String)typeList.get(0);
                if (resType.equals("rar")) {
                    throw new ArgumentException("KDJE37204-E", new Object[]{"-system"});
                }
            }
            appType = 2;
        } else {
            appType = 1;
        }

        // Rules enforced here: without -type, -resname is forbidden; with -type all, -resname is
        // forbidden; with ejb, war or rar, -resname is required.
        if (typeList.size() == 0) {
            if (resnameList.size() != 0) {
                throw new ArgumentException("KDJE37200-E", new Object[]{"-type"});
            } else {
                resType = null;
                resName = null;
                resEjbName = null;
                resBeanName = null;
            }
        } else {
            resType = (String)typeList.get(0);
            if (resType.equals("all")) {
                if (resnameList.size() != 0) {
                    throw new ArgumentException("KDJE37204-E", new Object[]{"-resname"});
                }
                resName = null;
                resEjbName = null;
                resBeanName = null;
            } else {
                if (resnameList.size() == 0) {
                    throw new ArgumentException("KDJE37200-E", new Object[]{"-resname"});
                }
                resName = (String)resnameList.get(0);
                // Only the first slash splits the value. A leading slash, as in "/Foo", gives an
                // empty resEjbName and a resBeanName of "Foo".
                int index = resName.indexOf("/");
                if (index == -1) {
                    resEjbName = (String)resnameList.get(0);
                    resBeanName = null;
                } else {
                    resEjbName = ((String)resnameList.get(0)).substring(0, index);
                    resBeanName = ((String)resnameList.get(0)).substring(index + 1);
                }
            }
        }
    }

    /**
     * Prepare(共通初期処理)コマンド処理
     * @return 0固定 
     */
    public int prepare()
        throws 
            Exception
    {
        // 共通ログ出力
        if (!getIsOutStartLog()) {
            // The start audit record is written once per command instance, guarded by the
            // start-log flag. Its object info includes resName only when both resType and resName
            // are set, which means the ejb, war and rar cases.
            CUIAuditLogRecord r = CUIAuditLogRecord.getInstance("cjgetappprop", cmdArgs);
            r.setOccurrenceLogRecord();
            if (resType != null && resName != null) {
                r.setObjectInfo(getServerName() + ", " + appName + ", " + resName);
            } else {
                r.setObjectInfo(getServerName() + ", " + appName);
            }
            r.setReceiverHost(getNamingServiceHost());
            r.setReceiverPort(getNamingServicePort());
            this.auditLog(r);
        
            setIsOutStartLog(true);
        }

        // A directory path is rejected. getCanonicalFile is called only to check that the path can
        // be resolved; its result is discarded, and failure becomes KDJE37363-E.
        configFile = new File(configPath);

        if (configFile.isDirectory()) {
            throw new ExecuteException("KDJE37311-E", new Object[]{configPath});
        }

        try {
            configFile.getCanonicalFile();
        } catch (IOException e) {
            throw new ExecuteException("KDJE37363-E", new Object[]{configPath});
        }

        // Util is given the connection here, before any Util helper used later in this method or
        // in the property helpers runs.
        es = connectEJBServer();
        Util.setEJBServiceAdapter(es);

        final String beginMessageId = "KDJE37401-I";
        Logger messagelogger = null;
        if (CommandContext.isValid()) {
            messagelogger = CommandContext.get().getMessagelogger();
        } else {
            messagelogger = AbstractCommand.messagelogger;
        }
        messagelogger.log(1L,
                beginMessageId,
                Message.findFormat(beginMessageId),
                new Object[]{appName});

        // The lookup uses the sanitized name. getWarProperty later compares adapter names against
        // the same sanitized form.
        String sanitizedAppName = FileUtil.sanitize(appName);
        app = es.findAdapter(sanitizedAppName, testMode, appType);
        if (app == null) {
            throw new ExecuteException("KDJE37304-E", new Object[]{appName});
        }
        // An adapter of type 1 requires a local server connection. It also sets the shared local
        // flag and, after the state check, has its application directory checked.
        int appAdapterType = app.getApplicationType();
        if (appAdapterType == 1) {            
           if (! es.isLocal()) {
                throw new ExecuteException("KDJE37386-E", new Object[]{appName});
            }
            AbstractCommand.setLocalFlg(true);
        }
        // Only applications that are running or stopped are accepted. Any other state is reported
        // together with the adapter's state text.
        if (! (Util.isRunningApplication(app) || Util.isStoppedApplication(app))) {
            throw new ExecuteException("KDJE37364-E", new Object[]{appName, app.getStateForListApp()});
        }
        if (appAdapterType == 1) {            
            app.checkApplicationDirectory();
        }

        // The jar service is fetched only for the single-resource types, which are the only
        // helpers that use js.
        if ((resType != null) && (!resType.equals("all"))) {
            js = app.getJarService();
        }

        // Exactly one helper writes configFile, chosen by resType. Null selects the
        // application-level properties.
        if (resType == null) {
            getApplicationProperty();
        } else if (resType.equals("ejb")) {
            getEjbProperty();
        } else if (resType.equals("war")) {
            getWarProperty();
        } else if (resType.equals("rar")) {
            getRarProperty();
        } else if (resType.equals("all")) {
            getAllProperty();
        }  

        // 共通ログ出力
        getCUIAuditLogRecord().setSuccessLogRecord();
        auditLog(getCUIAuditLogRecord());
        setIsOutEndLog(true);

        // The return value is always 0; failures are reported by throwing.
        return 0;
    }
    
    /**
     * Executeコマンド処理（なにもなし）
     */
    public void execute(int insActivate, int exp) throws Exception{
     
    }

    /**
     * getappprop -name appname -c file
     */
    private void getApplicationProperty()
        throws
            Exception
    {
        final String beginMessageId = "KDJE37408-I";
        Logger msgLog = null;
        if (CommandContext.isValid()) {
            msgLog = CommandContext.get().getMessagelogger();
        } else {
            msgLog = AbstractCommand.messagelogger;
        }
        msgLog.log(1L,
                beginMessageId,
                Message.findFormat(beginMessageId),
                new Object[]{appName});

        // Repeats the path check from prepare(), but here an IOException is rethrown as is rather
        // than turned into an ExecuteException.
        try {
            configFile.getCanonicalFile();
        } catch (IOException e) {
            throw e;
        }
        // Builds the properties from the application adapter alone and writes them to the output
        // file.
        ApplicationProperty ap = new ApplicationProperty(app);
        ap.writeXml(configFile, encoding);

        final String endMessageId = "KDJE37505-I";
        msgLog.log(1L,
                endMessageId,
                Message.findFormat(endMessageId),
                new Object[]{Message.getObjectTypeString(0, false), appName});
    }

    /**
     * getappprop -name appname -type ejb -resname ejbname -c file 
     */
    private void getEjbProperty()
        throws
            Exception
    {
        final String beginMessageId = "KDJE37401-I";
        Logger msgLog = null;
        if (CommandContext.isValid()) {
            msgLog = CommandContext.get().getMessagelogger();
        } else {
            msgLog = AbstractCommand.messagelogger;
        }
        msgLog.log(1L,
                beginMessageId,
                Message.findFormat(beginMessageId),
                new Object[]{resName});

    
        // eb stays null until a jar whose parsed name equals resEjbName is found. It is then taken
        // from the runtime descriptor, not from the parsed bundle.
        EjbBundleDescriptor eb = null;
        Application serverDeploymentDesc = Util.getApplication(app);    
        Application runtimeDeploymentDesc = Util.getRunTime(app, serverDeploymentDesc);
        JarDescriptor[] ejbJars = js.getEJBJars();
        URL jarURL = null;

        // For each EJB jar, its config files, when present, are copied to temporary files, parsed
        // into a bundle and deleted. This happens before the name check, so the copies are removed
        // for jars that do not match as well.
        for (int i = 0; i < ejbJars.length; i++) {
            URL ejbCfgURL = ejbJars[i].getCfgURL();
            File orbCfgFile = null;
            if (ejbCfgURL != null) {
                orbCfgFile = Util.copyFileToTmp(ejbCfgURL);
            }
            String name = ejbJars[i].getOriginalName();
            URL exCfgURL = ejbJars[i].getExCfgURL();
            File exCfgFile = null;
            if (exCfgURL != null) {
                exCfgFile = Util.copyFileToTmp(exCfgURL);
            }

            EjbBundleDescriptor ejbBundle = EjbBundleArchivist.openEjbJarXmls(name, orbCfgFile, exCfgFile);

            boolean deployed = false;
            if (orbCfgFile != null) {
                deployed = orbCfgFile.delete();
            }
            if (exCfgFile != null) {
                deployed = exCfgFile.delete();
            }

            // The first jar whose bundle name equals resEjbName ends the loop. The parsed bundle
            // serves only to identify the jar.
            if (! resEjbName.equals(ejbBundle.getName())) {
                continue;
            }

            eb = runtimeDeploymentDesc.getEjbBundleByName(resEjbName);

            // Loads the jar's classes for the runtime bundle. The URL it returns is needed later
            // only by EntityBeanProperty.
            jarURL = Util.loadEjbJarClasses(ejbJars[i], eb);
         
            break;
        }

        // eb is null here when no jar matched, or when the runtime descriptor had no bundle with
        // that name.
        if (eb == null) {
            throw new ExecuteException("KDJE37304-E", new Object[]{resName});
        }

        EjbEntityDescriptor eed = null;
        EjbSessionDescriptor esd = null;
        EjbMessageBeanDescriptor emd = null;
        EjbDescriptor ed = null;

        // The bean is resolved in two ways. First, a bean whose getName() equals resBeanName
        // supplies its EJB name as the key. Failing that, resBeanName itself is tried as the EJB
        // name, but that match is accepted only when the bean's getName() is null or empty.
        // Example: for a bean with EJB name "FooEJB" and name "Foo", "Foo" succeeds while "FooEJB"
        // fails.
        if (resBeanName != null) {
            boolean flg = false;
            String key = null;
            Iterator eIt = eb.getEjbs().iterator();
            while (eIt.hasNext()) {
                EjbDescriptor ejb = (EjbDescriptor)eIt.next();
                if (resBeanName.equals(ejb.getName())) {
                    key = ejb.getEjbName();
                    flg = true;
                    break;
                }
            }
            if (key == null) {
                key = resBeanName;
            }
            if (eb.hasEjbByName(key)) {
                ed = eb.getEjbByName(key);
                if ((flg == true) || (ed.getName() == null) || (ed.getName().equals(""))) {
                    if (ed instanceof EjbEntityDescriptor) {
                        eed = (EjbEntityDescriptor)eb.getEjbByName(key);
                    } else if (ed instanceof EjbSessionDescriptor) {
                        esd = (EjbSessionDescriptor)eb.getEjbByName(key);
                    } else if (ed instanceof EjbMessageBeanDescriptor) {
                        emd = (EjbMessageBeanDescriptor)eb.getEjbByName(key);
                    }
                }
            }
        }

        // A bean that is not an entity, session or message bean, or that is not found, gives
        // KDJE37304-E.
        if ((resBeanName != null) && (eed == null) && (esd == null) && (emd == null)) {
            throw new ExecuteException("KDJE37304-E", new Object[]{resName});
        }

        final String processMessageId = "KDJE37408-I";
        msgLog.log(1L,
                processMessageId,
                Message.findFormat(processMessageId),
                new Object[]{resName});

        // Always true at this point; it is passed as is to all three bean property classes.
        boolean modeFlg = true;
        if (resBeanName == null) {
            // With no bean part in -resname, the properties of the whole EJB jar are written.
            EjbJarProperty ep = new EjbJarProperty(eb);
            ep.writeXml(configFile, encoding);
        } else {
            if (eed != null) {
                // Entity beans also need the server-wide jar service, the application's jar
                // service, the server connection and the jar URL from the class loading above.
                JarServiceAdapter sjs = es.getJarServiceAdapter();                
                EntityBeanProperty ep = new EntityBeanProperty(eb, eed, jarURL, sjs, app.getJarService(), es, modeFlg);
                ep.writeXml(configFile, encoding);
            } else if (esd != null) {
                SessionBeanProperty sp = new SessionBeanProperty(eb, esd, modeFlg);
                sp.writeXml(configFile, encoding);
            } else if (emd != null) {
                MessageBeanProperty mp = new MessageBeanProperty(eb, emd, modeFlg);
                mp.writeXml(configFile, encoding);
            }
        }

        final String endMessageId = "KDJE37505-I";
        msgLog.log(1L,
                endMessageId,
                Message.findFormat(endMessageId),
                new Object[]{Message.getObjectTypeString(2, false), resName});
    }

    /**
     * getappprop -name appname -type war -resname ejbname -c file 
     */
    private void getWarProperty()
        throws
            Exception
    {
        final String beginMessageId = "KDJE37401-I";
        Logger msgLog = null;
        if (CommandContext.isValid()) {
            msgLog = CommandContext.get().getMessagelogger();
        } else {
            msgLog = AbstractCommand.messagelogger;
        }
        msgLog.log(1L,
                beginMessageId,
                Message.findFormat(beginMessageId),
                new Object[]{resName});

        // Becomes true when a matching web module is found. When a component name is given, it is
        // reset and then records whether a servlet rather than a filter matched.
        boolean isServletEjb = false;
        JarDescriptor[] warJars = js.getWarJars();
        WebBundleDescriptor wb = null;
        WebBundleDescriptor rwb = null;

        for (int i = 0; i < warJars.length; i++) {
            // Web modules with no config URL are skipped entirely. This differs from the EJB loop,
            // which still parses jars without one.
            URL ejbCfgURL = warJars[i].getCfgURL();
            if (ejbCfgURL != null) {
                File orbCfgFile = Util.copyFileToTmp(ejbCfgURL);
                String name = warJars[i].getOriginalName();
                URL exCfgURL = warJars[i].getExCfgURL();
                File exCfgFile = null;
                if (exCfgURL != null) {
                    exCfgFile = Util.copyFileToTmp(exCfgURL);
                }
                WebBundleDescriptor warBundle = WebBundleArchivist.openWebXmls(name, orbCfgFile, exCfgFile);

                boolean deployed = false;
                if (orbCfgFile != null) {
                    deployed = orbCfgFile.delete();
                }
                if (exCfgFile != null) {
                    deployed = exCfgFile.delete();
                }

                if (! resEjbName.equals(warBundle.getName())) {
                    continue;
                }

                // Unlike the EJB case, wb is the bundle parsed from the temporary copies. The
                // runtime counterpart rwb is found further down.
                wb = warBundle;
                isServletEjb = true;
                break;
            }
        }

        if (wb == null) {
            throw new ExecuteException("KDJE37304-E", new Object[]{resName});
        }

        WebComponentDescriptor component = null;
        ServletFilterDescriptor servletfilter = null;

        if (resBeanName != null) {
            // a servlet match sets the flag again; otherwise filters are searched
            isServletEjb = false;
            Enumeration components = wb.getWebComponentDescriptors();
            while (components.hasMoreElements()) {
                WebComponentDescriptor wcd = (WebComponentDescriptor)components.nextElement();
                // A servlet matches when its name equals resBeanName, or when its name is empty
                // and its canonical name equals resBeanName.
                if ((wcd.getName().equals(resBeanName)) || ((wcd.getName().equals("")) && (wcd.getCanonicalName().equals(resBeanName)))) {
                    component = wcd;
                    isServletEjb = true;
                    break;
                }
            }
            if (! isServletEjb) {
                Vector servletFilters = wb.getServletFilterDescriptors();
                for (int j = 0; j < servletFilters.size(); j++) {
                    ServletFilterDescriptor sfd = (ServletFilterDescriptor)servletFilters.elementAt(j);
                    // A filter matches on its display name. When the display name is null or
                    // empty, the sanitized filter name is used instead.
                    String name = sfd.getDisplayName();
                    if ((name == null) || (name.equals(""))) {
                        name = sfd.getName();
                        name = FileUtil.sanitize(name); 
                    }
                    if (name.equals(resBeanName)) {
                        servletfilter = sfd;
                        isServletEjb = false;
                        break;
                    }
                }
            }

            // Since isServletEjb is true only after a servlet match, this reports KDJE37304-E when
            // neither a servlet nor a filter was found.
            if (isServletEjb) {
                if (component == null) {
                    throw new ExecuteException("KDJE37304-E", new Object[]{resName});
                }
            } else {
                if (servletfilter == null) {
                    throw new ExecuteException("KDJE37304-E", new Object[]{resName});
                }
            }
        }

        final String processMessageId = "KDJE37408-I";
        msgLog.log(1L,
                processMessageId,
                Message.findFormat(processMessageId),
                new Object[]{resName});

        // Scans every adapter whose name equals the sanitized application name for runtime web
        // bundles named resEjbName, and keeps the last match. With no match, rwb stays the empty
        // descriptor made by the factory.
        EJBApplicationAdapter[] ejbAdapters = es.findAllAdapter(testMode, appType);
        ArrayList webs = new ArrayList(ejbAdapters.length);
        rwb = DescriptorFactory.createWebBundleDescriptor();
        String sanitizedAppName = FileUtil.sanitize(appName);
        for (int i = 0; i < ejbAdapters.length; i++) {
            if (sanitizedAppName.equals(ejbAdapters[i].getName())) {
                Application serverDeploymentDesc = Util.getApplication(ejbAdapters[i]);
                Application runtimeDeploymentDesc = Util.getRunTime(ejbAdapters[i], serverDeploymentDesc);
                Iterator iit = runtimeDeploymentDesc.getWebBundleDescriptors().iterator();
                while (iit.hasNext()) {
                    WebBundleDescriptor wbd = (WebBundleDescriptor)iit.next();
                    if (wbd.getName().equals(resEjbName)) {
                        rwb = wbd;
                    }
                }
            }
        }

        // Case 0 covers the whole web module (no component name, flag still true from the module
        // loop). Case 1 is a matched servlet and case 2 a matched filter.
        switch (isServletEjb ? (resBeanName == null ? 0 : 1) : 2) {
            case 0:
                WarProperty wp = new WarProperty(wb, rwb);
                wp.writeXml(configFile, encoding);
                break;
            case 1:
                // The servlet is looked up again in the runtime descriptor with the same matching
                // rule. Its property pairs the parsed component with the runtime one.
                Enumeration components2 = rwb.getWebComponentDescriptors();
                WebComponentDescriptor component2 = null;
                while (components2.hasMoreElements()) {
                    WebComponentDescriptor wcd = (WebComponentDescriptor)components2.nextElement();
                    if ((wcd.getName().equals(resBeanName)) || ((wcd.getName().equals("")) && (wcd.getCanonicalName().equals(resBeanName)))) {
                        component2 = wcd;
                        break;
                    }
                }
                if (component2 == null) {
                    throw new ExecuteException("KDJE37304-E", new Object[]{resName});
                }
                ServletProperty sp = new ServletProperty(component, component2);
                sp.writeXml(configFile, encoding);
                break;
            case 2:
                // The filter is found again in the runtime descriptor with the same display-name
                // rule.
                Vector servletFilters = rwb.getServletFilterDescriptors();
                ServletFilterDescriptor servletfilter2 = null;
                String name2 = null;
                for (int j = 0; j < servletFilters.size(); j++) {
                    ServletFilterDescriptor sfd = (ServletFilterDescriptor)servletFilters.elementAt(j);
                    name2 = sfd.getDisplayName();
                    if ((name2 == null) || (name2.equals(""))) {
                        name2 = sfd.getName();
                        name2 = FileUtil.sanitize(name2); 
                    }
                    if (name2.equals(resBeanName)) {
                        servletfilter2 = sfd;
                        break;
                    }
                }
                // The filter mappings come from the parsed bundle wb, not from the runtime
                // descriptor.
                Vector filterMappings = wb.getServletFilterMappingDescriptors();
                if (servletfilter2 == null) {
                     throw new ExecuteException("KDJE37304-E", new Object[]{resName});
                }
                FilterProperty fp = new FilterProperty(servletfilter, servletfilter2, filterMappings);
                fp.writeXml(configFile, encoding);
        }

        final String endMessageId = "KDJE37505-I";
        msgLog.log(1L,
                endMessageId,
                Message.findFormat(endMessageId),
                new Object[]{Message.getObjectTypeString(4, false), resName});
    }

    /**
     * getappprop -name appname -type rar -resname ejbname -c file 
     */
    private void getRarProperty()
        throws
            Exception
    {
        final String beginMessageId = "KDJE37401-I";
        Logger msgLog = null;
        if (CommandContext.isValid()) {
            msgLog = CommandContext.get().getMessagelogger();
        } else {
            msgLog = AbstractCommand.messagelogger;
        }
        msgLog.log(1L,
                beginMessageId,
                Message.findFormat(beginMessageId),
                new Object[]{resName});

        // Only deployed adapters that have a config URL are examined. Each copy is parsed with the
        // adapter's scrambler class name and then deleted.
        JarDescriptor[] deployedRarJars = js.getDeployedRarJars();
        ConnectorDescriptor cd = null;
        ResourceDescriptor rd = null;

        for (int i = 0; i < deployedRarJars.length; i++) {
            URL ejbCfgURL = deployedRarJars[i].getCfgURL();
            if (ejbCfgURL != null) {
                File rarXmlFile = Util.copyFileToTmp(ejbCfgURL);
                ConnectorDescriptor connectorDesc = ConnectorArchivist.openRaXml(deployedRarJars[i].getOriginalName(), rarXmlFile, deployedRarJars[i].getScramblerClassName());

                boolean deployed = false;
                if (rarXmlFile != null) {
                    deployed = rarXmlFile.delete();
                }

                // Compares against the whole resName, not the split resEjbName, so a value
                // containing "/" is matched as it stands.
                if (resName.equals(connectorDesc.getName())) {
                    // The extra resource config is optional. When the adapter has none, rd stays
                    // null and is passed to ConnectorProperty as null.
                    URL exCfgURL = deployedRarJars[i].getExCfgURL();
                    if (exCfgURL != null) {
                        String scramblerClassName = deployedRarJars[i].getScramblerClassName();
                        rd = new ResourceDescriptor(exCfgURL, scramblerClassName);
                    }
                    cd = connectorDesc;
                    break;
                }    
            }
        }

        if (cd == null) {
            throw new ExecuteException("KDJE37304-E", new Object[]{resName});
        }

        final String processMessageId = "KDJE37408-I";
        msgLog.log(1L,
                processMessageId,
                Message.findFormat(processMessageId),
                new Object[]{resName});

        ConnectorProperty cp = new ConnectorProperty(cd, rd);
        cp.writeXml(configFile, encoding);

        final String endMessageId = "KDJE37505-I";
        msgLog.log(1L,
                endMessageId,
                Message.findFormat(endMessageId),
                new Object[]{Message.getObjectTypeString(31, false), resName});
    }

    /**
     * getappprop -name appname -type all -c file 
     */
     private void getAllProperty()
        throws
            Exception
    {
        final String beginMessageId = "KDJE37408-I";
        Logger msgLog = null;
        if (CommandContext.isValid()) {
            msgLog = CommandContext.get().getMessagelogger();
        } else {
            msgLog = AbstractCommand.messagelogger;
        }
        msgLog.log(1L,
                beginMessageId,
                Message.findFormat(beginMessageId),
                new Object[]{appName});

        // Repeats the path check from prepare() and rethrows any IOException unchanged.
        try {
            configFile.getCanonicalFile();
        } catch (IOException e) {
            throw e;
        }
        // Unlike the application-only output, this passes the server connection, the application
        // name and the server name, so that the properties of everything the application contains
        // can be written.
        ApplicationAllProperty ap = new ApplicationAllProperty(app, es, appName, getServerName());
        ap.writeXml(configFile, encoding);

        final String endMessageId = "KDJE37505-I";
        msgLog.log(1L,
                endMessageId,
                Message.findFormat(endMessageId),
                new Object[]{Message.getObjectTypeString(0, false), appName});
    }

}
