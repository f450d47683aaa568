package com.elbelio.software.ejb.logger;

/**
  SysMsgLog is the 'spiritual offspring' of System.out.
  Text is buffered by print and sent to the logger by println.
*/

public class SysMsgLog {
  protected static Logger logger=null;
  /**
   * One buffer is shared by all callers; print calls outside the synchronized println methods can
   * interleave text from different threads.
   */
  protected static StringBuffer buf = new StringBuffer();

  /**
    Method checkLog() validates that we have a valid
    logger instance. If the logger is null, then it gets
    re-instantiated.
  */
  private static void checkLog() {

    // If the logger reference is null, then instantiate
    // a new logger using the methods in EJBLog.

    if (logger==null) logger = EJBLog.getInstance("SysMsg");
  }

  public static void print() {
  }
  
  public static void print(String s) {
    buf.append(s);
  }

  public static void print(int i) {
    buf.append(i);
  }

  public static void print(Object i) {
    buf.append(i);
  }

  /**
   * An empty buffer sends nothing, so println() alone never logs a blank line. The buffer is
   * cleared even when no logger could be obtained.
   */
  public static void println() {
    // Grab a logger instance from EJBLog.

    checkLog();
    
    // Send the buffered text to the logger

    if (logger!=null && buf.length()>0) logger.log(1L,buf.toString());

    // Delete the buffer.
    buf.delete(0, buf.length());
  }

  /**
   * Synchronized so that appending and flushing happen as one step for this caller.
   */
  public synchronized static void println(String s) {
    print(s);
    println();
  }    

  public synchronized static void println(int s) {
    print(s);
    println();
  }    

  public synchronized static void println(Object s) {
    print(s);
    println();
  }    

}
