package com.elbelio.software.ejb.jar;

import com.elbelio.software.ejb.deployment.ArchiveException;
import com.elbelio.software.ejb.deployment.EjbBundleArchivist;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.server.DescriptorClassLoader;
import com.elbelio.software.ejb.tools.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;

import org.xml.sax.SAXParseException;

/**
 * A BeanJar is a JarFile that uses jar files conventions
 * for Enterprise javaBeans.  The ejb-jar.xml file should
 * contain a ejb-jar element (see the DTD), with all the
 * necessary EJB information.
 */
@SuppressWarnings("deprecation")
public class BeanJar extends JarFile {

    /** The name of the Deployment descriptor file
      */
    public static final String DDNAME = "META-INF/ejb-jar.xml";

    /** Opens a BeanJar for reading.
      * @param f The jar file.
      * @throws IOException
      */
    public BeanJar (File f) throws IOException {
	// Opens the jar with manifest verification enabled; jarInit must run after super() because it
	// reads entries() of this open file.
	super(f, true);
	jarFile = f;
	// Kept as a URL so a class loader can be built lazily on the first getClass call.
	jarUrl = f.toURI().toURL();
	jarInit();
    }

    /** Opens a BeanJar for reading.
      * @param fileName Name of the jar file.
      * @throws IOException
      */
    public BeanJar (String fileName) throws IOException {
	super(fileName, true);
	jarFile = new File(fileName);
	jarUrl = jarFile.toURI().toURL();
	jarInit();
    }

    /*------------------------------------------------------------*/
    /* private fields                                             */
    /*------------------------------------------------------------*/

    private DescriptorClassLoader classLoader;
    private Hashtable classes;
    private Hashtable icons;
    private File jarFile;
    private URL jarUrl;

    /*------------------------------------------------------------*/
    /* public members                                             */
    /*------------------------------------------------------------*/

    /** Releases system resources allocated to this JarFile
      * @return True if the object has been successfully released.
      */
    public boolean release() {
	URL [] urls = null;
	if (classLoader != null) {
	    urls = classLoader.getURLs();
	    // The loader's URLs are captured before clearing so that nullifyClassPath can still close
	    // the jar files behind them.
	    classLoader.clearURLs();
	    classLoader = null;
	}
	if (ejbJarXml != null) {
	    ejbJarXml = null;
	}
	// Runs even when no loader was ever created; a null array returns at once.
	nullifyClassPath(urls);
	try {
	    // Any IOException from closing is swallowed and reported only as a false return.
	    super.close();
	    return true;
	}
	catch (IOException e) {
	}
	return false;
    }

    /** Returns an array (possibly length 0) of icons found in the jar file root */
    public JarIcon [] getIcons () {
	// Sized from the table, so the array is empty when no icons were found; element order follows
	// Hashtable enumeration, not jar order.
	JarIcon [] a = new JarIcon [ icons.size() ];
	Enumeration e = icons.elements();
	int i = 0;
	while (e.hasMoreElements()) {
	    a[i++] = (JarIcon) e.nextElement();
	}
	return a;
    }

    /** Returns a jar icon, or null. */
    public JarIcon getIcon (String fileName) {
	return (JarIcon) icons.get(fileName);
    }

    /** Returns a Class found by name in the jar file,
      * or null if the class cannot be created or not found.
      */
    public Class getClass (String name) {
	// Returns null both for names missing from the class table and for classes whose loading
	// throws.
	Class c = null;
	if (containsClass(name)) {
	    try {
		// The loader is created once and reused, so every class from this jar shares one defining
		// loader.
		if (classLoader == null) {
		    URL [] urls = { jarUrl };
		    classLoader = new DescriptorClassLoader(urls);
		}
		if (classLoader != null) {
		    c = classLoader.loadClass(name);
		}
	    }
	    catch (Throwable t) {
		// Loading failures, including linkage errors, are printed and swallowed so callers only
		// see null.
		t.printStackTrace();
	    }
	}
	return c;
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

    /** Returns an array of all classnames found
      * in the jar file that directly implement the specified interface.
      * Throws ClassNotFoundException if the class or interface
      * is not found.
      */
    public String [] getClassNames (String name) throws ClassNotFoundException {
	return getClassNames(name, false);
    }
    
    /** Returns an array of all classnames found
      * in the jar file that are assignable to the specified class.
      * Throws ClassNotFoundException if the class or interface
      * is not found.
      * @boolean implementAllowed false=only return classes that
      * are implemented from the named class/interface.
      * @boolean implementAllowed true=return all classes that "are-a"
      * member of the named class hierarchy.
      */
    public String [] getClassNames (String name, boolean implementAllowed)
    throws ClassNotFoundException {
	Vector v = new Vector();
	Enumeration e = classes.keys();
	String n;
	Class t, c;
	// Same lazy loader creation as getClass, so t and each c come from one loader and the
	// assignability checks compare like with like.
	if (classLoader == null) {
	    URL [] urls = { jarUrl };
	    classLoader = new DescriptorClassLoader(urls);
	}
	// Throws ClassNotFoundException if name is not visible through the jar's loader.
	t = classLoader.loadClass(name);
	while (e.hasMoreElements()) {
	    n = (String) e.nextElement();
	    // getClass returns null when loading fails, and such a class is skipped.
	    c = getClass(n);
	    if (c == null) {
		continue;
	    }
	    //if one can be wrapped by the other
	    boolean added = false;
	    // True accepts any subclass or implementor; false matches only interfaces declared
	    // directly on c, by exact name, so a superclass or inherited interface does not count.
	    if( implementAllowed ){
    		if (t.isAssignableFrom(c)) {
    		    v.addElement(n);
    		    added = true;
    		}
	    }else{
		//only allow classes that explicitly implement the given
		//class or interface
		Class[] c1 = c.getInterfaces();
		for( int j=0; j<c1.length; j++ ){
		    if( c1[j].getName().equals(name) ){
			v.addElement(n);
			added = true;
			break;
		    }
		}
	    }
	    
	}
	String [] a = new String [ v.size() ];
	v.copyInto(a);
	return a;
    }

    /** Returns true of the class of the given name
      * has been found in the jar file.
      */
    public boolean containsClass (String name) {
	return classes.containsKey(name);
    }

    /** Returns the ejb-jar.xml bean descriptor.
      */
    public EjbBundleDescriptor getEjbBundleDescriptorFromXML () 
    throws IOException, SAXParseException, ArchiveException {
	// The parsed descriptor is cached until release() clears it.
	if (ejbJarXml != null) {
	    return ejbJarXml;
	}
	File tempFile = null;
	InputStream in = null;
	FileOutputStream out = null;
	try {
	    // The descriptor entry is copied to a temp file because openEjbJarXml reads from a File.
	    tempFile = File.createTempFile("TMP", null);
	    in = getInputStream(getJarEntry(DDNAME));
	    out = new FileOutputStream(tempFile);
	    FileUtil.copy(in, out);
	    // If getJarEntry returns null because the entry is missing, getInputStream fails before
	    // anything is parsed.
	    ejbJarXml = EjbBundleArchivist.openEjbJarXml(jarFile.getName(), tempFile);
	}
	finally {
	    // Streams are closed before the temp file is deleted so the delete is not blocked by an
	    // open handle.
	    if (out != null) {out.close();}
	    if (in != null) {in.close();}
	    if (tempFile != null) {tempFile.delete();}
	}
	return ejbJarXml;
    }

    /** Returns the serialized deployment descriptor entries,
      * or an empty array if there are none.
      */
    public JarEntry [] getSerializedDescriptorEntries () {
	Vector jarEntries = new Vector();
	Manifest m = null;
	// A manifest that cannot be read is treated like one that is absent.
	try {m = getManifest();} catch (IOException t) {}
	if (m == null) {
	    return new JarEntry [0];
	}
	// Only per-entry manifest sections are scanned; main attributes are not.
	Iterator fileNames = m.getEntries().keySet().iterator();
	while (fileNames.hasNext()) {
	    String fileName = (String) fileNames.next();
	    if (fileName == null) {
		continue;
	    }
	    Attributes a = m.getAttributes(fileName);
	    // Any value of the Enterprise-Bean attribute, even an empty string, marks the entry.
	    String value = a.getValue("Enterprise-Bean");
	    if (value != null) {
		JarEntry je = getJarEntry(fileName);
		// Manifest sections that name no real entry in the jar are skipped.
		if (je != null) {
		    jarEntries.add(je);
		}
	    }
	}
	JarEntry [] ar = new JarEntry [jarEntries.size()];
	jarEntries.copyInto(ar);
	return ar;
    }

    /** Return true if the jar file contains serialized descriptors,
      * false otherwise.
      */
    public boolean containsSerializedDescriptor () {
	return getSerializedDescriptorEntries().length == 0 ? false : true;
    }

    /** Return the xml descriptor entry. */
    public JarEntry getXmlDescriptorEntry () {
	return getJarEntry(DDNAME);
    }

    /** Return the xml descriptor inputstream. */
    public InputStream getXmlDescriptorStream () throws IOException {
	// Throws NullPointerException from getInputStream when the jar has no descriptor.
	return getInputStream(getEntry(DDNAME));
    }

    /*------------------------------------------------------------*/
    /* private members                                            */
    /*------------------------------------------------------------*/

    private String [] fileTypes = { "jpg", "gif" };
    private EjbBundleDescriptor ejbJarXml;

    /**
     * Names are cut at the first dot, so "a/b/C.class" becomes "a.b.C", but a directory with a dot
     * in its name gets cut there too.
     */
    private void jarInit () {
	Enumeration e = entries();
	classes = new Hashtable();
	icons = new Hashtable();
	while (e.hasMoreElements()) {
	    String name = ((JarEntry) e.nextElement()).getName();
	    if (name.endsWith(".class")) {
		String qClassName = name;
		int endIdx = qClassName.indexOf('.');
		// The table maps qualified class name to entry path; when names collide, the later entry
		// wins.
		if (endIdx >= 0) {
		    qClassName = qClassName.substring(0,endIdx);
		}
		qClassName = qClassName.replace('/','.');
		classes.put(qClassName,name);
	    }
	    else if (isIcon(name)) {
		try {
		    ZipEntry ze = getEntry(name);
		    InputStream in = getInputStream(ze);
		    // The entry size is read from the zip header; if it is unknown, getSize returns -1,
		    // JarIcon is built with that, and any failure drops the icon silently.
		    JarIcon icon = new JarIcon(in, (int)ze.getSize(), name);
		    in.close();
		    icons.put(name,icon);
		}
		catch (Throwable t) {
		}
	    }
	}
    }

    private boolean isIcon (String name) {
	for (int i = 0; i < fileTypes.length; i++) {
	    // Matches on suffix only, with no dot and case-sensitive, so "xgif" counts but "a.GIF"
	    // does not.
	    if (name.endsWith(fileTypes[i])) {
		return true;
	    }
	}
	return false;
    }

    /**
     * nullifyClassPath will iterate the given URLs and close the
     * JarFile instances behind any jar URL connections, so that the
     * files are no longer locked.
     * @param urls URLs to nullify
     */
    public void nullifyClassPath(URL[] urls) {
        if ( null==urls ) return;
        for(int i=0; i<urls.length; i++) {            
            try {
                // Closes the JarFile cached behind a jar: URL connection; plain file: URLs open no
                // JarURLConnection and are left alone.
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
