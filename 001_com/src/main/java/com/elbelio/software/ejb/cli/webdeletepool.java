/*
 * Deletes a database's connection pool on a remote server over HTTP. The constructor parses -host,
 * -port and -dbid, defaults the target to localhost:8080 and checks the database ID. execute sends
 * a newline-separated request with writeUTF to /cjwebconpool/control and reads one readUTF reply.
 * The reply's first line either logs success or leads to an ExecuteException built from the lines
 * that follow.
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

public class webdeletepool extends WebCommandchk {
	/**
	 * Shared option rules, passed to the superclass before parse runs; this command has no -type,
	 * -cid or -time.
	 */
	private static HashMap optionList;
	static {
		optionList = new HashMap();
		optionList.put("-host", new ArgumentOptionRule(false, false, true, null));
		optionList.put("-port", new ArgumentOptionRule(false, false, true, null));
		optionList.put("-dbid", new ArgumentOptionRule(false, true, true, null));
	}
	private String hostname = null;
	private String localhostname = null;
	private String portnumber = null;
	private String DatabaseID = null;
	private String CommandName = "cjwebdeletepool";
	
	/**
	 * Static and argument-free so the launcher can find it by reflection after an
	 * ArgumentException.
	 */
	public static void usage() {
		String messageID = "KDJE37136-E";
		messagelogger.log(1L,
						  messageID,
						  Message.findFormat(messageID),
						  null);
	}
	
	public webdeletepool(String[] args) throws Exception {
		super(optionList);
		HashMap resultMap = this.parse(args);

		// parse must map each option to a list, empty when the option is absent; -dbid is read
		// with get(0), so its list must hold a value.
		List hosts = (List)resultMap.get("-host");
		List ports = (List)resultMap.get("-port");
		DatabaseID = (String)((List)resultMap.get("-dbid")).get(0);
		hostname = (hosts.size() != 0) ? (String)hosts.get(0): "localhost";
		portnumber = (ports.size() != 0) ? (String)ports.get(0): "8080";
		if (DatabaseID != null) {
		    if (!Util.isDisplayName(DatabaseID)) 
				throw new ArgumentException("KDJE37206-E",
					new Object[]{"-dbid", DatabaseID});
		}
	}
	
	public void execute(String version) throws Exception {
		InetAddress address = null;
		String localhostaddress = null;
	
		// The request lines are version, command name, local address, user name, date, exclusive
		// flag, and then the database ID as the last line.
		String sendString = "";
		sendString += version + "\n";
		sendString += CommandName ;
		
		// If the local host cannot be resolved, UnknownHost is sent and localhost is logged
		// instead of failing.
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
		
		// True only when the system property holds "true", ignoring case; otherwise UN_EXCLUSIVE
		// is sent.
		if(Boolean.getBoolean("ejbserver.current.exclusive")) {
			sendString +="\n" + "EXCLUSIVE";
		} else {
			sendString +="\n" + "UN_EXCLUSIVE";
		}
		
		sendString +="\n" + DatabaseID;
		// Shadows the field, so the logged target is this machine's name for localhost and the
		// given host otherwise.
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
		// The request travels as one length-prefixed modified UTF-8 string, and the reply is read
		// back the same way with readUTF.
		dos.writeUTF(sendString);	
		dos.flush();
		dos.close();
		
		String receiveString = "";
	
		// Only a SocketException while reading becomes the Permission report and KDJE37353-E;
		// other IOExceptions reach the launcher.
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
		
		// Success logs two messages: the first names the database ID, and the second takes no
		// arguments.
		if(Key.equals("NOMAL")) {
			String messageID = "KDJE37527-I";
			messagelogger.log(1L,
							  messageID,
							  Message.findFormat(messageID),
							  new Object[] {DatabaseID});
			messageID = "KDJE37534-I";
			messagelogger.log(1L,
							  messageID,
							  Message.findFormat(messageID),
							  null);
		} else if(Key.equals("Exception")) {
			Key = bufferedReader.readLine();
			
			if(Key.equals("KDJE37341")) {
				throw new ExecuteException("KDJE37341-E",
						                   new Object[] {DatabaseID});
			} else if(Key.equals("KDJE37301")) {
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
								  
				// This line holds the server's version, which is reported with the local version
				// that was sent.
				String Version = bufferedReader.readLine();
				throw new ExecuteException("KDJE37354-E",
										   new Object[] {localhostname, Version, version});
			} 
		} else if(Key.equals("WccpException")) {
			// The next two reply lines are joined as "first : second".
			String KDJE37009_0 = bufferedReader.readLine() + " : " + bufferedReader.readLine();
			throw new ExecuteException("KDJE37348-E",
			                   new Object[] {CommandName, KDJE37009_0});
		}
	}
}
