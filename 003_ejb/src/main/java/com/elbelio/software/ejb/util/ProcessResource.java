/*
 * Native queries for thread and file-descriptor counts and limits. Because the methods are
 * synchronized static, they lock the class and run one at a time.
 */
package com.elbelio.software.ejb.util;

public class ProcessResource
{
	static {
		System.loadLibrary("cjutil");
	}

	public synchronized static native int getThreadCount();

	public synchronized static native int getThreadMax();

	public synchronized static native int getFileDescriptorCount();

	public synchronized static native int getFileDescriptorMax();
};
