/*
 * Sends a request carrying a mode and an optional database ID to the /cjwebconpool/control
 * endpoint over HTTP, and reports the reply. The constructor reads the host and port, which
 * default to localhost and 8080, plus the mode and the ID. execute builds a newline-separated
 * request, sends it as one writeUTF string and reads one readUTF string back. The first line of
 * that reply becomes either an informational log message or an ExecuteException.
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

public class webclearpool extends WebCommandchk {
	
	private static HashMap optionList = new HashMap();
	
	private String hostname = null;
	private String localhostname = null;
	private String portnumber = null;
	private String DatabaseID = null;
	private String resmode = null;
	private String CommandName = "cjwebclearpool";
	
	static {
		//option
		optionList.put("-host", new ArgumentOptionRule(false, false, true, null));
		optionList.put("-port", new ArgumentOptionRule(false, false, true, null));
		// The rule for -mode is given the values normal and plan; when the option is omitted the
		// constructor uses normal.
		optionList.put("-mode", new ArgumentOptionRule(false, false, true, new String[] {"normal","plan"}));
		optionList.put("-dbid", new ArgumentOptionRule(false, false, true, null));
	}
	//help message
	static public void usage() {
		String messageId = "KDJE37138-E";
		messagelogger.log(1L, messageId, Message.findFormat(messageId), null);
	}
	
	public webclearpool(String args[]) throws Exception {
    	super(optionList);
        HashMap hmOption = parse(args);
        
        List listhost = (List)hmOption.get("-host");
        List listport = (List)hmOption.get("-port");
        List listdbid = (List)hmOption.get("-dbid");
        List listmode = (List)hmOption.get("-mode");
        
        if(listmode.size() != 0) {
        	resmode = (String)listmode.get(0);
        }else {
        	resmode = "normal";
        }
        // The database ID is optional. When given, it must pass Util.isDisplayName; when omitted,
        // DatabaseID stays null, which leaves it out of the request and selects the shorter
        // success message.
        if(listdbid.size() != 0){
        	DatabaseID = (String)listdbid.get(0);
        	if (!Util.isDisplayName(DatabaseID)){
        		throw new ArgumentException("KDJE37206-E", new Object[]{"-dbid", DatabaseID});
        	}
        }
        
		hostname = (listhost.size() != 0) ? (String)listhost.get(0) : "localhost";
        portnumber = (listport.size() != 0) ? (String)listport.get(0) : "8080";
	}
	
	public void execute(String commandline) throws Exception {
		
		//command entry
		//システムプロパティ ejbserver.current.exclusive の値を出力
		
		//message code
		String messageid = "";
		
		//CommandNmae + Context + HostAddress + User + DateandTime + Exclusive
		String message = commandline + "\n" + CommandName;
		// The lines after this append the local address, user.name, the current date, EXCLUSIVE or
		// UN_EXCLUSIVE, the mode, and then the ID only when one was given, so a one-line command
		// line gives a seven- or eight-line request.
		InetAddress inetaddress = null;
		String localAddress = null;
		try {
			inetaddress = InetAddress.getLocalHost();
			localhostname = inetaddress.getHostName();
			localAddress = inetaddress.getHostAddress();
			
		} catch (Exception e) {
			// If the local host lookup fails, the request carries UnknownHost as the address and
			// the local name falls back to localhost.
			localAddress = "UnknownHost";
			localhostname = "localhost";
		}
		message = message + "\n" + localAddress;
		String user = System.getProperty("user.name");
		message = message + "\n" + user;
		Date date = new Date();
        String dateandtime = date.toString();
        message = message + "\n" + dateandtime;
    	// Boolean.getBoolean is true only when the property holds true, ignoring case; an absent
    	// property or any other value sends UN_EXCLUSIVE.
    	if (Boolean.getBoolean("ejbserver.current.exclusive")) {
    		message = message + "\n" + "EXCLUSIVE";
    	}else {
    		message = message + "\n" + "UN_EXCLUSIVE";
    	}
        message = message + "\n" + resmode;
        if(DatabaseID != null){
        	message = message + "\n" + DatabaseID;
        }
        
        String actualHost;
        // actualHost appears only in messages; the URL below still uses the host as given.
        if (hostname.equals("localhost")){
        	actualHost = localhostname;
        }else{
        	actualHost = hostname;
        }
        //Easy Command Command Entry Request
    	Object[] messagelog = new Object[]{actualHost};
    	String messageId = "KDJE37425-I";
    	messagelogger.log(1L, messageId, Message.findFormat(messageId), messagelog);
    	URL url = new URL("http://" + hostname + ":" + portnumber + "/cjwebconpool/control");
    	URLConnection http2 = url.openConnection();
    	http2.setDoOutput(true);
    	http2.setDoInput(true);
    	http2.setUseCaches(false);
    	DataOutputStream outStream = new DataOutputStream(http2.getOutputStream());
    	// writeUTF limits the request to 65535 encoded bytes, and the reply must use the same
    	// length-prefixed framing for readUTF.
    	outStream.writeUTF(message);
    	outStream.flush();
		outStream.close();
		
		//Command Check
		try {
			// A SocketException while reading the reply is logged as a permission failure and
			// rethrown naming both hosts.
			DataInputStream inStream = new DataInputStream(http2.getInputStream());
			message = inStream.readUTF();
			inStream.close();
			
		} catch (SocketException soe) {
			
			messageid = "KDJE37349-E";
			messagelog = new Object[]{CommandName, "Permission"};
			messagelogger.log(1L, messageid, Message.findFormat(messageid), messagelog);

			messageid = "KDJE37353-E";
			messagelog = new Object[]{localAddress, actualHost};
			throw new ExecuteException(messageid, messagelog);
			
		}
		//from Server Message
		StringReader inStr = new StringReader(message);
		BufferedReader inBuf = new BufferedReader(inStr);
		String buf = null;
		// The first reply line selects the outcome; a first line other than the three compared
		// below ends the method with no message and no exception.
		String recommand = inBuf.readLine();
		
		// recommand confirm
		if (recommand.equals("NOMAL")){
			// The success message follows the request: it names the mode and the ID when an ID was
			// sent, or the mode alone.
			if (DatabaseID != null) {
				messageid = "KDJE37529-I";
				messagelog = new Object[]{resmode,DatabaseID};
				messagelogger.log(1L, messageid, Message.findFormat(messageid), messagelog);
			} else {
				messageid = "KDJE37530-I";
				messagelog = new Object[]{resmode};
				messagelogger.log(1L, messageid, Message.findFormat(messageid), messagelog);
			}
		} else if (recommand.equals("Exception")) {
			// The second line is a code; an Exception reply whose code matches none of the three
			// below returns normally.
			buf = inBuf.readLine();
			String key = "";
			// access failure
			if (buf.equals("KDJE37341")) {
				// This code reads no further reply line; the message uses the local DatabaseID,
				// which is null when -dbid was not given.
				messageid = "KDJE37341-E";
				messagelog = new Object[]{DatabaseID};
				throw new ExecuteException(messageid, messagelog);
				
			} else if (buf.equals("KDJE37301")) {
				key = inBuf.readLine();
				String port = inBuf.readLine();
				String comp = inBuf.readLine();
				String name = inBuf.readLine();
				messageid = "KDJE37301-E";
				messagelog = new Object[]{key, port, comp, name};
				throw new ExecuteException(messageid, messagelog);
				
			} else if (buf.equals("KDJE37353")) {
				messageid = "KDJE37349-E";
				messagelog = new Object[]{CommandName, "Version"};
				messagelogger.log(1L, messageid, Message.findFormat(messageid), messagelog);
				key = inBuf.readLine();
				messageid = "KDJE37354-E";
				messagelog = new Object[]{actualHost, key, commandline};
				throw new ExecuteException(messageid, messagelog);
			}
		} else if (recommand.equals("WccpException")) {
			// A WccpException reply carries two more lines, joined as "first : second" into the
			// error.
			buf = inBuf.readLine();
			buf = buf + " : " + inBuf.readLine();
			messageid = "KDJE37348-E";
			messagelog = new Object[]{CommandName, buf};
			throw new ExecuteException(messageid, messagelog);
		}
	}
}
