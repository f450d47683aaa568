/*
 * Removes library JARs from one stopped application, named by -name, with one -f value per JAR
 * original file name. The constructor turns -test into test mode 1 and -system into application
 * type 2 (1 otherwise), and rejects the two together. prepare looks up the application and reads
 * its library JAR list once. Each execute call only matches one file name and queues its JAR ID.
 * updateApplication then applies every queued removal in a single property change and logs one
 * message and one audit pair per removed name.
 */
package com.elbelio.software.ejb.cli;

import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.server.deployment.EarDescriptor;
import com.elbelio.software.ejb.server.deployment.JarDescriptor;
import com.elbelio.software.ejb.tools.EJBApplicationAdapter;
import com.elbelio.software.ejb.tools.EJBServiceAdapter;
import com.elbelio.software.ejb.tools.FileUtil;
import com.elbelio.software.ejb.tools.JarServiceAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class deletelibjar
extends MultiTargetUpdateCommand
{
    private static HashMap optionList = null;
    static
    {
        optionList = new HashMap();
        optionList.put("-name", new ArgumentOptionRule(false, true, true, null));
        optionList.put("-f", new ArgumentOptionRule(true, true, true, null));
        optionList.put("-test", new ArgumentOptionRule(false, false, false, null));
        optionList.put("-system", new ArgumentOptionRule(false, false, false, null));
    }
    
    public static void usage()
    {
        String msgId = "KDJE37141-E";
        messagelogger.log(1L, msgId, Message.findFormat(msgId), null);
    }
    
    private String appName = null;
    private String appId = null;
    private List fileNames = null;
    private EJBServiceAdapter es = null;
    private JarServiceAdapter jarService = null;
    private EJBApplicationAdapter ejbApp = null;
    private JarDescriptor[] jarDescs = null;
    private List deleteLibJars = null;
    private List delLibJarNames = null;
    private int testMode = 0;
    private int appType = 0;
    
    public deletelibjar(String[] args)
         throws Exception
    {
        super(true, true, optionList);
        HashMap opts = parse(args);
        // -name is read as a single value: index 0 of its list is the application name.
        appName = (String)((List)opts.get("-name")).get(0);
        fileNames = (List)opts.get("-f");
        // -test and -system are flags, and a non-empty value list means the flag was given.
        if (((List)opts.get("-test")).size() != 0) testMode = 1;
        else testMode = 0;
        if (((List)opts.get("-system")).size() != 0)
        {
            // The system type cannot be combined with test mode: "-test -system" throws here,
            // before any server connection is made.
            if (testMode == 1)
                throw new ArgumentException("KDJE37204-E", new Object[]{"-system"});
            appType = 2;
        }
        else
        {
            appType = 1;
        }
        // These are parallel lists filled by setLibraryJars: position i of delLibJarNames is the
        // file name whose JAR ID sits at position i of deleteLibJars.
        deleteLibJars = new ArrayList();
        delLibJarNames = new ArrayList();
    }
    public int prepare()
         throws Exception
    {
        es = connectEJBServer();
        String msgId = "KDJE37401-I";
        messagelogger.log(1L, msgId, Message.findFormat(msgId), new Object[]{appName});
        // The lookup uses the sanitized name as the application ID, together with the test mode
        // and application type chosen in the constructor.
        appId = FileUtil.sanitize(appName);
        ejbApp = es.findAdapter(appId, testMode, appType);
        // The checks run in order: missing, running, any other non-stopped state (reported with
        // its listed state), then an application type other than 0. Only a stopped type-0
        // application gets past them.
        if (ejbApp == null)
        {
            String msgId1 = "KDJE37304-E";
            throw new ExecuteException(msgId1, new Object[] {appName});
        }
        else if (Util.isRunningApplication(ejbApp))
        {
            String msgId3 = "KDJE37307-E";
            String objectType = Message.getObjectTypeString(0, false);
            throw new ExecuteException(msgId3, new Object[]{objectType, appName});
        }
        else if (!Util.isStoppedApplication(ejbApp))
        {
            String msgId4 = "KDJE37364-E";
            throw new ExecuteException(msgId4, new Object[] {appName, ejbApp.getStateForListApp()});
        }
        else
        {
            if (ejbApp.getApplicationType() != 0)
            {
                String msgId5 = "KDJE37375-E";
                throw new ExecuteException(msgId5, new Object[] {appName});
            }
        }
        jarService = ejbApp.getJarService();
        // The library JAR list is read once here, and every later execute call searches this same
        // array.
        jarDescs = jarService.getLibJars();
        // execute reads fileNames by index, so this count is its index range.
        return fileNames.size();
    }
    public void execute(int index, int size)
         throws Exception
    {
        setIsOutStartLog(false);
        setIsOutEndLog(false);
        String fileName = (String)fileNames.get(index);
        // currentTarget names the file being handled, and it is added to successSet only if
        // setLibraryJars returns without throwing.
        currentTarget = fileName;
        CUIAuditLogRecord au = CUIAuditLogRecord.getInstance("cjdeletelibjar", cmdArgs);
        au.setObjectInfo(getServerName() + ", " + appName + ", " + fileName);
        setLibraryJars(fileName);
        successSet.add(currentTarget);
    }
    public boolean updateApplication()
         throws Exception
    {
        // The server is not changed until this point. With an empty queue the method returns true,
        // and after applying removals it returns false.
        int resSize = delLibJarNames.size();
        if (resSize != 0)
        {
            // All queued IDs go to the server in one call before any success message is logged, so
            // if that call throws, no name is reported as removed.
            setApplicationProperty();
            String msgId3 = "KDJE37504-I";
            // Each removed name gets an occurrence audit record followed directly by a success
            // audit record.
            for (int i = 0; i < resSize; i++)
            {
                String typeName = Message.getObjectTypeString(43, false);
                messagelogger.log(1L, msgId3, Message.findFormat(msgId3), new Object[]{typeName, (String)delLibJarNames.get(i)});
                CUIAuditLogRecord au = CUIAuditLogRecord.getInstance("cjdeletelibjar", cmdArgs);
                au.setOccurrenceLogRecord();
                String resname = (String)delLibJarNames.get(i);
                au.setObjectInfo(getServerName() + ", " + appName + ", " + resname);
                au.setReceiverHost(getNamingServiceHost());
                au.setReceiverPort(getNamingServicePort());
                auditLog(au);
                setIsOutStartLog(true);
                CUIAuditLogRecord au2 = getCUIAuditLogRecord();
                au2.setSuccessLogRecord();
                auditLog(au2);
                setIsOutEndLog(true);
            }
            return false;
        }
        return true;
    }
    public void setApplicationProperty()
         throws Exception
    {
        // The runtime view of the stopped application is passed together with the queued JAR IDs
        // as one descriptor, and the descriptor's other optional arguments are null.
        Application jbapp = Util.getApplication(ejbApp);
        Application runApp = Util.getRunTime(ejbApp, jbapp);
        EarDescriptor earDesc = new EarDescriptor(appId, appName, runApp, null, null, null, null, null, null, null, deleteLibJars, null, null);
        jarService.changeJ2eeApplicationProperties(earDesc);
    }
    public void setLibraryJars(String fileName)
         throws Exception
    {
        String msgId0 = "KDJE37407-I";
        messagelogger.log(1L, msgId0, Message.findFormat(msgId0), new Object[]{fileName});
        // A file name given twice in -f fails on its second occurrence, because the first
        // occurrence already queued it.
        if (delLibJarNames.contains(fileName))
        {
            String msgId2 = "KDJE37357-E";
            String typeName = Message.getObjectTypeString(45, true);
            throw new ExecuteException(msgId2, new Object[] {typeName, fileName});
        }
        boolean isExist = false;
        // Matching is on the original file name, and the first matching descriptor wins, so its ID
        // is the one queued.
        for (int i = 0, j = jarDescs.length; i < j; i++)
        {
            if (jarDescs[i].getOriginalName().equals(fileName))
            {
                isExist = true;
                delLibJarNames.add(fileName);
                deleteLibJars.add(jarDescs[i].getID());
                break;
            }
        }
        // A name with no matching library JAR fails the current target and queues nothing.
        if (!isExist)
        {
            String msgId1 = "KDJE37304-E";
            throw new ExecuteException(msgId1, new Object[] {fileName});
        }
    }
}
