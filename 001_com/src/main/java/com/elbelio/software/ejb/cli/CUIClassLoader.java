/*
 * Builds one static URL list when the class loads and gives it to every CUIClassLoader. Each
 * loader's parent is null, so lookups go first to the bootstrap loader and then to these URLs in
 * list order. The fixed jar paths sit under the parent directory of the ejbserver.install.root
 * property. Five environment variables add more entries, split on the platform path separator.
 * Entries earlier in the list win when a class appears in several jars: SYSCONF entries first,
 * then the TPB and product jars, then USRCONF and SYSTEM_CLASSPATH.
 */
package com.elbelio.software.ejb.cli;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * Class loader for CUI commands, built from the product libraries and the
 * class paths given in the environment.
 */
public class CUIClassLoader extends URLClassLoader {
    /**
     * Installation root (ejbserver.install.root)
     */
    private static File dirCC = new File(System.getProperty("ejbserver.install.root"));

    /**
     * <INSTALLATION_DIR>/
     */
    private static File dirCosmi = dirCC.getParentFile();

    /**
     * TPB libraries
     * <p/>
     * vbjorb.jar
     * vbsec.jar
     * tpotsinproc.jar
     */
    private static String[] classPathsTPB = {
            dirCosmi + "/TPB/lib/vbjorb.jar",
            dirCosmi + "/TPB/lib/vbsec.jar",
            dirCosmi + "/TPB/lib/tpotsinproc.jar"};

    /**
     * Product libraries
     */
    private static String[] classPaths = {
            dirCosmi + "/CC/lib/hitj2ee.jar",
            dirCosmi + "/CC/lib/ctrial.jar",
            dirCosmi + "/CC/sfo/lib/sfolib.jar",
            dirCosmi + "/DABJ/JdbcDbpsv.jar",
            dirCosmi + "/DABJ/JdbcDbpsvEX.jar",
            dirCosmi + "/manager/lib/usradmin.jar",
            dirCosmi + "/c4web/lib/hitc4com.jar",
            dirCosmi + "/c4web/lib/hitc4web.jar",
            dirCosmi + "/c4web/lib/hitjaxr.jar",
            dirCosmi + "/c4web/lib/hitjaxrpc.jar",
            dirCosmi + "/c4web/lib/hitsaaj.jar",
            dirCosmi + "/c4web/lib/wsdl4j.jar",
            dirCosmi + "/common/lib/cosmicom.jar",
            dirCosmi + "/common/lib/auditlog.jar",
            dirCosmi + "/jaxp/lib/csmjaxp.jar",
            dirCosmi + "/cFramework/v20/cFramework/jar/cBankUtility.jar",
            dirCosmi + "/cFramework/v20/cContentsTemplate/jar/ContentsTemplate.jar",
            dirCosmi + "/cFramework/v20/cPersistence/jar/cPersistence.jar",
            dirCosmi + "/cFramework/v20/cLogWrapper/jar/cLogWrapper.jar",
            dirCosmi + "/wss/lib/cwssec.jar",
            dirCosmi + "/XMLSEC/lib/csmxsec.jar",
            dirCosmi + "/CSC/lib/csccommon.jar",
            dirCosmi + "/CSC/lib/cscmsg.jar",
            dirCosmi + "/CSC/lib/cscbp.jar",
            dirCosmi + "/CSC/lib/cscdt.jar",
            dirCosmi + "/CSC/lib/cscdba.jar"};

    /**
     * This is ":" on Unix-like systems and ";" on Windows; split uses it as a regex, and neither
     * character has a special meaning there.
     */
    final static String PATH_SEPARATOR = System.getProperty("path.separator");
    /**
     * Class paths taken from the environment
     */
    static String sysConfClassPath = (String) System.getenv().get("SYSCONF_JVM_CLASSPATH");
    static String[] sysConfClassPaths = null;
    static String sysConfClPath = (String) System.getenv().get("SYSCONF_JVM_CLPATH");
    static String[] sysConfClPaths = null;
    static String usrConfClassPath = (String) System.getenv().get("USRCONF_JVM_CLASSPATH");
    static String[] usrConfClassPaths = null;
    static String usrConfClPath = (String) System.getenv().get("USRCONF_JVM_CLPATH");
    static String[] usrConfClPaths = null;
    static String sysClassPath = (String) System.getenv().get("SYSTEM_CLASSPATH");
    static String[] sysClassPaths = null;

    /**
     * The static block fills this once, and every loader instance shares it.
     */
    static URL[] urls = null;

    static {

        // An unset variable gives an empty array, so it adds no URLs and counts zero in the array
        // size. A variable that is set but empty splits to one empty path, which File.toURI
        // resolves to the current working directory.
        if (sysConfClassPath == null) {
            sysConfClassPaths = new String[0];
        } else {
            sysConfClassPaths = sysConfClassPath.split(PATH_SEPARATOR);
        }
        if (sysConfClPath == null) {
            sysConfClPaths = new String[0];
        } else {
            sysConfClPaths = sysConfClPath.split(PATH_SEPARATOR);
        }
        if (usrConfClassPath == null) {
            usrConfClassPaths = new String[0];
        } else {
            usrConfClassPaths = usrConfClassPath.split(PATH_SEPARATOR);
        }
        if (usrConfClPath == null) {
            usrConfClPaths = new String[0];
        } else {
            usrConfClPaths = usrConfClPath.split(PATH_SEPARATOR);
        }
        if (sysClassPath == null) {
            sysClassPaths = new String[0];
        } else {
            sysClassPaths = sysClassPath.split(PATH_SEPARATOR);
        }

        // The length is the sum of every source's count, so the loops below fill each slot exactly
        // when no conversion fails. For example, with SYSCONF_JVM_CLASSPATH set to "a.jar:b.jar"
        // and the other variables unset, the length is 2 + 3 + 26 = 31. a.jar and b.jar take
        // indexes 0 and 1, the TPB jars take 2 to 4, and the product jars take 5 to 30.
        urls = new URL[classPathsTPB.length + classPaths.length
                + sysConfClassPaths.length + sysConfClPaths.length
                + usrConfClassPaths.length + usrConfClPaths.length
                + sysClassPaths.length];
        int i = 0;

        // One try covers all the loops. If a conversion throws, the stack trace is printed, the
        // later slots stay null, and class initialization still finishes.
        try {
            // SYSCONF_JVM_CLASSPATH
            for (int j = 0; j < sysConfClassPaths.length; j++) {
                File f = new File(sysConfClassPaths[j]);
                urls[i++] = f.toURI().toURL();
            }
            // SYSCONF_JVM_CLPATH
            for (int j = 0; j < sysConfClPaths.length; j++) {
                File f = new File(sysConfClPaths[j]);
                urls[i++] = f.toURI().toURL();
            }

            // i carries on from the SYSCONF loops, so the TPB jars come after those entries and
            // before the product jars.
            for (int j = 0; j < classPathsTPB.length; j++) {
                File f = new File(classPathsTPB[j]);
                urls[i++] = f.toURI().toURL();
            }

            for (int j = 0; j < classPaths.length; j++) {
                File f = new File(classPaths[j]);
                urls[i++] = f.toURI().toURL();
            }

            // USRCONF_JVM_CLASSPATH
            for (int j = 0; j < usrConfClassPaths.length; j++) {
                File f = new File(usrConfClassPaths[j]);
                urls[i++] = f.toURI().toURL();
            }
            // USRCONF_JVM_CLPATH
            for (int j = 0; j < usrConfClPaths.length; j++) {
                File f = new File(usrConfClPaths[j]);
                urls[i++] = f.toURI().toURL();
            }
            // SYSTEM_CLASSPATH
            for (int j = 0; j < sysClassPaths.length; j++) {
                File f = new File(sysClassPaths[j]);
                urls[i++] = f.toURI().toURL();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The constructor always passes the shared static urls array, so every instance searches the
     * same paths.
     */
    public CUIClassLoader(ClassLoader parent) {
        // The given parent is not used; the bootstrap loader is the parent.
        super(urls, null);
    }
}
