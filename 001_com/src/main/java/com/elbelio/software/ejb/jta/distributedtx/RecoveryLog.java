/*
 * Holds the message IDs and English message templates used by distributed-transaction recovery,
 * plus static helpers that send them to the message log, the error log or the system message log.
 * Templates mark their parameters as {0}, {1} and {2}, and the Object[] overloads pass the
 * parameter array along with the template. Every logging helper quietly does nothing when a
 * required argument is null, so callers never get an exception from a missing value. format builds
 * a single "ID text" string, and resourceTypeToString turns the RecoveryResourceInfo type codes
 * into short names for those messages.
 */
package com.elbelio.software.ejb.jta.distributedtx;

import com.elbelio.software.ejb.logger.SysMsgLog;
import com.elbelio.software.ejb.server.ErrorLogger;
import com.elbelio.software.ejb.server.MessageLogger;

public class RecoveryLog {


	/**
	 * Each ID_ constant has a MSG_ constant with the same suffix that holds its template text, so
	 * callers pass the two together.
	 */
	public static final String ID_KDJE31800_E =
	                                      "KDJE31800-E";
	public static final String ID_KDJE31801_W =
	                                      "KDJE31801-W";
	public static final String ID_KDJE31802_E =
	                                      "KDJE31802-E";
	public static final String ID_KDJE31803_W =
	                                      "KDJE31803-W";
	public static final String ID_KDJE31804_E =
	                                      "KDJE31804-E";
	public static final String ID_KDJE31805_I =
	                                      "KDJE31805-I";
	public static final String ID_KDJE31806_E =
	                                      "KDJE31806-E";
	public static final String ID_KDJE31807_I =
	                                      "KDJE31807-I";
	public static final String ID_KDJE31808_W =
	                                      "KDJE31808-W";
	public static final String ID_KDJE31809_W =
	                                      "KDJE31809-W";
	public static final String ID_KDJE31810_I =
	                                      "KDJE31810-I";
	public static final String ID_KDJE31811_W =
	                                      "KDJE31811-W";
	public static final String ID_KDJE31812_W =
	                                      "KDJE31812-W";
	public static final String ID_KDJE31813_I =
	                                      "KDJE31813-I";
	public static final String ID_KDJE31814_W =
	                                      "KDJE31814-W";
	public static final String ID_KDJE31815_E =
	                                      "KDJE31815-E";
	public static final String ID_KDJE31816_I =
	                                      "KDJE31816-I";
	public static final String ID_KDJE31817_W =
	                                      "KDJE31817-W";
	public static final String ID_KDJE31818_W =
	                                      "KDJE31818-W";
	public static final String ID_KDJE31819_W =
	                                      "KDJE31819-W";
	public static final String ID_KDJE31820_W =
	                                      "KDJE31820-W";
	public static final String ID_KDJE11800_E =
	                                      "KDJE11800-E";
	public static final String ID_KDJE11801_E =
	                                      "KDJE11801-E";
	public static final String ID_KDJE11802_W =
	                                      "KDJE11802-W";
	public static final String ID_KDJE11803_I =
	                                      "KDJE11803-I";
	public static final String ID_KDJE11804_I =
	                                      "KDJE11804-I";
	public static final String ID_KDJE11805_W =
	                                      "KDJE11805-W";
    
	/**
	 * The {n} placeholders are filled from the params array handed to MessageLogger or
	 * ErrorLogger; a template with {2} needs an array of at least three entries.
	 */
	public static final String MSG_KDJE31800_E =
		"An attempt to obtain property {0} has failed."; 
	public static final String MSG_KDJE31801_W =	
		"An attempt to obtain property {0} has failed. The default value {1} will be used.";
	public static final String MSG_KDJE31802_E =	
		"The property value is invalid.({0}={1})";
	public static final String MSG_KDJE31803_W =	
		"The specified property value is invalid.({0}={1}) The default value {2} will be used.";
	public static final String MSG_KDJE31804_E =	
		"A fatal error occurred.(error information={0})";
	public static final String MSG_KDJE31805_I =	
		"A transaction recovery scan is executed. resource name={0}";
	public static final String MSG_KDJE31806_E =	
		"An attempt to assign a transaction recovery port has failed.(port number={0})";
	public static final String MSG_KDJE31807_I =	
		"Checking of incomplete transactions at startup will not be performed.";
	public static final String MSG_KDJE31808_W =	
		"A resource for which a transaction was running has been deleted.(resource name={0})";
	public static final String MSG_KDJE31809_W =	
		"The resource cannot be deleted because an incomplete transaction exists.(resource name={0})";
	public static final String MSG_KDJE31810_I =	
		"The system is waiting for incomplete transactions.";
	public static final String MSG_KDJE31811_W =	
		"A timeout occurred because a transaction did not complete.(timeout value={0})";
	public static final String MSG_KDJE31812_W =	
		"An attempt to establish a connection to the recovery resource has failed.(resource type={0}, name={1}, reason={2})";
	public static final String MSG_KDJE31813_I =	
		"The transaction recovery processing recovered a connection to the target resource.(resource type={0}, resource name={1})";
	public static final String MSG_KDJE31814_W =	
		"The XA resource cannot be acquired.(resource type={0}, resource name={1})";
	public static final String MSG_KDJE31815_E =	
		"You do not have permission to perform the recovery scan.(resource type={0}, resource name={1})";
	public static final String MSG_KDJE31816_I =	
		"Transaction completion check ended successfully. (resource type={0}, resource name={1})";
	public static final String MSG_KDJE31817_W =	
		"Pending transactions exist or recovery process is now in progress. (resource type={0}, resource name={1})";
	public static final String MSG_KDJE31818_W =	
		"Establishing a recovery connection to the resource failed. (resource type={0}, resource name={1})";
	public static final String MSG_KDJE31819_W =	
		"Fetching pending transactions of the resource failed. (resource type={0}, resource name={1})";
	public static final String MSG_KDJE31820_W =	
		"Transaction completion check timed out. To recover pending transactions, restart the system.";
	public static final String MSG_KDJE11800_E =	
		"An internal error occurred.(error information={0})";
	public static final String MSG_KDJE11801_E =	
		"The {0} call failed.(reason={1})";
	public static final String MSG_KDJE11802_W =	
		"The same resource is already registered.(resource name={0}, number of registrations={1})";
	public static final String MSG_KDJE11803_I =	
		"The resource for recovery has been registered.(resource name={0})";
	public static final String MSG_KDJE11804_I =	
		"The resource for recovery has been deleted.(resource name={0}, number of registrations={1})";
	public static final String MSG_KDJE11805_W =	
		"An XA resource cannot be acquired.(resource type={0}, resource name={1}, reason={2})";

	/**
	 * Forwards to MessageLogger.log with 1L as the first argument; if either string is null,
	 * nothing is logged and no exception is raised.
	 */
	public static void putMessageLog(String messageID, String comment) {
		if ( messageID != null && comment != null )
		    MessageLogger.log(1L, messageID, comment );
      return;
    }
    
	/**
	 * All three arguments must be non-null; a null parms array skips the entry entirely rather
	 * than logging the unfilled template.
	 */
	public static void putMessageLog(String messageID, String comment, Object[] parms ) {
		if ( messageID != null && comment != null && parms != null )
		    MessageLogger.log(1L, messageID, comment, parms);
      return;
    }
    
	/**
	 * Same as putMessageLog but writes through ErrorLogger, and has the same null rule.
	 */
	public static void putErrorLog(String messageID, String comment) {
		if ( messageID != null && comment != null )
			ErrorLogger.log(1L, messageID, comment);
      return;
    }
    
	/**
	 * All three arguments must be non-null, otherwise nothing is written.
	 */
	public static void putErrorLog(String messageID, String comment, Object[] parms) {
		if ( messageID != null && comment != null && parms != null)
        ErrorLogger.log(1L, messageID, comment, parms);
      return;
    }
    
	/**
	 * Sends plain text with no ID to SysMsgLog; a null comment is ignored.
	 */
	public static void putSysMsgLog(String comment) {
		if ( comment != null )
        SysMsgLog.println(comment);
      return;
    }

	/**
	 * Returns "" for a null messageID and the bare ID for a null msg; otherwise it returns the ID,
	 * a space, and MessageLogger.format's result, e.g. "KDJE31805-I " followed by the formatted
	 * resource-scan text.
	 */
	public static String format(String messageID, String msg, Object[] params) {
		StringBuffer buf = new StringBuffer(		"" );
		if ( messageID != null ) {
			buf.append( messageID );
			if ( msg  != null ) {
				buf.append( " " ).append( MessageLogger.format(1L, messageID, msg, params));
      }
    }
		return buf.toString();
  }

	/**
	 * Maps codes 1, 2 and 3 to "JDBC", "JCA" and "JMS"; any other value, such as 0, gives
	 * "Unknown" instead of an error.
	 */
	public static String resourceTypeToString(int resourceType) {
		
		switch (resourceType) {
			case RecoveryResourceInfo.JTA_RECOVERY_JDBC :
					return "JDBC";
			case RecoveryResourceInfo.JTA_RECOVERY_JCA :
					return "JCA";
			case RecoveryResourceInfo.JTA_RECOVERY_JMS :
					return "JMS";
			default :
					return "Unknown";
		}
	}

}
