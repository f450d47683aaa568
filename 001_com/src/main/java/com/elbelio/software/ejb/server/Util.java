/*
 * Static helpers for an EJB server: copying URLs, byte arrays and local files into directories,
 * recursive deletion with and without a rollback, rewriting jar archives entry by entry, and
 * turning bean and parameter details into text for messages. deleteFileSafely builds on
 * deleteFileDir, backing the target up through ZipUtil so that a failed delete can be undone. The
 * other methods share only the constants, the static Random used for generated directory names,
 * and the file encoding read once at class load, which getJarProtocolURL uses to decode URLs.
 * Failures go to ExceptionLog, ErrorLogger or MessageLogger, or surface as
 * LocalDeploymentException for archive updates.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.tools.FileUtil;
import com.elbelio.software.ejb.tools.ZipUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.JarURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarInputStream;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

public class Util {

	private static final String			LENGTHZERO 					= "";
	/**
	 * Padding source for getAppIdDir: a hex name shorter than FIGURES8 digits takes its missing
	 * leading zeros from this string.
	 */
	private static final String			ZERO						= "00000000";
	private static final int			CHAR0						= '0';
	private static final int			CHAR9						= '9';
	private static final int			CHARA						= 'A';
	private static final int			CHARZ						= 'Z';
	private static final int			CHARa						= 'a';
	private static final int			CHARz						= 'z';
	private static final int			CHAR_						= '_';
	private static final int			FIGURES8					= 8;


	/**
	 * Shared by every call to getAppIdDir; a name drawn from it is only checked against existing
	 * directories and is not reserved.
	 */
	private static final Random random = new Random() ;
	
	private static final String			TERM_HTTP_BIND_HOST				= "webserver.connector.http.bind_host";
	private static final String			TERM_FILEPROTOCOL				= "file";
	private static final String			TERM_JARPROTOCOL				= "jar";
	private static final String			TERM_PROTOCOLSEPARATOR			= ":";
	private static final String			TERM_JARPROTOCOLSUFFIX			= "!/";
	private static final String			TERM_FILEENCODING;
	/**
	 * Read once at class load; if the property is absent, or reading it throws (for example a
	 * SecurityException), UTF-8 is used instead.
	 */
	static
	{
		String fileEncoding;
		try
		{
			fileEncoding = System.getProperty("file.encoding", "UTF-8");
		}
		catch (Throwable e) {
			fileEncoding = "UTF-8"; 
		}
		TERM_FILEENCODING = fileEncoding;
	}
    /**
     * Message IDs and texts for deleteFileDir failures; {0} is replaced by the path of the file or
     * directory that could not be removed.
     */
    final static String DELETEFILEDIR_COULD_NOT_DELETE_FILE_MESSAGEID="KDJE10018-E";
    final static String DELETEFILEDIR_COULD_NOT_DELETE_FILE_MESSAGE = "Could not delete file {0}";
	final static String DELETEFILEDIR_COULD_NOT_DELETE_DIR_MESSAGEID="KDJE10019-E";
    final static String DELETEFILEDIR_COULD_NOT_DELETE_DIR_MESSAGE = "Could not delete directory {0}";


	/**
	 * Only static members; the class is never instantiated.
	 */
	private
	Util(){}
	
	
	public static
	File copyFileToDir(String fileName, String dstDirectory, String dstFileName)
		throws IOException
	{		
		InputStream reader = null;
		String getfilename = null;
		try
		{
			URL url = new URL(fileName);
			reader = url.openStream();
			if (null != dstFileName)//指定がある場合
				getfilename = dstFileName;
			else
			{
				// url.getFile() drops the protocol and host but keeps any query, so /lib/x.jar?a=1
				// would yield the name x.jar?a=1.
				fileName = url.getFile();
				getfilename = fileName.substring(fileName.lastIndexOf("/") + 1);
			}
		}
		catch (MalformedURLException mue)
		{
			ExceptionLog.putCatchTrace("MalformedURLException", mue,
					 					"com.elbelio.software.ejb.server.Util.copyFileToDir",
					 					"com/elbelio/software/ejb/server/Util.java", 169);
			// Not a URL: the string is treated as a file path and the file keeps its own name.
			File file = new File(fileName);
			reader = new FileInputStream(file);
			getfilename = file.getName();
		}

		File dstFile = new File(dstDirectory, getfilename);
		FileOutputStream writer = new FileOutputStream(dstFile);
		// Copies in 4096-byte chunks until read returns -1 at end of stream.
		byte[] bytes = new byte[4096];
		try
		{
			int read = 0;
			while ((read = reader.read(bytes)) != -1)
				writer.write(bytes, 0, read);
		}
		finally
		{
			if (null != reader) reader.close();
			if (null != writer) writer.close();
		}
		return dstFile;
	}

	/**
	 * Writes the whole array to dstDirectory/dstFilename, replacing any existing file, and returns
	 * that File.
	 */
	public static
	File copyFileToDir(byte[] fileContent, String dstDirectory, String dstFilename)
		throws IOException
	{
		File file = new File(dstDirectory, dstFilename);
		FileOutputStream writer = new FileOutputStream(file);
		try
		{
			writer.write(fileContent);
		}
		finally
		{
			if (null != writer) writer.close();
		}
		return file;
	}
	

	/**
	 * The location and name of the temporary file come from FileUtil.createTmpFile; the returned
	 * file holds exactly fileContent.
	 */
	public static
	File createTmpFile(byte[] fileContent)
		throws IOException
	{
		File file = FileUtil.createTmpFile();
		FileOutputStream writer = new FileOutputStream(file);
		try
		{
			writer.write(fileContent);
		}
		finally
		{
			if (null != writer) writer.close();
		}
		return file;
	}


	/**
	 * Last path element of the URL's file part, e.g. file:/opt/app/a.jar gives a.jar.
	 */
	public static
	String getFileName(URL url)
	{
		return (new File(url.getFile())).getName();
	}


	
	/**
	 * Deletes f with its contents and undoes the delete on failure: an existing f is first zipped
	 * into a temp file, and if deleteFileDir reports failure the zip is extracted back over f. If
	 * the backup cannot be made, nothing is deleted and false is returned. A missing f goes
	 * straight to deleteFileDir, which counts it as deleted.
	 */
	public static
	boolean deleteFileSafely(File f)
	{
		File tmpFile = null;
		boolean tmpCreated = false;

		boolean ok = false;
		try
		{
			if (f.exists())
			{
				try
				{
					tmpFile = FileUtil.createTmpFile();
					ZipUtil.create(f, tmpFile, true);
					tmpCreated = true;
				}
				catch (IOException ioe)
				{
					ExceptionLog.putCatchTrace("IOException", ioe,
											 	"com.elbelio.software.ejb.server.Util.deleteFileSafely",
						 						"com/elbelio/software/ejb/server/Util.java", 273);
					return false;
				}
			}

			boolean success = deleteFileDir(f, true);
			if (success)
				ok = true;
		}
		finally
		{
			// ok stays false both after the early return for a failed backup and after a failed
			// delete, so this block runs for both.
			if (!ok)
			{
				if (tmpCreated)
				{
					try
					{
						ZipUtil.extract(tmpFile, f, false);
					}
					catch (IOException ioe)
					{
						ExceptionLog.putCatchTrace("IOException", ioe,
													"com.elbelio.software.ejb.server.Util.deleteFileSafely",
							 						"com/elbelio/software/ejb/server/Util.java", 285);
					}
				}

				// Runs only on the failure paths, so a backup file left by a failed ZipUtil.create
				// is removed here too.
				if (tmpFile != null)
					tmpFile.delete();
			}
		}
		return ok;
	}
	
	
	/**
	 * Full delete, including f itself.
	 */
	public static
	boolean deleteFileDir(File f)
	{
		return (deleteFileDir(f, true));
	}


	/**
	 * Empties directory f but keeps it; for a plain file the result is false.
	 */
	public static
	boolean deleteDirContents(File f)
	{
		return (deleteFileDir(f, false));
	}



	/**
	 * With includeSelf false, f's children are deleted but f itself is kept; a plain file then
	 * returns false. A missing f returns includeSelf, so it counts as deleted only for a full
	 * delete.
	 */
	public static
	boolean deleteFileDir(File f, boolean includeSelf)
	{
		if (!(f.exists()))
			return includeSelf;
		else if (f.isFile())
		{
			if (!(includeSelf))
			{
				return false;
			}
			else
			{
				if (!(f.delete()))
				{
					ErrorLogger.log(1L, DELETEFILEDIR_COULD_NOT_DELETE_FILE_MESSAGEID,
										DELETEFILEDIR_COULD_NOT_DELETE_FILE_MESSAGE,
										new String[]{f.toString()});
					return false;
				}
				else
					return true;
			}
		}
		else if (f.isDirectory())
		{
			// Children are removed depth first; the first failure stops the walk, so anything
			// already deleted stays deleted and the rest is kept.
			File[] list = f.listFiles();
			for (int i=0; i<list.length; i++)
			{
				if (!(deleteFileDir(list[i], true)))
					return false;
			}

			if (includeSelf)
			{
				if (!(f.delete()))
				{
					ErrorLogger.log(1L, DELETEFILEDIR_COULD_NOT_DELETE_DIR_MESSAGEID,
										DELETEFILEDIR_COULD_NOT_DELETE_DIR_MESSAGE,
										new String[]{f.toString()});
					return false;
				}
				else
					return true;
			}
			else
			{
				return true;
			}
		}
		else
		{
			// f exists but is neither a regular file nor a directory, so it is reported as not
			// deleted.
			return false;
		}
	}

	
	/**
	 * Each of these getters returns "None" when the bean or its descriptor is null, otherwise the
	 * class name held by the descriptor.
	 */
	public static
	final String getHomeInterfaceClassName(EJBean ejb)
	{
		String str = "None";
		if (null != ejb && null != ejb.getEjbDescriptor())
			str = ejb.getEjbDescriptor().getHomeClassName();
		return str;
	}


	public static
	final String getRemoteInterfaceClassName(EJBean ejb)
	{
		String str = "None";
		if (null != ejb && null != ejb.getEjbDescriptor())
			str = ejb.getEjbDescriptor().getRemoteClassName();
		return str;
	}


	public static
	final String getLocalHomeInterfaceClassName(EJBean ejb)
	{
		String str = "None";
		if (null != ejb && null != ejb.getEjbDescriptor())
			str = ejb.getEjbDescriptor().getLocalHomeClassName();
		return str;
	}


	public static
	final String getLocalInterfaceClassName(EJBean ejb)
	{
		String str = "None";
		if (null != ejb && null != ejb.getEjbDescriptor())
			str = ejb.getEjbDescriptor().getLocalClassName();
		return str;
	}


	public static
	final String getEnterpriseBeanClassName(EJBean ejb)
	{
		String str = "None";
		if (null != ejb && null != ejb.getEjbDescriptor())
			str = ejb.getEjbDescriptor().getEjbClassName();
		return str;
	}
	

	/**
	 * Maps the bean's runtime class to a label; the first instanceof that matches wins and any
	 * other type yields Unknown.
	 */
	public static
	final String getEnterpriseBeanType(EJBean ejb)
	{
		String str = "None";
		if (null == ejb)
			str = "None";
		else if (ejb instanceof StatefulSessionEJBean)
			str = "STATEFUL Session Bean";
		else if (ejb instanceof StatelessSessionEJBean)
			str = "STATELESS Session Bean";
		else if (ejb instanceof EntityEJBean)
			str = "Entity Bean";
		else if (ejb instanceof MessageDrivenEJBean)
			str = "Message Driven Bean";
		else
			str = "Unknown";
		return str;
	}
		
	
	/**
	 * Joins class names with a comma and a space, e.g. {String.class, int.class} gives
	 * java.lang.String, int; null or an empty array gives an empty string.
	 */
	public static
	final String getParameterTypeNames(Class[] args)
	{
		String str = LENGTHZERO;
		if (null != args && 0 < args.length)
		{
			for (int i=0; i<args.length; i++)
			{
				Class arg = args[i];
				if (0 < i)
					str += ", ";
				str += arg.getName();
			}		
		}
		return str;
	}
	
	
	/**
	 * Strips exactly one trailing separator: with / as separator, /a/b/ becomes /a/b, while /a/b//
	 * keeps one slash. path must not be null.
	 */
	public static
	String quotePath(String path)
	{
		if (path.endsWith(File.separator))
			return (path.substring(0, path.length() - File.separator.length()));
		return path;
	}

	
	/**
	 * Closes the JarFile behind each jar: URL in the array; URLs of other kinds are opened but
	 * left alone. Every URL is tried even after a failure, and the last IOException caught is
	 * rethrown at the end.
	 */
	public static
	final void nullifyClassPath(URL[] urls)
		throws IOException
	{
		if (null == urls)
			return;

		IOException iox = null;
		for (int i=0; i<urls.length; i++)
		{
			try{
				URLConnection conn = urls[i].openConnection();
				if (conn instanceof JarURLConnection)
				{
					JarFile jar = ((JarURLConnection)conn).getJarFile();
					jar.close();
				}
			}
			catch (IOException iox2){
				iox = iox2;
			}
		}

		if (null != iox)
			throw iox;			
	}
	
	
	/**
	 * Writes archive as a copy of original_archive in which each entry whose name is a key of
	 * entries receives the bytes of the mapped File; keys that match no entry are appended after
	 * the copied entries. The manifest read by JarInputStream goes to the output stream, so it is
	 * kept; the other entries carry over only their names. Any failure is logged and rethrown as
	 * LocalDeploymentException KDJE42208-E.
	 */
	public static
	final void updateArchiveFile(File original_archive, File archive,
								 Map entries)
		throws LocalDeploymentException
	{
		JarInputStream jarin = null;
		JarOutputStream jarout = null;
		try
		{
			// Working copy, so that matched keys can be removed without touching the caller's map;
			// the keys left afterwards are the entries to add.
			Map work = new HashMap(entries.size());
			work.putAll(entries);
			jarin = new JarInputStream(new BufferedInputStream(
													new FileInputStream(original_archive)));
			Manifest manifest = jarin.getManifest();
			if (null != manifest)
				jarout = new JarOutputStream(new BufferedOutputStream(
														new FileOutputStream(archive)),
										 manifest);
			else
				jarout = new JarOutputStream(new BufferedOutputStream(
														new FileOutputStream(archive)));
			JarEntry entry = null;
			while (null != (entry = jarin.getNextJarEntry()))
			{
				String entry_name = entry.getName();
				// Keys must equal entry names exactly, including the directory path, such as
				// META-INF/ejb-jar.xml.
				File file = (File)work.get(entry_name);
				if (null == file)
				{
					jarout.putNextEntry(new JarEntry(entry_name));
					FileUtil.copy(jarin, jarout);
				}
				else
				{
					jarout.putNextEntry(new JarEntry(entry_name));
					InputStream in = null;
					try{
						in = new FileInputStream(file);
						in = new BufferedInputStream(in);
						FileUtil.copy(in, jarout);
					}finally{
						if (null != in)
							in.close();
					}
					work.remove(entry_name);
				}
				jarout.closeEntry();
				jarin.closeEntry();
			}
			
			// size counts down, so the iterator is advanced exactly once for each remaining key.
			Set set = work.keySet();
			int size = set.size();
			if (size > 0)
			{
				Iterator ite = set.iterator();
				while(size > 0)
				{
					String entry_key = (String)ite.next();
					jarout.putNextEntry(new JarEntry(entry_key));
					File file = (File)work.get(entry_key);
					InputStream in = null;
					try{
						in = new FileInputStream(file);
						in = new BufferedInputStream(in);
						FileUtil.copy(in, jarout);
					}finally{
						if (null != in)
							in.close();
					}
					jarout.closeEntry();
					size--;
				}
			}
		}
		catch(Throwable t)
		{
			ExceptionLog.putStackTraceLog(t);
			LocalDeploymentException ldex = new LocalDeploymentException(
												"KDJE42208-E",
                            					"An attempt to update the target archive file has failed. (details = {0})",
                            					new String[] {t.toString()});
            if (MessageLogger.isErrorEnabled())
            	MessageLogger.log(1L, ldex.getID(), ldex.getMessage());
            throw ldex;
		}
		finally
		{
			// Output is closed before input; a failure to close is also turned into a
			// LocalDeploymentException.
			try{
				if (null != jarout)
					jarout.close();
				if (null != jarin)
					jarin.close();
			}catch(IOException iox){
				ExceptionLog.putStackTraceLog(iox);
				LocalDeploymentException ldex = new LocalDeploymentException(
													"KDJE42208-E",
	                            					"An attempt to update the target archive file has failed. (details = {0})",
	                            					new String[] {iox.toString()});
	            if (MessageLogger.isErrorEnabled())
	            	MessageLogger.log(1L, ldex.getID(), ldex.getMessage());
	            throw ldex;
			}
		}
	}
	
	/**
	 * Returns true if the name is not blank and consists only of
	 * the characters 0-9, A-Z, a-z and '_'.
	 * @param display_name
	 */
	public static
	final boolean validateDisplayName(String display_name)
		throws UnsupportedEncodingException
	{
		// Whitespace-only names are rejected here; spaces inside a name fail the character check
		// below.
		if (display_name == null || display_name.trim().equals(LENGTHZERO))
			return false;

		for (int i=0; i<display_name.length(); i++)
		{
			char c = display_name.charAt(i);
			if (!((CHAR0 <= c && c <= CHAR9)||
				(CHARA <= c && c <= CHARZ)||
				(CHARa <= c && c <= CHARz)||
				(c == CHAR_)))
			{
				return false;
			}
		}
		return true;
	}
	
	
	/**
	 * Picks a random 8-digit hex name under parent and retries while a directory of that name
	 * exists; a nextInt of 0x1a2b, for example, yields 00001a2b. It only checks isDirectory and
	 * creates nothing.
	 */
	public static final
	File getAppIdDir(File parent)
		{
			File appIdDir = null;
	
			while (true)
			{
				String hex_name = Integer.toHexString(random.nextInt());
				// A negative int already gives eight hex digits, so the zero prefix is then empty.
				hex_name = ZERO.substring(0, (FIGURES8 - hex_name.length())) + hex_name;
				appIdDir = new File(parent, hex_name);
				if (!(appIdDir.isDirectory()))
					break;
			}
			return appIdDir;
	    }
		
		/**
		 * Returns the trimmed text of the webserver.connector.http.bind_host property when it
		 * resolves to the same address as inetAddress. If the property is unset, cannot be
		 * resolved or points elsewhere, the host name of inetAddress is returned.
		 */
		public static
		final String getBindHostString(InetAddress inetAddress)
		{
			String bindStr = System.getProperty(TERM_HTTP_BIND_HOST);
			String inetAddressHostname = inetAddress.getHostName();
			if(bindStr != null)
			{
				try
				{
					InetAddress tmpInetAddr = InetAddress.getByName(bindStr);
					if(tmpInetAddr != null)
					{
						if(tmpInetAddr.equals(inetAddress))
						{
							inetAddressHostname = bindStr.trim();
						}
					}
				}
				catch (Exception e)
				{}
			}
			return inetAddressHostname;
		}
		
		/**
		 * Turns a URL to a local archive into a jar: URL for its root, e.g. file:/a/b.jar becomes
		 * jar:file:/a/b.jar!/. The input is first URL-decoded with TERM_FILEENCODING, so %20
		 * becomes a space, and the input is kept if decoding fails. Directories, other protocols
		 * and URLs that cannot be rebuilt are returned as they stand after decoding.
		 */
		public static
		final URL getJarProtocolURL(URL inURL) {
			URL ret = null;

			try
			{
				URL old =
					new URL(URLDecoder.decode(inURL.toExternalForm(), TERM_FILEENCODING));
				inURL = old;
			}
			catch (Exception e)
			{}


			if (TERM_FILEPROTOCOL.equals(inURL.getProtocol()))
			{
				// file protocol
				File urlFile = new File(inURL.getFile());
				// A file: URL that names a directory has no archive root, so it is returned
				// unchanged.
				if (urlFile.isDirectory())
				{
					ret = inURL;
				}
				else
				{
					try
					{
						String inURLStr = inURL.toExternalForm();
						// Exact length of the finished string, so the buffer never has to grow.
						int len =
							inURLStr.length()
							+ TERM_JARPROTOCOL.length()
							+ TERM_PROTOCOLSEPARATOR.length()
							+ TERM_JARPROTOCOLSUFFIX.length();
						
						StringBuffer strBuf =
							new StringBuffer(len);
						strBuf.append(TERM_JARPROTOCOL);
						strBuf.append(TERM_PROTOCOLSEPARATOR);
						strBuf.append(inURLStr);
						strBuf.append(TERM_JARPROTOCOLSUFFIX);
						String url = new String(strBuf);
						ret = new URL(url);	
					} catch (Exception e)
					{ret = inURL;}
				}            		
			}
			else
			{
				ret = inURL;
			}
			return ret;            	
		}
}
