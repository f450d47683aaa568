package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.SysMsgLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Supports executing of a class's main() method within a
 *  newly-created JVM instance.
 */
public class JVM {
  /**
   * <code>true</code>のときデバッグ情報を表示する。
   * Debug switch. Displays debugging information if set to <code>true</code>.
   */
  private boolean debug = false;
  private Process jvmProc;
  private String invokeString;
  private IORedirect stdout;
  private IORedirect stderr;
  public static final ThreadGroup threadGroup = new ThreadGroup("JVM: IO threads");

  /**
   * Spawns a new JVM instance for a specified class's main()
   *  method.
   * @param clazz - class to execute.
   * @param args - custom arguments for this environment		
   *  ( example: "-Dejbserver.server.rmiport=" + rmiPort ) 
   */
  public void spawn(Class clazz, String args) {
    String execPath = makeExecPath();
    String spc = " ";
    String sClassPath = "-classpath " + System.getProperty("java.class.path");
    // The doubled "==" is the java.security.policy syntax that uses this policy file alone instead
    // of adding to the default policy.
    String sPolicyFile = "-Djava.security.policy==java.policy";
    String classname = clazz.getName();
    String arguments = (args != null) ? spc + args : "";
    invokeString = execPath + spc + spc + spc + sPolicyFile + spc + sClassPath + spc + classname + arguments;

    if (debug) SysMsgLog.println(invokeString);

    try {
      // The command is passed as separate tokens so the runtime path and class path stay whole
      // even when they contain spaces; only the custom arguments are split on whitespace.
      List<String> cmd = new ArrayList<String>();
      cmd.add(execPath);
      cmd.add(sPolicyFile);
      cmd.add("-classpath");
      cmd.add(System.getProperty("java.class.path"));
      cmd.add(classname);
      if (args != null && args.trim().length() > 0) {
        for (String a : args.trim().split("\\s+")) cmd.add(a);
      }
      jvmProc = Runtime.getRuntime().exec(cmd.toArray(new String[cmd.size()]));
      // Both streams are drained on their own threads so the child process does not block on a
      // full output pipe.
      stdout = new IORedirect(jvmProc.getInputStream(), System.out);
      stderr = new IORedirect(jvmProc.getErrorStream(), System.err);
    }
    catch (Exception e) {
      ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.server.JVM.spawn", "com/elbelio/software/ejb/server/JVM.java", 69);
      SysMsgLog.println("spawn: " + e);
    }
  }

  public void shutdown() {
    // If spawn failed, stdout, stderr and jvmProc are still null and this throws
    // NullPointerException.
    stdout.shutdown();
    stderr.shutdown();
    jvmProc.destroy();
  }

  private String makeExecPath() {
    String s = System.getProperty("java.home");
    int jreIndex;
    // A java.home ending in "jre" maps to its parent; e.g. "/usr/java/jre" gives "/usr/java/bin/java".
    // Any other layout uses java.home's own bin directory.
    if (s.endsWith("jre") && (jreIndex = s.lastIndexOf("jre")) != -1) {
      String execPath = s.substring(0, jreIndex) + "bin" + File.separator + "java";
      
      if (debug) SysMsgLog.println("makeExecPath: " + execPath);
      return execPath;
    }
    else {
      String execPath = s + File.separator + "bin" + File.separator + "java";

      if (debug) SysMsgLog.println("makeExecPath: " + execPath);
      return execPath;
    }
  }

  public String toString() {
    return invokeString;
  }

  class IORedirect extends Thread {
    BufferedReader br = null;
    PrintStream pout = null;
    boolean done = false;

    public IORedirect(InputStream in, OutputStream out) {
      // The thread is named after the target stream's toString().
      super(JVM.this.threadGroup, out.toString());
      setPriority(MIN_PRIORITY);
      br = new BufferedReader(new InputStreamReader(in));
      if (out instanceof PrintStream) pout = (PrintStream) out;
      else pout = new PrintStream(out);
      start();
    }

    public void shutdown() {
      done = true;
      try {
	if (br != null) br.close();
      }
      catch (IOException e) {
	ExceptionLog.putCatchTrace("IOException", e, "com.elbelio.software.ejb.server.JVM.IORedirect.shutdown", "com/elbelio/software/ejb/server/JVM.java", 131);
      }
    }

    @Override
    public void run() {
      try {
	String line;
	// Checked once only; after that the loop ends when br.close() in shutdown makes readLine fail
	// or the stream reaches end.
	if (done) return;
	while ((line = br.readLine()) != null) pout.println(line);
      }
      catch (IOException e) {
	ExceptionLog.putCatchTrace("IOException", e, "com.elbelio.software.ejb.server.JVM.IORedirect.run", "com/elbelio/software/ejb/server/JVM.java", 145);
	SysMsgLog.println(this + " done");
      }
    }

    @Override
    protected void finalize() {
      shutdown();
    }
  }
}
