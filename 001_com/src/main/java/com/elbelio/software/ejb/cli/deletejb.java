/*
 * Deletes JavaBeans resources by display name, one for each -resname value. The constructor parses
 * the names, prepare connects and keeps the jar service adapter, and execute then handles one name
 * at a time by index. For each name it writes a start audit record and scans every registered
 * resource's config XML for a matching display name. It refuses a started resource, deletes the
 * match by ID and writes a success audit record.
 */
package com.elbelio.software.ejb.cli;

import com.elbelio.software.ejb.server.deployment.JarDescriptor;
import com.elbelio.software.ejb.tools.JarServiceAdapter;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;

import java.net.URL;
import java.util.HashMap;
import java.util.List;

public class deletejb
extends AbstractCommand
{
    private static HashMap optionList = new HashMap();
    static
    {
        optionList.put("-resname", new ArgumentOptionRule(true, true, true, null));
    }
    
    public static void usage()
    {
        String msgId = "KDJE37155-E";
        messagelogger.log(1L, msgId, Message.findFormat(msgId), null);
    }
    
    private List resNames = null;
    private JarServiceAdapter js = null;
    
    public deletejb(String[] args)
         throws Exception
    {
        super(true, true, optionList);
        HashMap opts = parse(args);
        resNames = (List)opts.get("-resname");
    }
    public int prepare()
         throws Exception
    {
        js = connectEJBServer().getJarServiceAdapter();
        // execute reads the name list by index, so this count is the range of indexes it accepts,
        // and the adapter stored above must be set before any execute call.
        return resNames.size();
    }
    public void execute(int index, int size)
         throws Exception
    {
        // Both audit flags are reset for every index, so each resource name gets its own start
        // record and its own end flag.
        setIsOutStartLog(false);
        setIsOutEndLog(false);
        String resName = (String)resNames.get(index);
        if (getIsOutStartLog() == false)
        {
            CUIAuditLogRecord au = CUIAuditLogRecord.getInstance("cjdeletejb", cmdArgs);
            au.setOccurrenceLogRecord();
            au.setObjectInfo(getServerName() + ", " + resName);
            au.setReceiverHost(getNamingServiceHost());
            au.setReceiverPort(getNamingServicePort());
            auditLog(au);
            setIsOutStartLog(true);
        }
        String msgId = "KDJE37401-I";
        messagelogger.log(1L, msgId, Message.findFormat(msgId), new Object[] {resName});
        String resId = null;
        JarDescriptor[] jds = js.getJavaBeansResources();
        // The loop does not stop at a match: if two resources share a display name, each is
        // checked for the started state and the ID of the last one is kept.
        for (int i = 0, j = jds.length; i < j; i++)
        {
            URL cfgXml = jds[i].getCfgURL();
            // Resources without a config XML are never compared, so they cannot be found by name.
            if (cfgXml != null)
            {
                String scramblerClassName = "com.elbelio.software.ejb.tools.NOPScrambler";
                ResourceDescriptor descriptor = new ResourceDescriptor(cfgXml, scramblerClassName);
                if (resName.equals(descriptor.getDisplayName()))
                {
                    resId = jds[i].getID();
                    // a started resource must not be deleted
                    if (js.getJavaBeansResourceStartedState(resId) == true)
                    {
                        String msgId1 = "KDJE37385-E";
                        String typeName = Message.getObjectTypeString(51, false);
                        throw new ExecuteException(msgId1, new Object[] {typeName, resName});
                    }
                }
            }
        }
        // No resource with a config XML carried this display name, so the name fails with the
        // not-found error and nothing is deleted.
        if (resId == null)
        {
            String msgId1 = "KDJE37304-E";
            throw new ExecuteException(msgId1, new Object[] {resName});
        }
        String msgId2 = "KDJE37407-I";
        messagelogger.log(1L, msgId2, Message.findFormat(msgId2), new Object[]{resName});
        // This point is reached only for a found resource that is not started, and the success
        // audit record below is written only if the delete returns without throwing.
        js.deleteJavaBeansResource(resId);
        String msgId3 = "KDJE37504-I";
        String typeName = Message.getObjectTypeString(51, false);
        messagelogger.log(1L, msgId3, Message.findFormat(msgId3), new Object[]{typeName, resName});
        CUIAuditLogRecord au2 = getCUIAuditLogRecord();
        au2.setSuccessLogRecord();
        auditLog(au2);
        setIsOutEndLog(true);
    }
}
