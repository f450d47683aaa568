package com.elbelio.software.ejb.jar;

import com.elbelio.software.ejb.server.DescriptorClassLoader;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * A DataSourceJar is a collection of one or more JarFiles
 * There are two types of DataSourceJars.
 * 1. The jar file contains a javax.sql.DataSource
 *    implementation.
 * 2. The jar file is a java.sql.Driver JDBC 1.0
 *    connectable database.
 *
 * Multiple jars can be used when two jar files are needed to
 * run a DataSource/JDBC driver.
 */

public class DataSourceJar {

    /** The name of the DataSource interface */
    public static final String DATA_SOURCE_CLASS =
	"javax.sql.DataSource";

    /** The name of the ConnectionPoolDataSource interface */
    public static final String POOLED_CONNECTION_DATA_SOURCE_CLASS =
	"javax.sql.ConnectionPoolDataSource";

    /** The name of the XADataSource interface */
    public static final String XA_DATA_SOURCE_CLASS =
	"javax.sql.XADataSource";

    /** The name of the URL resource class */
    public static final String URL_RESOURCE_CLASS =
	"java.net.URL";

    /** An array of acceptable Java implementation class names that can
      * be connected to like a DataSource
      */
    public static final String [] dataSourceInterfaces = {
	DATA_SOURCE_CLASS,
	POOLED_CONNECTION_DATA_SOURCE_CLASS,
	XA_DATA_SOURCE_CLASS,
	URL_RESOURCE_CLASS
    };

    // Indexes to the dataSourceInterfaces array
    public static final int DATA_SOURCE_INDEX = 0;
    /**
     * These indexes also select entries in internalDataSourceClasses and wrapperClasses, whose
     * order must match.
     */
    public static final int POOLED_CONNECTION_DATA_SOURCE_INDEX = 1;
    public static final int XA_DATA_SOURCE_INDEX = 2;

    public static final String INTERNAL_DS_CLASS = 
	"com.elbelio.software.ejb.jdbc.DataSource";
    public static final String INTERNAL_PCDS_CLASS =
	"com.elbelio.software.ejb.jdbc.ConnectionPoolDataSource";
    public static final String INTERNAL_XADS_CLASS =
	"com.elbelio.software.ejb.jdbc.XADataSource";
    public static final String [] internalDataSourceClasses = {
	INTERNAL_DS_CLASS,
	INTERNAL_PCDS_CLASS,
	INTERNAL_XADS_CLASS
    };

    public static final String POOLED_CONNECTION_WRAPPER_CLASS =
	"com.elbelio.software.ejb.resource.ConnectionPool";

    public static final String XA_WRAPPER_CLASS =
	"com.elbelio.software.ejb.resource.XAConnectionPool";

    /**
     * Index 0 is null: a plain DataSource has no wrapper class.
     */
    public static String [] wrapperClasses = {
	null,
	POOLED_CONNECTION_WRAPPER_CLASS,
	XA_WRAPPER_CLASS
    };
    
    /** The name of the JDBC Driver Interface */
    public static final String JDBC_CLASS =
	"java.sql.Driver";

    /** An array of acceptable Java implementation class names that can
      * be connected to like a JDBC driver
      */
    public static final String [] JDBCInterfaces = {
	JDBC_CLASS
    };

    private static final boolean debug = false;

    /*------------------------------------------------------------*/
    /* private fields                                             */
    /*------------------------------------------------------------*/

    private URL [] jarUrls;
    private DescriptorClassLoader classLoader;
    private Hashtable classes;
    private Vector jarEntries;
    private JarFile [] jarFiles;

    private final String JDBCDBPSVDATASOURCE =
	"JP.co.Elbelio.soft.DBPSV_Driver.JdbcDbpsvDataSource";
    private final String JDBCDBPSVCONNECTIONPOOLDATASOURCE =
	"JP.co.Elbelio.soft.DBPSV_Driver.JdbcDbpsvConnectionPoolDataSource";
    private final String JDBCDBPSVXADATASOURCE =
	"JP.co.Elbelio.soft.DBPSV_Driver.JdbcDbpsvXADataSource";
    private final String GETXALOCALCOMMITMODE =
	"getXALocalCommitMode";
    private final String GETXATHREADMODE =
	"getXAThreadMode";

    /*------------------------------------------------------------*/
    /* public members                                             */
    /*------------------------------------------------------------*/

    /** Opens a JarFile for reading.
      * @param f The jar file.
      * @throws IOException
      */
    public DataSourceJar (File f) throws IOException {
	// The array constructor already calls jarInit, so this second call rebuilds the tables from
	// the same files.
	this(new File [] {f});
	jarInit();
    }

    /** Opens a JarFile for reading.
      * @param f The jar file.
      * @throws IOException
      */
    public DataSourceJar (File [] f) throws IOException {
	int l = f.length;
	jarFiles = new JarFile [l];
	jarUrls = new URL [l];
	for (int i = 0; i < l; i++) {
	    File ff = f[i];
	    jarFiles[i] = new JarFile(ff, true);
	    jarUrls[i] = ff.toURI().toURL();
	}
	jarInit();
    }

    /** Opens a JarFile for reading.
      * @param fileName Name of the jar file.
      * @throws IOException
      */
    public DataSourceJar (String fileName) throws IOException {
	/* Assume that the filenames are separated by 
	 * the path separator character */
	StringTokenizer si =
	    new StringTokenizer(fileName, File.pathSeparator);
	// Splits on File.pathSeparator, so directory parts stay within each jar name;
	// a leading separator gives no empty token.
	int i = si.countTokens();
	jarFiles = new JarFile [i];
	jarUrls = new URL [i];
	i = 0;
	while (si.hasMoreTokens()) {
	    String jarFileName = si.nextToken().trim();
	    // A file that fails to open throws, and jars opened before it in this loop stay open.
	    jarFiles[i] = new JarFile(jarFileName, true);
	    jarUrls[i] = new File(jarFileName).toURI().toURL();
	    i++;
	}
	jarInit();
    }

    /** Opens a JarFile for reading.
      * @param f The jar files.
      * @throws IOException
      */
    public DataSourceJar (String [] f) throws IOException {
	int l = f.length;
	jarFiles = new JarFile [l];
	jarUrls = new URL [l];
	for (int i = 0; i < l; i++) {
	    String fi = f[i];
	    jarFiles[i] = new JarFile(fi, true);
	    jarUrls[i] = new File(fi).toURI().toURL();
	}
	jarInit();
    }

    /** Returns a Class found by name in the jar file,
      * or null if the class cannot be created or not found.
      */
    public Class getClass (String name) {
	Class c = null;
	if (containsClass(name)) {
	    try {
		if (classLoader == null) {
		    // One loader over all jars, so a class in one jar can resolve its dependencies from
		    // another.
		    classLoader = new DescriptorClassLoader(jarUrls);
		}
		if (classLoader != null) {
		    c = classLoader.loadClass(name);
		}
	    }
	    catch (Throwable t) {
	    }
	}
	return c;
    }

    /** Returns an array of the urls for the jarfile */
    public URL [] getJarUrls () {
	// Returns the internal array itself; changes by a caller affect a loader created later.
	return jarUrls;
    }

    private static Class [] emptyArguments = new Class[0];

    private
    DataSourceProperty getProperty
    (Object target, Method method, String propertyName) {
	// A property qualifies only when a public no-arg getter named "get"+propertyName exists, its
	// return type equals the setter's single parameter type, and that type is a Number, String,
	// Boolean or primitive.
	Class implementationClass = target.getClass();
	Method getMethod = null;
	Class c;
	try {
	    getMethod =
		implementationClass.getMethod
		("get"+propertyName, emptyArguments);
	    c = getMethod.getReturnType();
	}
	catch (NoSuchMethodException e) {
	    // A password setter with no getter is still offered, typed as String, for example
	    // setPassword(String) with no getPassword.
	    if (propertyName.toLowerCase().indexOf("password")
		< 0) {
		return null;
	    }
	    else {
		c = String.class;
	    }
	}
	Class [] ctr = method.getParameterTypes();
	if (ctr.length == 1 &&
	    c.equals(ctr[0])) {
	    if ( Number.class.isAssignableFrom(c) ||
		String.class.isAssignableFrom(c) ||
		Boolean.class.isAssignableFrom(c) ||
		c.isPrimitive()) {
		DataSourceProperty p = new DataSourceProperty(propertyName,c);
		p.configure(implementationClass.getName());
		// For that case getMethod is null, so the invoke fails, the exception is swallowed and no
		// default is set.
		Object result = null;
		try {
		    result = getMethod.invoke(target);
		}catch (Throwable t) {
		}
		if( (result != null) ){
		    p.setDefaultValue(result.toString());
		}
		// For these named driver classes, the commit-mode and thread-mode getters get the value
		// forced to "true", whatever default they reported.
		if ( (implementationClass.getName().equals(JDBCDBPSVDATASOURCE) &&
		    getMethod.getName().equals(GETXALOCALCOMMITMODE)) ||
		    (implementationClass.getName().equals(JDBCDBPSVCONNECTIONPOOLDATASOURCE) &&
		    getMethod.getName().equals(GETXALOCALCOMMITMODE)) ||
		    (implementationClass.getName().equals(JDBCDBPSVXADATASOURCE) &&
		    getMethod.getName().equals(GETXALOCALCOMMITMODE)) ||
		    (implementationClass.getName().equals(JDBCDBPSVXADATASOURCE) &&
		    getMethod.getName().equals(GETXATHREADMODE)) ) {
		    p.setValue("true");
		}
		return p;
	    }
	}
	return null;
    }

    /** Returns an array of all properties found
      * in the specified implementation class.
      */
    public
    DataSourceProperty [] getDataSourceProperties (String className) {
	return getDataSourceProperties(new String [] { className });
    }

    /** Returns an array of all properties found
      * in implementation classes named by the list of class names.
      */
    public
    DataSourceProperty [] getDataSourceProperties (String [] classNameList) {
	Vector v = new Vector();
	Class implementationClass;
	Object target;
	String methodName;
	
	for (int i = 0; i < classNameList.length; i++) {
	    implementationClass = getClass(classNameList[i]);
	    // getClass may return null for a listed name, and the next line then throws
	    // NullPointerException.
	    Method [] methods = implementationClass.getMethods();
	    try {
		// A class that cannot be instantiated with no arguments ends the whole call with an empty
		// array, dropping properties already collected from earlier classes.
		target = implementationClass.newInstance();
	    }
	    catch (Throwable t) {
		return new DataSourceProperty [0];
	    }
	    for (int j = 0; j < methods.length; j++) {
		Method method = methods[j];
		methodName = method.getName();
		// A bare "set" method gives an empty property name, which then looks for a getter named
		// "get".
		if (methodName.startsWith("set")) {
		    DataSourceProperty dsp =
			getProperty(target,method, methodName.substring(3,methodName.length()));
		    if (dsp != null) {
			v.addElement(dsp);
		    }
		}
	    }
	}
	DataSourceProperty [] a = new DataSourceProperty [v.size()];
	v.copyInto(a);
	return a;
    }

    /** Returns true if the named class implements
      * the given interface.
      */
    public
    boolean classImplements (Class c, String [] interfaceNames) {
	String s;
	// Only interfaces declared directly on c are checked; inherited ones are not.
	Class [] ca = c.getInterfaces();

	for (int i = 0; i < ca.length; i++) {
	    s = ca[i].getName();
	    for (int j = 0; j < interfaceNames.length; j++) {
		if (s.equals(interfaceNames[j])) {
		    return true;
		}
	    }
	}
	return false;
    }

    /** Returns true if the class is assignable
      * to this class hierarchy */
    public
    boolean classIsAssignableTo (Class c, String [] classNames) throws ClassNotFoundException {
	Class t;
	for (int i = 0; i < classNames.length; i++) {
	    // Names are resolved with Class.forName from this class's loader, not the jar loader, so a
	    // jar class that implements its own copy of an interface will not match.
	    t = Class.forName(classNames[i]);
	    if (t.isAssignableFrom(c)) {
		return true;
	    }
	}
	return false;
    }

    /** Returns an array of all fully qualified classnames found
      * in the jar file. */
    public String [] getClassNames () {
	String [] names = new String [ classes.size() ];
	Enumeration e = classes.keys();
	int i = 0;
	while (e.hasMoreElements()) {
	    names[i++] = (String) e.nextElement();
	}
	return names;
    }

    /** Returns an array of all concrete classnames found
      * in the jar file that are assignable to the specified class.
      * Throws ClassNotFoundException if the class or interface
      * is not found.
      */
    public String [] getClassNames (String name, String [] excludeNameList) throws ClassNotFoundException {
	return getClassNames(new String [] { name }, excludeNameList);
    }

    /** Returns an array of all concrete classnames found
      * in the jar file that are assignable to the specified class.
      * Throws ClassNotFoundException if the class or interface
      * is not found.
      */
    public String [] getClassNames (String name) throws ClassNotFoundException {
	return getClassNames(new String [] { name });
    }

    /** Returns an array of all concrete classnames found
      * in the jar file that are assignable to the specified class.
      * Throws ClassNotFoundException if the class or interface
      * is not found.
      */
    public String [] getClassNames (String [] nameList) throws ClassNotFoundException {
	return getClassNames(nameList, new String[] { });
    }

    /** Returns an array of all concrete classnames found
      * in the jar file that are assignable to the specified class.
      * Throws ClassNotFoundException if the class or interface
      * is not found.
      */
    public String [] getClassNames (String [] nameList, String [] exceptNameList) throws ClassNotFoundException {
	Enumeration e = classes.keys();
	Vector v1 = new Vector();
	Vector v2 = new Vector();
	String n;
	Class c;
	while (e.hasMoreElements()) {
	    // Any exception while checking one class, including a missing referenced class, aborts the
	    // whole scan with ClassNotFoundException.
	    try {
		n = (String) e.nextElement();
		c = getClass(n);
		if (c == null) {
		    continue;
		}
		//if the specific class is assignable to one of the classes
		//in the nameList
		if (classIsAssignableTo(c,nameList)) {
		    int mod = c.getModifiers();
		    if (Modifier.isPublic(mod) &&
			!Modifier.isAbstract(mod)) {
			// v2 gathers direct implementors; v1 keeps only the most-derived concrete classes per
			// hierarchy, and the two are merged after the loop without duplicates.
			if (classImplements(c,nameList)) {
			    v2.addElement(c);
			}

			if (checkForMostDerived(c,v1,exceptNameList)) {
			    v1.addElement(c);
			}
		    }
		}
	    } catch (Exception ex) {
		String msg = "Incomplete Jar File, required Class file not found";
		throw new ClassNotFoundException(msg);
	    }
	}
	int l = v1.size();
	for (int i = 0; i < l; i++) {
	    c = (Class) v1.elementAt(i);
	    if (!v2.contains(c)) {
		v2.add(c);
	    }
	}
	// Direct implementors come first, then most-derived classes not already listed.
	String[] a = new String[v2.size()];
	for (int i = 0, l1 = v2.size(); i < l1; i++) {
	    a[i] = ((Class)v2.elementAt(i)).getName();
	}
	return a;
    }
    
    private boolean checkForMostDerived(Class c, Vector v, String[] names) 
    throws ClassNotFoundException {
	// Excluded classes and their subclasses are never added; with an empty list nothing is
	// excluded.
	if (classIsAssignableTo(c,names)) {
	    return false; //never add excluded classes
	}
	Class c2;
	// Walks backwards so removals do not shift entries still to be visited; a superclass already
	// in v is replaced by c.
	for (int j = v.size()-1; j >= 0; j--) {
	    c2 = (Class) v.elementAt(j);
	    if (c2.isAssignableFrom(c)) {
		v.removeElementAt(j);
	    }
	    else if (c.isAssignableFrom(c2)) {
		return false;
	    }
	}
	return true;
    }

    /** Returns true of the class of the given name
      * has been found in the jar file.
      */
    public boolean containsClass (String name) {
	return classes.containsKey(name);
    }

    private Boolean isDataSource = null;

    /** Returns true if any classes in this jar file implement
      * dataSourceInterface[], or extend another class in the jar
      * file which implements it.
     * This also returns true if the classes implement the java.net.URL
      * resource class.
      */
    public boolean isValidDataSourceCabinet () {
	// The result is cached, including a false from a failed scan, and is not recomputed.
	if (isDataSource == null) {
	    try {
		String [] a = getClassNames(dataSourceInterfaces);
		// A jar class that implements java.net.URL counts here as well, since URL_RESOURCE_CLASS
		// is in the list.
		isDataSource = new Boolean(a.length > 0);
	    }
	    catch (ClassNotFoundException e) {
		isDataSource = new Boolean(false);
	    }
	}
	return isDataSource.booleanValue();
    }

    private Boolean isJDBC = null;

    /** Returns true if any classes in this jar file implement
      * JDBCInterfaces[], or extend another class in the jar
      * file which implements it.
      */
    public boolean isValidJDBCCabinet () {
	if (isJDBC == null) {
	    try {
		String [] a = getClassNames(JDBCInterfaces);
		isJDBC = new Boolean(a.length > 0);
	    }
	    catch (ClassNotFoundException e) {
		isJDBC = new Boolean(false);
	    }
	}
	return isJDBC.booleanValue();
    }

    /*------------------------------------------------------------*/
    /* private members                                            */
    /*------------------------------------------------------------*/

    private void jarInit () {
	classes = new Hashtable();
	jarEntries = new Vector();
	Enumeration e;
	for (int i = 0; i < jarFiles.length; i++) {
	    e = jarFiles[i].entries();
	    while (e.hasMoreElements()) {
		JarEntry je = (JarEntry) e.nextElement();
		// Entries from all jars are combined into one list in jar order; a class name that appears
		// in more than one jar maps to the last jar's entry.
		jarEntries.addElement(je);
		String name = je.getName();
		if (name.endsWith(".class")) {
		    String qClassName = name;
		    // Cut at the first dot, as in BeanJar, so directories with dots in their names shorten
		    // the class name.
		    int endIdx = qClassName.indexOf('.');
		    if (endIdx >= 0) {
			qClassName =
			    qClassName.substring(0,endIdx);
		    }
		    qClassName =
			qClassName.replace('/','.');
		    classes.put(qClassName,name);
		}
	    }
	}
    }

    /** Returns an Enumeration of JarEntry elements */
    public Enumeration entries () {
	return jarEntries.elements();
    }

    /** Releases system resources allocated to this JarFile
      * @return True if the object has been successfully released.
      */
    public boolean release () {
	boolean ok = true;
	// URLs are taken before clearURLs so the cached jar connections behind them can still be
	// closed.
	if (classLoader != null) {
	    URL [] urls = classLoader.getURLs();
	    classLoader.clearURLs();
	    classLoader = null;
	    nullifyClassPath(urls);
	}
	// Every jar is attempted even after one close fails; the result is false if any close failed.
	for (int i = 0; i < jarFiles.length; i++) {
	    try {
		jarFiles[i].close();
	    }
	    catch (IOException e) {
		ok = false;
	    }
	}
	return ok;
    }

    private void nullifyClassPath(URL[] urls) {
        if ( null==urls ) return;
        for(int i=0; i<urls.length; i++) {            
            try {
                URLConnection urlConnection = urls[i].openConnection();                
                if (urlConnection instanceof JarURLConnection) {
                    JarURLConnection jarUrlConnection = (JarURLConnection)urlConnection;
                    JarFile jarFile = jarUrlConnection.getJarFile();
                    jarFile.close();
                }
            } catch(Throwable ignore){};
        }
    }    
}
