/*
 * Adds each user named with -user to the security role named with -role. prepare connects to the
 * EJB server and, through it, to the security server, checks that the role exists and returns the
 * number of users. execute is then called with an index into that user list. Each call writes its
 * own start and success audit records, checks that the user is in the password file and not
 * already in the role, and then adds the user.
 */
package com.elbelio.software.ejb.cli;

import com.elbelio.software.ejb.tools.EJBServiceAdapter;
import com.elbelio.software.ejb.tools.SecurityServiceAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Maps users to a security role.
 */
public class mapsec extends AbstractCommand {
	private String    roleName     =null;
	/**
	 * The list from the -user option; its size is the count prepare returns, and execute uses
	 * index to pick from it.
	 */
	private List      userNames    =null;
	private SecurityServiceAdapter ss             = null;
	private EJBServiceAdapter      es             = null;
	/**
	 * The user name as written to the audit record, either masked or plain.
	 */
	private String                 objUsrName     = null;

	private static HashMap optionList = new HashMap();

	static {
		optionList.put("-role", new ArgumentOptionRule(false, true, true, null));
		optionList.put("-user", new ArgumentOptionRule(true , true, true, null));
	}


	public static void usage() {
		String key = "KDJE37122-E";
		messagelogger.log(1L, key, Message.findFormat(key), null);
	}


	/**
	 * @param args java.lang.String[]
	 * @exception java.lang.Exception
	 */
	public mapsec(String[] args) throws Exception {
		super(true, true, optionList);
		List rtList;
		HashMap resultMap = parse(args);
		rtList    = (List)resultMap.get("-role");
        // Only the first -role value is used.
        roleName  = (String)rtList.get(0);
        userNames = (List)resultMap.get("-user");
	}

	public int prepare() throws Exception {
		es = connectEJBServer();
		// The security adapter is reached through the EJB connection, so the EJB server must be
		// connected first.
		ss = connectSecurityServer(es);

		String key = "KDJE37401-I";
		messagelogger.log(1L, key, Message.findFormat(key), 
						new Object[] { roleName });
		Map roles             = ss.getRoles() ;
		// A missing role fails here, before any user is processed.
		if(!roles.containsKey(roleName)){
			key = "KDJE37304-E";
			throw new ExecuteException(key, new Object[] { roleName });
		}
		return userNames.size();                      // # of user names
	}

	public void execute(int index, int totalCount) throws Exception {
		// Clearing both flags on each call gives every user its own start and end audit records.
		this.setIsOutStartLog(false);
		this.setIsOutEndLog(false);

		String userName = (String)userNames.get(index);

        // the user name is masked in the audit log unless explicitly enabled
        String[] MASK  = {"*******","*****","****","***"} ;
        // Only the exact string "false", which is also the default, masks the name; any other
        // value, such as "FALSE" or "true", logs it in plain text.
        String disp = java.lang.System.getProperty("ejbserver.cui.auditlog.usernamepassword.enabled","false");
        if(disp.equals("false")){
            // The mask is always the five-character entry, so the name's length is not revealed.
            objUsrName = MASK[1];
         } else {
            objUsrName = userName;
        }
		if(this.getIsOutStartLog() == false){

            CUIAuditLogRecord auditLogRecord = CUIAuditLogRecord.getInstance("cjmapsec", cmdArgs);
            auditLogRecord.setOccurrenceLogRecord();
            auditLogRecord.setObjectInfo(getServerName() + ", " + roleName + ", " + objUsrName);
			auditLogRecord.setReceiverHost(getNamingServiceHost());
			auditLogRecord.setReceiverPort(getNamingServicePort());

            auditLog(auditLogRecord);
            this.setIsOutStartLog(true);
		}

		String key = "KDJE37401-I";
		messagelogger.log(1L, key, Message.findFormat(key), 
						new Object[] { userName });
		// A user missing from the password file fails with the same message key as a missing role,
		// naming the user.
		if (!ss.getUsersFromPasswordFile().containsKey(userName)) {
			key = "KDJE37304-E";
			throw new ExecuteException(key, new Object[] { userName });
		}
		key = "KDJE37415-I";
		messagelogger.log(1L, key, Message.findFormat(key), 
						new Object[] { userName });
		// Adding a user who is already in the role is reported as an error, not ignored.
		if (ss.isUserInRole(userName, roleName)) {
			key = "KDJE37313-E";
			throw new ExecuteException(key, new Object[] { Message.getObjectTypeString(10,false), userName });
		} else {
			ss.addUserToRole(userName, roleName);
			key = "KDJE37514-I";
			messagelogger.log(1L, key, Message.findFormat(key), 
							new Object[] { Message.getObjectTypeString(10,false), userName });
		}

		getCUIAuditLogRecord().setSuccessLogRecord();
		auditLog(getCUIAuditLogRecord());
		this.setIsOutEndLog(true);
	}
}
