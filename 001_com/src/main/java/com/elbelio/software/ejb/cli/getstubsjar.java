/*
 * Exports the stub jars of one deployed application from the EJB server into a local directory.
 * The constructor parses -name, -d, -test and -system into fields. prepare writes the start audit
 * record, checks the target directory and connects to the server. execute then looks the
 * application up by its sanitized name and writes each byte array returned by getStubsJar as a jar
 * file. execute depends on the ejbService connection stored by prepare, so prepare must run first.
 */
package com.elbelio.software.ejb.cli;

import com.elbelio.software.ejb.logger.Logger;
import com.elbelio.software.ejb.tools.EJBApplicationAdapter;
import com.elbelio.software.ejb.tools.EJBServiceAdapter;
import com.elbelio.software.ejb.tools.FileUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;

public class getstubsjar extends AbstractCommand
{
	private String appName = null;

	private String directoryName = null;

	private EJBServiceAdapter ejbService = null;

	private final String stubFileName = "stubs";

	private final String jarFileSuffix = ".jar";

	private int testMode = 0;

	private int appType = 0;

	/**
	 * The logger comes from the current command context when one is valid, otherwise from the
	 * class-wide messagelogger, and the message is logged without arguments.
	 */
	public static void usage()
	{
		String messageCode = "KDJE37146-E";
		Logger logger = null;
		if (CommandContext.isValid())
			logger = CommandContext.get().getMessagelogger();
		else
			logger = messagelogger;
		logger.log(1L, messageCode, Message
				.findFormat(messageCode), null);
	}

	/**
	 * The constructor reads every option back as a List and treats an empty list for -test or
	 * -system as the option being absent.
	 */
	static HashMap getOptionList()
	{
		HashMap list = new HashMap();
		list.put("-name", new ArgumentOptionRule(false, true, true, null));
		list.put("-d", new ArgumentOptionRule(false, true, true, null));
		list.put("-test", new ArgumentOptionRule(false, false, false, null));
		list.put("-system", new ArgumentOptionRule(false, false, false, null));
		return list;
	}

	public getstubsjar(String[] args) throws Exception
	{
		super(true, true, getOptionList());

		HashMap paramList = parse(args);
		// Only the first value given for -name and for -d is used.
		appName = (String) ((List) paramList.get("-name")).get(0);
		directoryName = (String) ((List) paramList.get("-d")).get(0);
		if (((List) paramList.get("-test")).size() != 0)
			testMode = 1;
		else
			testMode = 0;
		if (((List) paramList.get("-system")).size() != 0)
		{
			// -system together with -test is rejected, so appType is 2 only for a non-test run;
			// otherwise it is 1.
			if (testMode == 1)
			{
				Object[] args2 =
					{ "-system" };
				throw new ArgumentException("KDJE37204-E", args2);
			}
			appType = 2;
		}
		else
			appType = 1;
	}

	public int prepare() throws Exception
	{
		// The start audit record is written once, guarded by the flag, and names both the server
		// and the application.
		if (!getIsOutStartLog())
		{
			CUIAuditLogRecord record = CUIAuditLogRecord.getInstance(
					"cjgetstubsjar", cmdArgs);
			record.setOccurrenceLogRecord();
			record.setObjectInfo(getServerName() + ", " + appName);
			record.setReceiverHost(getNamingServiceHost());
			record.setReceiverPort(getNamingServicePort());
			auditLog(record);
			setIsOutStartLog(true);
		}

		// The output directory must already exist and be a directory; it is never created here.
		File dir = new File(directoryName);
		if (!dir.exists())
		{
			Object[] args =
				{ Message.getObjectTypeString(46, true), directoryName };
			throw new ExecuteException("KDJE37358-E", args);
		}
		if (!dir.isDirectory())
		{
			String[] args =
				{ directoryName };
			throw new ExecuteException("KDJE37359-E", args);
		}

		try
		{
			// The canonical path is discarded; resolving it only rejects a path the file system
			// cannot resolve.
			dir.getCanonicalFile();
		}
		catch (IOException ioe)
		{
			Object[] args =
				{ directoryName };
			throw new ExecuteException("KDJE37363-E", args);
		}

		ejbService = connectEJBServer();
		// One prepared unit, because the command exports a single application.
		return 1;
	}

	public void execute(int strIndex, int prepareCount) throws Exception
	{
		Logger logger = null;
		String messageCode = "KDJE37401-I";
		if (CommandContext.isValid())
			logger = CommandContext.get().getMessagelogger();
		else
			logger = messagelogger;
		Object[] args =
			{ appName };
		logger.log(1L, messageCode, Message
				.findFormat(messageCode), args);

		String applicationName = FileUtil.sanitize(appName);
		EJBApplicationAdapter ejbApp = ejbService.findAdapter(applicationName,
				testMode, appType);
		// If no application matches the sanitized name, test mode and type, the command stops
		// before any file is written.
		if (ejbApp == null)
		{
			Object[] args2 =
				{ appName };
			throw new ExecuteException("KDJE37304-E", args2);
		}
		else if (ejbApp.getApplicationType() == 1)
		{
			ejbApp.checkApplicationDirectory();
		}

		messageCode = "KDJE37408-I";
		logger.log(1L, messageCode, Message
				.findFormat(messageCode), new Object[]{appName});

		byte[][] stubFiles = null;
		stubFiles = ejbApp.getStubsJar();
		// The first jar is named stubs.jar and later ones take their index, so three arrays become
		// stubs.jar, 1.jar and 2.jar in directoryName; existing files are overwritten.
		for (int idx = 0; idx < stubFiles.length; idx++)
		{
			String fileName = null;
			if (idx == 0)
				fileName = directoryName + File.separator + stubFileName
						+ jarFileSuffix;
			else
				fileName = directoryName + File.separator
						+ Integer.toString(idx) + jarFileSuffix;

			FileOutputStream fos = null;
			OutputStream out = null;
			try
			{
				fos = new FileOutputStream(fileName);
				out = new BufferedOutputStream(fos);
				out.write(stubFiles[idx]);
			}
			finally
			{
				// Both streams are closed even when the write throws.
				if (out != null)
					out.close();
				if (fos != null)
					fos.close();
			}
		}
		messageCode = "KDJE37505-I";
		logger.log(1L, messageCode, Message
				.findFormat(messageCode), new Object[]
				{ Message.getObjectTypeString(47, false), appName });
		// The success record reuses the audit record held by the base class, and the end flag
		// marks it as written.
		getCUIAuditLogRecord().setSuccessLogRecord();
		auditLog(getCUIAuditLogRecord());
		setIsOutEndLog(true);
	}
}
