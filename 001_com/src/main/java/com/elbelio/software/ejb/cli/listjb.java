package com.elbelio.software.ejb.cli;

import com.elbelio.software.ejb.server.deployment.JarDescriptor;
import com.elbelio.software.ejb.tools.JarServiceAdapter;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * lists all JavaBeans resources installed in the <code>Server</code>.
 */
public class listjb
    extends AbstractCommand
{

    //////////////////////////////////////////////
    // Fields
    //////////////////////////////////////////////

    /** Option list */
    private static HashMap optionList = new HashMap();

    /** Application name */
    private String appName = null;

    /** JarServiceAdapter object */
    private JarServiceAdapter js = null;

    //////////////////////////////////////////////
    // Public static methods
    //////////////////////////////////////////////

    /**
     * Print usage.
     */
    public static void usage()
    {
        String msgid = "KDJE37158-E";
        messagelogger.log(
                1L,
                msgid,
                Message.findFormat(msgid),
                null);
    }

    //////////////////////////////////////////////
    // Constructor
    //////////////////////////////////////////////

    public listjb(String[] args)
        throws Exception
    {
        // optionList is empty, so no option is accepted by this command.
        super(true, true, optionList);

        // parse command line arguments.
        parse(args);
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
        // All the work is done here, and prepare returns 0, so execute is never given anything to
        // do.
        if (!getIsOutStartLog()) {
            // Setting the audit log information
            CUIAuditLogRecord auditlog = CUIAuditLogRecord.getInstance("cjlistjb", cmdArgs);
            auditlog.setOccurrenceLogRecord();
            auditlog.setObjectInfo(getServerName());
            auditlog.setReceiverHost(getNamingServiceHost());
            auditlog.setReceiverPort(getNamingServicePort());
            auditLog(auditlog);
            setIsOutStartLog(true);
        }
        // connect to the Server.
        js = connectEJBServer().getJarServiceAdapter();

        listAllLibraryJars();
        // Output the end timestamp when no problem.
        getCUIAuditLogRecord().setSuccessLogRecord();
        auditLog(getCUIAuditLogRecord());
        setIsOutEndLog(true);

        // Returning zero means no execute calls are made for this command.
        return 0;
    }
    /**
     * Command execution.
     * @param index           ternary count number totally
     * @param numTotal        number to be executed
     * @exception Exception   If internal error occured.
     */
    public void execute(int index, int numTotal)
        throws Exception
    {
        // no execution for listjb
    }

    /**
     * Lists all library jars.
     * @exception Exception If internal error occured.
     */
    private void listAllLibraryJars()
        throws Exception
    {
        JarDescriptor[] jdesc = js.getJavaBeansResources();

        List lsStr = new ArrayList(jdesc.length);
        HashMap map = new HashMap();
        int len = 0;

        for (int i = 0, size = jdesc.length; i < size; i++) {

            URL uCfg = jdesc[i].getCfgURL();
            if (uCfg != null) {

                // Descriptors here are always read with the NOPScrambler class, whatever
                // scrambler each jar records.
                ResourceDescriptor ejbDesc =
                        new ResourceDescriptor(uCfg, "com.elbelio.software.ejb.tools.NOPScrambler");

                String dispName = ejbDesc.getDisplayName();
                String status = null;
                String id = jdesc[i].getID();
                // A state of 2 is shown as running; every other value is shown as stopped.
                int stat = js.getJavaBeansResourceState(id);

                // state 2 means the resource is running
                status = stat == 2 ? "running" : "stopped";

                // Entries are keyed by display name, so duplicate names keep the last status
                // seen while still being listed twice.
                map.put(dispName, status);

                lsStr.add(dispName);
                len++;

            }
        }
        Collections.sort(lsStr, new Util.StringComparator());
        // len equals lsStr.size(), since both grow only together.
        for (int i = 0; i < len; i++) {
            String lsname = (String) lsStr.get(i);
            String status = (String) map.get(lsname);

            System.out.println(status + " " + lsname);
            maintenancelogger.log(128L, "Status=[" + status + "], Name=[" + lsname + "]");
        }

        // The final message reports the number of resources listed, which may be 0.
        String s = len + "";
        String logid = "KDJE37508-I";
        messagelogger.log(
                1L,
                logid,
                Message.findFormat(logid),
                new Object[]{Message.getObjectTypeString(51, true), s});
    }
    /**
     * Returns a access type of this object to use in 'ExclusionManager'.
     */
    public int getExclusionMode()
    {
        // Access mode 1 is the value ExclusionManager receives for this command.
        return 1;
    }

}
