/*
 * Keeps per-application file information in a Properties table backed by fileinfo.properties:
 * original names, per-file lists of rar jars and native libraries, the JDBC type, the scrambler
 * class, the saved version, the extract path and a JavaBeans state. Getters read straight from the
 * table. Every setter goes through setFileInfoProperty, which rewrites the whole file whenever a
 * value changes.
 */
package com.elbelio.software.ejb.server;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.Vector;

public class FileInfoProperties extends Properties
{
	private File propsFile = null;
	private final String PROPS_FILE_NAME = "fileinfo.properties";


	/**
	 * Per-file list keys take the form filename + suffix + index, counting from 1, e.g.
	 * a.rar.rarjar.1.
	 */
	static final String KEY_RARJAR = ".rarjar.";
	private final String KEY_NATIVELIB = ".nativelib.";
	private final String KEY_JDBC_TYPE = "jdbc.type";
	
	static final String JDBC_TYPE_DRIVER = "driver";
	static final String JDBC_TYPE_DATASOURCE = "datasource";

	
	static final String KEY_ORIGINALNAME = ".originalname";

	
	static final String KEY_SCRAMBLERCLASSNAME = "ScramblerClassName";
	/**
	 * Returned by getScramblerClassName when no class name is stored.
	 */
	private final String DEFAULTCLASSNAME = "com.elbelio.software.ejb.tools.NOPScrambler";
	
	private static final String KEY_SAVED_VERSION = "deploymentdescriptors.saved.version";
	private static final String KEY_EXTRACT_PATH = "extract.path";

	private static final String KEY_JAVABEANS_STATE = "javabeans.resource.state";
	/**
	 * Index i holds JavaBeans state i + 1, so 1 is deployed and 2 is running.
	 */
	private static final String[] JBStateStrings =
	{
		"deployed",
		"running"
	};

	
	public FileInfoProperties(String containerPath) throws IOException
	{
		// A path already ending in the properties file name is used as is; any other path is taken
		// as the directory holding the file.
		if(containerPath.endsWith(PROPS_FILE_NAME))
		{
			propsFile = new File(containerPath);
		}
		else
		{
			propsFile = new File(containerPath, PROPS_FILE_NAME);
		}
		
		// A missing file leaves the table empty; the file is written on the first change.
		if(propsFile.isFile())
		{
			BufferedInputStream is = null;
			try
			{
				is = new BufferedInputStream(new FileInputStream(propsFile));
				load(is);
			}
			finally
			{
				if(is != null ) is.close();
			}
		}
	}
	
	
	public FileInfoProperties(File file) throws IOException
	{
		this(file.toString());
	}
	
	
	/**
	 * Loads from the stream and closes it even when load fails; propsFile stays null on this path.
	 */
	public FileInfoProperties(InputStream is) throws IOException
	{
		try
		{
			load(is);
		}
		finally
		{
			if(is != null)
				is.close();
		}
	}
	
	
	public String getOriginalName(String filename)
	{
		return getProperty(filename + KEY_ORIGINALNAME);
	}
	
	
	public void setOriginalName(String filename, String originalName) throws IOException
	{
		setFileInfoProperty(filename + KEY_ORIGINALNAME, originalName);
	}
	
	
	public void setScramblerClassName(String name) throws IOException 
	{
		setFileInfoProperty(KEY_SCRAMBLERCLASSNAME, name);
	}

        
        public String getScramblerClassName() throws IOException 
        {
                return getProperty(KEY_SCRAMBLERCLASSNAME, DEFAULTCLASSNAME);
        }
	
	
	public final void setSavedVersion(String versionName) throws IOException
	{
		setFileInfoProperty(KEY_SAVED_VERSION, versionName);
	}
	
	
	public final String getSavedVersion()
	{
		return getProperty(KEY_SAVED_VERSION);
	}
	
	
	/**
	 * True when any saved version has been recorded.
	 */
	public final boolean savedAfter0650()
	{
		return getSavedVersion() != null;
	}
	
	
	public final void setExtractPath(String path) throws IOException
	{
		setFileInfoProperty(KEY_EXTRACT_PATH, path);
	}
	
	
	public final String getExtractPath()
	{
		return getProperty(KEY_EXTRACT_PATH);
	}

	
	/**
	 * Collects filename.rarjar.1, .2 and so on up to the first missing index, so a gap in the
	 * numbering hides every later entry.
	 */
	public Vector getRarJars(String filename)
	{
		Vector tmp = new Vector();
		int i = 1;
		while(true)
		{
			String jar = getProperty(filename + KEY_RARJAR + String.valueOf(i));
			if ( jar == null )
			{
				break;
			}
			else
			{
				tmp.add(jar);
				i++;
			}
		}
		return tmp;
	}
	
	
	/**
	 * Stores the list at indices 1 to size; each changed entry rewrites the file.
	 */
	public void setRarJars(String filename, Vector jarnames) throws IOException
	{
		for(int i = 0; i < jarnames.size(); i++)
		{
			String jar = (String)jarnames.get(i);
			setFileInfoProperty(filename + KEY_RARJAR + String.valueOf(i+1), jar);
		}
	}
	
	
	public Vector getNativeLibs(String filename)
	{
		Vector tmp = new Vector();
		int i = 1;
		while(true)
		{
			String lib = getProperty(filename + KEY_NATIVELIB + String.valueOf(i));
			if ( lib == null )
			{
				break;
			}
			else
			{
				tmp.add(lib);
				i++;
			}
		}
		
		return tmp;
	}
	
	
	public void setNativeLibs(String filename, Vector libnames) throws IOException
	{
		for(int i = 0; i < libnames.size(); i++)
		{
			String lib = (String)libnames.get(i);
			setFileInfoProperty(filename + KEY_NATIVELIB + String.valueOf(i+1), lib);
		}
	}
	
	
	public String getJdbcType()
	{
		return getProperty(KEY_JDBC_TYPE);
	}
	
	
	public void setJdbcType(String type) throws IOException
	{
		setFileInfoProperty(KEY_JDBC_TYPE, type);
	}
	
	
	public void setJavaBeansState(int state) throws IOException
	{
		// Values outside 1..2 are ignored without error.
		if ( state <= 0 || state > JBStateStrings.length )
		{
			return;
		}
		setFileInfoProperty(KEY_JAVABEANS_STATE, JBStateStrings[ state - 1 ] );
	}
	
	
	public int getJavaBeansState()
	{
		// Returns the 1-based state, or -1 when nothing is stored or the text matches no known
		// state.
		String instate = getProperty(KEY_JAVABEANS_STATE);
		for ( int i = 0; i < JBStateStrings.length; i++ )
		{
			if ( JBStateStrings[i].equals(instate) )
			{
				return i + 1;
			}
		}

		return -1;
	}
	

	/**
	 * Both branches return the value held before the call, since setProperty returns the previous
	 * value, or null for a new key. A null value throws from the underlying Hashtable.
	 */
	public Object setFileInfoProperty(String key, String value) throws IOException
	{
		Object rc;
		String oldValue = getProperty(key);
		// Only write the file when the value actually changes
		if(oldValue == null || !oldValue.equals(value))
		{
			rc = super.setProperty(key, value);
			persist();
		}
		else
		{
			rc = oldValue;
		}
	
		return rc;
	}
	

	/**
	 * store writes every entry plus the comment and a timestamp line, replacing the file's
	 * previous contents.
	 */
	private void persist() throws IOException
	{
		BufferedOutputStream os = null;
		try
		{
			os = new BufferedOutputStream(new FileOutputStream(propsFile));
			store(os, "File information properties.");
		}
		finally
		{
			if(os != null )
			{
				os.close();
			}
		}
	}

}
