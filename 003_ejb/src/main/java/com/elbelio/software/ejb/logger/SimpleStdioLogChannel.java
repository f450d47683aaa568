/*
 * Shared base for the simple channels: send writes one line per message, made of the message key
 * and a space followed by its simple format, to the stream chosen by the subclass constructor.
 */
package com.elbelio.software.ejb.logger;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.rmi.RemoteException;

public abstract class SimpleStdioLogChannel extends LogChannelImpl {
  private static final boolean DEBUGGING = false;

  protected SimpleStdioLogChannel(FileDescriptor fd, String name, String description) {
    super(name, description);
    stream = new FileOutputStream(fd);
  }

  protected SimpleStdioLogChannel(OutputStream os, String name, String description) {
    super(name, description);
    stream = os;
  }

  public boolean send(LogMessageInterface messageObject) {
    String key = messageObject.getMessageKey();
    if (key == null) {
      key = "";
    } else {
      // A null or empty key adds no prefix; otherwise the key is followed by one space.
      if (!key.equals("")) key = key + ' ';
    }
    String data = messageObject.simpleFormat();

    /*
     * A message that reaches the length limit is treated as abnormal
     * (assumed corrupted) and is truncated before output.
     */
    if (data.length() < 4096) {
      data = key + data + lineSeparator;
    } else {
      // Example: a 4096- or 5000-character text keeps only its first 4095 characters, while 4095
      // or fewer pass whole.
      data = key + data.substring(0, 4096 - 1) + lineSeparator;
    }

    try {
      stream.write(data.getBytes());
      available = true;
    } catch(Throwable e) {
      // The stack trace prints only if available was true before this write, so a run of failures
      // reports once; the return value tells the caller whether this write worked.
      if (available) {
        e.printStackTrace();
      }
      available = false;
    }

    return(available);
  }

  public OutputStream getOutputStream() throws RemoteException {
    return(stream);
  }
}
