/*
 * Generates CMP SQL for the entity beans of one stopped application and writes each updated EJB
 * JAR back through the server's JAR service. The constructor parses and checks the options.
 * prepare() writes the start audit record, connects to the server, finds the application and
 * checks its state. execute() then runs setSQL, setEJBData and generateSql in turn before logging
 * success. Instance fields carry state between these calls: prepare() must run first so that es,
 * app and js are set, and setEJBData fills bundle, jdsId, xmlUrl and jarURL for generateSql.
 */
package com.elbelio.software.ejb.cli;

import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.deployment.CMPMapDescriptor;
import com.elbelio.software.ejb.deployment.EjbBundleArchivist;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.deployment.EjbCMPEntityDescriptor;
import com.elbelio.software.ejb.deployment.EjbDescriptor;
import com.elbelio.software.ejb.deployment.EjbEntityDescriptor;
import com.elbelio.software.ejb.deployment.FieldDescriptor;
import com.elbelio.software.ejb.deployment.PersistenceDescriptor;
import com.elbelio.software.ejb.deployment.RelationRoleDescriptor;
import com.elbelio.software.ejb.deployment.RelationshipDescriptor;
import com.elbelio.software.ejb.ext.ejb.sqlgen.SQLGenerator;
import com.elbelio.software.ejb.ext.ejb.sqlgen.SQLGeneratorFactory;
import com.elbelio.software.ejb.server.deployment.EarDescriptor;
import com.elbelio.software.ejb.server.deployment.JarDescriptor;
import com.elbelio.software.ejb.tools.EJBApplicationAdapter;
import com.elbelio.software.ejb.tools.EJBServiceAdapter;
import com.elbelio.software.ejb.tools.FileUtil;
import com.elbelio.software.ejb.tools.JarServiceAdapter;

import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class gencmpsql extends AbstractCommand {

    /**
     * Option rules shared by every instance, filled once by the static initializer and handed to
     * the AbstractCommand constructor for parsing.
     */
    private static HashMap optionList = new HashMap();

    private String appName = null;

    /**
     * 1 when -test was given, else 0; passed to findAdapter together with appType.
     */
    private int testMode = 0;

    /**
     * 2 when -system was given, else 1; the constructor rejects -system combined with -test.
     */
    private int appType = 0;

    /**
     * Server, application and JAR service adapters, set by prepare() and used by setSQL and
     * generateSql.
     */
    private EJBApplicationAdapter app = null;
    private EJBServiceAdapter es = null;
    private JarServiceAdapter js = null;
    /**
     * Parts of the -resname value split at its first slash, e.g. "MyJar/MyBean" gives resEjbName
     * "MyJar" and resBeanName "MyBean"; all three stay null when -resname is absent.
     */
    private String resEjbName = null;
    private String resBeanName = null;
    private String resName = null;

    /**
     * Runtime application view plus the current JAR's bundle, ID and descriptor URL, set by setSQL
     * and setEJBData as each JAR is processed and read by generateSql when it builds the
     * JarDescriptor.
     */
    private Application application = null;
    private JarDescriptor[] jds;
    private EjbBundleDescriptor bundle = null;
    private String jdsId = null;
    private URL xmlUrl = null;
    private URL jarURL = null;
    static {
        optionList.put("-test", new ArgumentOptionRule(false, false, false,
                null));
        optionList.put("-system", new ArgumentOptionRule(false, false, false,
                null));
        optionList.put("-name", new ArgumentOptionRule(false, true, true, null));
        optionList.put("-resname", new ArgumentOptionRule(false, false, true,
                null));
    }

    public static void usage() {
        messagelogger.log(1L, "KDJE37165-E",
                Message.findFormat("KDJE37165-E"), null);
    }

    /**
     * Parses the arguments with the shared option rules and fixes mode, type and resource names
     * before any server contact; only the first value of -name and of -resname is used.
     */
    public gencmpsql(String args[]) throws Exception {
        super(true, true, optionList);

        HashMap argList = parse(args);
        appName = (String) ((List) argList.get("-name")).get(0);
        List resNames = (List) argList.get("-resname");
        if (((List) argList.get("-test")).size() != 0) {
            this.testMode = 1;
        } else {
            this.testMode = 0;
        }
        if (((List) argList.get("-system")).size() != 0) {
            // -system together with -test is rejected before appType is set.
            if (testMode == 1) {
                throw new ArgumentException("KDJE37204-E",
                        new Object[] { "-system" });
            }
            this.appType = 2;
        } else {
            this.appType = 1;
        }
        if (resNames.size() != 0) {
            resName = (String) resNames.get(0);
            // Splits at the first slash only, so "a/b/c" gives resEjbName "a" and resBeanName
            // "b/c".
            int i = resName.indexOf("/");
            if (i == -1) {
	            this.resEjbName = (String) resNames.get(0);
	            this.resBeanName = null;
            } else {
	            this.resEjbName = ((String) resNames.get(0)).substring(0, i);
	            this.resBeanName = ((String) resNames.get(0)).substring(i + 1);
            }
            // A value without a slash leaves resBeanName null and fails here, as does an empty
            // part such as "jar/" or "/Bean"; an accepted -resname therefore always names both a
            // JAR and a bean.
            if (resEjbName == null || resEjbName.length() < 1
                    || resBeanName == null || resBeanName.length() < 1) {
                throw new ArgumentException("KDJE37206-E", new Object[] {
                        "-resname", resNames });
            }
        }
    }

    /**
     * Checks that the application exists and is stopped and caches the adapters execute() needs;
     * every failed check throws ExecuteException, and success returns 1.
     */
    public int prepare() throws Exception {
        // The start audit record is written once, guarded by the inherited flag, and names the
        // server, the application and, if given, the -resname value.
        if (!getIsOutStartLog()) {
            CUIAuditLogRecord auditLog = CUIAuditLogRecord.getInstance(
                    "cjgencmpsql", this.cmdArgs);
            auditLog.setOccurrenceLogRecord();
            if (resName != null) {
                auditLog.setObjectInfo(getServerName() + ", " + appName
                        + ", " + resName);
            } else {
                auditLog.setObjectInfo(getServerName() + ", " + appName);
            }
            auditLog.setReceiverHost(getNamingServiceHost());
            auditLog.setReceiverPort(getNamingServicePort());
            auditLog(auditLog);
            setIsOutStartLog(true);
        }
        es = connectEJBServer();
        messagelogger.log(1L, "KDJE37401-I", Message.findFormat("KDJE37401-I"),
                new Object[] { appName });

        // The sanitized name is used only for the lookup; messages keep the name as typed.
        String sanitizedName = FileUtil.sanitize(appName);

        app = es.findAdapter(sanitizedName, testMode, appType);

        if (app == null) {
            throw new ExecuteException("KDJE37304-E", new Object[] { appName });
        }

        // Type 1 applications require a local server connection, and the local flag is then set
        // for the rest of the command.
        if (app.getApplicationType() == 1) {
            if (!es.isLocal()) {
                throw new ExecuteException("KDJE37386-E", new Object[] { appName });
            }
           AbstractCommand.setLocalFlg(true);
        }

        // A running application and one in any state other than stopped are reported with
        // different messages, the latter including its current state.
        if (Util.isRunningApplication(app)) {
            throw new ExecuteException("KDJE37307-E", new Object[] {Message.getObjectTypeString(
                    0, false) , appName});
        } else if (!Util.isStoppedApplication(app)) {
            throw new ExecuteException("KDJE37364-E", new Object[] { appName ,
                    app.getStateForListApp()});
        }

        if (app.getApplicationType() == 1) {
            app.checkApplicationDirectory();
        }

        js = app.getJarService();
        return 1;
    }

    /**
     * heapsize and threadcount are not used; the success audit record is written only if setSQL
     * returns without throwing.
     */
    public void execute(int heapsize, int threadcount) throws Exception {
        setSQL();
        getCUIAuditLogRecord().setSuccessLogRecord();
        auditLog(getCUIAuditLogRecord());
        setIsOutEndLog(true);
    }

    /**
     * Opens each EJB JAR's descriptors to learn its bundle name, then processes every JAR or, with
     * -resname, only the first JAR whose name matches.
     */
    private void setSQL() throws Exception {

        Application dds = Util.getApplication(app);
        this.application = dds;
        // The runtime view replaces the plain application; setEJBData looks bundles up in it.
        this.application = Util.getRunTime(this.app, dds);

        if (resEjbName != null) {
            messagelogger.log(1L, "KDJE37401-I",
                    Message.findFormat("KDJE37401-I"),
                    new Object[] { resEjbName });
        }

        boolean existSetting = false;
        jds = js.getEJBJars();
        for (int i = 0, max = jds.length; i < max; i++) {

            URL cfgURL = jds[i].getCfgURL();
            File tmpCfgFile = null;
            if (cfgURL != null) {
                // Descriptor files are read from temporary copies that are deleted right after
                // openEjbJarXmls, before the name check.
                tmpCfgFile = Util.copyFileToTmp(cfgURL);
            }

            String jarName = jds[i].getOriginalName();

            URL exCfgURL = jds[i].getExCfgURL();
            File exTmpCfgFile = null;
            if (exCfgURL != null) {
                exTmpCfgFile = Util.copyFileToTmp(exCfgURL);
            }

            EjbBundleDescriptor ebd = EjbBundleArchivist.openEjbJarXmls(jarName,
                    tmpCfgFile, exTmpCfgFile);

            int capacity = 0;

            if (tmpCfgFile != null) {
                tmpCfgFile.delete();
            }
            if (exTmpCfgFile != null) {
                exTmpCfgFile.delete();
            }

            if (resEjbName == null) {
                existSetting = true;
                setEJBData(i, cfgURL, ebd.getName());
            } else if (resEjbName.equals(ebd.getName())) {
                existSetting = true;
                setEJBData(i, cfgURL, resEjbName);
                break;
            }

        }
        // With -resname, a JAR name matching no bundle fails with the same not-found message used
        // for a missing application.
        if (resEjbName != null && existSetting == false) {
            throw new ExecuteException("KDJE37304-E", new Object[] { resEjbName });
        }
        messagelogger.log(1L, "KDJE37546-I",
                Message.findFormat("KDJE37546-I"), new Object[] { appName });
    }

    /**
     * Loads the bundle named ejbresName from the runtime application, records the JAR's ID and
     * descriptor URL for generateSql, loads the JAR's classes, then generates SQL for every bean
     * or, with -resname, for the one named bean.
     */
    private void setEJBData(int i, URL cfgURL, String ejbresName) throws Exception {
        this.bundle = this.application.getEjbBundleByName(ejbresName);

        this.jdsId = jds[i].getID();
        this.xmlUrl = cfgURL;
        jarURL = Util.loadEjbJarClasses(jds[i], this.bundle);
	    if (resBeanName != null) {
	        messagelogger.log(1L, "KDJE37401-I",
	                Message.findFormat("KDJE37401-I"),
	                new Object[] { resBeanName });
	    }

	    boolean existSetting = false;
	    // Without a bean name each bean goes to generateSql, which skips non-entity beans; a named
	    // bean must be a CMP entity or the command fails.
	    for (EjbDescriptor ejbDesc : (Set<EjbDescriptor>) this.bundle.getEjbs()) {

	    	if (resBeanName == null) {
	    		existSetting = true;
                String beanName = ejbDesc.getName();
	    		this.generateSql(beanName, ejbresName);
	    	} else {
                String beanName = ejbDesc.getName();
                // A bean whose getName() is null or empty is matched by getEjbName(); this
                // fallback applies only to the -resname search.
                if (beanName == null || beanName.equals("")){
                   beanName = ejbDesc.getEjbName();
                }
	    	    if (this.resBeanName.equals(beanName)) {
	    			if (ejbDesc instanceof EjbCMPEntityDescriptor) {
	    			    existSetting = true;
	    			    this.generateSql(this.resBeanName, ejbresName);
	    			    break;
	    			} else {
	    			    throw new ExecuteException("KDJE37377-E", new Object[] { this.resBeanName });
	    			}
	    	    }
	    	}
	    }
	    // Reached only when no bean in the bundle matched the requested name.
	    if (resBeanName != null && existSetting == false) {
	        throw new ExecuteException("KDJE37304-E", new Object[] { this.resBeanName });
	    }
	}

    /**
     * Entity beans that are not CMP skip SQL generation but still have their JAR written back;
     * beans that are not entities are left untouched.
     */
    private void generateSql(String beanName, String ejbresName) throws Exception {
        SQLGenerator parser = SQLGeneratorFactory.getSQLGenerator(es);

        EjbDescriptor ejbDesc = this.bundle.getEjbByName(beanName);

        if (ejbDesc instanceof EjbEntityDescriptor){
            JarDescriptor jar = null;
            EjbEntityDescriptor entityDesc = (EjbEntityDescriptor) ejbDesc;
            if (entityDesc instanceof EjbCMPEntityDescriptor){
                messagelogger.log(1L, "KDJE37431-I",
                        Message.findFormat("KDJE37431-I"),
                        new Object[] { ejbresName + "/" + beanName });

                EjbCMPEntityDescriptor ejbeDesc = (EjbCMPEntityDescriptor) entityDesc;
                // Fails before any generation if this bean or any bean linked to it, directly or
                // through other relationships, lacks an EJB 2.0 CMP column mapping.
                this.isRelativeCMPFileldMapping(ejbeDesc);

                // its fields' types, and its related beans' (the SQL of their join objects takes
                // their keys), from the abstract beans' accessors
                for (Iterator i = bundle.getEjbs().iterator(); i.hasNext();) {
                    Object bean = i.next();
                    if (bean instanceof EjbCMPEntityDescriptor) {
                        ((EjbCMPEntityDescriptor) bean).getPersistenceDescriptor().initializeFields(((EjbBundleArchivist)
                            bundle.getArchivist()).getClassLoader().loadClass(((EjbCMPEntityDescriptor) bean).getEjbClassName()));
                    }
                }
                parser.generateSQL(ejbeDesc);
            }
            // Wraps the JAR ID and descriptor URL recorded by setEJBData, with the whole bundle,
            // in a one-JAR EarDescriptor so changeEjbJarProperties can store it; this runs once
            // per entity bean processed.
            jar = new JarDescriptor(jdsId, null, xmlUrl, this.bundle);
            jar.setName(entityDesc.getName());
            Vector jarbundle = new Vector(1);
            jarbundle.add(jar);
            EarDescriptor ear = new EarDescriptor(app.getName(), appName , this.application, null,
                    jarbundle, null, null, null, null, null, null, null, null);

            js.changeEjbJarProperties(ear);
        }

    }

    /**
     * Collects the bean and every bean reachable from it through the bundle's relationships, then
     * checks that each is an EJB 2.0 CMP bean with a CMP map and a non-empty column for every CMP
     * field.
     */
    private void isRelativeCMPFileldMapping(EjbCMPEntityDescriptor ejbDesc)
           throws Exception {
        HashSet link_ejb = new HashSet();
        link_ejb.add(ejbDesc);
        Set ejbs = ejbDesc.getEjbBundleDescriptor().getRelationships();
        boolean again;
        // Repeats passes over all relationships until a pass adds nothing, since one pass can miss
        // links to beans added later in it; e.g. with relations A-B and B-C and starting from C, a
        // pass that sees A-B before B-C adds only B, and the next pass adds A.
        do {
            again = false;
            for (Iterator it = ejbs.iterator(); it.hasNext();) {
                RelationshipDescriptor rd = (RelationshipDescriptor) it.next();
                RelationRoleDescriptor sinkrd = rd.getSink();
                RelationRoleDescriptor sourcerd = rd.getSource();

                EjbCMPEntityDescriptor sinkejb = sinkrd.getOwner();
                EjbCMPEntityDescriptor sourceejb = sourcerd.getOwner();

                if (link_ejb.contains(sinkejb) && !link_ejb.contains(sourceejb)) {
                    link_ejb.add(sourceejb);
                    again = true;
                }
                if (link_ejb.contains(sourceejb) && !link_ejb.contains(sinkejb)) {
                    link_ejb.add(sinkejb);
                    again = true;
                }
            }
        } while (again);

        // Throws at the first bean that fails; with several bad beans, set iteration order decides
        // which one is reported.
        for (Iterator it = link_ejb.iterator(); it.hasNext();) {
            EjbCMPEntityDescriptor ejb = (EjbCMPEntityDescriptor) it.next();
            if (!ejb.isEJB20()) {
                throw new ExecuteException("KDJE37377-E",
                        new Object[] { ejb.getEjbName() });
            }

            PersistenceDescriptor csd = ejb.getPersistenceDescriptor();
            CMPMapDescriptor mps = ejb.getCMPMapDescriptor();
            if (mps == null) {
                throw new ExecuteException("KDJE37373-E",
                        new Object[] { ejb.getName() });
            }
            Set flds = csd.getCMPFields();
            for (Iterator itfld = flds.iterator(); itfld.hasNext();) {
                String fld = ((FieldDescriptor) itfld.next()).getName();
                String column = mps.getJdbcCmpFieldColumn(fld);
                // A null or empty column for any single CMP field rejects the whole bean with the
                // same message as a missing map.
                if (column == null || column.equals("")) {
                    throw new ExecuteException("KDJE37373-E",
                            new Object[] { ejb.getName() });
                }
            }
        }

    }

}
