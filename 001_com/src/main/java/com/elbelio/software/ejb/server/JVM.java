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
      // exec splits invokeString on whitespace, so a class path or argument containing spaces
      // would be broken into separate tokens.
      jvmProc = Runtime.getRuntime().exec(invokeString);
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
    // Only accepts a java.home ending in "jre"; e.g. "/usr/java/jre" gives "/usr/java/bin/java".
    // Any other layout throws InternalError.
    if (s.endsWith("jre") && (jreIndex = s.lastIndexOf("jre")) != -1) {
      String execPath = s.substring(0, jreIndex) + "bin" + File.separator + "java";
      
      if (debug) SysMsgLog.println("makeExecPath: " + execPath);
      return execPath;
    }
    else
      throw new InternalError("bad java.home: " + s);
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
