package com.prirelia.c4web.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.security.Provider;
import java.security.Security;
import java.util.Properties;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

/**
 * Handles various privileged operations 
 */
public class C4ComPrivilegeAction {

/**
 * Indicates whether the specified file can be read.
 * @param file Target file object
 * @return Permission to read
 */
public static boolean canRead(final File file) {
	// Runs with this class's own permissions rather than those of the callers on the stack, so
	// callers need no file permission of their own.
	Boolean ret = (Boolean)AccessController.doPrivileged(new PrivilegedAction() {
		public Object run() {
			boolean bRet = file.canRead();
			return new Boolean(bRet);
		}
	});

	// The action never returns null, so unboxing here cannot throw.
	return ret.booleanValue();
}

/**
 * Indicates whether the specified file can be written.
 * @param file Target file object
 * @return Permission to write
 */
public static boolean canWrite(final File file) {
	Boolean ret = (Boolean)AccessController.doPrivileged(new PrivilegedAction() {
		public Object run() {
			boolean bRet = file.canWrite();
			return new Boolean(bRet);
		}
	});
	
	return ret.booleanValue();
}

/**
 * Deletes the specified file.
 * @param file Target file object
 */
public static boolean delete(final File file) {
	Boolean ret = (Boolean)AccessController.doPrivileged(new PrivilegedAction() {
		public Object run() {
			boolean bRet = file.delete();
			return new Boolean(bRet);
		}
	});
	
	return ret.booleanValue();
}

/**
 * Sets the specified file to be deleted in JVM termination.
 * @param file Target file object
 */
public static void deleteOnExit(final File file) {
	AccessController.doPrivileged(new PrivilegedAction() {
		public Object run() {
			file.deleteOnExit();
			return null;
		}
	});
}

/**
 * Tests whether the file or directory denoted by this abstract pathname exists. 
 * @param file Target file object
 * @return Result whether this file exiset or not 
 */
public static boolean exists(final File file) {
	Boolean ret = (Boolean)AccessController.doPrivileged(new PrivilegedAction() {
		public Object run() {
			boolean bRet = file.exists();
			return new Boolean(bRet);
		}
	});
	
	return ret.booleanValue();
}

/**
 * Tests whether the file denoted by this abstract pathname is a normal file. 
 * @param file Target file object
 * @return Result whether this file is normal file 
 */
public static boolean isFile(final File file) {
	Boolean ret = (Boolean)AccessController.doPrivileged(new PrivilegedAction() {
		public Object run() {
			boolean bRet = file.isFile();
			return new Boolean(bRet);
		}
	});

	return ret.booleanValue();
}

/**
 * Indicates whether the file denoted by this pathname is a directory 
 * or not.
 * @param file Target file object
 * @return Result whether this file is a directory
 */
public static boolean isDirectory(final File file) {
	Boolean ret = (Boolean)AccessController.doPrivileged(new PrivilegedAction() {
		public Object run() {
			boolean bRet = file.isDirectory();
			return new Boolean(bRet);
		}
	});
	
	return ret.booleanValue();
}

/**
 * Indicates the last modified date.
 * @param file Target file object
 * @return Last modified date (milisecond)
 */
public static long lastModified(final File file) {
	Long ret = (Long)AccessController.doPrivileged(new PrivilegedAction() {
		public Object run() {
			long lRet = file.lastModified();
			return new Long(lRet);
		}
	});
	
	return ret.longValue();
}

/**
 * Indicates the files in this directory.
 * @param file Target file object
 * @return Arrary of all file objects
 */
public static File[] listFiles(final File file) {
	// Returns null, not an empty array, when the path is not a directory or cannot be listed.
	return (File[])AccessController.doPrivileged(new PrivilegedAction() {
		public Object run() {
			return file.listFiles();
		}
	});
}

/**
 * Creates and indicates an Empty file.
 * @param strPrefix Prefix of file name
 * @param strSuffix Suffix of file name
 * @return The file that you created
 * @exception java.lang.IllegalArgumentException Illegal arguments
 * @exception java.io.IOException File creation fail
 */
public static File createTempFile(
	final String strPrefix,
	final String strSuffix
) throws IllegalArgumentException, IOException {
	try {
		// PrivilegedExceptionAction is used so the checked IOException is carried out of
		// doPrivileged and can be rethrown to the caller.
		return (File)AccessController.doPrivileged(new PrivilegedExceptionAction() {
			public Object run() throws IllegalArgumentException, IOException {
				return File.createTempFile(strPrefix, strSuffix);
			}
		});
	} catch(PrivilegedActionException e) {
		// The action declares only IllegalArgumentException and IOException, and unchecked
		// exceptions pass through doPrivileged unwrapped, so the cause here is always a checked
		// IOException; the cast cannot fail.
		Exception base = e.getException();
		if(base instanceof IllegalArgumentException)
			throw (IllegalArgumentException)base;
		else
			throw (IOException)base;
	}
}

/**
 * Creates and indicates an Empty file.
 * @param strPrefix Prefix of file name
 * @param strSuffix Suffix of file name
 * @param file File object
 * @return The file that you created
 * @exception java.lang.IllegalArgumentException Illegal arguments
 * @exception java.io.IOException File creation fail
 */
public static File createTempFile(
	final String strPrefix,
	final String strSuffix,
	final File file
) throws IllegalArgumentException, IOException {
	try {
		return (File)AccessController.doPrivileged(new PrivilegedExceptionAction() {
			public Object run() throws IllegalArgumentException, IOException {
				return File.createTempFile(strPrefix, strSuffix, file);
			}
		});
	} catch(PrivilegedActionException e) {
		// The cause is always the checked IOException from createTempFile, because unchecked
		// exceptions propagate out of doPrivileged without being wrapped.
		Exception base = e.getException();
		if(base instanceof IllegalArgumentException)
			throw (IllegalArgumentException)base;
		else
			throw (IOException)base;
	}
}

/**
 * Creates the directory named by this abstract pathname.
 * @param file File object
 * @return Result whether creation was successed or not
 */
public static boolean mkdirs(final File file) {
	Boolean ret = (Boolean)AccessController.doPrivileged(new PrivilegedAction() {
		public Object run() {
			boolean bRet = file.mkdirs();
			return new Boolean(bRet);
		}
	});
	
	return ret.booleanValue();
}

/**
 * Indicates the length of file.
 * @param file Target file object
 * @return The length of file
 */
public static long length(final File file) {
	Long ret = (Long)AccessController.doPrivileged(new PrivilegedAction() {
		public Object run() {
			long lRet = file.length();
			return new Long(lRet);
		}
	});
	
	return ret.longValue();
}

/**
 * Creates a FileInputStream.
 * @param strFileName File name
 * @return FileInputStream
 * @exception java.io.FileNotFoundException File not found
 */
public static FileInputStream FileInputStream(final String strFileName)
	throws FileNotFoundException
{
	try {
		return (FileInputStream)AccessController.doPrivileged(new PrivilegedExceptionAction() {
			public Object run() throws FileNotFoundException {
				return new FileInputStream(strFileName);
			}
		});
	} catch(PrivilegedActionException e) {
		// FileNotFoundException is the only checked exception the action can throw, so the wrapped
		// cause is always of that type.
		throw (FileNotFoundException)e.getException();
	}
}

/**
 * Creates a FileInputStream.
 * @param file File object
 * @return FileInputStream
 * @exception java.io.FileNotFoundException File not found
 */
public static FileInputStream FileInputStream(final File file)
	throws FileNotFoundException
{
	try {
		return (FileInputStream)AccessController.doPrivileged(new PrivilegedExceptionAction() {
			public Object run() throws FileNotFoundException {
				return new FileInputStream(file);
			}
		});
	} catch(PrivilegedActionException e) {
		// The wrapped cause can only be FileNotFoundException, as the action declares no other
		// checked exception.
		throw (FileNotFoundException)e.getException();
	}
}

/**
 * Creates a FileOutputStream.
 * @param strFileName File name
 * @return FileOutputStream
 * @exception java.io.FileNotFoundException File not found
 */
public static FileOutputStream FileOutputStream(final String strFileName)
	throws FileNotFoundException
{
	try {
		return (FileOutputStream)AccessController.doPrivileged(new PrivilegedExceptionAction() {
			public Object run() throws FileNotFoundException {
				return new FileOutputStream(strFileName);
			}
		});
	} catch(PrivilegedActionException e) {
		// The wrapped cause can only be FileNotFoundException, as the action declares no other
		// checked exception.
		throw (FileNotFoundException)e.getException();
	}
}

/**
 * Creates a FileOutputStream.
 * @param file File object
 * @return FileOutputStream
 * @exception java.io.FileNotFoundException File not found
 */
public static FileOutputStream FileOutputStream(final File file)
	throws FileNotFoundException
{
	try {
		return (FileOutputStream)AccessController.doPrivileged(new PrivilegedExceptionAction() {
			public Object run() throws FileNotFoundException {
				return new FileOutputStream(file);
			}
		});
	} catch(PrivilegedActionException e) {
		// The wrapped cause can only be FileNotFoundException, as the action declares no other
		// checked exception.
		throw (FileNotFoundException)e.getException();
	}
}

/**
 * Gets the specified resource from format shown below
 * <ul>
 * <li>"/&lt;fullpackage&gt;" : Full path of class
 * <li>"/&lt;filepath&gt;" : Full path of file
 * <li>&lt;filepath&gt; : Relative path when the basic point is the package of class shown as below
 * </ul>
 * @param clazz Target class object
 * @param strResName Resource name
 * @return Resource
 */
public static InputStream getResourceAsStream(final Class clazz, final String strResName) {
	InputStream myInputStream = (InputStream) AccessController.doPrivileged(
		new PrivilegedAction() {
			public Object run() {
				// Returns null when the resource is not found; the lookup uses the permissions of
				// this class, not of the caller.
				return clazz.getResourceAsStream(strResName);
			}
		}
	);
	return myInputStream;
}

/**
 * Returns the Class object associated with the class or interface with the given string name,
 * using the specified class loader. 
 * @param strClassName Class name
 * @param bInitialize Indicates whether the class must be initialized
 * @param loader Class loader 
 * @exception java.lang.ClassNotFoundException Class not found
 * @return Class object
 */
public static Class forName(final String strClassName, final boolean bInitialize, final ClassLoader loader)
	throws ClassNotFoundException
{
	try {
		return (Class)AccessController.doPrivileged(new PrivilegedExceptionAction() {
			public Object run() throws ClassNotFoundException {
				return Class.forName(strClassName, bInitialize, loader);
			}
		});
	} catch(PrivilegedActionException e) {
		// Only ClassNotFoundException is checked here; LinkageError or ExceptionInInitializerError
		// from initialisation pass through unwrapped.
		throw (ClassNotFoundException)e.getException();
	}
}

/**
 * Returns the class loader for the class.
 * @param clazz Target class
 * @return Class loader
 */
public static ClassLoader getClassLoader(final Class clazz) {
	// May return null for classes loaded by the bootstrap loader.
	return (ClassLoader)AccessController.doPrivileged(new PrivilegedAction() {
		public Object run() {
			return clazz.getClassLoader();
		}
	});
}

/**
 * Returns a Constructor object that reflects the specified constructor of the class or interface 
 * represented by this Class object. The parameterTypes parameter is an array of Class objects 
 * that identify the constructor's formal parameter types, in declared order.
 * @param clazz Target class
 * @param paramTypes Arrary of parameter types
 * @return Specified Constructor object 
 * @exception java.lang.NoSuchMethodException Constructor not found
 */
public static Constructor getDeclaredConstructor(final Class clazz, final Class[] paramTypes)
	throws NoSuchMethodException
{
	try {
		return (Constructor)AccessController.doPrivileged(new PrivilegedExceptionAction() {
			public Object run() throws NoSuchMethodException {
				return clazz.getDeclaredConstructor(paramTypes);
			}
		});
	} catch(PrivilegedActionException e) {
		// SecurityException is unchecked and escapes doPrivileged directly, so only
		// NoSuchMethodException reaches this cast.
		throw (NoSuchMethodException)e.getException();
	}
}

/**
 * Returns a Method object that reflects the specified declared method of the class
 * or interface represented by this Class object.
 * @param clazz Class
 * @param strMethodName Method name
 * @param paramTypes Arrary of parameter types
 * @return Specified Method object
 * @exception java.lang.NoSuchMethodException Method not found
 */
public static Method getDeclaredMethod(final Class clazz, final String strMethodName, final Class[] paramTypes)
	throws NoSuchMethodException
{
	try {
		return (Method)AccessController.doPrivileged(new PrivilegedExceptionAction() {
			public Object run() throws NoSuchMethodException {
				return clazz.getDeclaredMethod(strMethodName, paramTypes);
			}
		});
	} catch(PrivilegedActionException e) {
		// SecurityException is unchecked and escapes doPrivileged directly, so only
		// NoSuchMethodException reaches this cast.
		throw (NoSuchMethodException)e.getException();
	}
}

/**
 * Returns an array containing Method objects reflecting all the methods
 * declared by the class or interface represented by this Class object,
 * excluding inherited methods. 
 * @param clazz Class
 * @return Arrary of Method object
 */
public static Method[] getDeclaredMethods(final Class clazz) {
	return (Method[])AccessController.doPrivileged(new PrivilegedAction() {
		public Object run() {
			return clazz.getDeclaredMethods();
		}
	});
}

/**
 * Returns an array containing Field objects reflecting all the accessible public fields
 * of the class or interface represented by this Class object.
 * @param clazz Class
 * @return Arrary of Field object
 */
public static Field[] getFields(final Class clazz) {
	return (Field[])AccessController.doPrivileged(new PrivilegedAction() {
		public Object run() {
			return clazz.getFields();
		}
	});
}

/**
 * Returns a Field object that reflects the specified public member field
 * of the class or interface represented by this Class object.  
 * @param clazz Class
 * @param strName Field name
 * @return Field object
 * @exception java.lang.NoSuchFieldException Field not found
 */
public static Field getField(final Class clazz, final String strName)
	throws NoSuchFieldException
{
	try {
		return (Field)AccessController.doPrivileged(new PrivilegedExceptionAction() {
			public Object run() throws NoSuchFieldException {
				return clazz.getField(strName);
			}
		});
	} catch(PrivilegedActionException e) {
		// SecurityException is unchecked and escapes doPrivileged directly, so only
		// NoSuchFieldException reaches this cast.
		throw (NoSuchFieldException)e.getException();
	}
}

/**
 * Indicates Method object for all public member methods of the class or interface
 * represented by this Class object.
 * @param clazz Class
 * @return Arrary of Method object
 */
public static Method[] getMethods(final Class clazz) {
	return (Method[])AccessController.doPrivileged(new PrivilegedAction() {
		public Object run() {
			return clazz.getMethods();
		}
	});
}

/**
 * Indicates Method object of certain name in class or interface
 * @param clazz Class
 * @param strName Method name 
 * @param paramTypes Arrary of parameter types
 * @return Method object
 * @exception java.lang.NoSuchMethodException Method not found
 */
public static Method getMethod(
	final Class clazz,
	final String strName,
	final Class[] paramTypes
) throws NoSuchMethodException {
	try {
		return (Method)AccessController.doPrivileged(new PrivilegedExceptionAction() {
			public Object run() throws NoSuchMethodException {
				return clazz.getMethod(strName, paramTypes);
			}
		});
	} catch(PrivilegedActionException e) {
		// SecurityException is unchecked and escapes doPrivileged directly, so only
		// NoSuchMethodException reaches this cast.
		throw (NoSuchMethodException)e.getException();
	}
}

/**
 * Indicates all the public Constructor objects in a class
 * @param clazz Class
 * @return Arrary of Constructor object
 */
public static Constructor[] getConstructors(final Class clazz) {
	return (Constructor[])AccessController.doPrivileged(new PrivilegedAction() {
		public Object run() {
			return clazz.getConstructors();
		}
	});
}

/**
 * Indicates a public Constructor object in a class
 * @param clazz Class
 * @param paramTypes Array of parameter types
 * @return Constructor object 
 * @exception java.lang.NoSuchMethodException Method not found
 */
public static Constructor getConstructor(final Class clazz, final Class[] paramTypes)
	throws NoSuchMethodException
{
	try {
		return (Constructor)AccessController.doPrivileged(new PrivilegedExceptionAction() {
			public Object run() throws NoSuchMethodException {
				return clazz.getConstructor(paramTypes);
			}
		});
	} catch(PrivilegedActionException e) {
		// SecurityException is unchecked and escapes doPrivileged directly, so only
		// NoSuchMethodException reaches this cast.
		throw (NoSuchMethodException)e.getException();
	}
}

/**
 * Indicates the SystemClassLoader.
 * @return System class loader
 */
public static ClassLoader getSystemClassLoader() {
	return (ClassLoader)AccessController.doPrivileged(new PrivilegedAction() {
		public Object run() {
			return ClassLoader.getSystemClassLoader();
		}
	});
}

/**
 * Indicates the parent ClassLoader.
 * @return Parent's ClassLoader
 */
public static ClassLoader getParent(final ClassLoader cl) {
	return (ClassLoader)AccessController.doPrivileged(new PrivilegedAction() {
		public Object run() {
			// Returns null when cl is the bootstrap loader or directly delegates to it; cl itself
			// must not be null.
			return cl.getParent();
		}
	});
}

/**
 * Sets the specified property.
 * @param strKey Key of property
 * @param strValue New Appointed value
 * @return Previous value of the property
 */
public static String setProperty(final String strKey, final String strValue) {
	return (String)AccessController.doPrivileged(new PrivilegedAction() {
		public Object run() {
			// Returns null when the key had no previous value; a null key or value throws.
			return System.setProperty(strKey, strValue);
		}
	});
}

/**
 * Sets the properties.
 * @param prop Setting value
 */
public static void setProperties(final Properties prop) {
	AccessController.doPrivileged(new PrivilegedAction() {
		public Object run() {
			// Replaces the whole system property set; passing null makes the JVM rebuild the
			// default set.
			System.setProperties(prop);
			return null;
		}
	});
}
	
/**
 * Indicates the thread context ClassLoader.
 * @param th Thread object
 * @return Thread context ClassLoader
 */
public static ClassLoader getContextClassLoader(final Thread th) {
	return (ClassLoader)AccessController.doPrivileged(new PrivilegedAction() {
		public Object run() {
			return th.getContextClassLoader();
		}
	});
}

/**
 * Creates a stream socket and connects it to a specified port number on the named host.
 * The IP address and port number of the local machine are bound implicitly.
 * @param strHost String representation of host's IP address
 * @param nPort Port number
 * @return Connnected socket
 * @exception java.net.UnknownHostException Host not found
 * @exception java.io.IOException Fail connection
 */
public static Socket Socket(final String strHost, final int nPort)
	throws UnknownHostException, IOException
{
	try {
		return (Socket)AccessController.doPrivileged(new PrivilegedExceptionAction() {
			public Object run() throws UnknownHostException, IOException {
				return new Socket(strHost, nPort);
			}
		});
	} catch(PrivilegedActionException e) {
		// UnknownHostException is a subclass of IOException, so it must be tested first to be
		// rethrown under its own declared type.
		Exception base = e.getException();
		if(base instanceof UnknownHostException)
			throw (UnknownHostException)base;
		else
			throw (IOException)base;
	}
}

/**
 * Adds security provider to the next position available.
 * If the provider is already installed, -1 is returned.
 * See also setProperty() of Security Class. 
 * @param provider Provider of cryptographic service
 * @return Added provider's position
 */
public static int addProvider(final Provider provider) {
	Integer ret = (Integer)AccessController.doPrivileged(new PrivilegedAction() {
		public Object run() {
			// Returns -1 when a provider of the same name is already installed; otherwise the
			// 1-based position where it was added.
			int retValue=Security.addProvider(provider);
			return new Integer(retValue);
		}
	});
	return ret.intValue();
}

/**
 * Specifies whether to use the parent handlers of an output handler.
 * Handlers of the parent's logger come into effect doing so, and duplicate outputs occur.
 * @param log Logger 
 * @param b Setting flag
 */
public static void setUseParentHandlers(final Logger log, final boolean b) {
	AccessController.doPrivileged(new PrivilegedAction() {
		public Object run() {
			log.setUseParentHandlers(b);
			return null;
		}
	});
}

/**
 * Creates a string document that is specified maxBytes and log files count that are specified count.
 * And the model-name of a log file is specified pattern.
 * If append is set to true, the rotation number adds to an existing log file.
 * If not set, the existing file is rotated.
 * @param pattern Replacement mark is made into the file name in a logfile
 * @param limit Maximum bytes of one file
 * @param count Count of rotation files
 * @param append Sets append to true when you add it to an existing file 
 * @exception java.io.IOException
 * @return Created FileHandler
 */
public static FileHandler FileHandler(final String pattern, final int limit, final int count, final boolean append)
	throws IOException
{
	try {
		return (FileHandler)AccessController.doPrivileged(new PrivilegedExceptionAction() {
			public Object run() throws IOException {
				// Opens or creates the log file as soon as the handler is built, so file access
				// must be granted here.
				return new FileHandler(pattern, limit, count, append);
			}
		});
	} catch(PrivilegedActionException e) {
		// The action declares only IOException, so the wrapped cause is always of that type.
		throw (IOException)e.getException();
	}
}

/**
 * Sets the Formatter for this Handler.
 * @param formatter Class used for formatting Log records
 */
public static void setFormatter(final Handler fh, final SimpleFormatter formatter) {
	AccessController.doPrivileged(new PrivilegedAction() {
		public Object run() {
			fh.setFormatter(formatter);
			return null;
		}
	});
}

/**
 * Adds the handler to the logger as an output target.
 * @param log Logger
 * @param handler Output handler
 */
public static void addHandler(final Logger log, final Handler handler) {
	AccessController.doPrivileged(new PrivilegedAction() {
		public Object run() {
			log.addHandler(handler);
			return null;
		}
	});
}

/**
 * Defines log level.
 * @param log Logger 
 * @param level Log level
 */
public static void setLevel(final Logger log, final Level level) {
	AccessController.doPrivileged(new PrivilegedAction() {
		public Object run() {
			log.setLevel(level);
			return null;
		}
	});
}

/**
 * Process ending of log.
 * @param fh FileHandler
 */
public static void logClose(final FileHandler fh) {
	AccessController.doPrivileged(new PrivilegedAction() {
		public Object run() {
			// Flushes and releases the log file and its lock; the handler should not be used after
			// this.
			fh.close();
			return null;
		}
	});
}

}
