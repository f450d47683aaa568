/*
 * Serializable record of an application client's name and a bit-flag status that starts as
 * STOPPED; bits are set with orStatus, cleared with nandStatus and checked with testStatus.
 */
package com.elbelio.software.ejb.server.deployment;

import java.io.Serializable;

public class AppClientStatus implements Serializable
{

	/**
	 * STOPPED is 0 and holds no bit, so it means no flags are set, and testStatus(STOPPED) is
	 * false for every state.
	 */
	public static final int STOPPED = 0x00;
	public static final int STARTED = 0x01;
	public static final int ENV_CREATED = 0x02;

	private int mStatus;
	private String mName;

	public AppClientStatus(String name)
	{
		mStatus = STOPPED;
		mName = name;
	}

	public void setStatus(int status)
	{
		mStatus = status;
	}

	public int getStatus()
	{
		return mStatus;
	}

	public void orStatus(int status)
	{
		mStatus |= status;
	}

	public void nandStatus(int status)
	{
		// Clears the given bits: with status 0x03, nandStatus(STARTED) leaves 0x02.
		mStatus &= ~status;
	}

	public boolean testStatus(int status)
	{
		return (0 != (mStatus & status));
	}

	public String getName()
	{
		return mName;
	}

	public void setName(String name)
	{
		mName = name;
	}
}
