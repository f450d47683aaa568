/*
 * Serves as a command-line entry that verifies every bean in an ejb-jar, and as a base class that
 * prints messages prefixed with a bracketed header. main checks that every argument names an
 * existing file and builds one DescriptorClassLoader over all of them. It opens only the first
 * file as the bundle and runs EnterpriseBeanVerifier on each bean it finds, printing each returned
 * message to standard error. The STDOUT flag chooses whether the instance print methods write to
 * standard output or to SysMsgLog and ExceptionLog.
 */
package com.elbelio.software.ejb.ext.ejb.verifier;

import com.elbelio.software.ejb.deployment.EjbBundleArchivist;
import com.elbelio.software.ejb.deployment.EjbDescriptor;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.SysMsgLog;
import com.elbelio.software.ejb.server.DescriptorClassLoader;
import com.elbelio.software.ejb.server.deployment.KeyedMessage;

import java.io.File;
import java.net.URL;
import java.util.Set;

public class Verifier
{

	/**
	 * Boolean.getBoolean is true only when the system property equals "true", ignoring case, and
	 * the value is read once when the class loads.
	 */
	public static final boolean DEBUG = Boolean.getBoolean("ejbserver.ejb.verifier.debug.enabled");

	public static final boolean STDOUT = Boolean.getBoolean("ejbserver.ejb.verifier.stdout.enabled");

	public static final boolean INSPECTABLE = Boolean.getBoolean("ejbserver.ejb.verifier.inspection.enabled");

	public static final String TERM_HEADERPREFIX = "[";

	public static final String TERM_HEADERSUFFIX = "] ";

	public final static void main(final String[] args)
	{
		try
		{
			// The ejb-jar path is required, so with no arguments only the usage text is printed.
			if (1 > args.length)
			{
				log("error: illegal arguments length");
				log("usage: cjverifyejb ejb-jar [library-jar]*");
				return;
			}

			// Every argument becomes a class path URL, but only files[0] is opened. For example,
			// "app.jar lib.jar" loads classes from both files and verifies only the beans of
			// app.jar.
			File[] files = new File[args.length];
			URL[] urls = new URL[args.length];
			for (int i = 0; i < args.length; i++)
			{
				files[i] = new File(args[i]);
				// The run stops at the first missing file, before any class loader is created.
				if (!files[i].exists())
				{
					log("error: file not found: " + files[i].getAbsolutePath());
					return;
				}
				urls[i] = files[i].toURL();
			}
			DescriptorClassLoader cl = new DescriptorClassLoader(urls);
			// the descriptor reader loads the beans' classes through the thread's class loader
			Thread.currentThread().setContextClassLoader(cl);

			for (EjbDescriptor ejb : (Set<EjbDescriptor>) EjbBundleArchivist.open(files[0]).getEjbs())
			{
				KeyedMessage[] results = new EnterpriseBeanVerifier(ejb, cl, EnterpriseBeanVerifier.getVerifyConfig()).verify();
				for (int j = 0; j < results.length; j++)
				{
					log("error: " + results[j].toString());
				}
			}
		}
		catch (Throwable e)
		{
			// Any failure, including errors from the loader or the bundle reader, only prints a
			// stack trace, so main never throws.
			e.printStackTrace();
		}
	}

	public final static void log(String message)
	{
		System.err.println(message);
	}


	/**
	 * For example, header "Session" becomes "[Session] ", which println and the print methods put
	 * before each message.
	 */
	public Verifier(String header)
	{
		this.header = TERM_HEADERPREFIX + header + TERM_HEADERSUFFIX;
	}

	/**
	 * The base implementation reports no messages.
	 */
	protected KeyedMessage[] verify()
	{
		return new KeyedMessage[0];
	}

	private final String header;

	public final String getHeader()
	{
		return header;
	}

	public final void println(String println)
	{
		if (STDOUT)
			System.out.println(getHeader() + println);
		else
			SysMsgLog.println(getHeader() + println);
	}

	public final void printException(final Exception e)
	{
		// With STDOUT set, the summary line goes to System.out, while printStackTrace writes the
		// trace to System.err.
		if (STDOUT)
		{
			System.out.println(getHeader() + "Exception occurred: " + e.toString());
			e.printStackTrace();
		}
		else
		{
			SysMsgLog.println(getHeader() + "Exception occurred: " + e.toString());
			ExceptionLog.putStackTraceLog(e);
		}
	}

	public final void printError(final Error error)
	{
		if (STDOUT)
		{
			System.out.println(getHeader() + "Error occurred: " + error.toString());
			error.printStackTrace();
		}
		else
		{
			SysMsgLog.println(getHeader() + "Error occurred: " + error.toString());
			ExceptionLog.putStackTraceLog(error);
		}
	}
}
