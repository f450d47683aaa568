/*
 * Reads command options, connects to the EJB server, finds one deployed resource of the requested
 * kind, and writes that resource's properties as XML to the file named by -c. The constructor
 * parses the options into fields: the resource type, the full resource name, the name split into
 * an archive part and an inner component part, and a Java charset name. prepare() must then run.
 * It writes the start audit record, checks the output path, and stores the jar service adapter in
 * js. It then calls the one getter matching the type. Each getter scans the server's list for its
 * kind and throws KDJE37304-E if nothing matches; otherwise it builds a property object and writes
 * it with the chosen encoding.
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
import com.elbelio.software.ejb.server.DescriptorClassLoader;
import com.elbelio.software.ejb.server.deployment.JarDescriptor;
import com.elbelio.software.ejb.tools.EJBServiceAdapter;
import com.elbelio.software.ejb.tools.FileUtil;
import com.elbelio.software.ejb.tools.JarServiceAdapter;
import com.elbelio.software.ejb.xml.DescUtil;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class getresprop extends AbstractCommand{
   

    /**
     * Option values set once in the constructor and read by prepare() and the getters; resEjbName
     * and resBeanName are the two halves of resName split at its first "/".
     */
    private  String resType = null;
    private  String resName = null;
    private  String resEjbName = null;
    private  String resBeanName = null;
    private  String configPath = null;
    private  File configFile = null;
    /**
     * Set in prepare() from the connected server; every getter reads its archive or resource list
     * from it, so no getter may run before prepare() has connected.
     */
    private  JarServiceAdapter js = null;

    /**
     * Java charset name passed to every writeXml call; it stays null when -encoding is absent.
     */
    private String encoding = null;
    /**
     * Each parameter spelling accepted by -encoding is paired with the Java charset name the
     * constructor substitutes for it.
     */
    private static final String ENCODING_PARAM_ISO8559_1 = "ISO-8859-1";
    private static final String ENCODING_JAVA_ISO8559_1 = "ISO8859_1";
    private static final String ENCODING_PARAM_UTF8 = "UTF-8";
    private static final String ENCODING_JAVA_UTF8 = "UTF8";
    private static final String ENCODING_PARAM_ASCII = "US-ASCII";
    private static final String ENCODING_JAVA_ASCII = "ASCII";

    // kinds of target inside a war archive
    private static final int TARGET_WAR = 0;
    private static final int TARGET_SERVLET = 1;
    private static final int TARGET_FILTER = 2;
    
    /**
     * Logs the usage message through the current command context's logger when one is valid,
     * otherwise through the inherited messagelogger; every log call in this class picks its logger
     * the same way.
     */
    public static void usage(){
        final String E = "KDJE37109-E";
        ((CommandContext.isValid())? CommandContext.get().getMessagelogger(): 
            messagelogger).log( 1L, E, Message.findFormat(
                E), null );
     }
    
    
    /**
     * Parses args against getOptionList(); each option's value comes back as a List, and the first
     * element is taken where one is needed.
     */
    public getresprop(String[] args) throws Exception  {
        super(true, true, getOptionList());  
        HashMap map = parse(args);

        configPath = (String)((List)map.get("-c")).get(0);
        List types = (List)map.get("-type");
        List resNames = (List)map.get("-resname");
        // An -encoding value outside the three known spellings is kept unchanged, so "UTF-8"
        // becomes "UTF8" while "Shift_JIS" would be passed on as typed.
        if(((List)map.get("-encoding")).size() > 0) {
            encoding = (String)((List)map.get("-encoding")).get(0);
            if(encoding.equals(ENCODING_PARAM_ISO8559_1)) {
                encoding = ENCODING_JAVA_ISO8559_1;
            } else if(encoding.equals(ENCODING_PARAM_UTF8)) {
                encoding = ENCODING_JAVA_UTF8;
            } else if(encoding.equals(ENCODING_PARAM_ASCII)) {
                encoding = ENCODING_JAVA_ASCII;
            }
        } else {
            encoding = null;
        }
        // -type and -resname must be given together; giving either one without the other throws
        // KDJE37200-E naming the option that is missing.
        if(types.size() == 0){
            if(resNames.size() != 0){
                throw new ArgumentException("KDJE37200-E", new Object[] {
                               "-type" });
            }
            this.resType = null;
            this.resName = null;
            this.resEjbName = null;
            this.resBeanName = null;
        } else {
            if(resNames.size() == 0){
                throw new ArgumentException("KDJE37200-E", new Object[] {
                               "-resname" });
            }
            this.resType = (String)types.get(0);
            this.resName = (String)resNames.get(0);
            // Only the first "/" splits the name: "app.jar/OrderBean" gives archive "app.jar" and
            // bean "OrderBean", "a/b/c" gives "a" and "b/c", and "app.jar/" gives an empty bean
            // name rather than null.
            String delimiter = "/";
            int index = resName.indexOf(delimiter);
            if(index == -1){
                this.resEjbName = (String)resNames.get(0);
                this.resBeanName = null;
            } else {
                this.resEjbName = ((String)resNames.get(0)).
                                   substring(0,index);
                this.resBeanName = ((String)resNames.get(0)).
                                   substring(index + 1);
            }
        } 
    }
    
    /**
     * Builds the option rules parse() checks against; -type is limited to the five listed values,
     * which match the five branches in prepare().
     */
    static HashMap getOptionList(){
        HashMap map = new HashMap();
        map.put("-type", new ArgumentOptionRule(false,
                                                true,
                                                true,
                                                new String[] { "ejb",
                                                               "war",
                                                               "datasource",
                                                               "mail",
                                                               "rar"}
                                                ));
        map.put("-resname", new ArgumentOptionRule(false,
                                                   true,
                                                   true,
                                                   null));
        map.put("-encoding", new ArgumentOptionRule(false,
                                                   false,
                                                   true,
                                                   null));
        map.put("-c", new ArgumentOptionRule(false,
                                             true,
                                             true,
                                             null));
        return map;
    }
    
    /**
     * Writes the start audit record only once, guarded by the start-log flag, and records the
     * server name with the full resource name as the object.
     */
    public int prepare() throws Exception {
        if( !getIsOutStartLog() ) {
            CUIAuditLogRecord cal = CUIAuditLogRecord.getInstance(
            "cjgetresprop", cmdArgs);
            cal.setOccurrenceLogRecord();        
            cal.setObjectInfo(getServerName()+ ", " + resName);
            cal.setReceiverHost(getNamingServiceHost());
            cal.setReceiverPort(getNamingServicePort());
            auditLog(cal);
            setIsOutStartLog(true);
        }
        configFile = new File(configPath);
        // Rejects a directory as the output target before any server work is done.
        if(configFile.isDirectory()){
            throw new ExecuteException("KDJE37311-E", new Object[] {configPath});
        }
        // Only used to detect a path that cannot be resolved; the canonical file itself is
        // discarded and the original configFile is written later.
        try{
            configFile.getCanonicalFile();
        } catch(IOException ex){
            throw new ExecuteException("KDJE37363-E",  
                    new Object[] {configPath});
        }
        // Connects to the server and hands the adapter to Util before dispatching; the getters
        // call Util.copyFileToTmp right after this.
        EJBServiceAdapter esa = connectEJBServer();
        js = esa.getJarServiceAdapter();
        Util.setEJBServiceAdapter(esa);
        // Dispatches on the type value; a value matching none of the branches writes nothing but
        // still reaches the success record below.
        if(this.resType.equals("ejb")){
            getEjbProperty();
        } else if(this.resType.equals("war")){
            getWarProperty();
        } else if(this.resType.equals("datasource")){
            getDataSourceProperty();
        } else if (this.resType.equals("mail")){
            getMailProperty();
        } else if (this.resType.equals("rar")){
            getRarProperty();
        }
        // Success is audited and the end-log flag set only when the selected getter returned
        // without throwing.
        getCUIAuditLogRecord().setSuccessLogRecord();
        auditLog(getCUIAuditLogRecord());
        setIsOutEndLog(true);
        return 0;
    }

    /**
     * No work is done here; all output is produced in prepare().
     */
    public void execute(int stage, int retcode) throws Exception {
    }

    /**
     * Opens every EJB jar's descriptors until one has a bundle name equal to the archive part of
     * the resource name, then writes either the whole jar's properties or one bean's.
     */
    private void getEjbProperty() throws Exception{
        final String O = "KDJE37401-I";
        ((CommandContext.isValid())? CommandContext.get().getMessagelogger(): 
        messagelogger).log( 1L, O, Message.findFormat(
        O), new Object[] { resName });
        JarDescriptor[] jars = js.getEJBJars();
        EjbBundleDescriptor ejbBundle = null;
        URL jarURL = null;
        File tmpCfg = null;
        File tmpExCfg = null;
        // For each jar, the config and extra config files are copied to temporary files, the
        // bundle descriptor is built from them, and the copies are deleted before the name test.
        for(int i = 0; i < jars.length; i++){
            URL cfgURL = jars[i].getCfgURL();
            // tmpCfg and tmpExCfg are reset each pass so a jar without a config file is opened
            // with null rather than the previous jar's already deleted copy.
            tmpCfg = null; 
            if(cfgURL != null){
                tmpCfg = Util.copyFileToTmp(cfgURL);
            }
            String fileName = jars[i].getOriginalName();
            URL exCfgURL = jars[i].getExCfgURL();
            tmpExCfg = null;
            if(exCfgURL != null){
                tmpExCfg = Util.copyFileToTmp(exCfgURL);
            }
            EjbBundleDescriptor descriptor = EjbBundleArchivist.openEjbJarXmls(
                                                        fileName, 
                                                        tmpCfg, 
                                                        tmpExCfg);
            if(tmpCfg != null){
                tmpCfg.delete();
            }
            if(tmpExCfg != null){
                tmpExCfg.delete();
            }
            if(resEjbName.equals(descriptor.getName())){
                ejbBundle = descriptor;
                jarURL = jars[i].getJarURL();
                break;
            }
        }
        if(ejbBundle == null)
            throw new ExecuteException("KDJE37304-E", new Object[]{resName});
        // the runtime values an application's import gives its beans (pool sizes, lookup name)
        DescUtil.setEjbBundleDescriptorInit(ejbBundle);
        EjbEntityDescriptor entityBean = null;
        EjbSessionDescriptor sessionBean =null;
        EjbMessageBeanDescriptor messageBean = null;
        // A bean is matched in two ways. First, its name can equal the given bean name, and then
        // its ejb-name is used. Otherwise the given name is treated as an ejb-name, and this is
        // accepted only if that bean has no name. For a bean named "Order" with ejb-name
        // "OrderEJB", "Order" finds it, but "OrderEJB" does not and ends in KDJE37304-E.
        if(resBeanName != null){
            Set ejbs = ejbBundle.getEjbs();
            String tmpBeanName = null;
            boolean flgName = false;
            for(Iterator it = ejbs.iterator(); it.hasNext();){
                EjbDescriptor desc = (EjbDescriptor)it.next();
                if(resBeanName.equals(desc.getName())){
                    tmpBeanName = desc.getEjbName();
                    flgName = true;
                    break;
                }
            }
            // No bean's name matched, so the given text is tried as an ejb-name.
            if(tmpBeanName == null)
                tmpBeanName = resBeanName;
            if(ejbBundle.hasEjbByName(tmpBeanName)){
                EjbDescriptor target = ejbBundle.getEjbByName(tmpBeanName);
                if(flgName == true || target.getName() == null
                               || target.getName().equals("")){
                    if(target instanceof EjbEntityDescriptor){
                        entityBean = (EjbEntityDescriptor)ejbBundle.getEjbByName(tmpBeanName);
                    } else if(target instanceof EjbSessionDescriptor){
                        sessionBean = (EjbSessionDescriptor)ejbBundle.getEjbByName(tmpBeanName);
                    } else if(target instanceof EjbMessageBeanDescriptor){
                        messageBean = (EjbMessageBeanDescriptor)ejbBundle.getEjbByName(tmpBeanName);
                    }
                }
            }
        }
        // A bean name was given but no entity, session or message bean was accepted, so the
        // command fails the same way as for an unknown jar.
        if(resBeanName != null && entityBean == null && sessionBean == null
           && messageBean == null)
            throw new ExecuteException("KDJE37304-E", new Object[]{resName});

        final String I = "KDJE37408-I";
        ((CommandContext.isValid())? CommandContext.get().getMessagelogger(): 
        messagelogger).log( 1L, I, Message.findFormat(
        I), new Object[] { resName });

        // The matched jar's URL becomes the only entry of a DescriptorClassLoader, which is set on
        // the bundle's archivist before any property object is built.
        URL[] urls = new URL[1];
        urls[0] = jarURL;
        ((EjbBundleArchivist)ejbBundle.getArchivist()).setClassLoader(
                                                       new DescriptorClassLoader(urls));
        boolean approval = false;
        // Without a bean part the whole jar is described; otherwise exactly one of the three bean
        // variables is non-null here and selects the property class.
        if(resBeanName == null){
            EjbJarProperty prop = new EjbJarProperty(ejbBundle);
            prop.writeXml(configFile, encoding);
        }else if(entityBean != null){
            EntityBeanProperty prop = new EntityBeanProperty(ejbBundle, 
                                                             entityBean, 
                                                             jarURL, 
                                                             js, 
                                                             null, approval);
            prop.writeXml(configFile, encoding);
        } else if(sessionBean != null){
            SessionBeanProperty prop = new SessionBeanProperty(ejbBundle, 
                                                             sessionBean, approval);
            prop.writeXml(configFile, encoding);
        } else if (messageBean !=null){
            MessageBeanProperty prop = new MessageBeanProperty(ejbBundle, 
                                                             messageBean, approval);
            prop.writeXml(configFile, encoding);
        }
        // Reports completion, passing an object type code and the full resource name to the
        // message.
        final String K = "KDJE37505-I";
        ((CommandContext.isValid())? CommandContext.get().getMessagelogger(): 
        messagelogger).log( 1L, K, Message.findFormat(
        K), new Object[] { Message.getObjectTypeString( 2, 
                                                        false), resName });

    }

    /**
     * Finds the war whose bundle name equals the archive part of the resource name, then
     * optionally one servlet or filter inside it. The type variable records which of the three
     * targets was found.
     */
    private void getWarProperty() throws Exception{
        final String O = "KDJE37401-I";
        ((CommandContext.isValid())? CommandContext.get().getMessagelogger(): 
        messagelogger).log( 1L, O, Message.findFormat(
        O), new Object[] { resName });
        int type = -1;
        JarDescriptor[] jars = js.getWarJars();
        WebBundleDescriptor warBundle = null;
        File tmpCfg = null;
        File tmpExCfg = null;
        // Only wars with a config URL are opened; a war without one is skipped and can never
        // match.
        for(int i = 0; i < jars.length; i++){
            URL cfgURL = jars[i].getCfgURL();
            if(cfgURL != null){
                tmpCfg = Util.copyFileToTmp(cfgURL);
                String fileName = jars[i].getOriginalName();
                URL exCfgURL = jars[i].getExCfgURL();
                tmpExCfg = null;
                if(exCfgURL != null){
                    tmpExCfg = Util.copyFileToTmp(exCfgURL);
                }
                WebBundleDescriptor descriptor = 
                  WebBundleArchivist.openWebXmls(fileName,
                                                 tmpCfg, 
                                                 tmpExCfg);
                if(tmpCfg != null){
                    tmpCfg.delete();
                }

                if(tmpExCfg != null){
                    tmpExCfg.delete();
                }

                // type stays -1 until a bundle matches; once a bundle is found it starts as
                // TARGET_WAR and is changed only when a servlet or filter is also found.
                if(resEjbName.equals(descriptor.getName())){
                    warBundle = descriptor;
                    type = TARGET_WAR;
                    break;
                }
            }
        }
        if(warBundle == null)
            throw new ExecuteException("KDJE37304-E", new Object[]{resName});
        WebComponentDescriptor servlet = null;
        ServletFilterDescriptor filter = null;
        if(resBeanName != null){
            if(warBundle != null){
                Enumeration servlets = warBundle.getWebComponentDescriptors();
                Vector filters = warBundle.getServletFilterDescriptors();
                
                // A servlet matches on its name, or, when its name is empty, on its canonical
                // name; the first match stops the search.
                while(servlets.hasMoreElements()){
                    WebComponentDescriptor s = (WebComponentDescriptor)
                                                  servlets.nextElement();
                    if(s.getName().equals(resBeanName) 
                           || (s.getName().equals("") 
                                        && s.getCanonicalName().equals(resBeanName))){
                        servlet = s;
                        type = TARGET_SERVLET;
                        break;
                    }
                }
                
                // Filters are searched only if no servlet matched, so a servlet and a filter with
                // the same name resolve to the servlet.
                if(type != TARGET_SERVLET){
                    for(int i = 0; i < filters.size(); i++){
                        ServletFilterDescriptor f = (ServletFilterDescriptor)
                                                           filters.elementAt(i);
                        String displayName = f.getDisplayName();
                        // A filter with no display name is matched on its sanitized filter name
                        // instead.
                        if(displayName == null || displayName.equals(""))
                            displayName = FileUtil.sanitize(f.getName());
                        if(displayName.equals(resBeanName)){
                            filter = f;
                            type = TARGET_FILTER;
                            break;
                        }
                    }
                }
                
                // If a bean part was given and neither search matched, type is still TARGET_WAR
                // and falls to the default branch, which throws KDJE37304-E.
                switch(type){
                    case TARGET_SERVLET:
                        if(servlet == null)
                            throw new ExecuteException("KDJE37304-E", 
                                                       new Object[]{resName});
                        break;
                    case TARGET_FILTER:
                        if(filter == null)
                            throw new ExecuteException("KDJE37304-E", 
                                                       new Object[]{resName});
                        break;
                    default:
                        throw new ExecuteException("KDJE37304-E", 
                                                   new Object[]{resName});
                }
            }
        }
                

        final String I = "KDJE37408-I";
        ((CommandContext.isValid())? CommandContext.get().getMessagelogger(): 
        messagelogger).log( 1L, I, Message.findFormat(
        I), new Object[] { resName });

        // type is TARGET_WAR, TARGET_SERVLET or TARGET_FILTER here, since every other path has
        // already thrown.
        switch(type){
            case TARGET_WAR:
                WarProperty prop = new WarProperty(warBundle, warBundle);
                prop.writeXml(configFile, encoding);
                break;
            case TARGET_SERVLET:
                ServletProperty servletProp = 
                              new ServletProperty(servlet, null);
                servletProp.writeXml(configFile, encoding);
                break;
            case TARGET_FILTER:
                // The filter property gets a null relation and every filter mapping of the war,
                // not only those for the chosen filter.
                ServletFilterDescriptor relation = null;
                Vector filterMappings = warBundle.getServletFilterMappingDescriptors();
                FilterProperty filterProp = new FilterProperty(filter, 
                                              relation, filterMappings);
                filterProp.writeXml(configFile, encoding);
                break;
        }
        final String K = "KDJE37505-I";
        ((CommandContext.isValid())? CommandContext.get().getMessagelogger(): 
        messagelogger).log( 1L, K, Message.findFormat(
        K), new Object[] { Message.getObjectTypeString( 4, 
                                                        false), resName });
    }
    /**
     * Finds the data source whose display name equals the whole resource name; the "/" split is
     * not used here, so a name containing "/" is compared as typed.
     */
    private void getDataSourceProperty() throws Exception{
        final String O = "KDJE37401-I";
        ((CommandContext.isValid())? CommandContext.get().getMessagelogger(): 
        messagelogger).log( 1L, O, Message.findFormat(
        O), new Object[] { resName });
        JarDescriptor[] jars = js.getDataSourceJars();
        ResourceDescriptor ds = null;
        
        for(int i = 0; i < jars.length; i++){
            // Entries with id "ejbmail" are skipped, and so are "urlresource" entries with no jar
            // URL. Each remaining entry is read from its config URL with its scrambler class name.
            String id = jars[i].getID();
            if(id.equals("ejbmail")){
                continue;
            }
            URL jarURL = jars[i].getJarURL();
            URL cfgURL = jars[i].getCfgURL();
            if(id.equals("urlresource") && 
                                        jarURL == null){
                continue;
            }
            String scramblerClass = jars[i].getScramblerClassName();
            ResourceDescriptor temp = new ResourceDescriptor(cfgURL, 
                                                      scramblerClass);
            if(this.resName.equals(temp.getDisplayName())){
                ds = temp;
                break;
            }
        }
        if(ds == null)
            throw new ExecuteException("KDJE37304-E", new Object[]{resName});

        final String I = "KDJE37408-I";
        ((CommandContext.isValid())? CommandContext.get().getMessagelogger(): 
        messagelogger).log( 1L, I, Message.findFormat(
        I), new Object[] { resName });
        DataSourceProperty prop = new DataSourceProperty(ds);
        prop.writeXml(configFile, encoding);
        final String K = "KDJE37505-I";
        ((CommandContext.isValid())? CommandContext.get().getMessagelogger(): 
        messagelogger).log( 1L, K, Message.findFormat(
        K), new Object[] { Message.getObjectTypeString( 6, 
                                                        false), resName });

    }
    /**
     * Finds the mail resource whose display name equals the whole resource name, reading each
     * candidate from its config URL with its scrambler class name, and writes its properties.
     */
    private void getMailProperty() throws Exception{
        final String O = "KDJE37401-I";
        ((CommandContext.isValid())? CommandContext.get().getMessagelogger(): 
        messagelogger).log( 1L, O, Message.findFormat(
        O), new Object[] { resName });
        JarDescriptor[] jars = js.getMails();
        ResourceDescriptor mails = null;
        for(int i = 0; i < jars.length; i++){
            URL url = jars[i].getCfgURL();
            String scramblerClass = jars[i].getScramblerClassName();
            ResourceDescriptor temp = new ResourceDescriptor(url, scramblerClass);
            if(this.resName.equals(temp.getDisplayName())){
                mails = temp;
                break;
            }
        }
        if(mails == null)
            throw new ExecuteException("KDJE37304-E", new Object[]{resName});

        final String I = "KDJE37408-I";
        ((CommandContext.isValid())? CommandContext.get().getMessagelogger(): 
        messagelogger).log( 1L, I, Message.findFormat(
        I), new Object[] { resName });
        MailProperty prop = new MailProperty(mails);
        prop.writeXml(configFile, encoding);
        final String K = "KDJE37505-I";
        ((CommandContext.isValid())? CommandContext.get().getMessagelogger(): 
        messagelogger).log( 1L, K, Message.findFormat(
        K), new Object[] { Message.getObjectTypeString( 8, 
                                                        false), resName });
    }
    /**
     * Finds the connector whose name equals the whole resource name and writes its properties.
     * These are combined with the resource read from that archive's extra config file, when it has
     * one.
     */
    private void getRarProperty() throws Exception{
        final String O = "KDJE37401-I";
        ((CommandContext.isValid())? CommandContext.get().getMessagelogger(): 
        messagelogger).log( 1L, O, Message.findFormat(
        O), new Object[] { resName });
        JarDescriptor[] jars = js.getRarJars();
        ConnectorDescriptor descriptor = null;
        ResourceDescriptor prop = null;
        // The loop does not stop on a match: every archive's connector descriptor is opened and
        // its temporary copy deleted, and the last archive with a matching name becomes the
        // descriptor.
        for(int i = 0; i < jars.length; i++){
            File temp = Util.copyFileToTmp(jars[i].getCfgURL());
            ConnectorDescriptor rar = ConnectorArchivist.openRaXml(
                                                    jars[i].getOriginalName(),
                                                    temp, 
                                                    jars[i].
                                                     getScramblerClassName());
            if(temp != null){
                temp.delete();
            }

            if(this.resName.equals(rar.getName())){
                URL exCfgURL = jars[i].getExCfgURL();
                // prop is set only when the matching archive has an extra config URL; otherwise it
                // keeps its earlier value, which is null unless a previous archive also matched.
                if(exCfgURL != null){
                    String scramblerClass = jars[i].getScramblerClassName();
                    prop = new ResourceDescriptor(exCfgURL, scramblerClass);
                }
                descriptor = rar;
            }
        }
        if(descriptor == null)
            throw new ExecuteException("KDJE37304-E", new Object[]{resName});
        final String I = "KDJE37408-I";
        ((CommandContext.isValid())? CommandContext.get().getMessagelogger(): 
        messagelogger).log( 1L, I, Message.findFormat(
        I), new Object[] { resName });
        // Writes the connector properties together with prop, which may be null.
        ConnectorProperty rarProp = new ConnectorProperty(descriptor, prop);
        rarProp.writeXml(configFile, encoding);
        final String K = "KDJE37505-I";
        ((CommandContext.isValid())? CommandContext.get().getMessagelogger(): 
        messagelogger).log( 1L, K, Message.findFormat(
        K), new Object[] { Message.getObjectTypeString( 31, 
                                                        false), resName });
    }
}
