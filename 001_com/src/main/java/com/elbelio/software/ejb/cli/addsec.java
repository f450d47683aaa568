/*
 * Adds a user or a role to the security store of the server the command connects to. The
 * constructor parses the options, requiring a password for a user and refusing one for a role.
 * prepare writes the start audit record once, connects to the EJB server and through it to the
 * security service, runs addUser or addRole, and writes the success audit record. Because prepare
 * returns a pass count of 0 and execute is empty, all the work happens inside prepare.
 */
package com.elbelio.software.ejb.cli;

import com.elbelio.software.ejb.tools.EJBServiceAdapter;
import com.elbelio.software.ejb.tools.SecurityServiceAdapter;

import java.util.HashMap;
import java.util.List;

public class addsec extends AbstractCommand {
    private static HashMap optionList = new HashMap();
    private String secType = null;            // user or role
    private String secName = null;            // user name or role name
    private String secPassword = null;        // password for user
    private SecurityServiceAdapter ss = null;
    private EJBServiceAdapter es = null;

    static {
        optionList.put("-type",     new ArgumentOptionRule(false, true, true, new String[]{"user", "role"}));
        optionList.put("-name",     new ArgumentOptionRule(false, true, true, null));
        optionList.put("-password", new ArgumentOptionRule(false, false, true, null));
    }

    /**
     * Logs the usage of the addsec command.
     */
    public static void usage() {
        String messageNo = "KDJE37119-E";
        messagelogger.log(1L, messageNo, Message.findFormat(messageNo), null);
    }

    /**
     * Initializes
     *
     * @param  args  options
     */
    public addsec(String[] args) throws Exception {
        super(true, true, optionList);
        HashMap tmpList = parse(args);
        // Only the first value of -type and of -name is used; any further values are ignored.
        secType = (String) ((List) tmpList.get("-type")).get(0);
        secName = (String) ((List) tmpList.get("-name")).get(0);
        // A name that is empty or only whitespace, such as "  ", is rejected and reported as an
        // empty value for -name.
        if (secName == null || secName.trim().equals("")) {
            throw new ArgumentException("KDJE37206-E", new Object[] {"-name", ""});
        }

        List optPassword = (List)tmpList.get("-password");
        // Password rules by type: a user needs -password and a role must not have one, so after
        // this block a non-empty password list means the type is user.
        if (secType.equals("user") && optPassword.size() == 0) {
            throw new ArgumentException("KDJE37200-E", new Object[]{"-password"});
        } else if (secType.equals("role") && optPassword.size() != 0) {
            throw new ArgumentException("KDJE37204-E", new Object[]{"-password"});
        }

        if (optPassword.size() != 0) { // type is "user"
            secPassword = (String)optPassword.get(0);
        } else {    // type is "role"
            secPassword = null;
        }
    }

    /**
     * Preparing execution
     *
     * @return   pass count
     *
     */
    public int prepare() throws Exception {
        // The start record is written only once per command object, guarded by the IsOutStartLog
        // flag.
        if (!getIsOutStartLog()) {
            CUIAuditLogRecord record = CUIAuditLogRecord.getInstance("cjaddsec", cmdArgs);
            record.setOccurrenceLogRecord();
            record.setObjectInfo(getServerName());
            record.setReceiverHost(getNamingServiceHost());
            record.setReceiverPort(getNamingServicePort());
            auditLog(record);
            setIsOutStartLog(true);
        }

        es = connectEJBServer();
        // The security adapter is obtained through the EJB server connection, so es must be
        // connected first.
        ss = connectSecurityServer(es);

        if (secType.equals("role")) {
            addRole();
        } else if (secType.equals("user")) {
            addUser();
        }

        getCUIAuditLogRecord().setSuccessLogRecord();
        auditLog(getCUIAuditLogRecord());
        setIsOutEndLog(true);

        // A pass count of 0: the user or role has already been added above, and the empty execute
        // has nothing left to do.
        return 0;
    }

    /**
     * Executing cjaddsec(used for multiple execution)
     *
     * @param  passNo  pass no
     * @param  objNo   object no
     *
     */
    public void execute(int passNo, int objNo) throws Exception {
    }

    /**
     * Executing addUser.
     *
     */
    private void addUser() throws Exception {
        String messageNo = "KDJE37406-I";
        messagelogger.log(1L, messageNo, Message.findFormat(messageNo), new Object[] {secName});

        // An existing user of the same name fails with KDJE37305-E before the password file is
        // changed.
        if (ss.getUsersFromPasswordFile().containsKey(secName)) {
            throw new ExecuteException("KDJE37305-E",
                        new Object[] {Message.getObjectTypeString(10, false), secName});
        }

        // The password file receives the value from Util.hashedPassword rather than secPassword
        // itself.
        ss.addUserToPasswordFile(secName, Util.hashedPassword(secPassword));

        messageNo = "KDJE37503-I";
        messagelogger.log(1L, messageNo, Message.findFormat(messageNo),
                                      new Object[] {Message.getObjectTypeString(10, false),
                                                    secName});
    }

    /**
     * Executing addRole.
     *
     */
    private void addRole() throws Exception {
        String messageNo = "KDJE37406-I";
        messagelogger.log(1L, messageNo, Message.findFormat(messageNo), new Object[] {secName});

        // An existing role of the same name fails with KDJE37305-E before any role is added.
        if (ss.getRoles().containsKey(secName)) {
            throw new ExecuteException("KDJE37305-E",
                        new Object[] {Message.getObjectTypeString(12, false), secName});
        }

        ss.addRole(secName);

        messageNo = "KDJE37503-I";
        messagelogger.log(1L, messageNo, Message.findFormat(messageNo),
                                      new Object[] {Message.getObjectTypeString(12, false),
                                                    secName});
    }
}
