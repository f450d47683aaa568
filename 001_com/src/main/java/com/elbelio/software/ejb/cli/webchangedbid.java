/*
 * Sends a request to change a database ID from an old value to a new one to the
 * /cjwebconpool/control endpoint over HTTP, and reports the reply. The constructor reads the
 * target host and port, which default to localhost and 8080, and the two IDs, rejecting either one
 * if Util.isDisplayName refuses it. execute builds a newline-separated request, sends it as one
 * writeUTF string and reads one readUTF string back. The first line of that reply becomes either
 * informational log messages or an ExecuteException.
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

public class webchangedbid extends WebCommandchk {
    private static HashMap optionList = new HashMap();
      
    private String hostname = null;
    private String localhostname = null;
    private String portnumber = null;
    private String oldDatabaseID = null;
    private String newDatabaseID = null;
    /**
     * Sent as the second line of every request and used as an argument in error messages.
     */
    private String CommandName = "cjwebchangedbid";

    static {
        optionList.put("-host",  new ArgumentOptionRule(false, false, true, null));
        optionList.put("-port",  new ArgumentOptionRule(false, false, true, null));
        optionList.put("-olddbid", new ArgumentOptionRule(false, true, true, null));
        optionList.put("-newdbid", new ArgumentOptionRule(false, true, true, null));
    }
    
    static public void usage(){
        String messageId = "KDJE37135-E";
        messagelogger.log(1L, messageId, Message.findFormat(messageId), null);
    }

    public webchangedbid(String args[]) throws Exception {
    	super(optionList);
        HashMap hmOption = parse(args);
        
        List listhost = (List)hmOption.get("-host");
        List listport = (List)hmOption.get("-port");
        oldDatabaseID = (String)((List)hmOption.get("-olddbid")).get(0);
        newDatabaseID = (String)((List)hmOption.get("-newdbid")).get(0);
        
        if (!Util.isDisplayName(oldDatabaseID))
        	throw new ArgumentException("KDJE37206-E", new Object[]{"-olddbid", oldDatabaseID});
        
        if (!Util.isDisplayName(newDatabaseID)) {
        	throw new ArgumentException("KDJE37206-E", new Object[]{"-newdbid", newDatabaseID});
        }
        
        hostname = (listhost.size() != 0) ? (String)listhost.get(0) : "localhost";
        // Host and port stay as given text; the port is not checked as a number here and is only
        // placed into the URL.
        portnumber = (listport.size() != 0) ? (String)listport.get(0) : "8080";
    }
    
    public void execute(String commandline) throws Exception {

    	//message code
    	String messageid = "";

    	//CommandNmae + Context + HostAddress + User + DateandTime + Exclusive
    	String message = commandline + "\n" + CommandName;
    	// The request so far holds the command line and command name. The lines after this append
    	// the local address, user.name, the current date, EXCLUSIVE or UN_EXCLUSIVE, the old ID
    	// and the new ID, so a one-line command line gives an eight-line request.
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
    	message = message + "\n" + oldDatabaseID;
        message = message + "\n" + newDatabaseID;
        
        String actualHost;
        // actualHost appears only in messages: a target of localhost is shown as the local machine
        // name, while the URL still uses the host as given.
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
		// writeUTF sends a two-byte length followed by modified UTF-8, so the request must encode
		// to at most 65535 bytes or a UTFDataFormatException is thrown; the reply must use the
		// same framing for readUTF.
		outStream.writeUTF(message);
		outStream.flush();
		outStream.close();
		
		//Command Check
		try {
			// A SocketException while reading the reply is logged as a permission failure and
			// rethrown naming both hosts; other I/O errors propagate unchanged.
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
			messageid = "KDJE37526-I";
			messagelog = new Object[]{newDatabaseID};
			messagelogger.log(1L, messageid, Message.findFormat(messageid), messagelog);
			messageId = "KDJE37534-I";
			messagelogger.log(1L, messageId, Message.findFormat(messageId), null);
		} else if (recommand.equals("Exception")) {
			// For an Exception reply the second line is a code, and the lines after it are
			// arguments: one for most codes, four for KDJE37301.
			buf = inBuf.readLine();
			String key = "";
			// access failure
			if (buf.equals("KDJE37341")) {
				key = inBuf.readLine();
				messageid = "KDJE37341-E";
				messagelog = new Object[]{key};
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
			} else {
				key = inBuf.readLine();
				messageid = "KDJE37342-E";
				messagelog = new Object[]{key};
				throw new ExecuteException(messageid, messagelog);
			}
		} else if (recommand.equals("WccpException")) {
				// A WccpException reply carries two more lines, joined as "first : second" into
				// the error.
				buf = inBuf.readLine();
				buf = buf + " : " + inBuf.readLine();
				messageid = "KDJE37348-E";
				messagelog = new Object[]{CommandName, buf};
				throw new ExecuteException(messageid, messagelog);
			}
	}
}
