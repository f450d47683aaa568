/*
 * Deletes deployed resources of one type, chosen by -type from ejb, war, datasource, mail or rar,
 * for each -resname value. prepare connects to the server and returns the number of names. execute
 * takes an index into them, writes a start audit record, dispatches to the delete method for the
 * type and writes a success audit record once that method returns. Each delete method resolves a
 * display name to a resource ID through a map built from the server's list on first use. The map
 * is kept for the rest of the command, and each entry is removed after it is deleted. Datasource
 * and mail deletions are refused while a running application references the resource, which
 * isUsingInApplication checks against a set of JNDI names also built once.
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
import com.elbelio.software.ejb.logger.Logger;
import com.elbelio.software.ejb.server.deployment.JarDescriptor;
import com.elbelio.software.ejb.tools.EJBApplicationAdapter;
import com.elbelio.software.ejb.tools.EJBServiceAdapter;
import com.elbelio.software.ejb.tools.JarServiceAdapter;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;

import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class deleteres
extends AbstractCommand
{
    private static HashMap optionList = new HashMap();
    /**
     * Builds a fresh option map on each call, and the constructor hands this map to its
     * superclass.
     */
    static HashMap getOptionList()
    {
        HashMap optionList = new HashMap();
        optionList.put("-type", new ArgumentOptionRule(false, true, true, new String[]{"ejb", "war", "datasource", "mail", "rar"}));
        optionList.put("-resname", new ArgumentOptionRule(true, true, true, null));
        return optionList;
    }
    
    public static void usage()
    {
        String msgId = "KDJE37107-E";
        Logger localmessagelogger = null;
        // The command context's logger is used when a valid context exists, and the shared static
        // logger otherwise. Every delete method repeats this same choice.
        if (CommandContext.isValid()) localmessagelogger = CommandContext.get().getMessagelogger();
        else localmessagelogger = messagelogger;
        localmessagelogger.log(1L, msgId, Message.findFormat(msgId), null);
    }
    
    private String resType = null;
    private List resNames = null;
    private EJBServiceAdapter es = null;
    private JarServiceAdapter js = null;
    private static final int testMode = 0;
    /**
     * Maps from display name to resource ID, one per resource type. Each stays null until the
     * first deletion of its type builds it.
     */
    private HashMap ejbDisplayNames = null;
    private HashMap warDisplayNames = null;
    private HashMap rarDisplayNames = null;
    private HashMap dsDisplayNames = null;
    private HashMap mailDisplayNames = null;
    /**
     * JNDI names referenced by running applications, collected on the first datasource or mail
     * check and reused after that.
     */
    private HashSet refJndiNames = null;
    
    public deleteres(String[] args)
         throws Exception
    {
        super(true, true, getOptionList());
        HashMap opts = parse(args);
        // Only the first -type value is kept, so every name in a run is deleted as the same type.
        resType = (String)((List)opts.get("-type")).get(0);
        resNames = (List)opts.get("-resname");
    }
    public int prepare()
         throws Exception
    {
        es = connectEJBServer();
        // The server connection kept here is used again by isUsingInApplication to list
        // applications.
        js = es.getJarServiceAdapter();
        return resNames.size();
    }
    public void execute(int index, int size)
         throws Exception
    {
        // The audit flags are reset for every name, so each index writes its own start and success
        // records.
        setIsOutStartLog(false);
        setIsOutEndLog(false);
        String resName = (String)resNames.get(index);
        if (getIsOutStartLog() == false)
        {
            CUIAuditLogRecord au = CUIAuditLogRecord.getInstance("cjdeleteres", cmdArgs);
            au.setOccurrenceLogRecord();
            au.setObjectInfo(getServerName() + ", " + resName);
            au.setReceiverHost(getNamingServiceHost());
            au.setReceiverPort(getNamingServicePort());
            auditLog(au);
            setIsOutStartLog(true);
        }
        // A delete method that fails throws before the success audit record below is written.
        if (resType.equals("ejb")) deleteEjbs(resName);
        else if (resType.equals("war")) deleteWars(resName);
        else if (resType.equals("datasource")) deleteDatasources(resName);
        else if (resType.equals("mail")) deleteMails(resName);
        else if (resType.equals("rar")) deleteRars(resName);
        CUIAuditLogRecord au2 = getCUIAuditLogRecord();
        au2.setSuccessLogRecord();
        auditLog(au2);
        setIsOutEndLog(true);
    }
    private void deleteEjbs(String resName)
         throws Exception
    {
        String msgId = "KDJE37401-I";
        Logger localmessagelogger = null;
        if (CommandContext.isValid()) localmessagelogger = CommandContext.get().getMessagelogger();
        else localmessagelogger = messagelogger;
        localmessagelogger.log(1L, msgId, Message.findFormat(msgId), new Object[]{resName});
        String resId = null;
        // The map is built once per command, so later names of the same type reuse it instead of
        // re-reading every EJB JAR descriptor.
        if (ejbDisplayNames == null)
        {
            JarDescriptor[] jd = js.getEJBJars();
            ejbDisplayNames = new HashMap(jd.length);
            for (int i = 0; i < jd.length; i++)
            {
                URL cfgXml = jd[i].getCfgURL();
                File tmpCfgXml = null;
                // The config files are copied to temporary files for parsing and deleted
                // afterwards. A null URL is passed on as a null file instead of being skipped.
                if (cfgXml != null) tmpCfgXml = Util.copyFileToTmp(cfgXml);
                String originalName = jd[i].getOriginalName();
                URL cfgExXml = jd[i].getExCfgURL();
                File tmpCfgExXml = null;
                if (cfgExXml != null) tmpCfgExXml = Util.copyFileToTmp(cfgExXml);
                EjbBundleDescriptor desc = EjbBundleArchivist.openEjbJarXmls(originalName, tmpCfgXml, tmpCfgExXml);
                if (tmpCfgXml != null) tmpCfgXml.delete();
                if (tmpCfgExXml != null) tmpCfgExXml.delete();
                // If two JARs share a display name, the later one overwrites the earlier, so only
                // its ID can be found.
                ejbDisplayNames.put(desc.getName(), jd[i].getID());
            }
        }
        // A missing key leaves resId null and ends in the not-found error below.
        if (ejbDisplayNames.containsKey(resName))
            resId = (String)ejbDisplayNames.get(resName);
        if (resId == null)
        {
            String msgId1 = "KDJE37304-E";
            throw new ExecuteException(msgId1, new Object[] {resName});
        }
        String msgId2 = "KDJE37407-I";
        localmessagelogger.log(1L, msgId2, Message.findFormat(msgId2), new Object[]{resName});
        js.deleteEJBJar(resId);
        // The entry is removed after deletion, so a name listed twice, as in "-resname A A", fails
        // with not-found the second time.
        ejbDisplayNames.remove(resName);
        String msgId3 = "KDJE37504-I";
        String typeName = Message.getObjectTypeString(2, false);
        localmessagelogger.log(1L, msgId3, Message.findFormat(msgId3), new Object[]{typeName, resName});
    }
    private void deleteWars(String resName)
         throws Exception
    {
        String msgId = "KDJE37401-I";
        Logger localmessagelogger = null;
        if (CommandContext.isValid()) localmessagelogger = CommandContext.get().getMessagelogger();
        else localmessagelogger = messagelogger;
        localmessagelogger.log(1L, msgId, Message.findFormat(msgId), new Object[]{resName});
        String resId = null;
        if (warDisplayNames == null)
        {
            JarDescriptor[] jd = js.getWarJars();
            warDisplayNames = new HashMap(jd.length);
            for (int i = 0; i < jd.length; i++)
            {
                URL cfgXml = jd[i].getCfgURL();
                // WARs without a config URL are left out of the map, so they can never be found by
                // name.
                if (cfgXml == null) continue;
                File war = Util.copyFileToTmp(cfgXml);
                String originalName = jd[i].getOriginalName();
                URL cfgExXml = jd[i].getExCfgURL();
                File tmpCfgExXml = null;
                if (cfgExXml != null) tmpCfgExXml = Util.copyFileToTmp(cfgExXml);
                WebBundleDescriptor desc = WebBundleArchivist.openWebXmls(originalName, war, tmpCfgExXml);
                // Both temporary copies are deleted once the web descriptor has been parsed from
                // them.
                if (war != null) war.delete();
                if (tmpCfgExXml != null) tmpCfgExXml.delete();
                warDisplayNames.put(desc.getName(), jd[i].getID());
            }
        }
        if (warDisplayNames.containsKey(resName))
            resId = (String)warDisplayNames.get(resName);
        if (resId == null)
        {
            String msgId1 = "KDJE37304-E";
            throw new ExecuteException(msgId1, new Object[] {resName});
        }
        String msgId2 = "KDJE37407-I";
        localmessagelogger.log(1L, msgId2, Message.findFormat(msgId2), new Object[]{resName});
        js.deleteWarJar(resId);
        warDisplayNames.remove(resName);
        String msgId3 = "KDJE37504-I";
        String typeName = Message.getObjectTypeString(4, false);
        localmessagelogger.log(1L, msgId3, Message.findFormat(msgId3), new Object[]{typeName, resName});
    }
    private void deleteDatasources(String resName)
         throws Exception
    {
        String msgId = "KDJE37401-I";
        Logger localmessagelogger = null;
        if (CommandContext.isValid()) localmessagelogger = CommandContext.get().getMessagelogger();
        else localmessagelogger = messagelogger;
        localmessagelogger.log(1L, msgId, Message.findFormat(msgId), new Object[]{resName});
        String resId = null;
        if (dsDisplayNames == null)
        {
            JarDescriptor[] jd = js.getDataSourceJars();
            dsDisplayNames = new HashMap(jd.length);
            for (int i = 0; i < jd.length; i++)
            {
                URL cfgXml = jd[i].getCfgURL();
                if (cfgXml == null) continue;
                // Each datasource's config is read with the scrambler class named by its own
                // descriptor.
                String scramblerClassName = jd[i].getScramblerClassName();
                ResourceDescriptor descriptor = new ResourceDescriptor(cfgXml, scramblerClassName);
                // The display name read from the config XML is the key that -resname values are
                // matched against.
                dsDisplayNames.put(descriptor.getDisplayName(), jd[i].getID());
            }
        }
        if (dsDisplayNames.containsKey(resName))
            resId = (String)dsDisplayNames.get(resName);
        if (resId == null)
        {
            String msgId1 = "KDJE37304-E";
            throw new ExecuteException(msgId1, new Object[] {resName});
        }
        // The reference check runs only after the name resolves, so an unknown name is reported as
        // not found rather than as in use.
        if (isUsingInApplication(resName, "datasource"))
        {
            String msgId1 = "KDJE37309-E";
            String typeName = Message.getObjectTypeString(6, false);
            throw new ExecuteException(msgId1, new Object[] {typeName, resName});
        }
        String msgId2 = "KDJE37407-I";
        localmessagelogger.log(1L, msgId2, Message.findFormat(msgId2), new Object[]{resName});
        js.deleteDataSourceJar(resId);
        dsDisplayNames.remove(resName);
        String typeName = Message.getObjectTypeString(6, false);
        String msgId3 = "KDJE37504-I";
        localmessagelogger.log(1L, msgId3, Message.findFormat(msgId3), new Object[]{typeName, resName});
    }
    private void deleteMails(String resName)
         throws Exception
    {
        String msgId = "KDJE37401-I";
        Logger localmessagelogger = null;
        if (CommandContext.isValid()) localmessagelogger = CommandContext.get().getMessagelogger();
        else localmessagelogger = messagelogger;
        localmessagelogger.log(1L, msgId, Message.findFormat(msgId), new Object[]{resName});
        String resId = null;
        if (mailDisplayNames == null)
        {
            JarDescriptor[] jd = js.getMails();
            mailDisplayNames = new HashMap(jd.length);
            for (int i = 0; i < jd.length; i++)
            {
                URL cfgXml = jd[i].getCfgURL();
                if (cfgXml == null) continue;
                String scramblerClassName = jd[i].getScramblerClassName();
                ResourceDescriptor descriptor = new ResourceDescriptor(cfgXml, scramblerClassName);
                mailDisplayNames.put(descriptor.getDisplayName(), jd[i].getID());
            }
        }
        if (mailDisplayNames.containsKey(resName))
            resId = (String)mailDisplayNames.get(resName);
        if (resId == null)
        {
            String msgId1 = "KDJE37304-E";
            throw new ExecuteException(msgId1, new Object[] {resName});
        }
        // The same in-use rule as for datasources applies here, checked with the single mail
        // candidate name that isUsingInApplication derives.
        if (isUsingInApplication(resName, "mail"))
        {
            String msgId1 = "KDJE37309-E";
            String typeName = Message.getObjectTypeString(8, false);
            throw new ExecuteException(msgId1, new Object[] {typeName, resName});
        }
        String msgId2 = "KDJE37407-I";
        localmessagelogger.log(1L, msgId2, Message.findFormat(msgId2), new Object[]{resName});
        js.deleteMailCfg(resId);
        mailDisplayNames.remove(resName);
        String typeName = Message.getObjectTypeString(8, false);
        String msgId3 = "KDJE37504-I";
        localmessagelogger.log(1L, msgId3, Message.findFormat(msgId3), new Object[]{typeName, resName});
    }
    private void deleteRars(String resName)
         throws Exception
    {
        String msgId = "KDJE37401-I";
        Logger localmessagelogger = null;
        if (CommandContext.isValid()) localmessagelogger = CommandContext.get().getMessagelogger();
        else localmessagelogger = messagelogger;
        localmessagelogger.log(1L, msgId, Message.findFormat(msgId), new Object[]{resName});
        String resId = null;
        if (rarDisplayNames == null)
        {
            JarDescriptor[] jd = js.getRarJars();
            rarDisplayNames = new HashMap(jd.length);
            for (int i = 0; i < jd.length; i++)
            {
                URL cfgXml = jd[i].getCfgURL();
                if (cfgXml == null) continue;
                // RAR descriptors are parsed from a temporary copy of the config, using the JAR's
                // own scrambler class, and the copy is deleted after parsing.
                File files = Util.copyFileToTmp(cfgXml);
                ConnectorDescriptor desc = ConnectorArchivist.openRaXml(jd[i].getOriginalName(), files, jd[i].getScramblerClassName());
                if (files != null) files.delete();
                rarDisplayNames.put(desc.getName(), jd[i].getID());
            }
        }
        if (rarDisplayNames.containsKey(resName))
            resId = (String)rarDisplayNames.get(resName);
        if (resId == null)
        {
            String msgId1 = "KDJE37304-E";
            throw new ExecuteException(msgId1, new Object[] {resName});
        }
        // EJB, WAR and RAR deletions do not run the reference check that datasources and mail
        // resources go through.
        String msgId2 = "KDJE37407-I";
        localmessagelogger.log(1L, msgId2, Message.findFormat(msgId2), new Object[]{resName});
        js.deleteRarJar(resId);
        rarDisplayNames.remove(resName);
        String msgId3 = "KDJE37504-I";
        String typeName = Message.getObjectTypeString(31, false);
        localmessagelogger.log(1L, msgId3, Message.findFormat(msgId3), new Object[]{typeName, resName});
    }
    // checks whether a running application refers to the resource by one of its JNDI names
    private boolean isUsingInApplication(String displayName, String type)
         throws Exception
    {
        String[] names = null;
        // A datasource is checked under three candidate names derived from its display name, and a
        // mail resource under one. Any other type is never reported as in use.
        if (type.equals("datasource"))
        {
            names = new String[]{Util.getResNameFromDisplayName(displayName, 1), Util.getResNameFromDisplayName(displayName, 3), Util.getResNameFromDisplayName(displayName, 5)};
        }
        else if (type.equals("mail"))
        {
            names = new String[]{Util.getResNameFromDisplayName(displayName, 0)};
        }
        else
        {
            return false;
        }
        // The reference set is built once per command, so later checks reuse the applications'
        // references as they stood at the first check.
        if (refJndiNames == null)
        {
            // Applications are listed once, and those that are not running are skipped and add no
            // names.
            EJBApplicationAdapter[] appInfos = es.findAllAdapter(0, 3);
            refJndiNames = new HashSet();
            for (int i = 0; i < appInfos.length; i++)
            {
                // The local flag is reset for every application and set only for a type-1
                // application on a local server. This happens before that application's runtime
                // view is read.
                setLocalFlg(false);
                if (Util.isRunningApplication(appInfos[i]) == true)
                {
                    if (appInfos[i].getApplicationType() == 1 && es.isLocal())
                        setLocalFlg(true);
                    Application jbapp = Util.getApplication(appInfos[i]);
                    Application runApp = Util.getRunTime(appInfos[i], jbapp);
                    Iterator it = runApp.getResourceReferenceDescriptors().iterator();
                    while (it.hasNext())
                        refJndiNames.add(((ResourceReferenceDescriptor)it.next()).getMargedJndiName());
                }
            }
        }
        boolean result = false;
        // The method returns true as soon as any candidate name is in the set. For example, a
        // datasource that matches on its second candidate stops the loop there.
        for (int i = 0; i < names.length; i++)
        {
            if (refJndiNames.contains(names[i]))
            {
                result = true;
                break;
            }
        }
        return result;
    }
}
