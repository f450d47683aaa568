/*
 * Runs the server start command in recovery mode for one server and turns its result into this
 * command's exit status and audit records. main checks the install root and the caller's
 * administrator rights, parses the arguments into the option list passed to the child, settles the
 * optional watch time, then calls execute. execute starts the child and registers a shutdown hook
 * that kills it if it is still running. It copies the child's output and error to this console on
 * two threads and waits, with an optional timer that kills the child on expiry. Static fields
 * carry the server name, install root and timeout state between main, execute and the timer.
 */
package com.elbelio.software.ejb.server.command.startrecover;

import com.elbelio.software.auditlog.AuditLogException;
import com.elbelio.software.auditlog.AuditLogManager;
import com.elbelio.software.ejb.server.ContainerAuditLogger;
import com.elbelio.software.ejb.server.ContainerAuditText;
import com.elbelio.software.ejb.util.UserChecker;

import java.io.BufferedReader;
import java.io.File;
import java.io.PrintStream;
import java.net.InetAddress;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public final class startrecover{
	//	Recover モードで起動したJ2EE サーバが終了した場合にはtrue。
	private boolean J2eestoped = false;
	/**
	 * Cleared only by the timeout task after it kills the child; main then exits with 2 instead of
	 * 1 when execute reports failure.
	 */
	private static boolean isNormalStop = true;
	//-t オプションで指定された場合にtrue。
	private static boolean isTimeOut = false;
	/**
	 * The one positional argument, or the local host name when none is given; used in audit
	 * records and in the timeout message.
	 */
	private static String serverName;
	/**
	 * Install root taken from the ejbserver.install.root system property, checked to exist before
	 * anything else runs.
	 */
	private static String ejbhome;
	/**
	 * Watch time in seconds; it lies in 1 to 3600 whenever isTimeOut is still true after main
	 * validates it.
	 */
	private static int timeout;
	/**
	 * The running child, shared with the shutdown hook and the timeout task.
	 */
	private J2EEServerProcess sv;
	// メッセージ
	private static final String KDJE30250_I	= "KDJE30250-I Usage: cjstartrecover [cjstartsv'sOption] [[-p key=value] ...] [-t watchTime]";
	private static final String KDJE30252_E = "KDJE30252-E A timeout occurred on the J2EE server in recovery mode. Server name = {0}";
	private static final String KDJE30257_E = "KDJE30257-E The installation directory of Prirelia Component Container could not be acquired.";
	private static final String KDJE30259_W = "KDJE30259-W The value {0} of the option {1} is invalid. The {2} value will be used.";
	private static final String KDJE30253_E = "KDJE30253-E Only the Prirelia Component Container administrator can execute this command.";
	private static final String KDJE30258_E = "KDJE30258-E An unexpected exception occurred. Detail = ";	
	private static final String COMMANDNAME = "cjstartrecover";
	/**
	 * Usage
	 */
	private static void printUsage(){
		// Prints usage, records a failure audit entry when audit logging is on, and ends the JVM
		// with exit code 1, so argument parsing never resumes after a call.
		System.err.println(KDJE30250_I);
		try{
			if(AuditLogManager.getAuditLogManager().isEnabled()){
				ContainerAuditLogger.log("KDJE54122-E", COMMANDNAME, null, "Update", "ConfigurationAccess", "", "Failure");
			}
		}catch (com.elbelio.software.auditlog.AuditLogException e) {
			String msg = ContainerAuditText.getMessage("KDJE37064-W", new Object[]{e.getMessage()});
			System.err.println("KDJE37064-W" + " " + msg);
		}
		System.exit(1);
	}
	
	private startrecover(){
	}
	
	private boolean execute(ArrayList optionlist){
		Thread hook = null;
		
		try{
			// J2EEサーバを起動します。
			String ejbserver = ejbhome + File.separator + "server" + File.separator + "bin" + File.separator + "cjstartsv";
			
			// The command path is the install root followed by server, bin and cjstartsv, joined
			// with the platform separator; the option list follows it as the child's arguments.
			sv = new J2EEServerProcess(ejbserver, optionlist);
			
			// Kills the child if the JVM shuts down, for example on an interrupt, before waitFor
			// has returned; once J2eestoped is set the hook leaves the process alone.
			hook = new Thread(new Runnable(){
				public void run(){
					if (!J2eestoped){
						sv.destroy();
					}
				}
			});
			
			Runtime.getRuntime().addShutdownHook(hook);
			
			BufferedReader br = sv.getBufferedReader();
			BufferedReader er = sv.getEr();
			
			// Both streams are drained on their own threads so the child does not stall on a full
			// pipe while this thread blocks in waitFor.
			MessageOutput outmsg = new MessageOutput(br);
			MessageOutput errmsg = new MessageOutput(er, true);
			
			outmsg.start();
			errmsg.start();
			
			Timer timer = null;
			
			if (isTimeOut) {
				timer = new Timer();
				// timeout is in seconds, so -t 90 schedules the kill after 90000 ms.
				timer.schedule(new TimerListener(), timeout*1000);
				
			}
			
			// Returns when the child ends, whether on its own or because the timer or the shutdown
			// hook destroyed it.
			sv.waitFor();
			J2eestoped = true;
			
			if (isTimeOut) {
				// Cancelling drops a kill that has not fired yet when the child ended first; timer
				// is non-null here because nothing changes isTimeOut after main has set it.
				timer.cancel();
			}
			
			// Only exit value 0 counts as success; an exception while starting or waiting is
			// printed and also yields false.
			int rc = sv.exitValue();
			if (0 != rc){
				return false;
			}else{
				return true;
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return false;
	}
	
	public static void main(String[] args){		
		ArrayList optionlist = new ArrayList();
		int doOption = 0;
		int csOption = 0;
		int cuOption = 0;
		int psOption = 0;
		int puOption = 0;
		int nostartappOption = 0;
		int nosecurityOption = 0;
		int offlineOption = 0;
		int enablesuOption = 0;
		int recoverOption = 0;
		int pOption = 0;
		String tvalue = null;
		
		try{
			// A missing or nonexistent install root, or a failed administrator check, prints a
			// message, logs a failure audit entry and exits with 1 before any argument is read.
			ejbhome = System.getProperty("ejbserver.install.root");
			if (ejbhome == null){
				System.err.println(KDJE30257_E);
				try{
					if(AuditLogManager.getAuditLogManager().isEnabled()){
						ContainerAuditLogger.log("KDJE54122-E", COMMANDNAME, null, "Update", "ConfigurationAccess", "", "Failure");
					}
				}catch (com.elbelio.software.auditlog.AuditLogException e) {
					String msg= ContainerAuditText.getMessage("KDJE37064-W", new Object[]{e.getMessage()});
					System.err.println("KDJE37064-W" + " " + msg);
				}
				System.exit(1);
			}
			if (! (new File(ejbhome)).exists() ) {
				System.err.println(KDJE30257_E);
				try{
					if(AuditLogManager.getAuditLogManager().isEnabled()){
						ContainerAuditLogger.log("KDJE54122-E", COMMANDNAME, null, "Update", "ConfigurationAccess", "", "Failure");
					}
				}catch (com.elbelio.software.auditlog.AuditLogException e) {
					String msg= ContainerAuditText.getMessage("KDJE37064-W", new Object[]{e.getMessage()});
					System.err.println("KDJE37064-W" + " " + msg);
				}
				System.exit(1);
			}
			checkUser();
		}catch (Exception e){
			System.err.println(KDJE30258_E + e.toString());
			try{
				if(AuditLogManager.getAuditLogManager().isEnabled()){
					ContainerAuditLogger.log("KDJE54122-E", COMMANDNAME, null, "Update", "ConfigurationAccess", "", "Failure");
				}
			}catch (com.elbelio.software.auditlog.AuditLogException ex) {
				String msg= ContainerAuditText.getMessage("KDJE37064-W", new Object[]{ex.getMessage()});
				System.err.println("KDJE37064-W" + " " + msg);
			}
			System.exit(1);
		}
		
		// Each recognised option is copied into optionlist in the order given, with its value for
		// -cs, -cu, -ps, -pu and -p; the int flags only record that an option was seen.
		for (int i = 0; i < args.length; i++){
			if (args[i].equals("-do")){
				doOption = 1;
				optionlist.add(args[i]);
			}else if (args[i].equals("-cs")){
				// An option needing a value must not be last: with three arguments, -cs at index 2
				// gives 4 > 3 and prints usage.
				if (i + 2 > args.length) { printUsage();}
				optionlist.add(args[i]); i++; optionlist.add(args[i]);
				csOption = 1;
			}else if (args[i].equals("-cu")){
				if (i + 2 > args.length) { printUsage();}
				optionlist.add(args[i]); i++; optionlist.add(args[i]);
				cuOption = 1;
			}else if (args[i].equals("-ps")){
				if (i + 2 > args.length) { printUsage();}
				optionlist.add(args[i]); i++; optionlist.add(args[i]);
				psOption = 1;
			}else if (args[i].equals("-pu")){
				if (i + 2 > args.length) { printUsage();}
				optionlist.add(args[i]); i++; optionlist.add(args[i]);
				puOption = 1;
			}else if (args[i].equals("-nostartapp")){
				optionlist.add(args[i]);
				nostartappOption = 1;
			}else if (args[i].equals("-nosecurity")){
				optionlist.add(args[i]);
				nosecurityOption = 1;
			}else if (args[i].equals("-offline")){
				optionlist.add(args[i]);
				offlineOption = 1;
			}else if (args[i].equals("-enablesu")){
				optionlist.add(args[i]);
				enablesuOption = 1;
			}else if (args[i].equals("-recover")){
				// Not copied here; main appends -recover once after parsing, so the child receives
				// it exactly once, at the end.
				recoverOption = 1;
			}else if (args[i].equals("-p")){
				if (i + 2 > args.length) { printUsage();}
				optionlist.add(args[i]); i++; optionlist.add(args[i]);
				pOption = 1;
			}else if (args[i].equals("-t")){
				// -t must be followed by exactly one value and nothing else, so it can only be the
				// final pair: with four arguments it must sit at index 2.
				if (i + 2 != args.length) { printUsage();}
				i++; tvalue = args[i];
				isTimeOut = true;
			}else if (args[i].startsWith("-")){
				// Any other argument starting with a dash is unknown and prints usage.
				printUsage();
			}else{
				if ( serverName != null || doOption != 0 || csOption != 0
					|| cuOption != 0 || psOption != 0 || puOption != 0
					|| nostartappOption != 0 || nosecurityOption != 0 || offlineOption != 0 
					|| enablesuOption != 0 || recoverOption != 0 || pOption != 0
					|| isTimeOut ) { printUsage(); }
				optionlist.add(args[i]);
				serverName = args[i];
			}
		}
		
		if (serverName == null){
			// サーバ名指定を省略した場合はHost名を取得します。
			try{
				// Without a name argument the local host name is used; if it cannot be resolved
				// the command logs a failure and exits with 1.
				serverName = InetAddress.getLocalHost().getHostName();
			}catch (Exception e){
				e.printStackTrace();
				try{
					if(AuditLogManager.getAuditLogManager().isEnabled()){
						ContainerAuditLogger.log("KDJE54122-E", COMMANDNAME, null, "Update", "ConfigurationAccess", "", "Failure");
					}
				}catch (com.elbelio.software.auditlog.AuditLogException ex) {
					String msg= ContainerAuditText.getMessage("KDJE37064-W", new Object[]{ex.getMessage()});
					System.err.println("KDJE37064-W" + " " + msg);
				}
				System.exit(1);
			}
		}
		
		try{
			if(AuditLogManager.getAuditLogManager().isEnabled()){
				// Records the start of the command with the raw arguments and the resolved server
				// name.
				ContainerAuditLogger.log("KDJE54120-I", COMMANDNAME, args, "Update", "ConfigurationAccess", serverName, "Occurrence");
			}
		}catch (com.elbelio.software.auditlog.AuditLogException e) {
			String msg= ContainerAuditText.getMessage("KDJE37064-W", new Object[]{e.getMessage()});
			System.err.println("KDJE37064-W" + " " + msg);
		}
		
		// A bad watch time does not stop the command. A value outside 0 to 3600, or one that is
		// not an integer, prints a warning and disables the timer, and 0 disables it silently. For
		// example -t 5000 warns and runs with no limit, while -t 60 keeps a 60 second limit.
		if (isTimeOut) {
			try {
				timeout = Integer.parseInt(tvalue);
				
				if (timeout < 0 || 3600 < timeout) {
					System.out.println(
							MessageFormat.format(KDJE30259_W,
									new String[] {tvalue, "-t", "0"}));
					isTimeOut = false;
				}
				if (timeout == 0) {
					isTimeOut = false;
				}
			} catch (NumberFormatException e) {
				System.out.println(
						MessageFormat.format(KDJE30259_W, new String[] {
								tvalue, "-t", "0"}));
				isTimeOut = false;
			}
		}
		
		optionlist.add("-recover");
		
		boolean isEnd = false;
		try {
			startrecover srmain = new startrecover();
			isEnd = srmain.execute(optionlist);
		} catch (Exception e) {
			isEnd = false;
			e.printStackTrace();
		}
		
		// Exit codes are 0 when the child exited with 0, 2 when it failed after the timeout task
		// killed it, and 1 for any other failure. Each path logs a success or failure audit entry
		// when audit logging is on.
		if (isEnd){
			try{
				if(AuditLogManager.getAuditLogManager().isEnabled()){
					ContainerAuditLogger.log("KDJE54121-I", COMMANDNAME, null, "Update", "ConfigurationAccess", serverName, "Success");
				}
			}catch (com.elbelio.software.auditlog.AuditLogException e) {
				String msg= ContainerAuditText.getMessage("KDJE37064-W", new Object[]{e.getMessage()});
				System.err.println("KDJE37064-W" + " " + msg);
			}
			System.exit(0);
		} else if (!isEnd && !isNormalStop){
			try{
				if(AuditLogManager.getAuditLogManager().isEnabled()){
					ContainerAuditLogger.log("KDJE54122-E", COMMANDNAME, null, "Update", "ConfigurationAccess", serverName, "Failure");
				}
			}catch (com.elbelio.software.auditlog.AuditLogException e) {
				String msg= ContainerAuditText.getMessage("KDJE37064-W", new Object[]{e.getMessage()});
				System.err.println("KDJE37064-W" + " " + msg);
			}
			System.exit(2);
		} else{
			try{
				if(AuditLogManager.getAuditLogManager().isEnabled()){
					ContainerAuditLogger.log("KDJE54122-E", COMMANDNAME, null, "Update", "ConfigurationAccess", serverName, "Failure");
				}
			}catch (com.elbelio.software.auditlog.AuditLogException e) {
				String msg= ContainerAuditText.getMessage("KDJE37064-W", new Object[]{e.getMessage()});
				System.err.println("KDJE37064-W" + " " + msg);
			}
			System.exit(1);
		}
	}
	/*
	 * cjstartsv(Recover) からのメッセージ出力クラスです。
	 */
	private class MessageOutput extends Thread{
		/**
		 * Copies each line from the reader to standard error when err is true, otherwise to
		 * standard output, until end of stream, which comes when the child closes the stream or
		 * ends.
		 */
		private BufferedReader br;
		private java.io.PrintStream out = System.out;
		MessageOutput(BufferedReader br, boolean err){
			this.br = br;
			if(err){
				out = System.err;
			}
		}
		MessageOutput(BufferedReader br){
			this(br, false);
		}
		public final void run() {
			String t = null;
			try{
				// A read error is printed and ends the copy for that stream.
				while ((t = br.readLine()) != null) {
					out.println(t);
				}
			}catch (Exception ex){
				ex.printStackTrace();
			}
		}
	}
	
	
	
	/*
	 * タイムアウトをするためのクラスです。
	 */
	private class TimerListener extends TimerTask {
			/* (non-Javadoc)
			 * @see java.util.TimerTask#run()
			 */
			public final void run() {
				// Runs on the Timer thread at expiry. It kills the child, which lets waitFor in
				// execute return, prints the timeout message and clears isNormalStop so main exits
				// with 2 if the exit value is not 0.
				sv.destroy();
				
				System.err.println(
						MessageFormat.format(KDJE30252_E, 
								new String[] {serverName}));
				isNormalStop = false;
				
			}
			
	}
	/**
	 * ユーザチェック
	 *
	 */
	private static void checkUser(){
		try{
			// Exits with 1 when the caller is not the administrator for the install root or when
			// the check throws; it returns normally only when the check passes.
			if (!UserChecker.isCCAdministrator(ejbhome)){
				System.err.println(KDJE30253_E);
				try{
					if(AuditLogManager.getAuditLogManager().isEnabled()){
						ContainerAuditLogger.log("KDJE54122-E", COMMANDNAME, null, "Update", "ConfigurationAccess", "", "Failure");
					}
				}catch (com.elbelio.software.auditlog.AuditLogException e) {
					String msg= ContainerAuditText.getMessage("KDJE37064-W", new Object[]{e.getMessage()});
					System.err.println("KDJE37064-W" + " " + msg);
				}
				System.exit(1);
			}
		}catch (Exception e){
			System.err.println(KDJE30258_E + e.toString());
			try{
				if(AuditLogManager.getAuditLogManager().isEnabled()){
					ContainerAuditLogger.log("KDJE54122-E", COMMANDNAME, null, "Update", "ConfigurationAccess", "", "Failure");
				}
			}catch (com.elbelio.software.auditlog.AuditLogException ex) {
				String msg= ContainerAuditText.getMessage("KDJE37064-W", new Object[]{ex.getMessage()});
				System.err.println("KDJE37064-W" + " " + msg);
			}
			System.exit(1);
		}
	}
}
