/*
 * Opens a web archive as a JarFile with signature checking and sorts its entries once, at
 * construction, into class names, decoded icons, page files, tag library files and bundled library
 * jars. Callers then read those groupings, fetch WEB-INF/web.xml, or parse it once and reuse the
 * cached descriptor. They can also ask which classes implement given interfaces. That query copies
 * the classes and library jars into a temporary work directory and loads them through a
 * DescriptorClassLoader built on those copies, then tears down the loader and the directory.
 * release drops the cached descriptor and closes the archive.
 */
package com.elbelio.software.ejb.jar;

import com.elbelio.software.ejb.deployment.ArchiveException;
import com.elbelio.software.ejb.deployment.WebBundleArchivist;
import com.elbelio.software.ejb.deployment.WebBundleDescriptor;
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
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import org.xml.sax.SAXParseException;

/**
 * <p>Title: WarFile</p>
 * <p>Description: Class WarFile will hold the inbound jar's properties</p>
 */
public class WarFile extends JarFile {

    // ------------------------
    // Deployment descriptor names for Jar, Wars etc..
    public static final String DDNAME = "WEB-INF/web.xml";
    /**
     * Prefix of class entries; its length is cut off to turn an entry path into a package-relative
     * path.
     */
    private static final String WEBINF_CLASSES = "WEB-INF/classes/";
    /**
     * Prefix of bundled libraries; only entries under it that end in .jar go into jars.
     */
    private static final String WEBINF_LIB = "WEB-INF/lib/";


    /**
     * The archive file as given, kept so its name can label the parsed web.xml.
     */
    private File jarFile;
    private URL jarUrl;
    private JarClassLoader ucLoader;
    /**
     * Maps a dotted class name to its entry path, e.g. com.x.Foo to
     * WEB-INF/classes/com/x/Foo.class; jarInit fills it and exportClassFiles walks it.
     */
    private Hashtable classes;
    /**
     * Maps an entry name to its decoded JarIcon; entries that failed to decode are absent.
     */
    private Hashtable icons;
    /**
     * webFiles and tldFiles map each entry name to itself and act as sets; only their keys are
     * read.
     */
    private Hashtable webFiles;
    private Hashtable tldFiles;
    /**
     * Entry names of WEB-INF/lib jars, in the order entries() returned them.
     */
    private Vector jars;


    /**
     * Constructor
     * @param   jarFile  The war file to open
     */
    public WarFile(File jarFile) throws IOException {
        // The true flag asks JarFile to verify the signatures of signed entries as they are read.
        super(jarFile, true);  // verify if signed

        this.jarFile = jarFile;
        jarUrl = jarFile.toURI().toURL();
        // Entries are classified once here, so every getter below reads these snapshots rather
        // than scanning the archive again.
        jarInit();
    }


    /**
     * Alternate Constructor
     * @param   jarFileName Name of the war file to open
     */
    public WarFile(String jarFileName) throws IOException {
        super(jarFileName, true);  // verify if signed

        jarFile = new File(jarFileName);
        jarUrl = jarFile.toURI().toURL();
        jarInit();
    }


    /**
     * Clean up.
     */
    public boolean release() {
        // Drops the loader reference and the cached descriptor before the archive is closed.
        if (ucLoader != null) { ucLoader = null; }
        if (webXml != null) { webXml = null; }
        try {
            super.close();
        } catch (IOException ex) {
            // A failed close is reported only as false; the exception itself is discarded.
            return false;
        }
        return true;
    }


    /**
     * Returns available icons.
     */
    public JarIcon[] getIcons() {
        // The array is sized from the map, and Hashtable enumeration order is unspecified, so
        // icons do not come back in archive order.
        JarIcon iconArray[] = new JarIcon[icons.size()];
        int i = 0;
        for (Enumeration e = icons.elements() ; e.hasMoreElements() ;) {
            iconArray[i++] = (JarIcon)e.nextElement();
        }
        return iconArray;
    }


    /**
     * Returns an icon.
     */
    public JarIcon getIcon(String name) {
        // Keyed by the full entry name, e.g. WEB-INF/images/logo.gif; an unknown name gives null.
        return (JarIcon)icons.get(name);
    }


    /**
     * Returns the WebBundleDescriptor from XML file in the jar.
     */
    public WebBundleDescriptor getWebBundleDescriptorFromXML()
        throws IOException, SAXParseException, ArchiveException {
        // The first successful parse is cached, so later calls return the same descriptor without
        // reading the archive.
        if (null != webXml) { return webXml; }

        File tempFile = null;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            // openWebXml takes a plain file, so the entry is first copied out to a temporary file.
            tempFile = File.createTempFile("TMP", null);
            in = getInputStream(getJarEntry(DDNAME));
            out = new FileOutputStream(tempFile);
            FileUtil.copy(in, out);
            webXml = WebBundleArchivist.openWebXml(jarFile.getName(), tempFile, false);
        } finally {
            // The streams are closed before the temporary file is deleted, because an open file
            // may not be deletable on some platforms; the file is removed whether or not parsing
            // succeeded.
            if (null != out) { out.close(); }
            if (null != in) { in.close(); }
            if (null != tempFile) { tempFile.delete(); }
        }
        return webXml;
    }


    /**
     * Returns the entry of the xml file in the jar.
     * @return  the entry, or null if none.
     */
    public JarEntry getWebDescriptorEntry() {
        return getJarEntry(DDNAME);
    }

    /**
     * Returns an InputStream of the xml file in the jar.
     */
    public InputStream getWebDescriptorStream() throws IOException {
        return getInputStream(getEntry(DDNAME));
    }


    /**
     * Returns true if xml file is in the jar.
     */
    public boolean isWebBundleDescriptor() {
        // Checks only that the entry is present; its content is not parsed.
        if (getJarEntry(DDNAME) == null) { return false; }
        return true;
    }

    /**
     * Returns an array of web file entry names in this jar.
     */
    public String[] getWebFileNames() {
        // Same map-to-array pattern as getIcons; the order follows the Hashtable, not the archive.
        String[] webFileEntries = new String[webFiles.size()];
        int i = 0;
        for (Enumeration e = webFiles.keys() ; e.hasMoreElements() ;) {
            webFileEntries[i++] = (String)e.nextElement();
        }
        return webFileEntries;
    }

    /**
     * Returns an array of tld file entry names in this jar.
     */
    public String[] getTldFileNames() {
        // Holds every entry whose name ends in tld, in any directory, not only under WEB-INF.
        String[] tldFileEntries = new String[tldFiles.size()];
        int i = 0;
        for (Enumeration e = tldFiles.keys() ; e.hasMoreElements() ;) {
            tldFileEntries[i++] = (String)e.nextElement();
        }
        return tldFileEntries;
    }


    /**
     * Suffixes are checked without a leading dot, so any name ending in jpg or gif counts as an
     * icon.
     */
    private String[] fileTypes = { "jpg", "gif" };
    /**
     * Page suffixes, matched with the dot and case-sensitively.
     */
    private String[] webFileTypes = { ".jsp", ".html", ".htm" };
    /**
     * Cache that getWebBundleDescriptorFromXML fills and release clears.
     */
    private WebBundleDescriptor webXml;

    private void jarInit() {
        Enumeration entries = entries();

        classes = new Hashtable();
        icons = new Hashtable();
        webFiles = new Hashtable();
        tldFiles = new Hashtable();
        jars = new Vector();

        while (entries.hasMoreElements()) {
            JarEntry jarEntry = (JarEntry)entries.nextElement();
            String jarEntryName = jarEntry.getName();

            // The branches are tried in order and each entry lands in at most one group, so a
            // class file is never also counted as a page or tld file.
            if (jarEntryName.startsWith(WEBINF_CLASSES)
                && jarEntryName.endsWith(".class")) {
                String className = jarEntryName.substring(WEBINF_CLASSES.length());
                // After the prefix the path uses slashes, so the first dot starts .class; e.g.
                // com/x/Foo$Bar.class becomes com.x.Foo$Bar.
                int end = className.indexOf('.');
                if (end >= 0) {
                    className = className.substring(0, end);
                }
                className = className.replace('/', '.');
                classes.put(className, jarEntryName);
            } else if (isIcon(jarEntryName)) {
                // convert to jar icon
                InputStream is = null;
                try {
                    ZipEntry ze = getEntry(jarEntryName);
                    is = getInputStream(ze);
                    // The entry's declared size is passed as the byte count; any failure while
                    // decoding is swallowed and that icon is simply left out.
                    JarIcon jarIcon = new JarIcon(is, (int)ze.getSize(), jarEntryName);
                    icons.put(jarEntryName, jarIcon);
                } catch (Throwable t) {
                } finally {
                    if (is != null) {
                        try { is.close(); } catch (IOException ie) { }
                    }
                }
            } else if (isWebFiles(jarEntryName)) {
                webFiles.put(jarEntryName, jarEntryName);
            } else if (jarEntryName.endsWith("tld")) {
                tldFiles.put(jarEntryName, jarEntryName);
            } else if (jarEntryName.startsWith(WEBINF_LIB)
                       && jarEntryName.endsWith(".jar")) {
                jars.add(jarEntryName);
            }
        }
    }


    private boolean isIcon(String entryName) {
        for (int i = 0; i < fileTypes.length; i++) {
            if (entryName.endsWith(fileTypes[i])) {
                return true;
            }
        }
        return false;
    }


    private boolean isWebFiles(String entryName) {
        for (int i = 0; i < webFileTypes.length; i++) {
            if (entryName.endsWith(webFileTypes[i])) {
                return true;
            }
        }
        return false;
    }


    // ------------------------


    /**
     * Return a a list of class names that implements those interfaces.
     * The list is a convertion from a Vector of Class objects (that implements
     * the specified interfaces, if any).
     */
    public Vector getClassesImplInterfaces(Vector interfaces)
        throws IOException, ClassNotFoundException {

        Vector returnList = new Vector();
        DescriptorClassLoader ucl = null;
        File tmpDir = null;

        try {
            // create temp dir and export classes
            Vector exportedClasses = new Vector();
            Vector classPathUrls = new Vector();
            // createTempFile reserves a unique name; deleting it and recreating it as a directory
            // gives a fresh work directory.
            tmpDir = File.createTempFile("HEH", "");
            tmpDir.delete();
            tmpDir.mkdirs();
            // The work directory URL is added before the library jar URLs, so it comes first in
            // the loader's URL list.
            exportClassFiles(tmpDir, exportedClasses, classPathUrls);
            exportJarFiles(tmpDir, exportedClasses, classPathUrls);

            // create class loader
            URL[] urls = (URL[])classPathUrls.toArray(
                new URL[classPathUrls.size()]);
            ucl = new DescriptorClassLoader(urls);

            // Filter classes, keep just those that implements any of the
            // interfaces.

            // NOTE: "Similar to the instanceof operator, the method will
            // quickly return true if it's the same class or the super class
            // or super interfaces, false otherwise."
            for (Enumeration ec = exportedClasses.elements(); ec.hasMoreElements();) {
                String className = (String)ec.nextElement();
                // A class that fails to load ends the whole query with an exception, after the
                // finally block has cleaned up.
                Class c = ucl.loadClass(className);
                for (Enumeration ei = interfaces.elements(); ei.hasMoreElements();) {
                    Class i = (Class)ei.nextElement();
                    // isAssignableFrom is true when c is i itself or extends or implements it; the
                    // break keeps a class that matches several interfaces from being listed twice.
                    if (i.isAssignableFrom(c)) {
                        returnList.add(className);
                        break;
                    }
                }
            }
        } finally {
            if (ucl != null) {
                // The URLs are read before clearURLs is called so the jar handles behind them can
                // still be closed afterwards.
                URL[] classPathUrls = ucl.getURLs();
                // destroy class loader
                ucl.clearURLs();
                ucl = null;
                nullifyClassPath(classPathUrls);
            }
            if (null != tmpDir && tmpDir.exists()) {
                // The work directory is removed even when loading failed.
                FileUtil.deleteDirAndSubDirs(tmpDir);
            }
        }

        return returnList;
    }


    /*
     * Export the class file of the JAR file to the work directory.
     */
    private void exportClassFiles(File tmpDir, Vector exportedClasses,
                                  Vector classPathUrls)
        throws IOException {

        // Recreates the package directories for each class, e.g. com.x.Foo is written to
        // tmpDir/com/x/Foo.class.
        for (Enumeration ec = classes.keys(); ec.hasMoreElements();) {
            File curDir = tmpDir;
            String className = (String)ec.nextElement();
            String classEntryName = (String)classes.get(className);
            // A new JarEntry carrying the stored name is enough here, because getInputStream finds
            // the data by the entry's name.
            JarEntry je = new JarEntry(classEntryName);
            int index = className.lastIndexOf('.');

            if (index != -1) {
                String packageName = className.substring(0, index);
                packageName = packageName.replace('.', '/');
                curDir = new File(curDir, packageName);
                if (!curDir.exists()) {
                    curDir.mkdirs();
                }
            }

            InputStream is = null;
            FileOutputStream os = null;
            try {
                // The file name comes from the entry path rather than the class name, so it keeps
                // the .class suffix.
                int fileNamePos = classEntryName.lastIndexOf('/');
                String fileName
                    = classEntryName.substring(fileNamePos + 1);
                File outputFile = new File(curDir, fileName);
                is = getInputStream(je);
                os = new FileOutputStream(outputFile);
                FileUtil.copy(is, os);
            } finally {
                if (os != null) { os.close(); }
                if (is != null) { is.close(); }
            }
            exportedClasses.add(className);
        }

        // One URL covers every exported class, since the work directory is the root of the package
        // tree.
        classPathUrls.add(tmpDir.toURI().toURL());
    }


    /*
     * Export the Jar files within this war file to the work directory.
     */
    private void exportJarFiles(File tmpDir, Vector exportedClasses,
                                Vector classPathUrls)
        throws IOException {

        for (Enumeration ej = jars.elements(); ej.hasMoreElements();) {
            String jarEntryName = (String)ej.nextElement();
            JarEntry je = getJarEntry(jarEntryName);
            InputStream is = null;
            FileOutputStream os = null;
            JarFile lib = null;

            try {
                // Each library gets its own unique temporary file inside tmpDir, so same-named
                // jars cannot overwrite each other and all are deleted with the directory.
                File outputFile = File.createTempFile("TMP", "", tmpDir);
                is = getInputStream(je);
                os = new FileOutputStream(outputFile);
                FileUtil.copy(is, os);
                lib = new JarFile(outputFile);
                // add these class files to the exportedClasses vector
                for (Enumeration libClassNames = lib.entries(); libClassNames.hasMoreElements();) {
                    String className = ((JarEntry)libClassNames.nextElement()).getName();
                    if (className.endsWith(".class")) {
                        // Drops the six characters of .class and turns slashes into dots, e.g.
                        // a/b/C.class becomes a.b.C.
                        className = className.substring(0, className.length()-6).replace('/', '.');
                        exportedClasses.add(className);
                    }
                }
                // The URL is added only after the jar has been opened and listed; an earlier
                // failure throws before this point.
                classPathUrls.add(outputFile.toURI().toURL());
            } finally {
                if (os != null) { os.close(); }
                if (is != null) { is.close(); }
                if (lib != null) { lib.close(); }
            }
        }
    }


    /**
     * Opens a connection for each URL and, only where it is a JarURLConnection, closes the JarFile
     * behind it; every error is ignored so the loop goes on to the next URL.
     */
    private void nullifyClassPath(URL[] classPathUrls) {
        // close the jar files opened through the class path URLs
        if (null == classPathUrls) { return; }
        for (int i = 0; i < classPathUrls.length; i++) {
            try {
                URLConnection con = classPathUrls[i].openConnection();
                if (con instanceof JarURLConnection) {
                    ((JarURLConnection)con).getJarFile().close();
                }
            } catch (Throwable t) {
            }
        }
    }
}
