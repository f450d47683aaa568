/*
 * Serves reads of one file, named at construction, to remote callers; the constructor exports the
 * object. open must come first, since every read, seek, pointer and length call uses the
 * RandomAccessFile it creates, and close releases that file.
 */
package com.sun.enterprise.log;

import com.sun.enterprise.security.auth.RemoteObject;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.rmi.RemoteException;

/** 
 * Remote reader for a single log file.
 *
 */
public class RemoteFileReaderImpl extends RemoteObject implements RemoteFileReader {
    private String name;
    private RandomAccessFile raf;

    /**
     * Constructor
     */
    public RemoteFileReaderImpl(String s) throws RemoteException {
	super();
	name = new String(s);
	this.exportObject(this);
    }

    public String getName() throws RemoteException {
	return name;
    }

    public void open() throws RemoteException, LogNotFoundException {
	try {
	    raf = new RandomAccessFile(name, "r");
	} catch (FileNotFoundException e) {
	    e.printStackTrace(System.out);
	    // A missing file surfaces as LogNotFoundException carrying the file name; any other
	    // failure becomes a RemoteException without detail.
	    throw new LogNotFoundException(name);
	} catch (Exception e) {
	    e.printStackTrace(System.out);
	    throw new RemoteException();
	}
    }

    public void close() throws RemoteException, IOException {
	raf.close();
    }

    public byte[] read(int no) throws RemoteException, IOException {
	byte buf[] = new byte[no];
	int n = raf.read(buf);
	// A short read is trimmed to its real count, and end of file gives an empty array; e.g. no=10
	// with 4 bytes left returns 4 bytes.
	if (n < no) {
	    byte filled[] = new byte[n < 0 ? 0 : n];
	    System.arraycopy(buf, 0, filled, 0, filled.length);
	    buf = filled;
	}
	return buf;
    }

    public String readLine() throws RemoteException, IOException {
	return raf.readLine();
    }

    public String readLine(int lines) throws RemoteException, IOException {
	StringBuffer strBuf = new StringBuffer();
	// Joins up to lines lines, each ending in a newline, stopping early at end of file; zero or
	// fewer gives an empty string.
	for (int i = 0; i < lines; i++) {
	    String tempStr = new String();
	    String s = null;
	    s = readLine();
	    if (s == null)
		break;
	    else
		tempStr = s;
	    strBuf.append(tempStr);
	    strBuf.append("\n");
	}
	return strBuf.toString();
    }

    public long getFilePointer() throws RemoteException, IOException {
	return raf.getFilePointer();
    }

    public void seek(long pos) throws RemoteException, IOException {
	raf.seek(pos);
    }

    public long length() throws RemoteException, IOException {
	return raf.length();
    }
}
