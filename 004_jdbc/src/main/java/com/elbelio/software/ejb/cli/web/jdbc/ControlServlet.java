/*
 * Serves as a remote control endpoint for connection-pool administration. Each request carries one
 * UTF-encoded string whose lines are read in a fixed order: client interface version, command
 * name, three work keys, execution mode, then command-specific arguments. The version is checked
 * against a system property, and an optional exclusive-mode guard refuses a second command while
 * one is marked as running. The command then goes to a fresh WccpManager, which creates, renames,
 * deletes, lists, clears or closes pool definitions and connections. Every path, including early
 * returns and WccpException, ends in the finally block, which releases the guard and writes the
 * single reply string with writeUTF.
 */
package com.elbelio.software.ejb.cli.web.jdbc;

import com.elbelio.software.web.jdbc.PoolInfo;
import com.elbelio.software.web.jdbc.WccpConnection;
import com.elbelio.software.web.jdbc.WccpDatabase;
import com.elbelio.software.web.jdbc.WccpException;
import com.elbelio.software.web.jdbc.WccpManager;
import com.elbelio.software.web.jdbc.WccpPool;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * One servlet instance serves all requests, so the old_Command field is shared across calls. It
 * holds the work key of the exclusive command currently marked as running; an empty string means
 * none.
 */
public class ControlServlet extends HttpServlet{

	/**
	 * Initialized servlet.
	 */
	public void init(ServletConfig config) throws ServletException {
	}
	
//******************************
//-- 連続実行させないようにする
	public String old_Command="";
	
	/**
	 * Process the HTTP request.
	 */
	protected void service(HttpServletRequest req, HttpServletResponse res)
	throws ServletException, IOException {
		// The whole request is one writeUTF payload: readUTF reads a two-byte length prefix and
		// then modified UTF-8 text, so the client must write it with DataOutputStream.writeUTF.
		DataInputStream istream = new DataInputStream(req.getInputStream());
		String param = istream.readUTF();
		StringReader reader = new StringReader(param);
		BufferedReader buf = new BufferedReader(reader);
		
		// Lines are consumed strictly in sequence, so each command branch below must read its
		// arguments in exactly the order the client wrote them.
		String version_client = buf.readLine();
		
		String Command ;
		String workkey1 ;
		String workkey2 ;
		String workkey3 ;
		Command	= buf.readLine();
		workkey1 =buf.readLine();
		workkey2 =buf.readLine();
		workkey3 =buf.readLine();
		// workkey identifies this request to the exclusive guard; the finally block compares
		// old_Command against it to tell whether this request is the one that set the guard.
		String workkey = Command +"\n"+ workkey1 +"\n"+ workkey2 +"\n"+ workkey3;
		boolean Myself = false;
		String exe_mode = buf.readLine();

		String returnMessage="";
		try {
			// The server side version defaults to an empty string when the system property is not
			// set.
			String version_aizme = System.getProperty("webserver.cui.web.jdbc.interface.version","");
			// Any mismatch rejects the request with KDJE37353 followed by the server version;
			// setting Myself skips both the guard and command dispatch.
			if(!(version_aizme.equals(version_client))){	//version mismatch --> Exception
				returnMessage="Exception"; 
				//-- KDJE37353
				returnMessage += "\nKDJE37353";
				returnMessage += "\n"+ version_aizme +"\n";
				Myself = true;
			}else if((version_aizme.equals("") || version_client.equals("")) ){
				returnMessage="Exception"; 
				//-- KDJE37353
				returnMessage += "\nKDJE37353";
				returnMessage += "\n"+ version_aizme +"\n";
				Myself = true;
			}
			
			
			
			//-- 連続実行させないようにする
			//-- now runing... -------------------------
			if(!Myself && exe_mode.equals("EXCLUSIVE")){
				synchronized(old_Command){
					if(old_Command.trim().length() > 0 ){
						returnMessage="Exception"; 
						//-- KDJE37301
						returnMessage += "\nKDJE37301";
						returnMessage += "\n"+ old_Command ;
						// Myself being true here also stops this request's finally block from
						// clearing the key owned by the running request.
						Myself = true;
					}else{
						old_Command = Command +"\n"+ workkey1 +"\n"+ workkey2 +"\n"+ workkey3;
						Myself = false;
					}
				}
			}
			// Myself is true for any request refused above, so nothing is dispatched and
			// returnMessage keeps the prepared error text.
			if(!Myself){
				// A new WccpManager is built per request; this servlet keeps no manager between
				// calls.
				WccpManager wccpmana = new WccpManager();
				if(Command.equals("cjwebeditpool")){
					//-------------------------
					//args -------------------
					//-------------------------
					PoolInfo poolDef = new PoolInfo();
					
					//args
					String ClassName_Check = buf.readLine();
					// Nine check flags come first, then the DatabaseID line, then nine values in
					// the same field order. Flags and values pair by position, so a client change
					// must keep both lists aligned.
					String URL_Check = buf.readLine();
					String UserCount_Check = buf.readLine();
					String UserID_Check = buf.readLine();
					String Password_Check = buf.readLine();
					String MinimumSize_Check = buf.readLine();
					String MaximumSize_Check = buf.readLine();
					String RetryInterval_Check = buf.readLine();
					String RetryCount_Check = buf.readLine();
					String DatabaseID = buf.readLine();
					
					String ClassName_args = buf.readLine();
					String URL_args = buf.readLine();
					String UserCount_args = buf.readLine();
					String UserID_args = buf.readLine();
					String Password_args = buf.readLine();
					String MinimumSize_args = buf.readLine();
					String MaximumSize_args = buf.readLine();
					String RetryInterval_args = buf.readLine();
					String RetryCount_args = buf.readLine();
					
					//-------------------------
					//-- create_pooldef --------
					//-------------------------
					
					poolDef.setDatabaseID(DatabaseID);
					
					//-- create_pooldef params..
					if(ClassName_Check.equals("Ok_classname")){
						// A field is applied only when its flag line holds the exact token, such
						// as "Ok_classname". Any other flag leaves that PoolInfo field unset,
						// although its value line has already been consumed. DatabaseID is set
						// unconditionally.
						poolDef.setClassName(ClassName_args);
					}
					
					if(URL_Check.equals("Ok_url")){
						poolDef.setUrl(URL_args);
					}
					
					if(UserCount_Check.equals("Ok_usercount")){
						// Numeric values go through Integer.parseInt. A non-numeric value throws
						// NumberFormatException, which the WccpException catch does not take; the
						// finally block still sends returnMessage as it stands, which is "" at
						// this point.
						poolDef.setUserCount(Integer.parseInt(UserCount_args));
					}
					
					if(UserID_Check.equals("Ok_userid")){
						poolDef.setUserID(UserID_args);
					}
					
					if(Password_Check.equals("Ok_password")){
						poolDef.setPassword(Password_args);
					}
					
					if(MinimumSize_Check.equals("Ok_minimumsize")){
						poolDef.setMinimumSize(Integer.parseInt(MinimumSize_args));
					}
					
					if(MaximumSize_Check.equals("Ok_maximumsize")){
						poolDef.setMaximumSize(Integer.parseInt(MaximumSize_args));
					}
					
					if(RetryInterval_Check.equals("Ok_retryinterval")){
						poolDef.setRetryInterval(Integer.parseInt(RetryInterval_args));
					}
					
					if(RetryCount_Check.equals("Ok_retrycount")){
						poolDef.setRetryCount(Integer.parseInt(RetryCount_args));
					}
					//-- create_pooldef exec.
					wccpmana.createPoolDef(poolDef);
					// Reached only if createPoolDef returns normally; a WccpException produces the
					// WccpException reply instead.
					returnMessage = "NOMAL"; 
					
				}else if(Command.equals("cjwebchangedbid")){
					//-------------------------
					//-- args -----------------
					//-------------------------
					String OldDatabaseID = buf.readLine();
					String NewDatabaseID = buf.readLine();
					
					//-------------------------
					//-- exec -----------------
					//-------------------------
					if(!dbidchk(OldDatabaseID,wccpmana)){	//-- notExist
						returnMessage="Exception"; 
						//-- KDJE37341
						returnMessage += "\nKDJE37341";
						returnMessage += "\n"+ OldDatabaseID;
					}else if(dbidchk(NewDatabaseID,wccpmana)){	//-- Exist
						returnMessage="Exception"; 
						//-- KDJE37342
						returnMessage += "\nKDJE37342";
						returnMessage += "\n"+ NewDatabaseID;
					}else{	//--Ok
						wccpmana.changeDatabaseID(OldDatabaseID,NewDatabaseID);
						returnMessage="NOMAL";
					}
				}else if(Command.equals("cjwebdeletepool")){
					//-------------------------
					//-- args -----------------
					//-------------------------
					String DatabaseID = buf.readLine();
					
					//-------------------------
					//-- exec -----------------
					//-------------------------
					if(!dbidchk(DatabaseID,wccpmana)){	//-- notExist
						returnMessage="Exception"; 
						//-- KDJE37341
						returnMessage += "\nKDJE37341";
						returnMessage += "\n"+ DatabaseID;
					}else{	//--Ok
						// Existence is checked first, so an unknown ID yields KDJE37341 and
						// deletePoolDef is never called for it.
						wccpmana.deletePoolDef(DatabaseID);
						returnMessage="NOMAL";
					}
				}else if(Command.equals("cjweblistpool")){
					//-------------------------
					//-- args -----------------
					//-------------------------
					String listmode = buf.readLine();
					// listmode selects dblist, poollist, connectionlist or all; any other value
					// leaves returnMessage empty.
					int listmode_int = 0;
					if(listmode.equals("dblist")){
						List DatabaseList =  wccpmana.getDatabaseList();
						
						// Status is NOMAL when at least one entry exists and NOLIST otherwise. The
						// count line follows either way, so an empty result is "NOLIST\n0".
						if(DatabaseList.size() > 0){
							returnMessage="NOMAL";
						}else{
							returnMessage="NOLIST";
						}
						returnMessage += "\n"+ Integer.toString(DatabaseList.size());
						
						WccpDatabase cwccpDatabaseInfo;
						for (Iterator cit = DatabaseList.iterator(); cit.hasNext();){
							cwccpDatabaseInfo = (WccpDatabase)cit.next();
							String dblist_tmp = "";
							// Each database becomes one line of <Key=value> pairs, ending with its
							// pool count; a database with two pools ends with <PoolCount=2>. User
							// ID and password are not included.
							dblist_tmp = "<DatabaseID="+cwccpDatabaseInfo.getPoolInfo().getDatabaseID()+">";
							dblist_tmp += "<ClassName="+cwccpDatabaseInfo.getPoolInfo().getClassName()+">";
							dblist_tmp += "<URL="+cwccpDatabaseInfo.getPoolInfo().getUrl()+">";
							dblist_tmp += "<UserCount="+cwccpDatabaseInfo.getPoolInfo().getUserCount()+">";
							dblist_tmp += "<MinimumSize="+cwccpDatabaseInfo.getPoolInfo().getMinimumSize()+">";
							dblist_tmp += "<MaximumSize="+cwccpDatabaseInfo.getPoolInfo().getMaximumSize()+">";
							dblist_tmp += "<RetryInterval="+cwccpDatabaseInfo.getPoolInfo().getRetryInterval()+">";
							dblist_tmp += "<RetryCount="+cwccpDatabaseInfo.getPoolInfo().getRetryCount()+">";
							
							List pollInfo =  cwccpDatabaseInfo.getPoolList();
							
							dblist_tmp += "<PoolCount="+pollInfo.size()+">";
							returnMessage += "\n"+ dblist_tmp;
						}
					}else if(listmode.equals("poollist")){
						String database_bk = buf.readLine();
						
						boolean poollist  = false;
						WccpDatabase cwccpDatabaseInfo = null;
						List DatabaseList =  wccpmana.getDatabaseList();
						// Linear search by DatabaseID. The poollist flag records whether a match
						// caused the break, since without a match cwccpDatabaseInfo is left
						// holding the last element.
						for (Iterator cit = DatabaseList.iterator(); cit.hasNext();){
							cwccpDatabaseInfo = (WccpDatabase)cit.next();
							if(database_bk.equals(cwccpDatabaseInfo.getPoolInfo().getDatabaseID())){
								poollist= true;
								break;
							}
						}
						if(!poollist){
							returnMessage="Exception";
							//-- KDJE37343
							returnMessage += "\nKDJE37343";
							returnMessage += "\n"+ database_bk;
							// The return still runs the finally block, so the KDJE37343 reply is
							// written and the exclusive guard released.
							return;
						}
						
						List pollInfo =  cwccpDatabaseInfo.getPoolList();
						if(pollInfo.size() > 0){
							returnMessage="NOMAL";
						}else{
							returnMessage="NOLIST";
						}
						returnMessage += "\n"+ Integer.toString(pollInfo.size());
	
						WccpPool cwccpPoolInfo;
						for (Iterator cit = pollInfo.iterator(); cit.hasNext();){
							cwccpPoolInfo = (WccpPool)cit.next();
							String poollist_tmp = "";
							// Pool rows echo the requested DatabaseID and show the pool's user ID,
							// waiting count and connection count.
							poollist_tmp ="<DatabaseID="+database_bk+">";
							poollist_tmp +="<UserID="+cwccpPoolInfo.getUserID()+">";
							poollist_tmp +="<WaitCount="+cwccpPoolInfo.getWaitCount()+">";
							
							List conlist =  cwccpPoolInfo.getConnectionList();
		
							poollist_tmp +="<ConnectionCount="+conlist.size()+">";
	
							returnMessage += "\n"+ poollist_tmp;
						}
					}else if(listmode.equals("connectionlist")){
						String database_bk = buf.readLine();
						String pool_bk = buf.readLine();
						WccpDatabase cwccpDatabaseInfo = null;
						boolean Enable = false;
						List DatabaseList =  wccpmana.getDatabaseList();
						for (Iterator cit = DatabaseList.iterator(); cit.hasNext();){
							cwccpDatabaseInfo = (WccpDatabase)cit.next();
							// Lookup has two levels: the database by ID (KDJE37343) and then the
							// pool by user ID (KDJE37344). Both error replies carry the requested
							// database and pool names.
							if(database_bk.equals(cwccpDatabaseInfo.getPoolInfo().getDatabaseID())){
								Enable = true;
								break;
							}
						}
						if(!Enable){
							returnMessage="Exception";
							//-- KDJE37343
							returnMessage += "\nKDJE37343";
							returnMessage += "\n"+ database_bk;
							returnMessage += "\n"+ pool_bk;
							return;
						}
						
						Enable = false;
						List pollInfo =  cwccpDatabaseInfo.getPoolList();
						WccpPool cwccpPoolInfo = null;
						for (Iterator cit = pollInfo.iterator(); cit.hasNext();){
							cwccpPoolInfo = (WccpPool)cit.next();
							if(pool_bk.equals(cwccpPoolInfo.getUserID())){
								Enable = true;
								break;
							}
						}
						if(!Enable){
							returnMessage="Exception";
							//-- KDJE37344
							returnMessage += "\nKDJE37344";
							returnMessage += "\n"+ database_bk;
							returnMessage += "\n"+ pool_bk;
							return;
						}
	
						List conlist =  cwccpPoolInfo.getConnectionList();
	
						if(conlist.size() > 0){
							returnMessage="NOMAL";
						}else{
							returnMessage="NOLIST";
						}
						returnMessage += "\n"+ Integer.toString(conlist.size());
	
						WccpConnection cwccpConnectionInfo;
						// The pattern formats millisecond timestamps in the server's default time
						// zone, with Z appending the numeric offset.
						SimpleDateFormat sdfmt = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSSZ");
						for (Iterator cit = conlist.iterator(); cit.hasNext();){
							cwccpConnectionInfo = (WccpConnection)cit.next();
							String conlist_tmp = "";
							conlist_tmp = "<DatabaseID="+database_bk+">";
							conlist_tmp +="<UserID="+pool_bk+">";
							// IDs are printed as lowercase hex with no prefix, so ID 255 becomes
							// "ff". conidchk compares against the same form, so a client must send
							// "ff", not "FF" or "0xff".
							conlist_tmp +="<ConnectionID="+ Integer.toHexString(cwccpConnectionInfo.getConnectionID()) +">";
							if(cwccpConnectionInfo.isBusy()){
								conlist_tmp += "<ConnectionStatus=Used>";
							}else{
								conlist_tmp += "<ConnectionStatus=NotUsed>";
							}
							if(cwccpConnectionInfo.isReuse()){
								conlist_tmp += "<ReuseStatus=Reuse>";
							}else{
								conlist_tmp += "<ReuseStatus=NotReuse>";
							}
							conlist_tmp +="<ConnectionTime="+ sdfmt.format(new Date(cwccpConnectionInfo.getConnectionTime())) +">";
							conlist_tmp +="<LastTime="+ sdfmt.format(new Date(cwccpConnectionInfo.getLastTime())) +">";
							returnMessage += "\n"+ conlist_tmp;
						}
					}else if(listmode.equals("all")){
						// all mode nests rows: each database line is followed by its pool lines,
						// and each pool line by its connection lines. The count after the status
						// is therefore the number of databases, not the number of lines.
						List DatabaseList =  wccpmana.getDatabaseList();
						
						if(DatabaseList.size() > 0){
							returnMessage="NOMAL";
						}else{
							returnMessage="NOLIST";
						}
						returnMessage += "\n"+ Integer.toString(DatabaseList.size());
						
						WccpDatabase cwccpDatabaseInfo;
						for (Iterator cit = DatabaseList.iterator(); cit.hasNext();){
							cwccpDatabaseInfo = (WccpDatabase)cit.next();
							String dblist_tmp = "";
							dblist_tmp = "<DatabaseID="+cwccpDatabaseInfo.getPoolInfo().getDatabaseID()+">";
							dblist_tmp += "<ClassName="+cwccpDatabaseInfo.getPoolInfo().getClassName()+">";
							dblist_tmp += "<URL="+cwccpDatabaseInfo.getPoolInfo().getUrl()+">";
							dblist_tmp += "<UserCount="+cwccpDatabaseInfo.getPoolInfo().getUserCount()+">";
							dblist_tmp += "<MinimumSize="+cwccpDatabaseInfo.getPoolInfo().getMinimumSize()+">";
							dblist_tmp += "<MaximumSize="+cwccpDatabaseInfo.getPoolInfo().getMaximumSize()+">";
							dblist_tmp += "<RetryInterval="+cwccpDatabaseInfo.getPoolInfo().getRetryInterval()+">";
							dblist_tmp += "<RetryCount="+cwccpDatabaseInfo.getPoolInfo().getRetryCount()+">";
							
							List pollInfo =  cwccpDatabaseInfo.getPoolList();
							
							dblist_tmp += "<PoolCount="+pollInfo.size()+">";
							returnMessage += "\n"+ dblist_tmp;
							
							WccpPool cwccpPoolInfo;
							for (Iterator cit2 = pollInfo.iterator(); cit2.hasNext();){
								cwccpPoolInfo = (WccpPool)cit2.next();
								String poollist_tmp = "";
								poollist_tmp ="<DatabaseID="+cwccpDatabaseInfo.getPoolInfo().getDatabaseID()+">";
								poollist_tmp +="<UserID="+cwccpPoolInfo.getUserID()+">";
								poollist_tmp +="<WaitCount="+cwccpPoolInfo.getWaitCount()+">";
								
								List conlist =  cwccpPoolInfo.getConnectionList();
			
								poollist_tmp +="<ConnectionCount="+conlist.size()+">";
		
								returnMessage += "\n"+ poollist_tmp;
								
								WccpConnection cwccpConnectionInfo;
								SimpleDateFormat sdfmt = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSSZ");
								for (Iterator cit3 = conlist.iterator(); cit3.hasNext();){
									cwccpConnectionInfo = (WccpConnection)cit3.next();
									String conlist_tmp = "";
									conlist_tmp = "<DatabaseID="+cwccpDatabaseInfo.getPoolInfo().getDatabaseID()+">";
									conlist_tmp +="<UserID="+cwccpPoolInfo.getUserID()+">";
									conlist_tmp +="<ConnectionID="+ Integer.toHexString(cwccpConnectionInfo.getConnectionID()) +">";
									if(cwccpConnectionInfo.isBusy()){
										conlist_tmp += "<ConnectionStatus=Used>";
									}else{
										conlist_tmp += "<ConnectionStatus=NotUsed>";
									}
									if(cwccpConnectionInfo.isReuse()){
										conlist_tmp += "<ReuseStatus=Reuse>";
									}else{
										conlist_tmp += "<ReuseStatus=NotReuse>";
									}
									conlist_tmp +="<ConnectionTime="+ sdfmt.format(new Date(cwccpConnectionInfo.getConnectionTime())) +">";
									conlist_tmp +="<LastTime="+ sdfmt.format(new Date(cwccpConnectionInfo.getLastTime())) +">";
									returnMessage += "\n"+ conlist_tmp;
								}
							}
						}
					}
				}else if(Command.equals("cjwebclearpool")){
					//-------------------------
					//-- args -----------------
					//-------------------------
					String ClearMode = buf.readLine();
					// Any ClearMode other than exactly "normal" selects mode 1.
					int	mode	= 0;
					if(ClearMode.equals("normal")){
						mode	= 0;
					}else{
						mode	= 1;
					}
					// If the request ends before this line, readLine returns null and
					// clearPool(mode) acts on every pool. Otherwise only the named database is
					// cleared, after the existence check.
					String DatabaseID = buf.readLine();
					
					//-------------------------
					//-- exec -----------------
					//-------------------------
					if(DatabaseID != null){
						if(!dbidchk(DatabaseID,wccpmana)){	//-- notExist
							returnMessage="Exception"; 
							//-- KDJE37341
							returnMessage += "\nKDJE37341";
							returnMessage += "\n"+ DatabaseID;
						}else{	//--Ok
							wccpmana.clearPool(mode,DatabaseID);
							returnMessage="NOMAL";
						}
					}else{
						wccpmana.clearPool(mode);
						returnMessage="NOMAL";
					}
				}else if(Command.equals("cjwebclosepool")){
					//-------------------------
					//-- args -----------------
					//-------------------------
					String DatabaseID_bk = buf.readLine();
					String closemode = buf.readLine();
					
					boolean close = false;
					
					String ConnectionID_bk = "";
					String ConnectionCount_bk = "";
					int ConnectionCount_int = 0;
	
					// "connectionid" closes one connection by its hex ID. Any other mode reads a
					// count line that must parse as an integer and passes it to scrub.
					if(closemode.equals("connectionid")){
						close = true;
						//-------------------------
						//-- args -----------------
						//-------------------------
						ConnectionID_bk = buf.readLine();
					}else{
						close = false;
						//-------------------------
						//-- args -----------------
						//-------------------------
						ConnectionCount_bk = buf.readLine();
						ConnectionCount_int = Integer.parseInt(ConnectionCount_bk);
					}
					//-------------------------
					//-- exec -----------------
					//-------------------------
					if(!dbidchk(DatabaseID_bk,wccpmana)){	//-- notExist
						returnMessage="Exception"; 
						//-- KDJE37341
						returnMessage += "\nKDJE37341";
						returnMessage += "\n"+ DatabaseID_bk;
					}else{
						// In ID mode the connection ID is verified with conidchk before close; an
						// unknown ID yields KDJE37329 with that ID.
						if(close){
							//-- ConnectionID Check
							if(!conidchk(DatabaseID_bk,ConnectionID_bk,wccpmana)){
								returnMessage="Exception"; 
								//-- KDJE37329
								returnMessage += "\nKDJE37329";
								returnMessage += "\n"+ ConnectionID_bk;
							}else{
								wccpmana.close(DatabaseID_bk,ConnectionID_bk);
								returnMessage="NOMAL";
							}
						}else{
							wccpmana.scrub(DatabaseID_bk,ConnectionCount_int);
							returnMessage="NOMAL";
						}
						
					}
				}
			}
		} catch (WccpException we) {
			// The reply carries the exception's ID and message on separate lines. The return still
			// passes through finally, which sends them.
			returnMessage = "WccpException";
			returnMessage += "\n"+ we.getID();
			returnMessage += "\n"+ we.getMessage();
			return;
		} finally {
			//-- only the request that set old_Command frees it
			if(!Myself && exe_mode.equals("EXCLUSIVE")){
				// Only the request whose workkey equals old_Command clears it. A request refused
				// with KDJE37301 has Myself true and never gets here, so the running command keeps
				// its claim.
				synchronized(old_Command){
					if(old_Command.equals(workkey)){
						old_Command = "";
					}
				}
			}
			// Error and success replies both leave here as one writeUTF string. writeUTF accepts
			// at most 65535 encoded bytes, so a reply must fit that limit.
			res.setContentType("application/octet-stream");
			OutputStream ostream = res.getOutputStream();

			DataOutputStream dostream = new DataOutputStream(ostream);
			dostream.writeUTF(returnMessage);
			dostream.flush();
			dostream.close();
		}
	}
	
	//-- DatabaseID Check
	public boolean dbidchk (String DatabaseID,WccpManager wccpmana)throws WccpException{
		boolean ret = false;
		// Returns true only when getPoolDef yields a PoolInfo whose database ID is non-null and
		// non-empty. A null PoolInfo or an empty ID counts as not existing.
		PoolInfo Poolinfo = wccpmana.getPoolDef(DatabaseID);
		if(Poolinfo != null){
			String dbid = Poolinfo.getDatabaseID();
			if((dbid != null) && (dbid.length() != 0)){
				ret = true;
			}
		}
		return ret;
	}
	
	//-- ConnectionID Check
	public boolean conidchk (String DatabaseID , String ConnectionID, WccpManager wccpmana)throws WccpException{
		// Looks in every pool of the matching database for a connection whose hex ID equals
		// ConnectionID. The break exits only the innermost loop, but ret is never reset, so the
		// result is true if any pool of that database holds the ID. The pool user ID plays no
		// part.
		boolean ret = false;
		
		List DatabaseList =  wccpmana.getDatabaseList();
		WccpDatabase cwccpDatabaseInfo;
		for (Iterator cit1 = DatabaseList.iterator(); cit1.hasNext();){
			cwccpDatabaseInfo = (WccpDatabase)cit1.next();
			if(DatabaseID.equals(cwccpDatabaseInfo.getPoolInfo().getDatabaseID())){
				
				List pollInfo =  cwccpDatabaseInfo.getPoolList();
				
				WccpPool cwccpPoolInfo;
				for (Iterator cit2 = pollInfo.iterator(); cit2.hasNext();){
					cwccpPoolInfo = (WccpPool)cit2.next();
		
					List conlist =  cwccpPoolInfo.getConnectionList();
					WccpConnection cwccpConnectionInfo;
					for (Iterator cit3 = conlist.iterator(); cit3.hasNext();){
						cwccpConnectionInfo = (WccpConnection)cit3.next();
						if(ConnectionID.equals(Integer.toHexString(cwccpConnectionInfo.getConnectionID()))){
							ret = true;
							break;
						}
					}
				}
			}
		}
		return ret;
	}
}
