package com.elbelio.software.ejb.logger;

import jp.co.elbelio.soft.hntrlib2.HntrSystemOperation;

/**
  SystemLogChannel is a LogChannel that is designed to work
  with the Hitachi NT Resource Library 2.0 (hereafter: HNTRLib2).
  This library allows us to write to the Windows Eventlog/Syslog.
*/

public class SystemLogChannel
  extends LogChannelImpl
  implements LogChannel
{

  private static final boolean DEBUGGING=false;
  private static final String DEFAULT_CHANNEL_NAME = "SystemLogChannel";
  private static final String DEFAULT_CHANNEL_DESCRIPTION =
    "A channel which outputs log information to syslog/eventlog using HNTRLib";

  /* The following are the default strings that are
     passed to Hntrlib to identify the source of the syslog
     or eventlog message.
  */
  private static final String DEFAULT_APPNAME = "HEJB";
  /**
   * Only the event source name is set here; success of setEventSrcName is the condition for
   * applying the mask.
   */
  private static final String DEFAULT_RESNAME = "NwOP Trace";

  protected SystemLogChannel(String channelName,
                             String channelDescription)
  {

    // Call the superclass and let it deal with getting the
    // name and description set up correctly.

    super(channelName,channelDescription);

    // Open the syslog.

    HntrSystemOperation.openSysLog(DEFAULT_APPNAME, 3, 24);

    // Set the event source name; only when that succeeds
    // is the log mask set.

    if (HntrSystemOperation.setEventSrcName(DEFAULT_RESNAME) == 0) {
      // Runs only when setEventSrcName returns 0; on any other code the mask is left as the
      // library default.
      HntrSystemOperation.setLogMaskUpTo(6);
    }

  }

  /**
   * Closing depends on garbage collection, so the syslog may stay open long after the channel is
   * dropped or never be closed.
   */
  protected void finalize()
  {

    // Close the syslog.

    HntrSystemOperation.closeSysLog();

  }

  /**
   * The three static arrays line up by index: name, default value and description of each
   * constructor argument.
   */
  public static String[] channelConstructorParameters() {
    String [] res = new String[2];
    res[0] = "name";
    res[1] = "description";
    return res;
  }

  public static String[] channelConstructorParameterDefaultValues() {
    String [] res = new String[2];
    res[0] = DEFAULT_CHANNEL_NAME;
    res[1] = DEFAULT_CHANNEL_DESCRIPTION;
    return res;
  }

  public static String[] channelConstructorParameterDescriptions() {
    String [] res = new String[2];
    res[0] = "The LogChannel object name";
    res[1] = "A description of the channel";
    return res;
  }

  public static SystemLogChannel newChannelInstance(String name,
      String description) {
    // A null argument falls back to the default; an empty string is kept as given.
    String channelName = name != null ? name : DEFAULT_CHANNEL_NAME;
    String channelDescription = description != null ?
      description : DEFAULT_CHANNEL_DESCRIPTION;
    return new SystemLogChannel(channelName,channelDescription);
  }

  /**
   * Same order as channelConstructorParameters, so the arrays can be paired index by index.
   */
  public String[] channelConstructorParameterActualValues() {
    String [] res = new String[2];
    res[0] = getChannelName();
    res[1] = getChannelDescription();
    return res;
  }

  // Map message severity bits to syslog priorities
  private int syslogSeverity(long severity) {

    int type;

    // The lowest set bit wins: a severity with bits 1 and 4 maps to 3, not 5. A severity of 0 or
    // only higher bits maps to 6.
    if ((severity & 1L) != 0)
        type = 3;
    else if ((severity & 2L) != 0)
        type = 4;
    else if ((severity & 4L) != 0)
        type = 5;
    else 
        type = 6;

    return type;
  }

  public boolean send(LogMessageInterface msg)
  {
    // Variable inits

    int typeString = syslogSeverity(msg.getMessageSeverity());
    // A null key becomes "" so the output still reads as key, space, text; it then begins with a
    // lone space.
    String messageString = msg.getMessageKey();

    if (messageString == null)
      messageString = "";

    // Send the message to the syslog

    int rc = HntrSystemOperation.putToSysLog(typeString, messageString + " " + msg.simpleFormat());

    // Any calls to HNTRLib return an integer return code. The value
    // of this return code should be checked for possible errors.

    if (rc != 0) {
      // Failure is reported on stdout, not through a log channel, since this channel is the one
      // that failed.
      System.out.println("*** HNTRLib method putToSysLog error return, code=" + rc + " ***");
      return false;
    }

    return true;
  }

}
