/*
 * Removes each listed user from one security role on the EJB server. The constructor parses the
 * role and user options. prepare connects to the EJB server and, through it, to the security
 * server, checks that the role exists and returns the user count. execute then handles the user at
 * one index. The connections and parsed values live in fields shared by these calls, so prepare
 * must run before execute.
 */
package com.elbelio.software.ejb.cli;

import com.elbelio.software.ejb.tools.EJBServiceAdapter;
import com.elbelio.software.ejb.tools.SecurityServiceAdapter;

import java.util.HashMap;
import java.util.List;

public class unmapsec extends AbstractCommand {
    private static HashMap optionList = new HashMap();
    
    private String roleName = null;
    private List   userNames = null;
    
    private SecurityServiceAdapter ss = null;
    private EJBServiceAdapter      es = null;
    
    private String objUsrName = null;
    
    static {
        optionList.put("-role",  new ArgumentOptionRule(false, true, true, null));
        optionList.put("-user",  new ArgumentOptionRule(true, true, true, null));
    }
    
    static public void usage(){
        String messageId = "KDJE37123-E";
        messagelogger.log(1L, messageId, Message.findFormat(messageId), null);
    }
    
    public unmapsec (String args[]) throws Exception {
        super(true, true, optionList);

        HashMap hmOption = parse(args);
        
        // Only the first -role value is used; every -user value is kept, in the order given.
        roleName = (String)((List)hmOption.get("-role")).get(0);
        userNames = (List)hmOption.get("-user");
        
    }
    
    public int prepare() throws Exception {
        es = connectEJBServer();
        // The security server is reached through the EJB connection, so these two calls cannot be
        // swapped.
        ss = connectSecurityServer(es);

        String messageId = "KDJE37401-I";
        messagelogger.log(1L, messageId, Message.findFormat(messageId), new Object[]{roleName});
        if (!ss.getRoles().containsKey(roleName)) {
            throw new ExecuteException("KDJE37304-E", new Object[]{roleName});
        }

        // execute reads userNames at objnum, so valid indexes run from zero to this count minus
        // one; with three users they are 0, 1 and 2.
        return userNames.size();
    }
    
    public void execute(int objnum, int attrSize) throws Exception {
        
        // CUI Audit Log
        setIsOutStartLog(false);
        setIsOutEndLog(false);
        
        String userName = (String)userNames.get(objnum);
        
        // The user name is masked in the audit log unless explicitly enabled
        if (System.getProperty("ejbserver.cui.auditlog.usernamepassword.enabled", "false").equals("false")){
        	objUsrName = "*****";
        } else {
        	objUsrName = userName;
        }
        
        // CUI Audit Log (start)
        if (!(getIsOutStartLog())){
        	CUIAuditLogRecord cuiaudit = CUIAuditLogRecord.getInstance("cjunmapsec", cmdArgs);
        	cuiaudit.setOccurrenceLogRecord();
			cuiaudit.setObjectInfo(getServerName() + ", " + roleName + ", " + objUsrName);
			cuiaudit.setReceiverHost(getNamingServiceHost());
			cuiaudit.setReceiverPort(getNamingServicePort());
		    auditLog(cuiaudit);
		    
		    setIsOutStartLog(true);
        }
        
        String messageId = "KDJE37401-I";
        messagelogger.log(1L, messageId, Message.findFormat(messageId), new Object[]{userName});
        // The user must be in the password file and already hold the role; either failure throws
        // before anything is deleted, so the success record below is not written.
        if (!ss.getUsersFromPasswordFile().containsKey(userName)) {
            throw new ExecuteException("KDJE37304-E", new Object[]{userName});
        }
        
        messageId = "KDJE37416-I";
        messagelogger.log(1L, messageId, Message.findFormat(messageId), new Object[]{userName});
        if (!ss.isUserInRole(userName, roleName)) {
            throw new ExecuteException("KDJE37314-E", 
                new Object[]{Message.getObjectTypeString(10, false), userName});
        }
        
        ss.deleteUserFromRole(userName, roleName);
        messageId = "KDJE37515-I";
        messagelogger.log(1L, messageId, Message.findFormat(messageId), 
        	new Object[]{Message.getObjectTypeString(10, false), userName});
        
        // CUI Audit Log (success)
		getCUIAuditLogRecord().setSuccessLogRecord();
        auditLog(getCUIAuditLogRecord());
        setIsOutEndLog(true);
    }

    
}
