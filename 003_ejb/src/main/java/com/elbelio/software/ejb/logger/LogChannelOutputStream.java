package com.elbelio.software.ejb.logger;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.rmi.RemoteException;

/**
 * Implements a placeholder OutputStream that just converts
 * the passed in output to a series of LogMessage's
 * using "standard" logging conventions.
 *
 * Most all new implementations
 * should have LogChannels implement getOutputStream and directly
 * implement their own mapping of a byte stream to LogMessages.
 */

class LogChannelOutputStream extends OutputStream {

    // The byte buffer used to received byte input stream.
    private ByteArrayOutputStream buf = null;

    // The buffer used to handle null terminated LogMessages.
    private StringBuffer  lineBuf = null;
    /**
     * One-byte scratch array so write(int) can reuse the array write path; its null state also
     * marks a stream built without a channel.
     */
    private byte[] byteBuf = null;

    // The target LogChannel
    private LogChannel log = null;
    private String lineSeparator;

    //apName
    private String apName = null;

    /**
     * Constructs the new default OutputStream starting fresh
     * and empty. All Strings are turned into LogMessage's of
     * severity 1.
     *
     * @param log The System log to send the Strings as LogMessages to.
     */
    public LogChannelOutputStream(LogChannel log) {
        this.log = log;

        // With a null channel no buffers are created, so every write and flush becomes a no-op.
        if(this.log!=null) {
            // Create our buffers
            buf = new ByteArrayOutputStream();
            lineBuf = new StringBuffer();
            byteBuf = new byte[1];
	}

        // Get our line separator.
        lineSeparator = System.getProperty("line.separator");
    }

    /**
     * Constructs the new default OutputStream starting fresh
     * and empty. All Strings are turned into LogMessage's of
     * severity 1.
     *
     * @param log The System log to send the Strings as LogMessages to.
     * @param apName The optional apName for this output stream.
     */
    public LogChannelOutputStream(LogChannel log, String apName) {
	this(log);
        this.apName = apName;
    }

    /**
     * Closes the this LogChannelOutputStream stream and releases any system resources
     * associated with the stream.
     */
    public void close() throws RemoteException {
        // Closing only flushes; the buffers stay allocated, so later writes are still accepted.
        flush();
    }

    /**
     * Sends the buffered input to the System Log as message lines and
     * resets the internal buffers.
     */
    synchronized public void flush() throws RemoteException {
        // If we don;t have a destination or buffers then we don;t have anything to do.
        if((log==null) || (buf == null) || (buf.size() == 0)) {
	  return;
	}

        // One LogMessage is reused for every line of a flush; only its default text changes
        // between sends.
        LogMessage logMessage = new LogMessage(apName);
        // Decodes the buffered bytes with the platform default charset.
        String msgStr = buf.toString();

        // Set the default severity.
        logMessage.setMessageSeverity(1L);

        // Process the String, splitting it into its repective lines,
        // removing the scanner, and sending them as messages on the log.
        int fromIdx = 0;
        // Each line separator ends a message; the separator itself is never sent. Consecutive
        // separators give empty lines, which are skipped. For example, "a\n\nb" sends "a" and then
        // "b".
        int toIdx = 0;

        // Start scanning for our records.
        toIdx = msgStr.indexOf(lineSeparator,fromIdx);

        // While we have a record to send..
        while(toIdx != -1) {
            // ...extract them, if they aren;t null.
            if(toIdx != fromIdx) {

                logMessage.setMessageDefault(msgStr.substring(fromIdx,toIdx));
                log.send(logMessage);
            }

            // And move ahead and scan for the next delim.
            fromIdx = toIdx+lineSeparator.length();
            // Trailing text after the last separator is sent below as its own message rather than
            // held for the next flush.
            toIdx = msgStr.indexOf(lineSeparator,fromIdx);
        }

        // Send the remainder in the buffer (if any).
        // This might be from the first call, when toIdx was == -1,
        // in this case send the entire record.
        msgStr = msgStr.substring(fromIdx);

        if(msgStr.length() > 0) {
            logMessage.setMessageDefault(msgStr);
            log.send(logMessage);
        }

        // Reset our buffers and accept other output.
        buf.reset();
    }

    /**
     * Write the specified byte to this output stream.
     */
    synchronized public void write(int b) {
        // If we don;t have a destination or buffers then we don;t have anything to do.
        if(byteBuf == null) {
            return;
        }

        // Shares the array across calls; this is only sound because every write method is
        // synchronized.
        byteBuf[0] = (byte)b;
        write(byteBuf,0,1);
    }

    /**
     * Writes all available bytes from this array to our buffer.
     */
    synchronized public void write(byte[] b) {
        // A null array throws NullPointerException here before the buffer check runs.
        write(b,0,b.length);
    }

    /**
     * Writes all available bytes from the array to our buffer, starting at
     * offset, with length number of bytes to be written.
     */
    synchronized public void write(byte[] b,int off,int len) {
        // If we don;t have a destination or buffers then we don;t have anything to do.
        if(buf == null) {
	  return;
	}

        // Only buffers the bytes; nothing reaches the channel until flush or close.
        buf.write(b,off,len);
    }
}
