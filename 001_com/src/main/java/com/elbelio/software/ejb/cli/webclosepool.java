/*
 * Closes connections of a database connection pool on a remote server over HTTP, either one
 * connection by ID or by a timeout. The constructor parses and cross-checks the options and keeps
 * the first value of each. execute then builds a newline-separated request, posts it with
 * DataOutputStream.writeUTF to /cjwebconpool/control and reads one readUTF reply. The reply's
 * first line decides whether a success message is logged or an ExecuteException is built from the
 * lines that follow. execute relies on hostname, portnumber, type and the chosen ID or timeout, so
 * the constructor must finish before it runs.
 */
package com.elbelio.software.ejb.cli;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class webclosepool extends WebCommandchk {
	/**
	 * Option rules shared by every instance and handed to the superclass before parse runs; -type
	 * is declared with the two values connectionid and timeout.
	 */
	private static HashMap optionList;
	static {
		optionList = new HashMap();
		optionList.put("-host", new ArgumentOptionRule(false, false, true, null));
		optionList.put("-port", new ArgumentOptionRule(false, false, true, null));
		optionList.put("-dbid", new ArgumentOptionRule(false, true, true, null));
		optionList.put("-type", new ArgumentOptionRule(false, true, true, new String[] {"connectionid", "timeout"}));
		optionList.put("-cid", new ArgumentOptionRule(false, false, true, null));
		optionList.put("-time", new ArgumentOptionRule(false, false, true, null));
	}	
	private String hostname = null;
	private String localhostname = null;
	private String portnumber = null;
	private String DatabaseID = null;
	private String type  = null;
	private String connectionID = null;
	private String timeout = null;
	private String CommandName = "cjwebclosepool";
	
	/**
	 * The launcher finds this static no-argument method by reflection when an ArgumentException
	 * reaches it.
	 */
	public static void usage() {
		String messageID = "KDJE37139-E";
		messagelogger.log(1L,
						  messageID,
						  Message.findFormat(messageID),
						  null);
	}
	
	public webclosepool(String[] args) throws Exception {
		super(optionList);
		HashMap resultMap = this.parse(args);

		// Each list is read with size() or get(0), so parse must map every option to a list, empty
		// when the option is absent; the -dbid and -type lists must hold a value.
		List hosts = (List)resultMap.get("-host");
		List ports = (List)resultMap.get("-port");
		DatabaseID = (String)((List)resultMap.get("-dbid")).get(0);
		type = (String)((List)resultMap.get("-type")).get(0);
		List connectionIDs = (List)resultMap.get("-cid");
		List timeouts = (List)resultMap.get("-time");
		
		if (!Util.isDisplayName(DatabaseID)) 
			throw new ArgumentException("KDJE37206-E",
				new Object[]{"-dbid", DatabaseID});
		
		// Exactly one of -time and -cid must be given, and it must match -type; any type other
		// than timeout is treated as the connection-ID case. E.g. -type timeout -time 30 passes,
		// while adding -cid 5 throws KDJE37204-E naming -cid.
		if (type.equals("timeout") ) {
			if (timeouts.size() == 0) {
				throw new ArgumentException("KDJE37200-E", new Object[]{"-time"});
			}
			if (connectionIDs.size() != 0) {
				throw new ArgumentException("KDJE37204-E", new Object[]{"-cid"});
			}	
		} else {
			if (connectionIDs.size() == 0) {
				throw new ArgumentException("KDJE37200-E", new Object[]{"-cid"});
			}	
			if (timeouts.size() != 0) {
				throw new ArgumentException("KDJE37204-E", new Object[]{"-time"});
			}	
		}
		hostname = (hosts.size() != 0) ? (String)hosts.get(0): "localhost";
		portnumber = (ports.size() != 0) ? (String)ports.get(0): "8080";
		connectionID = (connectionIDs.size() != 0) ? (String)connectionIDs.get(0): null;	
		if (timeouts.size() != 0) {
		    try {
			    timeout = (String)timeouts.get(0);
			    // Parsing only rejects non-integer text such as 10s with KDJE37206-E; the field
			    // keeps the original string, and that string is sent as typed.
			    int time = Integer.parseInt(timeout);
		    } catch (NumberFormatException e) {
			    throw new ArgumentException("KDJE37206-E",new Object[]{"-time", timeout});
		    }
		}			
	}
	
	public void execute(String version) throws Exception {
		InetAddress address = null;
		String localhostaddress = null;
	
		// The request lines are, in order: version, command name, local address, user name,
		// current date, exclusive flag, database ID, type, and then the timeout or the connection
		// ID.
		String sendString = "";
		sendString += version + "\n";
		sendString += CommandName ;
		
		// If the local host cannot be resolved, placeholders are sent instead of failing, so the
		// request is still built.
		try {
    			address = InetAddress.getLocalHost();
			localhostname = address.getHostName();
		    	localhostaddress = address.getHostAddress();
    		} catch(Exception e) {
			localhostaddress = "UnknownHost";
			localhostname = "localhost";
		}
		
		sendString += "\n" + localhostaddress;
		String username = System.getProperty("user.name");
		sendString +="\n" + username;
		
		Date date = new Date();
		String todaystring = date.toString();
		sendString +="\n" + todaystring;
		
		// Boolean.getBoolean is true only when the system property holds "true", ignoring case;
		// any other value, or no value, sends UN_EXCLUSIVE.
		if(Boolean.getBoolean("ejbserver.current.exclusive")) {
			sendString +="\n" + "EXCLUSIVE";
		} else {
			sendString +="\n" + "UN_EXCLUSIVE";
		}
		
		sendString +="\n" + DatabaseID;
		sendString +="\n" + type;
		
		if (type.equals("timeout")) {
			sendString +="\n" + timeout;	
		} else {
			sendString +="\n" + connectionID;
		}
		// Shadows the field, so the logged name is this machine's name when the target is
		// localhost and the given host otherwise.
		String localhostname;
		if (hostname.equals("localhost")) {
			localhostname = this.localhostname;
		} else {
			localhostname = hostname;
		}
		messagelogger.log(1L, "KDJE37425-I", Message.findFormat("KDJE37425-I"), new Object[]{localhostname});
		
		URL url = new URL ("http://"
		+ hostname
		+ ":"
		+ portnumber
		+ "/cjwebconpool/control");
		
		URLConnection con = url.openConnection(); 
		con.setDoOutput(true);
		con.setDoInput(true);
		con.setUseCaches(false);
		
		DataOutputStream dos = new DataOutputStream(con.getOutputStream());
		// writeUTF prefixes the text with its two-byte encoded length, and the reply is read the
		// same way with readUTF; text over 65535 encoded bytes fails with UTFDataFormatException.
		dos.writeUTF(sendString);	
		dos.flush();
		dos.close();
		
		String receiveString = "";
		
		// Only a SocketException while reading becomes the Permission report and KDJE37353-E;
		// other IOExceptions propagate to the launcher.
		try {
			DataInputStream dis = new DataInputStream(con.getInputStream());
			receiveString = dis.readUTF();
			dis.close();	
		} catch (SocketException e) {
			String messageID = "KDJE37349-E";
			messagelogger.log(1L,
							  messageID,
							  Message.findFormat(messageID),
							  new Object[] {CommandName, "Permission"});
			throw new ExecuteException("KDJE37353-E",
									   new Object[] {localhostaddress, localhostname});
		}
		StringReader tempReader = new StringReader(receiveString);
		BufferedReader bufferedReader = new BufferedReader(tempReader);
	
		String Key = null;
		Key = bufferedReader.readLine();
		
		// The first reply line decides the outcome: NOMAL logs success, Exception and
		// WccpException throw, and any other first line ends the method without a message.
		if(Key.equals("NOMAL")) {
			if (type.equals("timeout") ) {
				String messageID = "KDJE37532-I";
				messagelogger.log(1L,
								  messageID,
								  Message.findFormat(messageID),
								  new Object[] {DatabaseID, timeout});
			} else {
				String messageID = "KDJE37531-I";
				messagelogger.log(1L,
								  messageID,
								  Message.findFormat(messageID),
								  new Object[] {DatabaseID, connectionID});
			}
		} else if(Key.equals("Exception")) {
			Key = bufferedReader.readLine();
			
			if (Key.equals("KDJE37341")) {
				throw new ExecuteException("KDJE37341-E",
						                   new Object[] {DatabaseID});
		                   
			} else if (Key.equals("KDJE37301")) {
				// The four lines after KDJE37301 become the message arguments, in reply order.
				String KDJE37009_0 = bufferedReader.readLine();
				String KDJE37009_1 = bufferedReader.readLine();
				String KDJE37009_2 = bufferedReader.readLine();
				String KDJE37009_3 = bufferedReader.readLine();
				throw new ExecuteException("KDJE37301-E",
							                new Object[] {KDJE37009_0,
							                              KDJE37009_1,
							                              KDJE37009_2,
							                              KDJE37009_3});
			} else if (Key.equals("KDJE37353")) {
			        String messageID = "KDJE37349-E";
				messagelogger.log(1L,
								  messageID,
								  Message.findFormat(messageID),
								  new Object[] {CommandName, "Version"});

				// The line after KDJE37353 holds the server's version, which is reported next to
				// the local version sent in the request.
				String Version = bufferedReader.readLine();
				throw new ExecuteException("KDJE37354-E",
										   new Object[] {localhostname, Version, version});
			} else {		
				throw new ExecuteException("KDJE37329-E",
										   new Object[] {connectionID});
			}
		} else if(Key.equals("WccpException")) {
			// The two lines after WccpException are joined as "first : second" for the message.
			String args = bufferedReader.readLine() + " : " + bufferedReader.readLine();
			throw new ExecuteException("KDJE37348-E",
		                   new Object[] {CommandName, args});
		}
	}
}
