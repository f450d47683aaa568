/*
 * Turns message IDs into display text held in a single resource bundle that is loaded once, when
 * the class is first initialised. Each public constant is an ID string used as a bundle key.
 * getMsgText returns the bare text for a key, and both getMsg variants build on it by putting the
 * ID and one space in front of the text. The parameterised getMsg then runs that whole string
 * through MessageFormat. Logger.writeLog calls getMsgText and does its own formatting when message
 * arguments are given.
 */
package com.elbelio.software.ejb.connector.jdbc.util;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Utility Class for Message
 */
public class MessageUtil {

	/**
	 * Base name passed to ResourceBundle.getBundle; the matching properties file or bundle class
	 * must be on the classpath under this fully qualified name.
	 */
	protected static final String RESOURCE_BUNDLE_BASE_NAME = "com.elbelio.software.ejb.connector.jdbc.bundle.Messages";

	/**
	 * Resolved for the JVM default locale at class initialisation. If no bundle matches the base
	 * name, getBundle throws MissingResourceException, so loading this class fails and every later
	 * use of it fails too.
	 */
	protected static final ResourceBundle bundle = ResourceBundle.getBundle(RESOURCE_BUNDLE_BASE_NAME);

	/**
	 * KDJE50000-E
	 */
	public static final String KDJE50000E = "KDJE50000-E";
	/**
	 * Each constant's value is the exact key passed to getMsgText, and it is also the ID printed
	 * in front of the text by getMsg. Changing a value without renaming the key in the bundle
	 * breaks the lookup at run time, not at compile time.
	 */
	public static final String KDJE50001E = "KDJE50001-E";	
	public static final String KDJE50002E = "KDJE50002-E";
	public static final String KDJE50003I = "KDJE50003-I";
	public static final String KDJE50004I = "KDJE50004-I";
	public static final String KDJE50005I = "KDJE50005-I";

	public static final String KDJE50006I = "KDJE50006-I";
	public static final String KDJE50007I = "KDJE50007-I";	
	public static final String KDJE50008I = "KDJE50008-I";
	public static final String KDJE50009I = "KDJE50009-I";
	public static final String KDJE50010I = "KDJE50010-I";
	public static final String KDJE50011E = "KDJE50011-E";
	
	public static final String KDJE50012E = "KDJE50012-E";
	public static final String KDJE50013E = "KDJE50013-E";
	public static final String KDJE50014E = "KDJE50014-E";
	public static final String KDJE50015E = "KDJE50015-E";	
	public static final String KDJE50016E = "KDJE50016-E";
	public static final String KDJE50017E = "KDJE50017-E";
	public static final String KDJE50018E = "KDJE50018-E";
	public static final String KDJE50019E = "KDJE50019-E";
	public static final String KDJE50020E = "KDJE50020-E";
	public static final String KDJE50021E = "KDJE50021-E";	

	public static final String KDJE50022E = "KDJE50022-E";
	public static final String KDJE50023E = "KDJE50023-E";
	public static final String KDJE50024E = "KDJE50024-E";
	public static final String KDJE50025E = "KDJE50025-E";
	public static final String KDJE50026E = "KDJE50026-E";	
	public static final String KDJE50027E = "KDJE50027-E";
	public static final String KDJE50028E = "KDJE50028-E";
	public static final String KDJE50029E = "KDJE50029-E";
	public static final String KDJE50030E = "KDJE50030-E";
	public static final String KDJE50031E = "KDJE50031-E";	

	public static final String KDJE50032E = "KDJE50032-E";
	public static final String KDJE50033E = "KDJE50033-E";
	public static final String KDJE50034E = "KDJE50034-E";
	public static final String KDJE50035E = "KDJE50035-E";
	public static final String KDJE50036E = "KDJE50036-E";	
	public static final String KDJE50037E = "KDJE50037-E";
	public static final String KDJE50038E = "KDJE50038-E";
	public static final String KDJE50039E = "KDJE50039-E";
	public static final String KDJE50040W = "KDJE50040-W";
	public static final String KDJE50041E = "KDJE50041-E";	

	public static final String KDJE50042E = "KDJE50042-E";
	public static final String KDJE50043E = "KDJE50043-E";
	public static final String KDJE50044I = "KDJE50044-I";
	public static final String KDJE50045I = "KDJE50045-I";

	public static final String KDJE50046I = "KDJE50046-I";
	public static final String KDJE50047I = "KDJE50047-I";
	
	public static final String KDJE50048I = "KDJE50048-I";
	public static final String KDJE50049I = "KDJE50049-I";
	public static final String KDJE50050I = "KDJE50050-I";
	public static final String KDJE50051I = "KDJE50051-I";	

	public static final String KDJE50052I = "KDJE50052-I";
	public static final String KDJE50053I = "KDJE50053-I";
	public static final String KDJE50054I = "KDJE50054-I";
	public static final String KDJE50055E = "KDJE50055-E";
	public static final String KDJE50056E = "KDJE50056-E";	
	public static final String KDJE50057E = "KDJE50057-E";	
	public static final String KDJE50058E = "KDJE50058-E";	
	public static final String KDJE50059W = "KDJE50059-W";	
	public static final String KDJE50060W = "KDJE50060-W";	

	public static final String KDJE50061W = "KDJE50061-W";
	public static final String KDJE50063I = "KDJE50063-I";	
	public static final String KDJE50064I = "KDJE50064-I";	
	public static final String KDJE50065I = "KDJE50065-I";	
	public static final String KDJE50066I = "KDJE50066-I";	
	public static final String KDJE50067E = "KDJE50067-E";	
	public static final String KDJE50068E = "KDJE50068-E";	
	public static final String KDJE50069E = "KDJE50069-E";
	public static final String KDJE50070I = "KDJE50070-I";
		
	public static final String KDJE50071W = "KDJE50071-W";
	public static final String KDJE50072E = "KDJE50072-E";	
	public static final String KDJE50073E = "KDJE50073-E";	
	public static final String KDJE50074E = "KDJE50074-E";
	public static final String KDJE50075E = "KDJE50075-E";
	public static final String KDJE50076E = "KDJE50076-E";	
	public static final String KDJE50077E = "KDJE50077-E";	
	public static final String KDJE50078W = "KDJE50078-W";	
	public static final String KDJE50079W = "KDJE50079-W";	
	public static final String KDJE50080W = "KDJE50080-W";	

	public static final String KDJE54051E = "KDJE54051-E";
	
	/**
	 * Returns the formatted message.
	 * @param messageId Message Id
	 * @return Formatted message with the mesaage Id
	 */
	public static String getMsg (String messageId) {

		// Plain concatenation with no formatting pass, so braces or apostrophes in the bundle text
		// are printed as they stand.
		return new StringBuffer().append(messageId).append(" ").append(getMsgText(messageId)).toString();
		
	}
	
	/**
	 * Returns the formatted message.
	 * @param messageId Message Id
	 * @param params Replacement Strings
	 * @return Formatted message with the mesaage Id
	 */
	public static String getMsg (String messageId, Object[] params) {

		// The ID is joined to the text before formatting, and the ID holds no braces or quotes, so
		// it passes through unchanged. For a text "{0} failed" and params {"x"} the result is "ID
		// x failed". Apostrophes in the text act as MessageFormat quotes and are dropped, and
		// placeholders with no matching param stay as literal "{n}".
		return MessageFormat.format(messageId + " " + getMsgText(messageId), params);
		
	}

	/**
	 * Returns the corresponding message.<br>
	 * @param messageId Message Id
	 * @return Message text without the message Id
	 */
	public static String getMsgText (String messageId) {

		// ResourceBundle.getString throws MissingResourceException for an unknown key and
		// NullPointerException for a null key. Neither is caught here, so both reach getMsg and
		// Logger.writeLog callers.
		return bundle.getString(messageId);
		
	}
}
