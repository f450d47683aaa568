package com.elbelio.software.web.cmd.jspc;

import com.elbelio.software.was.logger.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * This class is related to processing of the version file.
 *
 */
public class VersionInfo
{
	/** logger */
	private static Logger logger = Logger.getLogger("WebContainer");


	// Id of each compiler's version
	public final static String COMPILE_DATE = "jsp_compile_date";
	public final static String JDK_VERSION = "jdk_version";
	public final static String CC_VERSION = "CC_version";
	public final static String JSP_VERSION = "jsp_version";
	public final static String JSP_ALGO_VERSION = "jsp_translation_version";

	// separator of key and value in the version file
	private final static String SEPARATOR = "=";

	// The name of version file
	private final static String VERSION_INFO_FILE_NAME = File.separator + "jsp_compile_info";

	private File versionInfoFile = null;

	// ----jspc compile's information
	private String compileDate = null;
	private String jdkVersion = null;
	private String ccVersion = null;
	private String jspVersion = null;
	private String jspAlgoVersion = null;

	public VersionInfo(File dir)
	{
		versionInfoFile = new File(dir, VERSION_INFO_FILE_NAME);
	}

	public File getVersionFile()
	{
		return versionInfoFile;
	}

	public void setCompileDate(String compileDate)
	{
		this.compileDate = compileDate;
	}

	public void setVmVersion(String vmVersion)
	{
		this.jdkVersion = vmVersion;
	}

	public void setCCVersion(String ccVersion)
	{
		this.ccVersion = ccVersion;
	}

	public String getJspVersion()
	{
		return this.jspVersion;
	}

	public void setJspVersion(String jspVersion)
	{
		this.jspVersion = jspVersion;
	}

	public String getJspAlgoVersion()
	{
		return this.jspAlgoVersion;
	}

	public void setJspAlgoVersion(String jspAlgoVersion)
	{
		this.jspAlgoVersion = jspAlgoVersion;
	}

	/**
	 * The major version of the translation algorithm, i.e. the part of
	 * the translation version before the first '-'.
	 *
	 * @return major version of the translation algorithm, or an empty
	 *         string if the version contains no '-'
	 */
	public String getJspMajorAlgoVersion()
	{
		// For example, "3-05" gives "3". jspAlgoVersion must be non-null, or this throws.
		int index = 0;
		String jspMajorAlgoVersion = "";
		if( (index = jspAlgoVersion.indexOf("-"))
			!= -1 )
		{
			jspMajorAlgoVersion = jspAlgoVersion.substring(0, index);
		}
		return jspMajorAlgoVersion;
	}

	/**
	 * Compares the VersionInfo given as the parameter with this class.
	 * If the jsp spec. version and the major algorithm version are
	 * the same, return true.
	 *
	 * @return result of comparison
	 */
	public boolean compare(VersionInfo otherVersionInfo)
	{
		if ( otherVersionInfo != null )
		{
			String other_jspSpecVersion =
				otherVersionInfo.getJspVersion();
			String other_jspMajorAlgoVersion =
				otherVersionInfo.getJspMajorAlgoVersion();
			String jspMajorAlgoVersion =
				this.getJspMajorAlgoVersion();
	
			// This throws if this object's jspVersion is null; a null value on the other side
			// simply compares as unequal.
			if(jspVersion.equals(other_jspSpecVersion)
				&& jspMajorAlgoVersion.equals(other_jspMajorAlgoVersion))
			{ return true; }
			else
			{ return false; }
		}
		else
		{ return false; }
	}

	/**
	 * Checks whether the version file exists as a readable file.
	 *
	 * @return true/false if exists/not exists
	 */
	public boolean existsVersionFile()
	{
		if(versionInfoFile == null)
		{ return false; }
		if( (versionInfoFile.canRead() == false)
			|| !versionInfoFile.isFile() )
		{ return false; }
		return versionInfoFile.exists();
	}

	/**
	 * read the version file.
	 *  Each line of the version file has the form key=value, where key is
	 *  one of jsp_compile_date, jdk_version, CC_version, jsp_version and
	 *  jsp_translation_version.
	 *
	 *@return if successfully read, return true
	 */
	public boolean readVersionFile() throws IOException
	{
		BufferedReader br_versionFile = null;
		String linedata = null;
		String [] result = new String[2];

		// Fields are cleared first, so a failed read never leaves values from an earlier read.
		compileDate = null;
		jdkVersion = null;
		ccVersion = null;
		jspVersion = null;
		jspAlgoVersion = null;

		try {
			br_versionFile =
				new BufferedReader(	new FileReader(versionInfoFile) );

			while ((linedata = br_versionFile.readLine()) != null)
			{
				if(parseLine(linedata, result))
				{
					if(result[0].equals(COMPILE_DATE))
					{
						compileDate = result[1];
					}
					else if(result[0].equals(JDK_VERSION))
					{
						jdkVersion = result[1];
					}
					else if(result[0].equals(CC_VERSION))
					{
						ccVersion = result[1];
					}
					else if(result[0].equals(JSP_VERSION))
					{
						jspVersion = result[1];
					}
					else if(result[0].equals(JSP_ALGO_VERSION))
					{
						jspAlgoVersion = result[1];
					}
					else {
						logger.log(1L, "KDJE81805-E",
										"The format of version file is invalid.");
						// Any unknown key, or any line without a usable key=value, makes the whole
						// file invalid, even if it comes after valid lines. This includes blank
						// lines.
						return false;
					}
				}
				else
				{
					logger.log(1L, "KDJE81805-E",
									"The format of version file is invalid.");
					return false;
				}
			}
		}
		catch(IOException ioe)
		{
			throw(ioe);
		}
		finally
		{
			try { if(br_versionFile != null) br_versionFile.close(); }
			catch (IOException e) { logger.log(1L, "KDJE81806-E", e); }
		}

		// All five keys are required; when a key appears twice, the last value is kept.
		if( (compileDate != null) && (jdkVersion != null)
			&& (ccVersion != null) && (jspVersion != null)
			&& (jspAlgoVersion != null) )
		{
			return true;
		}
		else
		{
			logger.log(1L, "KDJE81805-E",
							"The format of version file is invalid.");
			return false;
		}
	}

	public void writeVersionFile()
		throws IOException
	{
		FileWriter fw = null;			
		try
		{
			// This overwrites any existing file. Unset fields are written as "null", which a later
			// read accepts as a value.
			fw = new FileWriter(versionInfoFile);
			PrintWriter pr_versionFile = new PrintWriter(fw);

			pr_versionFile.println(COMPILE_DATE + SEPARATOR + compileDate);
			pr_versionFile.println(JDK_VERSION + SEPARATOR + jdkVersion);
			pr_versionFile.println(CC_VERSION + SEPARATOR + ccVersion);
			pr_versionFile.println(JSP_VERSION + SEPARATOR + jspVersion);
			pr_versionFile.println(JSP_ALGO_VERSION + SEPARATOR + jspAlgoVersion);
			pr_versionFile.flush();
		}
		catch(IOException ioe)
		{
			throw(ioe);
		}
		finally
		{
			try { if(fw != null) fw.close(); }
			catch (IOException e) { logger.log(1L, "KDJE81806-E", e); }
		}
	}

	/**
	 * If parsing is succeeded, [key value] will be set on the result' and
	 * this method returns true. Otherwise, false will be returned.
	 */
	private boolean parseLine(String linedata, String[] result)
	{
		int separatorIndex = 0; 
		separatorIndex = linedata.indexOf(SEPARATOR);

		if(separatorIndex < 0)
		{ return false; }

		String key = linedata.substring(0, separatorIndex);
		// Only the first '=' splits the line, so values may contain '='. For example, "a=b=c"
		// gives {"a", "b=c"}.
		String value = linedata.substring(separatorIndex+SEPARATOR.length());

		if ( (key.length() != 0) && (value.length() != 0) )
		{
			result[0] = key;
			result[1] = value;
			return true;
		}
		return false;
	}
}
