package com.sun.enterprise.log;

import java.io.IOException;
import java.rmi.RemoteException;

/**
 * Interface definition: RemoteFileReader.
 * <br>
 * Allows reading a RandomAccessFile by line and within a range of positions.
 */
public interface RemoteFileReaderOperations 
{
	/**
	 * Return the name of the file to be read. <br>
	 */
	public String getName() throws RemoteException;



	/**
	 * You must open before read or get info. <br>
	 *
	 */
	public void open() throws RemoteException, LogNotFoundException;


	/**
	 * Close. <br>
	 * You can't access a file after this operation. <br>
	 *
	 */
	public void close() throws RemoteException, IOException;


	/**
	 * Read x number of bytes from the buffer <br>
	 * 
	 * @param bytes number of bytes to read <br>
	 *
	 */
	public byte[] read(int bytes) throws RemoteException, IOException;


	/**
	 * Read the next line from the current position. <br>
	 */
	public String readLine() throws RemoteException, IOException;



	/**
	 * Read the next x number of lines from the current position. <br>
	 * 
	 * @param lines number of lines read <br>
	 */
	public String readLine(int lines) throws RemoteException, IOException;


	/**
	 * Get the current pointer in the buffer. <br>
	 */
	public long getFilePointer() throws RemoteException, IOException;


	/**
	 * Set the file buffer pointer to the pos. <br>
	 * 
	 * @param pos Position where you want to set the file pointer to. <br>
	 *
	 */
	public void seek(long pos) throws RemoteException, IOException;


	/**
	 * Get the length of the file. <br>
	 */
	public long length() throws RemoteException, IOException;

}
