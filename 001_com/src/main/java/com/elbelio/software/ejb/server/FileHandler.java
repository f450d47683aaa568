/*
 * Copies data from a file, a byte array, a URL or a stream into the local file system, mirrors the
 * .class files of a directory tree, and deletes files and directory trees. Before writing, each
 * copy method deletes an existing target or, for the file-to-file copy without overwrite, returns
 * it untouched. Data is then written through buffered streams that are closed in finally blocks.
 * IOExceptions are recorded with ExceptionLog, reported through ContainerMaintenanceText with this
 * instance's name when error output is enabled, and rethrown; other exceptions are wrapped in a
 * new IOException. The removal methods do not throw: they log through the recordError helpers and
 * report failure as a false result.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.logger.ExceptionLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Stack;

public class FileHandler
{
	/**
	 * The platform separator, which format swaps for the '/' used in jar entry names.
	 */
	public static final char TERM_FILESEPARATORCHAR = File.separatorChar;
	public static final char TERM_JARENTRYSEPARATORCHAR = '/';

	public static final String TERM_CLASSFILESUFFIX = ".class";

	/**
	 * Passed as the application argument of every error and warning message; the no-argument
	 * constructor uses "FileHandler".
	 */
	private final String name;
	

	public FileHandler()
	{
		name = "FileHandler";
	}
	

	public FileHandler(String name)
	{
		this.name = name;
	}
	

	/**
	 * Copies with overwrite enabled; the three-argument version resolves dstPath.
	 */
	public final File copyFile(File srcFile, File dstPath) throws IOException
	{
		return copyFile(srcFile, dstPath, true);
	}
	

	/**
	 * Resolves the target from dstPath: a directory receives a file with the source's base name,
	 * an existing file is replaced or, without overwrite, returned untouched, and any other path
	 * becomes the new file's name. With overwrite off and an existing target, nothing is copied
	 * and the existing file is returned. The source must be a regular file, or an IOException is
	 * thrown before anything else happens.
	 */
	public final File copyFile(File srcFile, File dstPath, boolean overwrite) throws IOException
	{
		if(!srcFile.isFile())
			throw new IOException("File does not exist: " + srcFile.getAbsolutePath());
		
		File destFile;
		
		if(dstPath.isDirectory())
		{
			// format turns separators into '/', then eliminate keeps the text after the last one;
			// e.g. on Windows C:\app\X.class becomes C:/app/X.class and then X.class.
			String temp = eliminate(format(srcFile.getAbsolutePath()));
			destFile = new File(dstPath, temp);
			
			// With overwrite on, an existing target is deleted first, and a failed delete aborts
			// the copy.
			if(destFile.exists() && overwrite && !destFile.delete())
				throw new IOException("Cannot remove file: " + destFile.getAbsolutePath());
			
			if(destFile.exists() && !overwrite)
				return destFile;
		}
		else if(dstPath.isFile())
		{
			if(overwrite)
			{
				// The assignment makes destFile the given file before it is deleted.
				if(!(destFile = dstPath).delete())
					throw new IOException("Cannot remove file: " + dstPath.getAbsolutePath());
			}
			else
				return dstPath;
		}
		else
		{
			destFile = dstPath;
		}
		
		// The whole source is held in memory at once, so the buffer is sized from the source
		// length cast to int.
		byte[] buff = new byte[(int)srcFile.length()];
		
		InputStream in = null;
		OutputStream out = null;
		
		try
		{
			in = new FileInputStream(srcFile);
			in = new BufferedInputStream(in);
			in.read(buff, 0, buff.length);

			out = new FileOutputStream(destFile);
			out = new BufferedOutputStream(out);
			out.write(buff, 0, buff.length);
			out.flush();
		}
		catch(IOException e)
		{
			// IOExceptions are logged and rethrown as they are; the next catch turns any other
			// exception into an IOException holding its toString().
			ExceptionLog.putCatchTrace("IOException", e, "com.elbelio.software.ejb.server.FileHandler.copyFile",
									"com/elbelio/software/ejb/server/FileHandler.java", 152);
			if(ContainerMaintenanceText.ERROR_ENABLED)
			{
				ContainerMaintenanceText.error("KDJE22081-E",
											"Failed copying file: exception={0}, application={1}",
											new String[] {e.toString(), name});
			}
			throw e;
		}
		catch(Exception e)
		{
			ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.server.FileHandler.copyFile",
									"com/elbelio/software/ejb/server/FileHandler.java", 164);
			if(ContainerMaintenanceText.ERROR_ENABLED)
			{
				ContainerMaintenanceText.error("KDJE22081-E",
											"Failed copying file: exception={0}, application={1}",
											new String[] {e.toString(), name});
			}
			throw new IOException("Failed copying file: " + e.toString());
		}
		finally
		{
			// Close failures are swallowed so they do not replace the exception in flight or the
			// result; out is closed before in.
			if(null != out)
			{
				try
				{
					out.close();
				}
				catch(IOException e)
				{
				}
			}
			if(null != in)
			{
				try
				{
					in.close();
				}
				catch(IOException e)
				{
				}
			}
		}
		
		return destFile;
	}

	/**
	 * Writes the whole array to dstFile after deleting any existing file; an empty array yields an
	 * empty file.
	 */
	public final File copyFile(byte[] buff, File dstFile) throws IOException
	{
		if(dstFile.exists() && !dstFile.delete())
		{
			throw new IOException("Cannot remove file: " + dstFile.getAbsolutePath());
		}
		
		OutputStream out = null;
		try
		{
			out = new FileOutputStream(dstFile);
			out = new BufferedOutputStream(out);
			out.write(buff);
			out.flush();
		}
		catch(IOException e)
		{
			ExceptionLog.putCatchTrace("IOException", e, "com.elbelio.software.ejb.server.FileHandler.copyFile",
									"com/elbelio/software/ejb/server/FileHandler.java", 219);
			if(ContainerMaintenanceText.ERROR_ENABLED)
			{
				ContainerMaintenanceText.error("KDJE22081-E",
											"Failed copying file: exception={0}, application={1}",
											new String[] {e.toString(), name});
			}
			throw e;
		}
		catch(Exception e)
		{
			ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.server.FileHandler.copyFile",
									"com/elbelio/software/ejb/server/FileHandler.java", 231);
			if(ContainerMaintenanceText.ERROR_ENABLED)
			{
				ContainerMaintenanceText.error("KDJE22081-E",
											"Failed copying file: exception={0}, application={1}",
											new String[] {e.toString(), name});
			}
			throw new IOException("Failed copying file: " + e.toString());
		}
		finally
		{
			if(null != out)
			{
				try
				{
					out.close();
				}
				catch(IOException e)
				{
				}
			}
		}
		
		return dstFile;
	}
	

	/**
	 * Streams the URL's content to dstFile in 4096-byte chunks, so the size need not be known in
	 * advance; an existing dstFile is deleted first.
	 */
	public final File copyFile(URL url, File dstFile) throws IOException
	{
		if(dstFile.exists() && !dstFile.delete())
		{
			throw new IOException("Cannot remove file: " + dstFile.getAbsolutePath());
		}
		
		byte[] buff = new byte[4096];
		
		InputStream in = null;
		OutputStream out = null;
		
		try
		{
			in = url.openStream();
			in = new BufferedInputStream(in);

			out = new FileOutputStream(dstFile);
			out = new BufferedOutputStream(out);
			
			int size;
			// Ends when read returns -1 at end of stream.
			while(0 < (size = in.read(buff)))
			{
				out.write(buff, 0, size);
			}
			out.flush();
		}
		catch(IOException e)
		{
			ExceptionLog.putCatchTrace("IOException", e, "com.elbelio.software.ejb.server.FileHandler.copyFile",
									"com/elbelio/software/ejb/server/FileHandler.java", 290);
			if(ContainerMaintenanceText.ERROR_ENABLED)
			{
				ContainerMaintenanceText.error("KDJE22081-E",
											"Failed copying file: exception={0}, application={1}",
											new String[] {e.toString(), name});
			}
			throw e;
		}
		catch(Exception e)
		{
			ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.server.FileHandler.copyFile",
									"com/elbelio/software/ejb/server/FileHandler.java", 302);
			if(ContainerMaintenanceText.ERROR_ENABLED)
			{
				ContainerMaintenanceText.error("KDJE22081-E",
											"Failed copying file: exception={0}, application={1}",
											new String[] {e.toString(), name});
			}
			throw new IOException("Failed copying file: " + e.toString());
		}
		finally
		{
			if(null != out)
			{
				try
				{
					out.close();
				}
				catch(IOException e)
				{
				}
			}
			if(null != in)
			{
				try
				{
					in.close();
				}
				catch(IOException e)
				{
				}
			}
		}
		
		return dstFile;
	}

	/**
	 * Reads into buff until it is full or the stream ends, and returns the number of bytes read.
	 */
	protected static int readFully(InputStream in, byte[] buff) throws IOException
	{
		int total = 0;
		int count;
		// Each read asks only for the space still free, starting at total; e.g. a 10-byte buffer
		// filled by reads of 4 and 6 returns 10, while a stream ending after 7 bytes returns 7. A
		// zero-length buffer returns 0 without reading.
		while(total < buff.length && 0 <= (count = in.read(buff, total, buff.length - total)))
			total += count;
		return total;
	}

	/**
	 * Copies exactly size bytes from the stream into dstFile; the caller must pass the stream
	 * length, because the buffer is sized from it and only the bytes actually read are written.
	 */
	public final File copyFile(InputStream istream, int size, File dstFile) throws IOException
	{
		if(dstFile.exists() && !dstFile.delete())
		{
			throw new IOException("Cannot remove file: " + dstFile.getAbsolutePath());
		}
		
		// A negative size throws here, before the try, so it is neither logged nor wrapped.
		byte[] buff = new byte[size];
		
		InputStream in = null;
		OutputStream out = null;
		
		try
		{
			in = new BufferedInputStream(istream);
			int total = readFully(in, buff);

			out = new FileOutputStream(dstFile);
			out = new BufferedOutputStream(out);
			// Only total bytes are written, so a stream shorter than size yields a shorter file
			// rather than trailing zeros.
			out.write(buff, 0, total);
			out.flush();
		}
		catch(IOException e)
		{
			ExceptionLog.putCatchTrace("IOException", e, "com.elbelio.software.ejb.server.FileHandler.copyFile",
									"com/elbelio/software/ejb/server/FileHandler.java", 365);
			if(ContainerMaintenanceText.ERROR_ENABLED)
			{
				ContainerMaintenanceText.error("KDJE22081-E",
											"Failed copying file: exception={0}, application={1}",
											new String[] {e.toString(), name});
			}
			throw e;
		}
		catch(Exception e)
		{
			ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.server.FileHandler.copyFile",
									"com/elbelio/software/ejb/server/FileHandler.java", 377);
			if(ContainerMaintenanceText.ERROR_ENABLED)
			{
				ContainerMaintenanceText.error("KDJE22081-E",
											"Failed copying file: exception={0}, application={1}",
											new String[] {e.toString(), name});
			}
			throw new IOException("Failed copying file: " + e.toString());
		}
		finally
		{
			if(null != out)
			{
				try
				{
					out.close();
				}
				catch(IOException e)
				{
				}
			}
			if(null != in)
			{
				try
				{
					in.close();
				}
				catch(IOException e)
				{
				}
			}
		}
		
		return dstFile;
	}
	

	/**
	 * Mirrors the tree under srcFile into dstPath, copying only files ending in .class and never
	 * replacing a file already there. Returns true when it completes; failures surface as
	 * IOExceptions.
	 */
	public final boolean copyDirectory(File srcFile, File dstPath) throws IOException
	{
		// Depth-first walk with an explicit stack instead of recursion.
		Stack stackFiles = new Stack();
		stackFiles.push(srcFile);

		File work;
		while(!stackFiles.empty())
		{
			work = (File)stackFiles.pop();

			// The part of the path after the source root becomes the relative target; e.g. source
			// /app/classes and work /app/classes/com/x give /com/x under dstPath. The root itself
			// gives an empty suffix.
			int offset = srcFile.getAbsolutePath().length();
			String childname = work.getAbsolutePath().substring(offset);
			File destPath = new File(dstPath, childname);
			// mkdir makes one level only, so this relies on each parent being popped and created
			// before its children are pushed; dstPath's own parent must already exist.
			makeDirectory(destPath);
			
			File[] files = work.listFiles();
			for(int i = 0 ; i < files.length ; i ++)
			{
				if(files[i].isFile())
				{
					if(files[i].getName().endsWith(TERM_CLASSFILESUFFIX))
						copyFile(files[i], destPath, false);
				}
				else if(files[i].isDirectory())
				{
					stackFiles.push(files[i]);
				}
			}
		}
		
		return true;
	}
	

	/**
	 * Creates a single directory level; an existing directory returns true, and any failure
	 * becomes an IOException.
	 */
	public final boolean makeDirectory(File dest) throws IOException
	{
		try
		{
			if(dest.isDirectory())
			{
				return true;
			}
			else if(!dest.mkdir())
			{
				if(ContainerMaintenanceText.ERROR_ENABLED)
				{
					ContainerMaintenanceText.error("KDJE22055-E",
												"Cannot make directory: directory={0}, application={1}",
												new String[] {dest.getAbsolutePath(), name});
				}
				// This IOException is caught by the handler just below, which records its trace
				// and rethrows it unchanged.
				throw new IOException("Cannot make directory: " + dest.getAbsolutePath());
			}
		}
		catch(IOException e)
		{
			ExceptionLog.putCatchTrace("IOException", e, "com.elbelio.software.ejb.server.FileHandler.makeDirectory",
									"com/elbelio/software/ejb/server/FileHandler.java", 472);
			throw e;
		}
		catch(Exception e)
		{
			ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.server.FileHandler.makeDirectory",
									"com/elbelio/software/ejb/server/FileHandler.java", 477);
			if(ContainerMaintenanceText.ERROR_ENABLED)
				ContainerMaintenanceText.error("KDJE22073-E",
											"Failed making directory: exception={0}, application={1}",
											new String[] {e.toString(), name});
			throw new IOException("Failed making directory: " + e.toString());
		}
		
		return true;
	}
	

	/**
	 * Deletes target and everything under it, returning true when target is not a directory. File
	 * deletion failures accumulate in rc while the walk goes on, but an unreadable or undeletable
	 * directory stops it at once. One warning covers the whole call when anything failed.
	 */
	public final boolean removeDirectory(File target)
	{
		if(!target.isDirectory())
			return true;
		
		boolean rc = true;
		
		Stack stackFiles = new Stack();
		stackFiles.push(target);

		File work;
		
		while(!stackFiles.empty())
		{
			// peek, not pop: a directory stays on the stack until a visit finds no subdirectories,
			// so children are deleted before their parent.
			work = (File)stackFiles.peek();
			
			File[] files = work.listFiles();
			if(recordErrorIfCannotReadDirectory(work, files))
			{
				rc = false;
				break;
			}
			
			for(int i = 0 ; i < files.length ; i ++)
			{
				if(files[i].isDirectory())
					stackFiles.push(files[i]);
				else
					rc &= removeFile(files[i]);
			}
			
			// Only remove the directory once no subdirectories were pushed above it
			if((File)stackFiles.peek() == work)
			{
				// A directory with subdirectories fails the check on its first visit; once they
				// are gone it is listed again, found empty and removed here.
				stackFiles.pop();
				
				if(recordErrorIfCannotRemoveDirectory(work))
				{
					rc = false;
					break;
				}
			}
		}
		
		if(!rc && ContainerMaintenanceText.WARNING_ENABLED)
			ContainerMaintenanceText.warning( "KDJE22038-W",
											"Failed removing file or directory: file/directory={0}, application={1}",
											new String[] {target.getAbsolutePath(), name} );
		
		return rc;
	}
	

	/**
	 * Empties target but keeps it, removing subdirectories with removeDirectory and files with
	 * removeFile and continuing after failures. A non-directory returns true; an unlistable one
	 * returns false.
	 */
	public final boolean removeFiles(File target)
	{
		if(!target.isDirectory())
			return true;
		
		boolean rc = true;
		File[] files = target.listFiles();
		
		if(recordErrorIfCannotReadDirectory(target, files))
			return false;
		
		for(int i = 0 ; i < files.length ; i ++)
		{
			if(files[i].isDirectory())
				rc &= removeDirectory(files[i]);
			else
				rc &= removeFile(files[i]);
		}
		
		if(!rc && ContainerMaintenanceText.WARNING_ENABLED)
			ContainerMaintenanceText.warning( "KDJE22038-W",
											"Failed removing file or directory: file/directory={0}, application={1}",
											new String[] {target.getAbsolutePath(), name} );
		
		return rc;
	}
	

	/**
	 * Deletes only the plain files directly inside target, leaving subdirectories and their
	 * contents alone.
	 */
	public final boolean removeFilesOnly(File target)
	{
		if(!target.isDirectory())
			return true;
		
		boolean rc = true;
		File[] files = target.listFiles();
		
		if(recordErrorIfCannotReadDirectory(target, files))
			return false;
		
		for(int i = 0 ; i < files.length ; i ++)
		{
			if(!files[i].isDirectory())
				rc &= removeFile(files[i]);
		}
		
		if(!rc && ContainerMaintenanceText.WARNING_ENABLED)
			ContainerMaintenanceText.warning( "KDJE22038-W",
											"Failed removing file or directory: file/directory={0}, application={1}",
											new String[] {target.getAbsolutePath(), name} );
		
		return rc;
	}
	

	/**
	 * Returns true for anything that is not a regular file, including a missing path or a
	 * directory, so only a failed delete yields false.
	 */
	public final boolean removeFile(File target)
	{
		if(!target.isFile())
			return true;

		if(recordErrorIfCannotRemoveFile(target))
			return false;
		
		return true;
	}
	

	protected final String format(String target)
	{
		return target.replace(TERM_FILESEPARATORCHAR, TERM_JARENTRYSEPARATORCHAR);
	}
	

	/**
	 * Keeps the text after the last '/', or the whole string when there is none, since lastIndexOf
	 * then gives -1; it expects format to have run first.
	 */
	protected final String eliminate(String target)
	{
		int lastCharPos = target.lastIndexOf('/');
		return target.substring(lastCharPos + 1);
	}
	

	/**
	 * listFiles returns null when a directory cannot be listed; this logs that case and returns
	 * true so callers can stop.
	 */
	protected final boolean recordErrorIfCannotReadDirectory(File work, File[] files)
	{
		if(null == files)
		{
			if(ContainerMaintenanceText.ERROR_ENABLED)
			{
				ContainerMaintenanceText.error("KDJE22065-E",
											"Cannot remove directory: directory={0}, application={1}",
											new String[] {work.getAbsolutePath(), name});
			}
			return true;
		}
		else
			return false;
	}
	
	
	/**
	 * Returns true when the delete failed, which File.delete does for a directory that still has
	 * entries.
	 */
	protected final boolean recordErrorIfCannotRemoveDirectory(File work)
	{
		if(!work.delete())
		{
			if(ContainerMaintenanceText.ERROR_ENABLED)
			{
				ContainerMaintenanceText.error("KDJE22065-E",
											"Cannot remove directory: directory={0}, application={1}",
											new String[] {work.getAbsolutePath(), name});
			}
			return true;
		}
		else
			return false;
	}
	
	
	/**
	 * Returns true on a failed delete after logging a file-specific message.
	 */
	protected final boolean recordErrorIfCannotRemoveFile(File work)
	{
		if(!work.delete())
		{
			if(ContainerMaintenanceText.ERROR_ENABLED)
			{
				ContainerMaintenanceText.error("KDJE22066-E",
											"Cannot remove file: file={0}, application={1}",
											new String[] {work.getAbsolutePath(), name});
			}
			return true;
		}
		else
			return false;
	}
}
