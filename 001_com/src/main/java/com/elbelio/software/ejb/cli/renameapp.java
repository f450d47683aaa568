/*
 * Renames an application that is stopped on a J2EE server. The constructor reads -name and
 * -newname, maps -test and -system to a test mode and an application type, and rejects both flags
 * together. prepare writes the start audit record, connects, finds the application and refuses it
 * unless it is stopped. For type 1 it also checks the application directory. execute then enforces
 * the length limit on the new name, renames the application and writes the success audit record,
 * using the adapter found by prepare, so prepare must run first.
 */
package com.elbelio.software.ejb.cli;

import com.elbelio.software.ejb.logger.Logger;
import com.elbelio.software.ejb.tools.EJBApplicationAdapter;
import com.elbelio.software.ejb.tools.EJBServiceAdapter;
import com.elbelio.software.ejb.tools.FileUtil;

import java.util.HashMap;
import java.util.List;

/**
 * Renames a stopped application.
 */
public class renameapp extends AbstractCommand {
	private String    appName      = null;
	private String    newAppName   = null;
	private int       testMode     = 0;
	private int       appType      = 0;

     /**
      * Set by prepare and null before it runs.
      */
     private EJBApplicationAdapter ejbApp       = null;

	public static void usage() {
		String key = "KDJE37150-E";
		Logger logger;
		// A valid CommandContext supplies its own message logger; otherwise the class-wide one is
		// used.
		if (CommandContext.isValid()) {
			logger = CommandContext.get().getMessagelogger();
		} else {
			logger = messagelogger;
		}
		logger.log(1L, key, Message.findFormat(key), null);
	}

	/**
	 * A fresh map is built per call, and -name and -newname use the same rule.
	 */
	static HashMap getOptionList(){
		HashMap optionList = new HashMap();               // command option

		optionList.put("-name",    new ArgumentOptionRule(false, true, true, null));
		optionList.put("-newname", new ArgumentOptionRule(false, true, true, null));
		optionList.put("-test",   new ArgumentOptionRule(false, false, false, null));
		optionList.put("-system",   new ArgumentOptionRule(false, false, false, null));

		return optionList;
	}


	/**
	 * @param args java.lang.String[]
	 * @exception java.lang.Exception
	 */
	public renameapp(String[] args) throws Exception {
		super(true, true, getOptionList());
		List rtList;
		HashMap resultMap = parse(args);

		rtList     = (List)resultMap.get("-name");
		appName    = (String)rtList.get(0);
		rtList     = (List)resultMap.get("-newname");
		newAppName = (String)rtList.get(0);
		rtList     = (List)resultMap.get("-test");

		if (rtList.size() != 0) {
			testMode = 1;
		} else {
			testMode = 0;
		}
		rtList = (List)resultMap.get("-system");
		
		if(rtList.size() != 0) {
			// Giving -test and -system together is an argument error naming -system.
			if(testMode == 1) {
				String key = "KDJE37204-E";
				throw new ArgumentException(key, new Object[] { "-system" });
			}
			appType = 2;
		} else {
			appType = 1;
		}
	}

	public int prepare() throws Exception {
		if (this.getIsOutStartLog() == false) {
			CUIAuditLogRecord auditLogRecord = CUIAuditLogRecord.getInstance("cjrenameapp", cmdArgs);
			auditLogRecord.setOccurrenceLogRecord();
			auditLogRecord.setObjectInfo(getServerName() + ", " + appName);
			auditLogRecord.setReceiverHost(getNamingServiceHost());
			auditLogRecord.setReceiverPort(getNamingServicePort());
			auditLog(auditLogRecord);
			this.setIsOutStartLog(true);
		}

		EJBServiceAdapter es = connectEJBServer();
		String key = "KDJE37401-I";
		Logger logger;
		if (CommandContext.isValid()) {
			logger = CommandContext.get().getMessagelogger();
		} else {
			logger = messagelogger;
		}
		logger.log(1L, key, Message.findFormat(key), new Object[] { appName });

		// The lookup uses the sanitized name, while messages keep the name as typed.
		ejbApp = es.findAdapter(FileUtil.sanitize(appName), testMode, appType);

		if (ejbApp == null) {
			key = "KDJE37304-E";
			throw new ExecuteException(key, new Object[] { appName });
		}

		// Running is tested first so a running application gets its own message; any other state
		// that is not stopped is reported with its listed state.
		if (Util.isRunningApplication(ejbApp)) {
			key = "KDJE37307-E";
			throw new ExecuteException(key, 
						new Object[] { Message.getObjectTypeString(0, false), appName });
		}
		if (!Util.isStoppedApplication(ejbApp)) {
			key = "KDJE37364-E";
			throw new ExecuteException(key, new Object[] {appName, ejbApp.getStateForListApp()});
		}

		// Only type 1 has its application directory checked before the rename.
		if (ejbApp.getApplicationType() == 1) {
			ejbApp.checkApplicationDirectory();
		}

		return 1;
	}

	public void execute(int index, int totalCount) throws Exception {
		String key = "KDJE37428-I";
		Logger logger;
		if (CommandContext.isValid()) {
			logger = CommandContext.get().getMessagelogger();
		} else {
			logger = messagelogger;
		}
		logger.log(1L, key, Message.findFormat(key), new Object[]{appName});

		// The length limit is checked at execute time, not during parsing: 255 characters is
		// allowed and 256 fails.
		if (newAppName.length() > 255) {
			key = "KDJE37392-E";
			throw new ExecuteException(key, 
					 				new Object[] { Message.getObjectTypeString(53,false) });
		}

		ejbApp.rename(newAppName); 

		key = "KDJE37537-I";
		// The completion message names the application by its old name.
		logger.log(1L, key, Message.findFormat(key), 
					new Object[] { Message.getObjectTypeString(0,false), appName });

		// Written only after rename returns; an exception from rename skips it.
		getCUIAuditLogRecord().setSuccessLogRecord();
		auditLog(getCUIAuditLogRecord());	
		this.setIsOutEndLog(true);
	}

}
