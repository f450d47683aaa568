package com.elbelio.software.ejb.logger;

import java.io.IOException;
import java.io.OutputStream;

/**
  An abstract class that represents the implementation of a stream-based
  logging channel.
*/

public abstract class StreamLogChannel
  extends LogChannelImpl
  implements LogChannel
{
  /**
   * Set on each send from getOutputStream(); write(byte[]) relies on send having run at least
   * once, or out is still null.
   */
  private OutputStream out=null;

  /**
    Protected constructor taking the channel name and description.
  */
  protected StreamLogChannel(String channelName,
                             String channelDescription)
  {
    super(channelName,channelDescription);
  }

  /**
    Write a byte array to the specified OutputStream identified
    in the underlying class. Any occurrence of a '|' character is preceded
    by an additional '|' to generate the necessary pipe delimiter escape.
    @param orig byte array to be written to OutputStream

    @exception IOException if an I/O error occurs
  */

  protected void write(byte[] orig)
    throws IOException
  {

    // Loop through the specified byte array and write each byte
    // to the OutputStream.

    for (int i=0; i<orig.length; i++) {

      // If the current byte being examined is a '|' character, then
      // precede it with an additional '|' to generate the escape.

      if (orig[i] == (byte)'|') out.write((byte) '|');

      // Write the current byte to the OutputStream.

      out.write(orig[i]);
    }
  }

  /**
    Send a LogMessage to the underlying OutputStream.  This method
    assumes that there is an OutputStream that has been setup by
    the underlying class.

    @param msg The LogMessage to be sent out.
    @return true if the message was written, else false.
  */

  public boolean send(LogMessageInterface msg)
  {

    try {
      // The stream is fetched again on every send, so a subclass can swap or reopen it between
      // messages.
      out = getOutputStream();

      // The formatted text goes straight to the stream, bypassing write(byte[]), so '|' characters
      // here are not doubled.
      out.write(msg.format().getBytes());

      // If you have made it to here, then the stream
      // must have been written to ok and should be
      // staying alive.

      available=true;

    } catch (Throwable t) {
      // The trace is printed only on the first failure after a success; later failures while the
      // channel is down stay quiet.
      if (available) t.printStackTrace();
      available=false;
    }

    // Any Throwable, including one from msg.format(), turns the result and the availability flag
    // to false.
    return available;
  }

}
