/*
 * Asks the same remote control endpoint for one of four lists and copies the returned lines to a
 * file or to standard output. The constructor checks -listtype against "dblist", "poollist",
 * "connectionlist" and "all" and enforces which of -dbid and -userid each type allows. execute
 * builds the same header as the edit command, adds the list type and any IDs, sends it with
 * writeUTF and reads a single readUTF reply. "NOMAL" and "NOLIST" end in a completion message,
 * while "Exception" and "WccpException" replies become an ExecuteException.
 */
package com.elbelio.software.ejb.cli;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class weblistpool extends WebCommandchk{

  private static HashMap optionList = new HashMap();

  private String hostname = null;
  private String localhostname = null;
  private String portnumber = null;
  private String listtype = null;
  private String DatabaseID = null;
  private String UserID = null;
  private String outputfilename = null;
  private String CommandName = "cjweblistpool";
  /**
   * Set only in execute and only when -f was given.
   */
  private File outputFile = null;
  
  static
  {
    optionList.put("-host", new ArgumentOptionRule(false, false, true,  null));
    optionList.put("-port", new ArgumentOptionRule(false, false, true,  null));
    optionList.put("-dbid", new ArgumentOptionRule(false, false, true,  null));
    optionList.put("-userid", new ArgumentOptionRule(false, false, true,  null));
    // The array limits -listtype to these four values.
    optionList.put("-listtype", new ArgumentOptionRule(false, true, true,  new String[] { "dblist", "poollist", "connectionlist", "all"}));
    optionList.put("-f", new ArgumentOptionRule(false, false, true,  null));
  }

  public static void usage() { 
     String s = "KDJE37137-E";
     messagelogger.log(1L, s, Message.findFormat(s), null);
   }

  public weblistpool(String [] commandArgs) throws Exception
  {
    super(optionList);
    HashMap opt = parse(commandArgs);

    List hostlist = (List)opt.get("-host");
    List portlist = (List)opt.get("-port");
    List dbidlist = (List)opt.get("-dbid");
    List useridlist = (List)opt.get("-userid");
    List listtypelist = (List)opt.get("-listtype");
    List filelist = (List)opt.get("-f");

    this.listtype = (String)listtypelist.get(0);
    
    // dblist and all accept neither ID, poollist needs -dbid and rejects -userid, and
    // connectionlist needs both; for example "-listtype poollist -userid u1" fails on -userid.
    if((this.listtype.equals("dblist")) || (this.listtype.equals("all"))) {
      if (dbidlist.size() != 0 ) {
          throw new ArgumentException("KDJE37204-E", new Object[] { "-dbid" });
      }
      if (useridlist.size() != 0 ) {
        throw new ArgumentException("KDJE37204-E", new Object[] { "-userid" });
      }
    }
     else if (this.listtype.equals("poollist")) {
         if (dbidlist.size() == 0 )
         {
           throw new ArgumentException("KDJE37200-E", new Object[] { "-dbid" });
         }
         if (useridlist.size() != 0 ) {
           throw new ArgumentException("KDJE37204-E", new Object[] { "-userid" });
         }
     }
     else if (this.listtype.equals("connectionlist")){
       if (dbidlist.size() == 0 )
         {
           throw new ArgumentException("KDJE37200-E", new Object[] { "-dbid" });
         }
       if (useridlist.size() == 0 ) {
        throw new ArgumentException("KDJE37200-E", new Object[] { "-userid" });
       }
     }

    
    this.hostname = hostlist.size() != 0 ?
              (String)hostlist.get(0) :
              "localhost";
    this.portnumber = portlist.size() != 0 ?
                (String)portlist.get(0) :
                "8080";
    this.outputfilename = filelist.size() != 0 ?
                (String)filelist.get(0) :
                null;
    this.DatabaseID = dbidlist.size() != 0 ?
                (String)dbidlist.get(0) :
                null;
    // The database ID is checked with Util.isDisplayName only when one was given.
    if (this.DatabaseID != null) {
            boolean ret = Util.isDisplayName(this.DatabaseID);
            if (!ret) {
           throw new ArgumentException("KDJE37206-E", new Object[] { "-dbid", this.DatabaseID });
        }
      }
    this.UserID = useridlist.size() != 0 ?
                (String)useridlist.get(0) :
                null;
  }
    
  public void execute(String _version) throws Exception {
    // Only a directory is rejected here; a path that does not exist is accepted because FileWriter
    // creates the file.
    if (this.outputfilename != null) {
          this.outputFile = new File(this.outputfilename);
          if (this.outputFile.isDirectory()) {
            throw new ExecuteException("KDJE37311-E", new Object[] { this.outputfilename });
          }
        }
        String commanddata = "";
    String localaddress = null;

    commanddata = commanddata + _version;
    commanddata =  commanddata + "\n" + this.CommandName;

    try {
            InetAddress localhost = InetAddress.getLocalHost();
            this.localhostname = localhost.getHostName();
            localaddress = localhost.getHostAddress();
    }
    catch(Exception e){
            localaddress = "UnknownHost";
            this.localhostname = "localhost";
    }
    commanddata =  commanddata + "\n" + localaddress;

    String username = System.getProperty("user.name");
    commanddata = commanddata + "\n" + username;      

    java.util.Date date = new java.util.Date();
    String datestring = date.toString();
    commanddata = commanddata + "\n" + datestring;      

    if (Boolean.getBoolean("ejbserver.current.exclusive"))
    {
      commanddata = commanddata + "\nEXCLUSIVE";      
    }
    else
    {
      commanddata = commanddata + "\nUN_EXCLUSIVE";      
    }

    // After the shared header comes the list type, then the database ID for poollist, or the
    // database ID and user ID for connectionlist; dblist and all add nothing.
    commanddata = commanddata + "\n" + this.listtype;

    if (this.listtype.equals("poollist")) {
      commanddata = commanddata + "\n" + this.DatabaseID;
    }
    else if (this.listtype.equals("connectionlist")) {
      commanddata = commanddata + "\n" + this.DatabaseID;
      commanddata = commanddata + "\n" + this.UserID;
    }

    String displayhostname = this.hostname;
    if (displayhostname.equals("localhost")) {
          displayhostname = this.localhostname;
    }
    
    messagelogger.log(1L, "KDJE37425-I", Message.findFormat("KDJE37425-I"), new Object[] { displayhostname });  
    URL targeturl = new URL("http://" + this.hostname + ":" + this.portnumber + "/cjwebconpool" + "/control");
    URLConnection con = targeturl.openConnection();
    con.setDoOutput(true);
    con.setDoInput(true);
    con.setUseCaches(false);
    DataOutputStream out = new DataOutputStream(con.getOutputStream());
    out.writeUTF(commanddata);
    out.flush();
    out.close();
		    
		    String readdata = null;
		    DataInputStream in = null;
    try {
          in = new DataInputStream(con.getInputStream());
		      readdata = in.readUTF();
		      in.close(); 
		    }
		    catch(SocketException e){
		      messagelogger.log(1L, "KDJE37349-E", Message.findFormat("KDJE37349-E"), new Object[] { this.CommandName, "Permission" });          
		      throw new ExecuteException("KDJE37353-E", new Object[] { localaddress, displayhostname }); 
		     }

    StringReader sr = new StringReader(readdata);
    BufferedReader br = new BufferedReader(sr);
		    String resultline = null;
    // Stays "0" and is used only in the message for a "NOLIST" reply.
    String count = "0";

    resultline = br.readLine(); 

    if (resultline.equals("NOMAL")) {
        
      // The line right after "NOMAL" is kept apart and logged with the list type in the completion
      // message rather than copied out.
      String s = br.readLine();

      if (this.outputfilename != null)
      {
        try
        {
          FileWriter fw = new FileWriter(this.outputFile);
          String outputLine = "";
          // Each remaining reply line is written followed by "\n", and the loop stops when
          // readLine returns null.
          while (outputLine != "EOD") {
              outputLine = br.readLine();
              if (outputLine == null)
                break;
              fw.write(outputLine);
              fw.write("\n");
          }
          fw.close();
        }
      catch (IOException exceptione)
      {
        throw new ExecuteException("KDJE37211-E", new Object[] { this.outputfilename });
      }
      }
      else {
          // Without -f, the same remaining lines go to standard output one per line.
          String outputLine = "";
          while (outputLine != "EOD") {
          outputLine = br.readLine();
              if (outputLine == null)
                break;
            System.out.println(outputLine);
          }
      }
        String ecode = "KDJE37528-I";
        messagelogger.log(1L, ecode, Message.findFormat(ecode), new Object[] { this.listtype, s });
    }
    else if (resultline.equals("Exception")) {
    	   // The code line names the failure: KDJE37341 reports the database ID, KDJE37301 carries
    	   // four argument lines, KDJE37343 and KDJE37344 report the list type with the IDs, and
    	   // KDJE37353 carries the server's version. Any other code returns without an error.
    	   resultline = br.readLine();
      if(resultline.equals("KDJE37341")) {
        throw new ExecuteException("KDJE37341-E", new Object[] { this.DatabaseID });
      }
      else if (resultline.equals("KDJE37301")) {
        String arg0 = br.readLine(); 
          String arg1 = br.readLine(); 
          String arg2 = br.readLine(); 
        String arg3 = br.readLine(); 
        throw new ExecuteException("KDJE37301-E", new Object[] { arg0, arg1, arg2, arg3 });
      }
    else if (resultline.equals("KDJE37343")) {
      throw new ExecuteException("KDJE37343-E", new Object[] { this.listtype, this.DatabaseID });
    }
    else if (resultline.equals("KDJE37344")) {
      throw new ExecuteException("KDJE37344-E", new Object[] { this.listtype, this.DatabaseID, this.UserID });
    }
        else if(resultline.equals("KDJE37353")) {
          messagelogger.log(1L, "KDJE37349-E", Message.findFormat("KDJE37349-E"), new Object[] { this.CommandName, "Version" });          
          resultline = br.readLine(); 
          throw new ExecuteException("KDJE37354-E", new Object[] { displayhostname, resultline, _version }); 
        }
      } 
      else if (resultline.equals("WccpException")) {  
         // The next two reply lines are joined with " : " into one message argument.
         resultline = br.readLine(); 
        String arg1 = resultline + " : " + br.readLine();
        throw new ExecuteException("KDJE37348-E", new Object[] { this.CommandName, arg1 }); 
      }
    else if (resultline.equals("NOLIST")) {
      String ecode = "KDJE37528-I";
        messagelogger.log(1L, ecode, Message.findFormat(ecode), new Object[] { this.listtype, count });                  
    }
    
  }
}
