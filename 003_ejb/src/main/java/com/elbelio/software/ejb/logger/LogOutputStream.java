package com.elbelio.software.ejb.logger;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

/**
 * Implements a placeholder OutputStream that just allows output
 * on a stream convert it's input to messages with a client or server
 * side logger.
 *
 * The logging channels that use this Stream must still take care of
 * converting the byte stream into messages.
 *
 */
class LogOutputStream extends OutputStream {

  // The LogManager to get destinations from.
  EJBLogManager logManager = null;

  // The target LogChannel's to send the output to.
  Vector logChannels = null;

  // The apName passed to each channel when its output stream is requested.
  private String apName = null;


/**
 * Constructs a new OutputStream starting fresh and empty without any destinations.
 */
public LogOutputStream(EJBLogManager logManager, Vector logChannels,String apName) {
  // Delegating first means apName is null during the two-argument constructor.
  this(logManager,logChannels);
  this.apName = apName;
}

/**
 * Constructs a new OutputStream starting fresh and empty without any destinations.
 */
public LogOutputStream(EJBLogManager logManager, Vector logChannels) {
  this.logManager = logManager;

  // If not passed anything, make our own.
  if(logChannels == null) {
    // The passed Vector is kept by reference, not copied, so caller changes to it affect this
    // stream.
    this.logChannels = new Vector(1);
  } else {
    this.logChannels = logChannels;
  }
}

/**
 * Write the specified byte to this output stream.
 *
 * The byte is written to the channels defined for this stream.
 */
public void write(int b) throws IOException {
  // Each call asks the channel for its stream again. Entries that are not LogChannels, or have no
  // stream, are skipped.
  for(Object channel : logChannels){
    if (channel!=null && channel instanceof LogChannel){
      // Each channel is asked for its stream by apName, so a null apName has the channel pick its
      // own stream.
      Object stream = ((LogChannel)channel).getOutputStream(apName);
      if (stream != null && stream instanceof OutputStream){
        ((OutputStream)stream).write(b);
      }
    }
  }
}

/**
 * Writes all available bytes from this array to our buffer.
 */
public void write(byte[] b) throws IOException {
  // A null array throws NullPointerException here.
  write(b,0,b.length);
}

/**
 * Writes all available bytes from the array to our buffer, starting at
 * offset, with length number of bytes to be written.
 */
public void write(byte[] b,int off,int len) throws IOException {
  // Every channel gets the same bytes. An IOException from one channel stops delivery to the rest.
  for(Object channel : logChannels){
    if (channel!=null && channel instanceof LogChannel){
      Object stream = ((LogChannel)channel).getOutputStream(apName);
      if (stream != null && stream instanceof OutputStream){
        ((OutputStream)stream).write(b,off,len);
      }
    }
  }
}

/**
 * Flushes the output streams of all the channels associated with this stream.
 */
public void flush() throws IOException {

  for(Object channel : logChannels){
    if (channel!=null && channel instanceof LogChannel){
      // Flushing is what turns each channel's buffered bytes into messages.
      Object stream = ((LogChannel)channel).getOutputStream(apName);
      if (stream != null && stream instanceof OutputStream){
        ((OutputStream)stream).flush();
      }    
    }
  }
}

/**
 * Closes this stream by flushing all the destinations.
 */
public void close() throws IOException {
  // Only flushes; the channel streams themselves are not closed.
  flush();
}

/**
 * Stored but not used by any of the write or flush paths.
 */
public void setLogManager(EJBLogManager manager) {
  this.logManager = manager;
}

}
