/*
 * Switches a stopped application between normal and test mode. The constructor takes the direction
 * from the -test flag and checks that -mode names the target mode. prepare writes the start audit
 * record once, connects to the EJB server and asks for a single pass. execute then finds the
 * application in its current mode, checks that it is stopped, changes its mode and writes the
 * success audit record.
 */
package com.elbelio.software.ejb.cli;

import com.elbelio.software.ejb.tools.EJBApplicationAdapter;
import com.elbelio.software.ejb.tools.EJBServiceAdapter;
import com.elbelio.software.ejb.tools.FileUtil;

import java.util.HashMap;
import java.util.List;

public class chmodapp extends AbstractCommand {
    private static HashMap optionList = new HashMap();
    private String appName = null;
    private int toMode = 0;
    private int fromMode = 0;
    private EJBServiceAdapter ejbService = null;

    static {
        optionList.put("-name", new ArgumentOptionRule(false, true, true, null));
        optionList.put("-test", new ArgumentOptionRule(false, false, false, null));
        optionList.put("-mode", new ArgumentOptionRule(false, true, true, new String[]{"normal", "test"}));
    }

    /**
     * Logs the usage of the chmodapp command.
     */
    public static void usage() {
        String messageNo = "KDJE37145-E";
        messagelogger.log(1L, messageNo, Message.findFormat(messageNo), null);
    }

    /**
     * Initializes
     *
     * @param  args  options
     */
    public chmodapp(String[] args) throws Exception {
        super(true, true, optionList);
        HashMap tmpList = parse(args);
        appName = (String) ((List) tmpList.get("-name")).get(0);
        List testOption = (List) tmpList.get("-test");
        String mode = (String) ((List) tmpList.get("-mode")).get(0);

        // Direction example: with -test and -mode normal, fromMode is 1 and toMode is 0; without
        // -test, -mode must be test, giving fromMode 0 and toMode 1. A -mode naming the mode being
        // left is rejected.
        if (testOption.size() != 0) {
            if (mode.equals("test")) {
                throw new ArgumentException("KDJE37206-E", new Object[] {"-mode", "test"});
            }

            // test -> normal
            toMode = 0;
            fromMode = 1;
        } else {
            if (mode.equals("normal")) {
                throw new ArgumentException("KDJE37206-E", new Object[] {"-mode", "normal"});
            }

            // normal -> test
            toMode = 1;
            fromMode = 0;
        }
    }

    /**
     * Preparing execution
     *
     * @return   pass count
     *
     */
    public int prepare() throws Exception {
        if (!getIsOutStartLog()) {
            CUIAuditLogRecord record = CUIAuditLogRecord.getInstance("cjchmodapp", cmdArgs);
            record.setOccurrenceLogRecord();
            record.setObjectInfo(getServerName() + ", " + appName);
            record.setReceiverHost(getNamingServiceHost());
            record.setReceiverPort(getNamingServicePort());
            auditLog(record);
            setIsOutStartLog(true);
        }

        ejbService = connectEJBServer();

        // One pass, so execute runs once with the adapter connected here and the modes set in the
        // constructor.
        return 1;
    }

    /**
     * Executing chmodapp(used for multiple execution)
     *
     * @param  passNo  pass no
     * @param  objNo   object no
     *
     */
    public void execute(int passNo, int objNo) throws Exception {
        String messageNo = "KDJE37401-I";
        messagelogger.log(1L, messageNo, Message.findFormat(messageNo), new Object[] {appName});

        // The lookup uses the sanitized name, while every message keeps the name as typed.
        String tmpName = FileUtil.sanitize(appName);
        // The lookup uses fromMode, so an application that is not currently in the source mode is
        // reported as not found with KDJE37304-E.
        EJBApplicationAdapter ea = ejbService.findAdapter(tmpName, fromMode, 3);
        if (ea == null) {
            throw new ExecuteException("KDJE37304-E", new Object[] {appName});
        }

        // A running application is refused, and an application in any state other than stopped is
        // refused with its current state in the message, so the mode changes only from the stopped
        // state.
        if (Util.isRunningApplication(ea)) {
            throw new ExecuteException("KDJE37307-E", new Object[] {Message.getObjectTypeString(0, false), appName});
        }
        if (!Util.isStoppedApplication(ea)) {
            throw new ExecuteException("KDJE37364-E", new Object[] {appName, ea.getStateForListApp()});
        }

        // Only applications whose type is 1 get their directory checked before the change.
        if (ea.getApplicationType() == 1) {
            ea.checkApplicationDirectory(); // check the datafiles
        }

        messageNo = "KDJE37428-I";
        messagelogger.log(1L, messageNo, Message.findFormat(messageNo), new Object[] {appName});

        ea.changeMode(toMode);

        messageNo = "KDJE37537-I";
        messagelogger.log(1L, messageNo, Message.findFormat(messageNo),
                                      new Object[] {Message.getObjectTypeString(0, false), appName});
        getCUIAuditLogRecord().setSuccessLogRecord();
        auditLog(getCUIAuditLogRecord());
        setIsOutEndLog(true);
    }
}
