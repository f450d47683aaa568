/*
 * Stream-based log channel bound to the process's standard error: the constructor opens a
 * FileOutputStream on FileDescriptor.err, getOutputStream hands it out, and closeStream does
 * nothing. The static methods describe the name and description constructor parameters, and
 * newChannelInstance builds a channel from them.
 */
package com.elbelio.software.ejb.logger;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class StderrLogChannel extends StreamLogChannel implements LogChannel {
  private static final boolean DEBUGGING = false;

  private static final String DEFAULT_CHANNEL_NAME = "StderrLogChannel";

  private static final String DEFAULT_CHANNEL_DESCRIPTION = "A channel which outputs log information to the server's stderr";

  /**
   * Package-private and set once in the constructor; it is the stream returned by getOutputStream.
   */
  FileOutputStream stderr;

  public StderrLogChannel(String channelName, String channelDescription) {
    super(channelName, channelDescription);
    stderr = new FileOutputStream(FileDescriptor.err);
  }

  public static String[] channelConstructorParameters() {
    String[] parameters = {"name", "description"};
    return(parameters);
  }

  public static String[] channelConstructorParameterDefaultValues() {
    String[] values = {DEFAULT_CHANNEL_NAME, DEFAULT_CHANNEL_DESCRIPTION};
    return(values);
  }

  public static String[] channelConstructorParameterDescriptions() {
    String[] descriptions = {"The LogChannel object name", "A description of the channel"};
    return(descriptions);
  }

  public String[] channelConstructorParameterActualValues() {
    String[] actualValues = {this.getChannelName(), this.getChannelDescription()};
    return(actualValues);
  }

  public static StderrLogChannel newChannelInstance(String name, String description) {
    // A null name or description falls back to the defaults above.
    if (name == null) name = DEFAULT_CHANNEL_NAME;
    if (description == null) description = DEFAULT_CHANNEL_DESCRIPTION;
    return(new StderrLogChannel(name, description));
  }

  public OutputStream getOutputStream() {
    return(stderr);
  }

  /**
   * Left empty so closing through this hook never closes the shared standard error descriptor.
   */
  protected void closeStream(OutputStream os) throws Exception {
    ;
  }
}
