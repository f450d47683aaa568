/*
 * Reads a connection pool configuration file, checks its fields and sends them to a remote control
 * endpoint over HTTP, then turns the reply into log messages or an ExecuteException. The
 * constructor reads -host, -port and -c, defaulting the host to "localhost" and the port to
 * "8080", and execute then does all the work. The request is one newline-separated string: a
 * header of version, command name, local address, user name, time and exclusive flag, then one
 * Ok_/No_ flag per field, then the field values. The first line of the reply picks the outcome,
 * and a first line matching none of the handled words ends execute without a message.
 */
package com.elbelio.software.ejb.cli;

import com.elbelio.software.ejb.cli.xml.WebConfig.WebConfiguration;
import com.elbelio.software.ejb.logger.ExceptionLog;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.xml.sax.SAXException;

public class webeditpool extends WebCommandchk{

  /**
   * Filled once by the static block and handed to the superclass, so parse accepts only these
   * options; weblistpool keeps its own table.
   */
  private static HashMap optionList = new HashMap();

  private String hostname = null;
  private String localhostname = null;
  private String portnumber = null;
  private String configPath = null;

  /**
   * Sent as the second line of every request and used as an argument in error messages.
   */
  private String CommandName = "cjwebeditpool";
  
  static
  {
    optionList.put("-host", new ArgumentOptionRule(false, false, true,  null));
    optionList.put("-port", new ArgumentOptionRule(false, false, true,  null));
    optionList.put("-c", new ArgumentOptionRule(false, true, true,  null));
  }

  public static void usage() {
      String s = "KDJE37134-E";
      messagelogger.log(1L, s, Message.findFormat(s), null);
    }

  public webeditpool(String [] commandArgs) throws Exception
  {
    super(optionList);
    // Each option comes back as a List, and only its first element is used; an empty list selects
    // the default.
    HashMap opt = parse(commandArgs);

    List hostlist = (List)opt.get("-host");
    List portlist = (List)opt.get("-port");
    List configlist = (List)opt.get("-c");

    this.hostname = hostlist.size() != 0 ?
              (String)hostlist.get(0) :
              "localhost";
    this.portnumber = portlist.size() != 0 ?
                (String)portlist.get(0) :
                "8080";
    // Stays null when -c gives no value, and execute builds its File from this path.
    this.configPath = configlist.size() != 0 ?
                (String)configlist.get(0) :
                null;

  }

  /**
   * _version becomes the first request line and is also reported back when the server answers with
   * a version error.
   */
  public void execute(String _version) throws Exception {
      File cpxmlFile = new File(this.configPath);

      // The existence and directory checks run before parsing, so a missing path or a directory
      // gets its own message instead of a parse error.
      if (!cpxmlFile.exists()) {
        throw new ExecuteException("KDJE37312-E", new Object[] { this.configPath });
      }
      if (cpxmlFile.isDirectory()) {
        throw new ExecuteException("KDJE37311-E", new Object[] { this.configPath });
      }

      WebConfiguration config = null;
    try {
          config = new WebConfiguration(cpxmlFile);
        }
        catch (SAXException e) {
          // Only a SAXException that wraps an IOException has its stack trace logged; either kind
          // is rethrown with the path and the exception text.
          if (e.getException() instanceof IOException)
          {
            ExceptionLog.putStackTraceLog(e);
          }
          throw new ExecuteException("KDJE37317-E", new Object[] { Message.getObjectTypeString(41, true), this.configPath, e.toString() });
        }

    String commanddata = "";
    String localaddress = null;

    commanddata = commanddata + _version;
    commanddata =  commanddata + "\n" + this.CommandName;

    // A failed lookup does not stop the command: the address becomes "UnknownHost" and the name
    // "localhost", which later feeds the displayed host name.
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

    // Boolean.getBoolean is true only when this system property is set to "true", ignoring case;
    // unset or any other value gives UN_EXCLUSIVE.
    if (Boolean.getBoolean("ejbserver.current.exclusive"))
    {
      commanddata = commanddata + "\nEXCLUSIVE";      
    }
    else
    {
      commanddata = commanddata + "\nUN_EXCLUSIVE";      
    }

    String dbid = config.getDatabaseID();
    String cname = config.getClassName();
    String url = config.getURL();
    String usercount = config.getUserCount();
    String userid = config.getUserID();
    String userpass = config.getPassword();
    String minsize = config.getMinimumSize();
    String maxsize = config.getMaximumSize();
    String retryinterval = config.getRetryInterval();
    String retrycount = config.getRetryCount();

    boolean cnameexist = false;

    // Trimming first means a value of only spaces counts as empty in every check below.
    if ( dbid != null )
        dbid = dbid.trim();
    if ( cname != null )
        cname = cname.trim();
    if ( url != null )
       url = url.trim();
    if ( usercount != null )
        usercount = usercount.trim();
    if ( userid != null )
        userid = userid.trim();
    if ( userpass != null )
        userpass = userpass.trim();
    if ( minsize != null )
        minsize = minsize.trim();
    if ( maxsize != null )
        maxsize = maxsize.trim();
    if ( retryinterval != null )
         retryinterval = retryinterval.trim();
    if ( retrycount != null )
        retrycount = retrycount.trim();

    // The database ID is the one field that is always required, and it must also pass
    // Util.isDisplayName.
    if ((dbid == null) || (dbid.length() == 0))
    {
      throw new ExecuteException("KDJE37345-E", null);
    }
    else
    {
      boolean ret = Util.isDisplayName(dbid);
      if (!ret) {
           throw new ExecuteException("KDJE37206-E", new Object[] { "DatabaseID" , dbid });
        }
    }

    if ((cname == null) || (cname.length() == 0)){
      commanddata = commanddata + "\nNo_classname";
    }
    else {
      commanddata = commanddata + "\nOk_classname";
      cnameexist = true;
    }
    // Class name and URL must be both set or both empty; for example a class name with an empty
    // URL throws the same code as a missing database ID.
    if (((url == null) || (url.length() == 0))){
      commanddata = commanddata + "\nNo_url";
      if ( cnameexist == true )
      {
        throw new ExecuteException("KDJE37345-E", null);
      }
    }
    else {
      commanddata = commanddata + "\nOk_url";
      if ( cnameexist == false )
      {
        throw new ExecuteException("KDJE37345-E", null);
      }
    }

    // The flag lines keep a fixed order (classname, url, usercount, userid, password, minimumsize,
    // maximumsize, retryinterval, retrycount), and the value lines below follow the same order, so
    // adding a field shifts every later position.
    if ((usercount == null) || (usercount.length() == 0)){
      commanddata = commanddata + "\nNo_usercount";
    }
    else {
      commanddata = commanddata + "\nOk_usercount";
    }

    if ((userid == null) || (userid.length() == 0)) {
      commanddata =  commanddata + "\nNo_userid";
    }
    else {
      commanddata =  commanddata + "\nOk_userid";
    }

    if ((userpass == null) || (userpass.length() == 0)) {
      commanddata =  commanddata + "\nNo_password";
    }
    else {
      commanddata =  commanddata + "\nOk_password";
    }

    if ((minsize == null) || (minsize.length() == 0)){
      commanddata = commanddata + "\nNo_minimumsize";
    }
    else {
      commanddata = commanddata + "\nOk_minimumsize";
    }

    if ((maxsize == null) || (maxsize.length() == 0)){
      commanddata = commanddata + "\nNo_maximumsize";
    }
    else {
      commanddata = commanddata + "\nOk_maximumsize";
    }

    if ((retryinterval == null) || (retryinterval.length() == 0)){
      commanddata = commanddata + "\nNo_retryinterval";
    }
    else {
      commanddata = commanddata + "\nOk_retryinterval";
    }

    if ((retrycount == null) || (retrycount.length() == 0)){
      commanddata = commanddata + "\nNo_retrycount";
    }
    else {
      commanddata = commanddata + "\nOk_retrycount";
    }

      commanddata = commanddata + "\n" + dbid;

      // A null class name or URL still writes an empty line so the later values keep their
      // positions; an empty trimmed value writes the same empty line.
      if (cname == null) {
        commanddata = commanddata + "\n";
      }
      else {
       commanddata = commanddata + "\n" + cname;
     }
     if (url == null) {
      commanddata = commanddata + "\n";
    }
    else {
     commanddata = commanddata + "\n" + url;
   }

    // Each numeric field defaults to "0" when empty and must parse as an int, but the parsed
    // number is thrown away and the trimmed text is sent; " 12 " passes as "12", "-3" passes
    // because no range is checked, and "1.5" fails naming the field.
    if ((usercount == null) || (usercount.length() == 0)) {
      usercount = "0";
    }
    try
    {
      Integer.parseInt(usercount);
    }
    catch (NumberFormatException _e) {
      throw new ExecuteException("KDJE37206-E", new Object[] { "UserCount" , usercount });
    }
    commanddata =  commanddata + "\n" + usercount;

    // An empty user ID or password is sent as an empty line so the values after it stay in place.
    if ((userid == null) || (userid.length() == 0)) {
      userid = "";
    }
    commanddata =  commanddata + "\n" + userid;

    if ((userpass == null) || (userpass.length() == 0)) {
      userpass = "";
    }
    commanddata =  commanddata + "\n" + userpass;


    if ((minsize == null) || (minsize.length() == 0)) {
      minsize = "0";
    }
    try
    {
      Integer.parseInt(minsize);
    }
    catch (NumberFormatException _e) {
      throw new ExecuteException("KDJE37206-E", new Object[] { "MinimumSize" , minsize });
    }
    commanddata = commanddata + "\n" + minsize;

    if ((maxsize == null) || (maxsize.length() == 0)) {
      maxsize = "0";
    }
    try
    {
      Integer.parseInt(maxsize);
    }
    catch (NumberFormatException _e) {
      throw new ExecuteException("KDJE37206-E", new Object[] { "MaximumSize" , maxsize });
    }
    commanddata = commanddata + "\n" + maxsize;

    if ((retryinterval == null) || (retryinterval.length() == 0)) {
      retryinterval = "0";
    }
    try
    {
      Integer.parseInt(retryinterval);
    }
    catch (NumberFormatException _e) {
      throw new ExecuteException("KDJE37206-E", new Object[] { "RetryInterval" , retryinterval});
    }
    commanddata = commanddata + "\n" + retryinterval;

    if ((retrycount == null) || (retrycount.length() == 0)) {
      retrycount = "0";
    }
    try
    {
      Integer.parseInt(retrycount);
    }
    catch (NumberFormatException _e) {
      throw new ExecuteException("KDJE37206-E", new Object[] { "RetryCount" , retrycount });
    }
    commanddata = commanddata + "\n" + retrycount;


    // When the target is literally "localhost", messages show the local host name found above
    // instead.
    String displayhostname = this.hostname;
    if (displayhostname.equals("localhost")) {
          displayhostname = this.localhostname;
    }
    messagelogger.log(1L, "KDJE37425-I", Message.findFormat("KDJE37425-I"), new Object[] { displayhostname });  
    URL targeturl = new URL("http://" + this.hostname + ":" + this.portnumber + "/cjwebconpool" + "/control");
    URLConnection con = targeturl.openConnection();
    // Turning on output makes the HTTP connection send the request body as a POST.
    con.setDoOutput(true);
    con.setDoInput(true);
    con.setUseCaches(false);
    DataOutputStream out = new DataOutputStream(con.getOutputStream());
    // writeUTF writes a two-byte length and then modified UTF-8, so the whole request must stay
    // within 65535 encoded bytes or UTFDataFormatException is thrown; the reply is read back the
    // same way with readUTF.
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

    resultline = br.readLine();

    // The reply's first line is the outcome word, and any later lines are its arguments.
    if (resultline.equals("NOMAL")) {
        String ecode = "KDJE37525-I";
        messagelogger.log(1L, ecode, Message.findFormat(ecode), new Object[] { dbid });
        ecode = "KDJE37533-I";
        messagelogger.log(1L, ecode, Message.findFormat(ecode), null);
    }
    else if (resultline.equals("Exception")) {
    	resultline = br.readLine();
        if (resultline.equals("KDJE37301")) {
          String arg0 = br.readLine(); 
          String arg1 = br.readLine(); 
          String arg2 = br.readLine(); 
          String arg3 = br.readLine(); 
          throw new ExecuteException("KDJE37301-E", new Object[] { arg0, arg1, arg2, arg3 });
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
  }

}
