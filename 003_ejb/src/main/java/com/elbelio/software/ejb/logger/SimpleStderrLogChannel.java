/*
 * Log channel that writes simply formatted messages to the process's standard error, or to a
 * caller-supplied OutputStream under a fixed name. Its static methods describe the name and
 * description constructor parameters as parallel arrays, and newChannelInstance builds a stderr
 * channel, filling null arguments with the defaults.
 */
package com.elbelio.software.ejb.logger;

import java.io.FileDescriptor;
import java.io.OutputStream;

public class SimpleStderrLogChannel extends SimpleStdioLogChannel {
  private static final boolean DEBUGGING = false;

  private static final String DEFAULT_CHANNEL_NAME = "SimpleStderrLogChannel";

  private static final String DEFAULT_CHANNEL_DESCRIPTION = "A channel which outputs log information to the server's stderr with simple format";

  private static final String OUTPUTSTREAM_CHANNEL_NAME = "SimpleStderrLogChannel(OutputStream)";

  private static final String OUTPUTSTREAM_CHANNEL_DESCRIPTION = "A channel replaced with the OutputStream which outputs log information to the server's stderr with simple format";

  protected SimpleStderrLogChannel(String name, String description) {
    // A new FileOutputStream over FileDescriptor.err is opened for each channel.
    super(FileDescriptor.err, name, description);
  }

  protected SimpleStderrLogChannel(OutputStream os) {
    // This constructor takes no name and always uses the fixed OutputStream channel name and
    // description.
    super(os, OUTPUTSTREAM_CHANNEL_NAME, OUTPUTSTREAM_CHANNEL_DESCRIPTION);
  }

  /**
   * The three static arrays line up by index: entry 0 is the name, entry 1 the description.
   */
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

  public static SimpleStderrLogChannel newChannelInstance(String name, String description) {
    if (name == null) name = DEFAULT_CHANNEL_NAME;
    if (description == null) description = DEFAULT_CHANNEL_DESCRIPTION;
    return(new SimpleStderrLogChannel(name, description));
  }
}
