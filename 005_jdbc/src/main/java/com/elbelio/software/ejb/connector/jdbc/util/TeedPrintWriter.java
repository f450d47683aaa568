package com.elbelio.software.ejb.connector.jdbc.util;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;

/**
 * A <code>TeedPrintWriter</code> instance can be used to print a stream
 * of text and duplicate that stream to two <code>PrintWriters</code>
 * simultaneously.
 */
public class TeedPrintWriter extends PrintWriter {

	/**
	 * The first <code>PrintWriter</code> that this
	 * <code>TeedPrintWriter</code> outputs to.
	 */
	protected PrintWriter serverPrintWriter;

	/**
	 * The second <code>PrintWriter</code> that this <code>TeedPrintWriter</code>
         * outputs to.
	 */
	protected PrintWriter userPrintWriter;
	
	/**
	 * Constructs an empty <code>TeedPrintWriter</code>. This sets
	 * the <code>serverPrintWriter</code> and <code>userPrintWriter</code> to
	 * null; however, the <code>TeedPrintWriter</code> is valid since
	 * every method skips a writer that is null.
	 */ 
	public TeedPrintWriter() {
		// PrintWriter rejects a null stream, so the base writer gets a stream that discards
		// everything. All real output goes only to the two fields below, and a writer left null is
		// skipped rather than written to.
		super(new NullOutputStream());
		this.serverPrintWriter = null;
		this.userPrintWriter = null;
	}

	/**
	 * Constructs a <code>TeedPrintWriter</code> that outputs to a
	 * <code>serverPrintWriter</code> and a <code>userPrintWriter</code>.
	 * This sets both the <code>serverPrintWriter</code> and the
	 * <code>userPrintWriter</code>.
	 * @param serverPrintWriter the PrintWriter to set.
	 * @param userPrintWriter the PrintWriter to set.
	 */ 
	public TeedPrintWriter(PrintWriter serverPrintWriter,
			PrintWriter userPrintWriter) {
		// The base stream is still the discarding one: the two given writers receive output only
		// through the overrides in this class, never through the inherited buffer.
		super(new NullOutputStream());
		this.serverPrintWriter = serverPrintWriter;
		this.userPrintWriter = userPrintWriter;
	}

	/**
	 * Sets the <code>serverPrintWriter</code>.
	 * @param serverPrintWriter the PrintWriter to set.
	 */
	public void setServerPrintWriter(PrintWriter serverPrintWriter) {
		this.serverPrintWriter = serverPrintWriter;
	}
	
	/**
	 * Returns <code>serverPrintWriter</code>.
	 * @return a reference to <code>serverPrintWriter</code>
	 */
	public PrintWriter getServerPrintWriter() {
		return this.serverPrintWriter;
	}
	
	/**
	 * Sets the <code>userPrintWriter</code>.
	 * @param userPrintWriter the PrintWriter to set.
	 */
	public void setUserPrintWriter(PrintWriter userPrintWriter) {
		this.userPrintWriter = userPrintWriter;
	}
	
	/**
	 * Returns <code>userPrintWriter</code>.
	 * @return a reference to <code>userPrintWriter</code>
	 */
	public PrintWriter getUserPrintWriter() {
		return this.userPrintWriter;
	}
	
	/**
	 * Flushes the stream; overrides <code>PrintWriter.flush()</code>.
	 */ 
	public void flush() {
		// Holding the inherited lock keeps each forwarded call whole, so two threads printing
		// through this object cannot interleave within one call. It does not cover code that
		// writes to either underlying writer directly.
		synchronized (lock) {
			if (serverPrintWriter != null) {
				serverPrintWriter.flush();
			}
			if (userPrintWriter != null) {
				userPrintWriter.flush();
			}
		}
	}

	/**
	 * Closes the stream; overrides <code>PrintWriter.close()</code>.
	 */ 
	public void close() {
		// Both writers are closed but the fields keep them, so later writes still reach closed
		// writers. Passing the same writer as both server and user closes it twice and doubles
		// every line written.
		synchronized (lock) {
			if (serverPrintWriter != null) {
				serverPrintWriter.close();
			}
			if (userPrintWriter != null) {
				userPrintWriter.close();
			}
			// Closes only the base writer and its discarding stream; this comes last so the two
			// real writers are closed first.
			super.close();
		}
	}

	/**
	 * Checks whether either of the underlying writers has encountered
	 * an error; overrides <code>PrintWriter.checkError()</code>.
	 */ 
	public boolean checkError() {
		// Both writers are always queried, even when the first already reports an error, so each
		// one's check runs every time. The base writer's own error state is never consulted. This
		// method does not take the lock.
		boolean checkError = false;
		if (serverPrintWriter != null && serverPrintWriter.checkError()) {
			checkError = true;
		}
		if (userPrintWriter != null && userPrintWriter.checkError()) {
			checkError = true;
		}
		return checkError;
	}

	/**
	 * Writes a character; overrides <code>PrintWriter.write(int)</code>.
	 * @param c the character to write.
	 */
	public void write(int c) {
		// Server output is always written before user output, here and in every method below.
		synchronized (lock) {
			if (serverPrintWriter != null) {
				serverPrintWriter.write(c);
			}
			if (userPrintWriter != null) {
				userPrintWriter.write(c);
			}
		}
	}

	/**
	 * Writes an array of characters;
	 * overrides <code>PrintWriter.write(char [], int, int)</code>.
	 * @param buf character array containing the subarray to be written.
	 * @param off offset of the first character in the subarray to be
	 * written.
	 * @param len numbers of characters in the subarray.
	 */ 
	public void write(char buf[], int off, int len) {
		synchronized (lock) {
			if (serverPrintWriter != null) {
				// An out-of-range off or len is checked by each target writer, so the server
				// writer may already have received the text when the user writer throws.
				serverPrintWriter.write(buf, off, len);
			}
			if (userPrintWriter != null) {
				userPrintWriter.write(buf, off, len);
			}
		}
	}

	/**
	 * Writes an array of characters;
	 * overrides <code>PrintWriter.write(char [])</code>.
	 * @param buf array of characters to be written.
	 */ 
	public void write(char buf[]) {
		synchronized (lock) {
			if (serverPrintWriter != null) {
				serverPrintWriter.write(buf);
			}
			if (userPrintWriter != null) {
				userPrintWriter.write(buf);
			}
		}
	}

	/**
	 * Writes a substring of a <code>String</code>;
	 * overrides <code>PrintWriter.write(String, int, int)</code>.
	 * @param s <code>String</code> of which a substring is to be written.
	 * @param off offset of the first character in the substring to be
	 * written.
	 * @param len number of characters in the substring.
	 */ 
	public void write(String s, int off, int len) {
		synchronized (lock) {
			if (serverPrintWriter != null) {
				serverPrintWriter.write(s, off, len);
			}
			if (userPrintWriter != null) {
				userPrintWriter.write(s, off, len);
			}
		}
	}

	/**
	 * Writes a <code>String</code>;
	 * overrides <code>PrintWriter.write(String)</code>.
	 * @param s <code>String</code> to be written.
	 */ 
	public void write(String s) {
		synchronized (lock) {
			if (serverPrintWriter != null) {
				serverPrintWriter.write(s);
			}
			if (userPrintWriter != null) {
				userPrintWriter.write(s);
			}
		}
	}

	/**
	 * Prints a <code>boolean</code> value;
	 * overrides <code>PrintWriter.print(boolean)</code>.
	 * @param b the <code>boolean</code> value to be printed.
	 */ 
	public void print(boolean b) {
		synchronized (lock) {
			if (serverPrintWriter != null) {
				serverPrintWriter.print(b);
			}
			if (userPrintWriter != null) {
				userPrintWriter.print(b);
			}
		}
	}

	/**
	 * Prints a character;
	 * overrides <code>PrintWriter.print(char)</code>.
	 * @param c the character to be printed.
	 */ 
	public void print(char c) {
		synchronized (lock) {
			if (serverPrintWriter != null) {
				serverPrintWriter.print(c);
			}
			if (userPrintWriter != null) {
				userPrintWriter.print(c);
			}
		}
	}

	/**
	 * Prints an integer;
	 * overrides <code>PrintWriter.print(int)</code>.
	 * @param i the integer to be printed.
	 */ 
	public void print(int i) {
		synchronized (lock) {
			if (serverPrintWriter != null) {
				serverPrintWriter.print(i);
			}
			if (userPrintWriter != null) {
				userPrintWriter.print(i);
			}
		}
	}

	/**
	 * Prints a long integer;
	 * overrides <code>PrintWriter.print(long)</code>.
	 * @param l the long integer to be printed.
	 */ 
	public void print(long l) {
		synchronized (lock) {
			if (serverPrintWriter != null) {
				serverPrintWriter.print(l);
			}
			if (userPrintWriter != null) {
				userPrintWriter.print(l);
			}
		}
	}

	/**
	 * Prints a floating point number;
	 * overrides <code>PrintWriter.print(float)</code>.
	 * @param f the floating point number to be printed.
	 */ 
	public void print(float f) {
		synchronized (lock) {
			if (serverPrintWriter != null) {
				serverPrintWriter.print(f);
			}
			if (userPrintWriter != null) {
				userPrintWriter.print(f);
			}
		}
	}

	/**
	 * Prints a double precision floating point number;
	 * overrides <code>PrintWriter.print(double)</code>.
	 * @param d the double precision floating point number to be printed.
	 */
	public void print(double d) {
		synchronized (lock) {
			if (serverPrintWriter != null) {
				serverPrintWriter.print(d);
			}
			if (userPrintWriter != null) {
				userPrintWriter.print(d);
			}
		}
	}

	/**
	 * Prints an array of characters;
	 * overrides <code>PrintWriter.print(char [])</code>.
	 * @param s the array of characters to be printed.
	 */ 
	public void print(char s []) {
		synchronized (lock) {
			if (serverPrintWriter != null) {
				serverPrintWriter.print(s);
			}
			if (userPrintWriter != null) {
				userPrintWriter.print(s);
			}
		}
	}

	/**
	 * Prints a <code>String</code>;
	 * overrides <code>PrintWriter.print(String)</code>.
	 * @param s the <code>String</code> to be printed.
	 */ 
	public void print(String s) {
		synchronized (lock) {
			if (serverPrintWriter != null) {
				serverPrintWriter.print(s);
			}
			if (userPrintWriter != null) {
				userPrintWriter.print(s);
			}
		}
	}

	/**
	 * Prints the string value of an <code>Object</code>;
	 * overrides <code>PrintWriter.print(Object)</code>.
	 * @param obj the <code>Object</code> to be printed.
	 */ 
	public void print(Object obj) {
		// The string is built once, outside the lock, so toString runs a single time and both
		// writers get identical text. A null obj becomes "null".
		String s = String.valueOf(obj);

		synchronized (lock) {
			if (serverPrintWriter != null) {
				serverPrintWriter.print(s);
			}
			if (userPrintWriter != null) {
				userPrintWriter.print(s);
			}
		}
	}

	/**
	 * Prints a new line; overrides <code>PrintWriter.println()</code>.
	 */ 
	public void println() {
		// Each target writes its own line separator, so the two outputs match only when both
		// writers use the same one.
		synchronized (lock) {
			if (serverPrintWriter != null) {
				serverPrintWriter.println();
			}
			if (userPrintWriter != null) {
				userPrintWriter.println();
			}
		}
	}

	/**
	 * Prints a <code>boolean</code> value;
	 * overrides <code>PrintWriter.println(boolean)</code>.
	 * @param b the <code>boolean</code> value to be printed.
	 */ 
	public void println(boolean b) {
		synchronized (lock) {
			if (serverPrintWriter != null) {
				serverPrintWriter.println(b);
			}
			if (userPrintWriter != null) {
				userPrintWriter.println(b);
			}
		}
	}

	/**
	 * Prints a character;
	 * overrides <code>PrintWriter.println(char)</code>.
	 * @param c the character to be printed.
	 */
	public void println(char c) {
		synchronized (lock) {
			if (serverPrintWriter != null) {
				serverPrintWriter.println(c);
			}
			if (userPrintWriter != null) {
				userPrintWriter.println(c);
			}
		}
	}

	/**
	 * Prints an integer;
	 * overrides <code>PrintWriter.println(int)</code>.
	 * @param i the integer to be printed.
	 */
	public void println(int i) {
		synchronized (lock) {
			if (serverPrintWriter != null) {
				serverPrintWriter.println(i);
			}
			if (userPrintWriter != null) {
				userPrintWriter.println(i);
			}
		}
	}

	/**
	 * Prints a long integer;
	 * overrides <code>PrintWriter.println(long)</code>.
	 * @param l the long integer to be printed.
	 */ 
	public void println(long l) {
		synchronized (lock) {
			if (serverPrintWriter != null) {
				serverPrintWriter.println(l);
			}
			if (userPrintWriter != null) {
				userPrintWriter.println(l);
			}
		}
	}

	/**
	 * Prints a floating point number;
	 * overrides <code>PrintWriter.println(float)</code>.
	 * @param f the floating point number to be printed.
	 */ 
	public void println(float f) {
		synchronized (lock) {
			if (serverPrintWriter != null) {
				serverPrintWriter.println(f);
			}
			if (userPrintWriter != null) {
				userPrintWriter.println(f);
			}
		}
	}

	/**
	 * Prints a double precision floating point number;
	 * overrides <code>PrintWriter.println(double)</code>.
	 * @param d the double precision floating point number to be printed.
	 */
	public void println(double d) {
		synchronized (lock) {
			if (serverPrintWriter != null) {
				serverPrintWriter.println(d);
			}
			if (userPrintWriter != null) {
				userPrintWriter.println(d);
			}
		}
	}

	/**
	 * Prints an array of characters;
	 * overrides <code>PrintWriter.println(char [])</code>.
	 * @param s the array of characters to be printed.
	 */ 
	public void println(char s []) {
		synchronized (lock) {
			if (serverPrintWriter != null) {
				serverPrintWriter.println(s);
			}
			if (userPrintWriter != null) {
				userPrintWriter.println(s);
			}
		}
	}

	/**
	 * Prints a <code>String</code>;
	 * overrides <code>PrintWriter.println(String)</code>.
	 * @param s the <code>String</code> to be printed.
	 */ 
	public void println(String s) {
		synchronized (lock) {
			if (serverPrintWriter != null) {
				serverPrintWriter.println(s);
			}
			if (userPrintWriter != null) {
				userPrintWriter.println(s);
			}
		}
	}

	/**
	 * Prints the string value of an <code>Object</code>;
	 * overrides <code>PrintWriter.println(Object)</code>.
	 * @param obj the <code>Object</code> to be printed.
	 */ 
	public void println(Object obj) {
		// Same as print(Object): toString runs once before the lock is taken, and null prints as
		// "null".
		String s = String.valueOf(obj);

		synchronized (lock) {
			if (serverPrintWriter != null) {
				serverPrintWriter.println(s);
			}
			if (userPrintWriter != null) {
				userPrintWriter.println(s);
			}
		}
	}

	/**
	 * Internal <code>NullOutputStream</code> for use with instances
	 * where the <code>TeedPrintWriter()</code> constructor is called.
	 * In that case, any <code>PrintWriter</code> instances should be
	 * added to the <code>TeedPrintWriter</code> via 
	 * <code>TeedPrintWriter.setServerPrintWriter()</code> and 
	 * <code>TeedPrintWriter.setUserPrintWriter()</code> (after construction
	 * of the <code>TeedPrintWriter</code>).
	 */
	protected static class NullOutputStream extends OutputStream {

		/**
		 * Constructs a new <code>NullOutputStream</code>.
		 */ 
		public NullOutputStream() {
			// A stream that accepts and drops every byte, so the inherited PrintWriter machinery
			// has a valid target without producing output.
			super();
		}

		/**
		 * Writes out a byte. Overrides <code>OutputStream.write(int)</code>.
		 * The implementation does nothing.
		 * @param b the byte to write.
		 */ 
		public void write(int b) throws IOException {}
	
		/**
		 * Writes an array of bytes. Overrides <code>OutputStream.write(byte[])
		 * </code>.
		 * The implementation does nothing.
		 * @param b the array of bytes to write.
		 */ 
		public void write(byte[] b) throws IOException {}

		/**
		 * Writes a specific number of bytes from a byte array.
		 * Overrides <code>OutputStream.write(byte[], int, int)</code>.
		 * The implementation does nothing.
		 * @param b the array of bytes to write.
		 * @param off offset of the first byte to use inside the array.
		 * @param len number of bytes in the array to write.
		 */ 
		public void write(byte[] b, int off, int len) throws IOException {}

		/**
		 * Flushes the stream. Overrides <code>OutputStream.flush()</code>.
		 * The implementation does nothing.
		 */ 
		public void flush() throws IOException {}
	
		/**
		 * Closes the stream. Overrides <code>OutputStream.close()</code>.
		 * The implementation does nothing.
		 */ 
		public void close() throws IOException {}
	
	}
}
