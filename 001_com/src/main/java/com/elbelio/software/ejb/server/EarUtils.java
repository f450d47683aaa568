package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.deployment.ApplicationClientDescriptor;
import com.elbelio.software.ejb.deployment.ConnectorDescriptor;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.deployment.EjbDescriptor;
import com.elbelio.software.ejb.deployment.ServletFilterDescriptor;
import com.elbelio.software.ejb.deployment.WebBundleDescriptor;
import com.elbelio.software.ejb.deployment.WebComponentDescriptorImpl;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.tools.FileUtil;
import com.elbelio.software.ejb.tools.ScrambleTool;
import com.elbelio.software.ejb.xml.DescUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

/**
 * An util class which builds the archives of an EAR with replaced deployment
 * descriptors and checks the descriptors of an application.
 */
public class EarUtils {
    
    /**
     * Read once when the class loads, from the system property ejbserver.EarUtils.debug. The value
     * is false unless that property is "true".
     */
    private static boolean debug =
        Boolean.getBoolean("ejbserver.EarUtils.debug");
    
    /**
     * These archive kinds are the valid values for the kind argument of createJar.
     */
    private static final int EJB_JAR = 0;
    private static final int WAR = 1;
    private static final int APPCLIENT_JAR = 2;
    private static final int RAR = 3;
    
    private static final String EJB_DD = "META-INF/ejb-jar.xml";
    private static final String WAR_DD = "WEB-INF/web.xml";
    private static final String APPCLIENT_DD =
        "META-INF/application-client.xml";
    
    private static final String RAR_DD = "META-INF/ra.xml";
    private static final String RAR_RUNTIME_DD = "META-INF/hitachi-ra.xml";
    
    /**
     * The runtime entries of a RAR are this file, fileinfo.properties and the runtime descriptor.
     * They are matched by exact entry name only, so copies in other folders are not excluded.
     */
    private static final String RAR_PROPS = "rar.properties";
    
    private static final String FILEINFO_PROPS = "fileinfo.properties";
    
    private static final String CHECKEAR_SAME_DISPLAYNAME_MESSAGEID =
        "KDJE30005-E";
    private static final String CHECKEAR_SAME_DISPLAYNAME_MESSAGE =
        "The archive files({0}, {1}) have more than one display name with the same name "
            + "\"{2}\".";
    private static final String CHECKEAR_SAME_EJBNAME_MESSAGEID =
        "KDJE30006-E";
    private static final String CHECKEAR_SAME_EJBNAME_MESSAGE =
        "The EJB JAR files ({0}) have more than one bean with the same name "
            + "\"{1}\".";
    private static final String CHECKEAR_SAME_SERVLETNAME_MESSAGEID =
        "KDJE30004-E";
    private static final String CHECKEAR_SAME_SERVLETNAME_MESSAGE =
        "The WAR file({0}) has more than one servlet/JSP with the same name "
            + "\"{1}\".";
    private static final String CHECKEAR_INVALID_CONTEXTROOT_MESSAGEID =
        "KDJE42005-E";
    private static final String CHECKEAR_INVALID_CONTEXTROOT_MESSAGE =
        "This EAR has an invalid context root ({0}). It may contain an "
            + "invalid character such as \"*\".";
    private static final String CHECKEAR_SAME_FILTERNAME_MESSAGEID =
        "KDJE42065-E";
    private static final String CHECKEAR_SAME_FILTERNAME_MESSAGE =
        "The WAR file ({0}) has more than one filter with the same name "
            + "\"{1}\".";
    private static final String NOPSCRAMBLER =
        "com.elbelio.software.ejb.tools.NOPScrambler";
    
    /*
     * Creates a new EJB JAR file using the specified deployment descriptor.
     *
     * @param dir the parent directory of the deployment descriptor file and the
     *            new EJB JAR file.
     * @param ddUrl the URL of the new deployment descriptor.
     * @param archiveUrl the URL of the archive whose entries are copied into
     *        the new EJB JAR.
     * @return a string representing a location of the new EJB JAR.
     * @throws IOException if an I/O error occurs during creating a new EJB JAR.
     */
    public static String createEjbJar(File dir, URL ddUrl, URL archiveUrl)
        throws IOException {
        return createJar(dir, EJB_JAR, ddUrl, archiveUrl);
    }
    
    /**
     * Creates a new WAR file using the specified deployment descriptor.
     *
     * @param dir the parent directory of the deployment descriptor file and the
     *        new WAR file.
     * @param ddUrl the URL of the new deployment descriptor.
     * @param archiveUrl the URL of the archive whose entries are copied into
     *        the new WAR.
     * @return a string representing a location of the new WAR.
     * @throws IOException if an I/O error occurs during creating a new WAR.
     */
    public static String createWar(File dir, URL ddUrl, URL archiveUrl)
        throws IOException {
        return createJar(dir, WAR, ddUrl, archiveUrl);
    }
    
    /**
     * Creates a new application client Jar file using the specified deployment
     * descriptor.
     *
     * @param dir the parent directory of the deployment descriptor file and the
     *        new application client Jar file.
     * @param ddUrl the URL of the new deployment descriptor.
     * @param archiveUrl the URL of the archive whose entries are copied into
     *        the new application client Jar.
     * @return a string representing a location of the new application client
     *         Jar.
     * @throws IOException if an I/O error occurs during creating a new
     *                     application client Jar.
     */
    public static String createAppClientJar(File dir, URL ddUrl, URL archiveUrl)
        throws IOException {
        return createJar(dir, APPCLIENT_JAR, ddUrl, archiveUrl);
    }
    
    /**
     * Creates a new RAR file using the specified deployment descriptor.
     *
     * @param dir the parent directory of the deployment descriptor file and the
     *        new RAR file.
     * @param ddUrl the URL of the new deployment descriptor.
     * @param archiveUrl the URL of the archive whose entries are copied into
     *        the new RAR.
     * @return a string representing a location of the new RAR.
     * @throws IOException if an I/O error occurs during creating a new RAR.
     */
    public static String createRar(File dir, URL ddUrl, URL archiveUrl)
        throws IOException {
        return createJar(dir, RAR, ddUrl, archiveUrl);
    }
    
    /**
     * Creates a new RAR file using the specified deployment descriptor.
     *
     * @param raXml a deployment descriptor to set in the deployed RAR.
     * @return a new RAR file.
     * @throws IOException if an I/O error occurs during creating a deployed RAR.
     */
    public static File createRar(byte[] raXml, File inputFile, File outputFile)
        throws IOException {
        JarOutputStream out = null;
        JarInputStream in = null;
        InputStream in1 = null;
        try {
            in = new JarInputStream(new FileInputStream(inputFile));
            
            Manifest manifest = in.getManifest();
            if (manifest != null) {
                out =
                    new JarOutputStream(
                        new FileOutputStream(outputFile),
                        manifest);
            } else {
                out = new JarOutputStream(new FileOutputStream(outputFile));
            }
            
            while (true) {
                JarEntry inJarEntry =
                (JarEntry) in.getNextJarEntry();
                if (inJarEntry == null) {
                    break;
                }
                if (inJarEntry.getName().equals(RAR_DD)) {
                    try {
                        in1 = new ByteArrayInputStream(raXml);
                        out.putNextEntry(new JarEntry(RAR_DD));
                        outJarEntry(in1, out);
                    } finally {
                        if (in1 != null) {
                            try {
                                in1.close();
                            } catch (IOException ignore) {
                                ExceptionLog.putStackTraceLog(ignore);
                            }
                        }
                    }
                } else {
                    out.putNextEntry(new JarEntry(inJarEntry.getName()));
                    outJarEntry(in, out);
                }
                
                out.closeEntry();
                in.closeEntry();
            }
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignore) {
                    ExceptionLog.putStackTraceLog(ignore);
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignore) {
                    ExceptionLog.putStackTraceLog(ignore);
                }
            }
        }
        return outputFile;
    }
    
    /**
     * Creates a deployed RAR file.
     *
     * @param withRuntimeFiles if the <code>false</code> this method creates the
     *        deployed RAR file without any runtime files. Otherwise it creates
     *        the deployed RAR file with runtime files such as
     *        {@linkplain #FILEINFO_PROPS fileinfo.properties}.
     * @param rarUrl the URL of the original RAR file(not configured RAR).
     * @param raXmlUrl the URL of a scrambled <code>ra.xml</code> file which
     *        replaces the one in the original RAR file.
     * @param hitachiRaXmlUrl a vendor-specific deployment descriptor. It is
     *        required if this method will create the deployed RAR file with
     *        runtime files.
     * @param rarPropsFile a <code>rar.properties</code> file. It is required
     *        if this method will create the deployed RAR file with runtime
     *        files.
     * @param fileInfoFile a <code>fileinfo.properties</code> file. It is
     *        required if this method will create the deployed RAR file with
     *        runtime files.
     * @return a deployed RAR file.
     * @throws IOException if an I/O error occurs during creating a deployed
     *         RAR.
     */
    public static File createDeployRar(
        boolean withRuntimeFiles,
        URL rarUrl,
        URL raXmlUrl,
        URL hitachiRaXmlUrl,
        File rarPropsFile,
        File fileInfoFile)
        throws IOException {
            
        JarInputStream in = null;
        JarOutputStream out = null;
        InputStream in1 = null;
        File tmpFileInfo = null;
        // The result is created in the default temporary directory, not next to rarUrl. The caller
        // owns the returned file and must delete it.
        File tempRar = File.createTempFile("rar", ".rar");
        try {
            in = new JarInputStream(rarUrl.openStream());
            Manifest manifest = in.getManifest();
            if (manifest != null) {
                out =
                    new JarOutputStream(
                        new FileOutputStream(tempRar),
                        manifest);
            } else {
                out = new JarOutputStream(new FileOutputStream(tempRar));
            }
            // fileInfoFile is read before any entry is copied, because its scrambler class is
            // needed to unscramble ra.xml. That makes it required even when withRuntimeFiles is
            // false.
            FileInfoProperties info =
                new FileInfoProperties(fileInfoFile);
            String scramblerClassName = info.getScramblerClassName();
            while (true) {
                JarEntry inJarEntry = (JarEntry) in.getNextJarEntry();
                if (inJarEntry == null) {
                    break;
                }
                if (inJarEntry.getName().equals(RAR_DD)) {
                    try {
                        in1 = raXmlUrl.openStream();
                        // raXmlUrl points to scrambled content. It is unscrambled with the class
                        // named in fileinfo.properties and then stored in plain form.
                        byte[] unscrambledByteArrayFromStream = ScrambleTool
                            .getUnscrambledByteArrayFromStream(
                                in1,
                                scramblerClassName);
                        in1 =
                            new ByteArrayInputStream(
                                unscrambledByteArrayFromStream);
                        out.putNextEntry(new JarEntry(RAR_DD));
                        outJarEntry(in1, out);
                    } finally {
                        if (in1 != null) {
                            in1.close();
                        }
                    }
                } else if (
                    ((!inJarEntry.getName().equals(RAR_RUNTIME_DD))
                        && (!inJarEntry.getName().equals(RAR_PROPS)
                            && (!inJarEntry.getName().equals(FILEINFO_PROPS))))) {
                    out.putNextEntry(new JarEntry(inJarEntry.getName()));
                    outJarEntry(in, out);
                }
                out.closeEntry();
                in.closeEntry();
            }
            // Each runtime file is added only when withRuntimeFiles is true and its argument is
            // non-null. A null argument silently leaves that entry out.
            if (withRuntimeFiles && hitachiRaXmlUrl != null) {
                try {
                    in1 = hitachiRaXmlUrl.openStream();
                    byte[] unscrambledByteArrayFromStream = ScrambleTool
                        .getUnscrambledByteArrayFromStream(
                            in1,
                            scramblerClassName);
                    in1 =
                        new ByteArrayInputStream(
                            unscrambledByteArrayFromStream);
                    out.putNextEntry(new JarEntry(RAR_RUNTIME_DD));
                    outJarEntry(in1, out);
                } finally {
                    if (in1 != null) {
                        in1.close();
                    }
                }
                out.closeEntry();
                // The input archive is already exhausted at this point, so this call does nothing
                // to it. Only out.closeEntry ends the entry written here.
                in.closeEntry();
            }
            if (withRuntimeFiles && rarPropsFile != null) {
                try {
                    in1 = new FileInputStream(rarPropsFile);
                    out.putNextEntry(new JarEntry(RAR_PROPS));
                    outJarEntry(in1, out);
                } finally {
                    if (in1 != null) {
                        in1.close();
                    }
                }
                out.closeEntry();
                in.closeEntry();
            }
            if (withRuntimeFiles && fileInfoFile != null) {
                try {
                    // ra.xml and the runtime descriptor are written unscrambled above, so the
                    // packed fileinfo.properties must name the NOP scrambler. Otherwise the
                    // runtime would try to unscramble plain text. If the file already names it,
                    // the file is copied as is.
                    if (scramblerClassName.equals(NOPSCRAMBLER)) {
                        in1 =
                            new FileInputStream(fileInfoFile);
                    } else {
                        // The edit is made on a temporary copy, so this method leaves fileInfoFile
                        // itself untouched. The copy is deleted in the finally block, even if
                        // writing the entry fails.
                        tmpFileInfo =
                            File.createTempFile("tmp", "fileinfo.properties");
                        FileUtil.copy(fileInfoFile, tmpFileInfo);
                        FileInfoProperties fileinfo =
                            new FileInfoProperties(tmpFileInfo);
                        fileinfo.setScramblerClassName(
                            NOPSCRAMBLER);
                        in1 = new FileInputStream(tmpFileInfo);
                    }
                    out.putNextEntry(new JarEntry(FILEINFO_PROPS));
                    outJarEntry(in1, out);
                } finally {
                    if (in1 != null) {
                        in1.close();
                    }
                    if (tmpFileInfo != null) {
                        tmpFileInfo.delete();
                    }
                }
                out.closeEntry();
                in.closeEntry();
            }
        } finally {
            if (out != null) {
                out.close();
            }
            if (in != null) {
                in.close();
            }
        }
        return tempRar;
    }
    
    /*
     * A common utility for creating an EJB JAR, WAR, application client JAR or
     * RAR file.
     *
     * @param dir the parent directory of the deployment descriptor file and the
     *            new archive file(EJB JAR, WAR, application client JAR or RAR).
     * @param kind the type of a new archive file to create. It can be one of
     *        them following: <code>EJB_JAR</code>, <code>WAR</code>,
     *        <code>APPCLIENT_JAR</code> or <code>RAR</code>.
     * @param ddUrl the URL of the new deployment descriptor.
     * @param archiveUrl the URL of the archive from which this method extracts
     *        new archive elements.
     * @return a string representing a location of the new archive file.
     * @throws IOException if an I/O error occurs during creating a new archive.
     */
    private static String createJar(
        File dir,
        int kind,
        URL ddUrl,
        URL archiveUrl)
        throws IOException {
            
        String inDDName = null;
            
        File out = null;
        HashSet excludeList = null;
        switch (kind) {
            case EJB_JAR :
                inDDName = EJB_DD;
                out = File.createTempFile("ejb", ".jar", dir);
                break;
            case WAR :
                inDDName = WAR_DD;
                out = File.createTempFile("web", ".war", dir);
                break;
            case APPCLIENT_JAR :
                inDDName = APPCLIENT_DD;
                out = File.createTempFile("acl", ".jar", dir);
                break;
            case RAR :
                inDDName = RAR_DD;
                out = File.createTempFile("rar", ".rar", dir);
                // The copy skips these runtime entries of a RAR. createDeployRar writes them back
                // itself, and dropping them here keeps the new archive free of stale copies.
                excludeList = new HashSet(3);
                excludeList.add(FILEINFO_PROPS);
                excludeList.add(RAR_RUNTIME_DD);
                excludeList.add(RAR_PROPS);
                break;
            default :
                break;
        }
            
        File in1 = null;
        JarOutputStream out1 = null;
        JarInputStream in2 = null;
        InputStream in = null;
            
        try {
            if (ddUrl != null) {
                // The descriptor is copied into dir under the fixed name dd.xml, and the temporary
                // archive is created in the same dir. When ddUrl is null, nothing is copied and
                // in1 stays null.
                in1 = FileUtil.copyFileToDir(ddUrl.toString(),
                                             dir.toString(),
                                             "dd.xml");
            }
            in =
                archiveUrl.openStream();
            in2 = new JarInputStream(in);
            // JarInputStream takes the manifest out of the entry sequence, so the manifest is not
            // returned by getNextJarEntry. Passing it to the JarOutputStream constructor is the
            // only way it reaches the new archive. Without a manifest, the new archive has none
            // either.
            Manifest manifest = in2.getManifest();
            if (manifest != null) {
                out1 =
                    new JarOutputStream(
                        new FileOutputStream(out),
                            manifest);
            } else {
                out1 = new JarOutputStream(new FileOutputStream(out));
            }
            while (true) {
                JarEntry inJarEntry = (JarEntry) in2.getNextJarEntry();
                if (inJarEntry == null) {
                    break;
                }
                // Each DD entry found in the archive is replaced by the copied dd.xml if there is
                // one, and every other entry is copied as is. Only the entry name is carried over, so the new
                // JarEntry gets its time, size and compression from the output stream, not from
                // the source.
                if (in1 != null && inDDName.equals(inJarEntry.getName())) {
                    InputStream in3 = new FileInputStream(in1);
                    out1.putNextEntry(new JarEntry(inDDName));
                    outJarEntry(in3, out1);
                    in3.close();
                } else if (
                    (excludeList == null)
                        || (!excludeList.contains(inJarEntry.getName()))) {
                    out1.putNextEntry(
                        new JarEntry(inJarEntry.getName()));
                    outJarEntry(in2, out1);
                }
                out1.closeEntry();
                in2.closeEntry();
            }
        } catch (IOException ioe) {
            // The exception is rethrown unchanged. The catch only keeps the finally block as the
            // single cleanup path.
            throw ioe;
        } finally {
            if (out1 != null) {
                try {
                    out1.close();
                } catch (IOException ignore) {
                }
            }
            if (in2 != null) {
                try {
                    byte[] buf = new byte[1024];
                    // ZIPの集中ディレクトリを読み出すまでストリームからデータを読み出す。
                    {
                        int len;
                        while ((len = in.read(buf, 0, buf.length)) != -1) {
                        }
                    }
                } catch (IOException ignore) {
                } finally {
                    in2.close();
                }
            }
            if (in1 != null) {
                // dd.xml is a scratch copy inside dir. It is deleted on success and on failure, so
                // repeated calls with the same dir do not pile up copies.
                in1.delete();
            }
        }
        return out.toString();
    }
    
    /*
     * Outputs data in a JAR entry to an outputStream.
     */
    private static void outJarEntry(InputStream in, OutputStream out)
        throws IOException {
            
        // The stream is copied in 1 KB chunks until end of stream. Neither stream is closed here,
        // because the caller still needs the input JarInputStream for the next entry.
        byte[] buf = new byte[1024];
        int len;
        while ((len = in.read(buf, 0, buf.length)) != -1) {
            out.write(buf, 0, len);
        }
    }
    
    /**
     * Checks Application object.
     *
     * @param application an Application object which represents a description
     *        of a deployment descriptor.
     * @exception LocalDeploymentException if invalid contents are contained in
     *            an Application object.
     */
    public static void checkEar(Application application)
        throws LocalDeploymentException {
            
        checkEjbJar(application.getEjbBundleDescriptors().iterator());
        checkWar(application.getWebBundleDescriptors().iterator());
        checkRar(application.getRarDescriptors().iterator());
        checkAppClientJar(
            application.getApplicationClientDescriptors().iterator());
    }
    
    /*
     * Checks EjbBundleDescriptors and sets their display names as their names.
     */
    private static void checkEjbJar(Iterator i)
        throws LocalDeploymentException {
            
        Hashtable displayNames =
            new Hashtable();
        while (i.hasNext()) {
            EjbBundleDescriptor ejbJar =
                (EjbBundleDescriptor) i.next();
            String archiveUri = ejbJar.getArchivist().getArchiveUri();
                
            String displayName =
            DescUtil.createDisplayName(
            ejbJar, FileUtil.sanitize(archiveUri));
            // The table maps a display name to the archive URI that first used it, so the error
            // can name both archives. Each check method has its own table, so a display name is
            // unique only among archives of the same kind.
            String oldUri = (String) displayNames.get(displayName);
            if (oldUri != null) {
                MessageLogger.log(
                    1L,
                    CHECKEAR_SAME_DISPLAYNAME_MESSAGEID,
                    CHECKEAR_SAME_DISPLAYNAME_MESSAGE,
                    new String[] { oldUri, archiveUri, displayName });
                throw new LocalDeploymentException(
                    CHECKEAR_SAME_DISPLAYNAME_MESSAGEID,
                    CHECKEAR_SAME_DISPLAYNAME_MESSAGE,
                    new String[] { oldUri, archiveUri, displayName });
            }
                
            // The bundle is renamed before its EJB names are checked. If a duplicate EJB name then
            // throws, this bundle and the earlier ones keep their new names.
            ejbJar.setName(displayName);
            displayNames.put(displayName, archiveUri);
                
            Vector ejbNames = new Vector();
            // ejbNameの重複チェック
            for (Iterator ite = ejbJar.getEjbs().iterator(); ite.hasNext();) {
                EjbDescriptor ejb = (EjbDescriptor) ite.next();
                String ejbName = ejb.getEjbName();
                // Bean names must be unique within one EJB JAR. The first repeat stops the whole
                // check. Names are compared by equals, so names that differ only in case both
                // pass.
                if (!ejbNames.contains(ejbName)) {
                    ejbNames.add(ejbName);
                } else {
                    MessageLogger.log(
                        1L,
                        CHECKEAR_SAME_EJBNAME_MESSAGEID,
                        CHECKEAR_SAME_EJBNAME_MESSAGE,
                        new String[] { archiveUri, ejbName });
                    throw new LocalDeploymentException(
                        CHECKEAR_SAME_EJBNAME_MESSAGEID,
                        CHECKEAR_SAME_EJBNAME_MESSAGE,
                        new String[] { archiveUri, ejbName });
                }
            }
        }
    }
    
    /*
     * Checks WebBundleDescriptors and sets their display names as their names.
     */
    private static void checkWar(Iterator i) throws LocalDeploymentException {
        Hashtable displayNames =
            new Hashtable();
            
        while (i.hasNext()) {
            WebBundleDescriptor webBundle =
                (WebBundleDescriptor) i.next();
            String archiveUri = webBundle.getArchivist().getArchiveUri();
                
            String contextRoot = webBundle.getContextRoot();
            // The context root is validated before the display name is computed. A bad context
            // root therefore fails even if the display name would also collide.
            if (!DescUtil.isValidContextRoot(contextRoot)) {
                MessageLogger.log(
                    1L,
                    CHECKEAR_INVALID_CONTEXTROOT_MESSAGEID,
                    CHECKEAR_INVALID_CONTEXTROOT_MESSAGE,
                    new String[] { contextRoot });
                throw new LocalDeploymentException(
                    CHECKEAR_INVALID_CONTEXTROOT_MESSAGEID,
                    CHECKEAR_INVALID_CONTEXTROOT_MESSAGE,
                    new String[] { contextRoot });
            }
                
            String displayName =
                DescUtil.createDisplayName(
                    webBundle, FileUtil.sanitize(archiveUri));
            String oldDisplayName = (String) displayNames.get(displayName);
            if (oldDisplayName != null) {
                MessageLogger.log(
                    1L,
                    CHECKEAR_SAME_DISPLAYNAME_MESSAGEID,
                    CHECKEAR_SAME_DISPLAYNAME_MESSAGE,
                    new String[] { oldDisplayName, archiveUri, displayName });
                throw new LocalDeploymentException(
                    CHECKEAR_SAME_DISPLAYNAME_MESSAGEID,
                    CHECKEAR_SAME_DISPLAYNAME_MESSAGE,
                    new String[] { oldDisplayName, archiveUri, displayName });
            }
                
            webBundle.setName(displayName);
            displayNames.put(displayName, archiveUri);
                
            Vector servletNames = new Vector();
            // servletNameの重複チェック
            for (Enumeration ite = webBundle.getWebComponentDescriptors();
                ite.hasMoreElements();
                ) {
                WebComponentDescriptorImpl component = (WebComponentDescriptorImpl) ite.nextElement();
                // Uniqueness is checked on the canonical name, so servlets and JSPs share one
                // namespace within a WAR.
                String servletName = component.getCanonicalName();
                if (!servletNames.contains(servletName)) {
                    servletNames.add(servletName);
                } else {
                    MessageLogger.log(
                        1L,
                        CHECKEAR_SAME_SERVLETNAME_MESSAGEID,
                        CHECKEAR_SAME_SERVLETNAME_MESSAGE,
                        new String[] { archiveUri, servletName });
                    throw new LocalDeploymentException(
                        CHECKEAR_SAME_SERVLETNAME_MESSAGEID,
                        CHECKEAR_SAME_SERVLETNAME_MESSAGE,
                        new String[] { archiveUri, servletName });
                }
            }
                
            Vector vFilterName = new Vector();
            // <filtername>重複チェック
            for (Enumeration ite =
                webBundle.getServletFilterDescriptors().elements();
                ite.hasMoreElements();
                ) {
                ServletFilterDescriptor filterDescriptor = (ServletFilterDescriptor) ite.nextElement();
                String sFilterName = filterDescriptor.getName();
                // Filter names must be unique within one WAR. This check runs after the servlet
                // check, so a WAR with both kinds of duplicate reports only the servlet one.
                if (!vFilterName.contains(sFilterName)) {
                    vFilterName.add(sFilterName);
                } else {
                    MessageLogger.log(
                        1L,
                        CHECKEAR_SAME_FILTERNAME_MESSAGEID,
                        CHECKEAR_SAME_FILTERNAME_MESSAGE,
                        new String[] { archiveUri, sFilterName });
                    throw new LocalDeploymentException(
                        CHECKEAR_SAME_FILTERNAME_MESSAGEID,
                        CHECKEAR_SAME_FILTERNAME_MESSAGE,
                        new String[] { archiveUri, sFilterName });
                }
            }
        }
    }
    
    /*
     * Checks ConnectorDescriptors and sets their display names as their names.
     */
    private static void checkRar(Iterator i) throws LocalDeploymentException {
        Hashtable displayNames =
            new Hashtable();
        while (i.hasNext()) {
            ConnectorDescriptor connector = (ConnectorDescriptor) i.next();
            String archiveUri = connector.getArchivist().getArchiveUri();
                
            String displayName =
                DescUtil.createDisplayName(
                    connector, FileUtil.sanitize(archiveUri));
            String oldDisplayName = (String) displayNames.get(displayName);
            if (oldDisplayName != null) {
                MessageLogger.log(
                    1L,
                    CHECKEAR_SAME_DISPLAYNAME_MESSAGEID,
                    CHECKEAR_SAME_DISPLAYNAME_MESSAGE,
                    new String[] { oldDisplayName, archiveUri, displayName });
                throw new LocalDeploymentException(
                    CHECKEAR_SAME_DISPLAYNAME_MESSAGEID,
                    CHECKEAR_SAME_DISPLAYNAME_MESSAGE,
                    new String[] { oldDisplayName, archiveUri, displayName });
            }
                
            connector.setName(displayName);
            displayNames.put(displayName, archiveUri);
        }
    }
    
    /*
     * Checks ApplicationClientDescriptors and sets their display names as
     * their names.
     */
    private static void checkAppClientJar(Iterator i)
        throws LocalDeploymentException {
            
        Hashtable displayNames =
            new Hashtable();
        while (i.hasNext()) {
            ApplicationClientDescriptor appclientJar =
                (ApplicationClientDescriptor) i.next();
            String archiveUri = appclientJar.getArchivist().getArchiveUri();
                
            String displayName =
                DescUtil.createDisplayName(
                    appclientJar, FileUtil.sanitize(archiveUri));
            String oldUri = (String) displayNames.get(displayName);
            if (oldUri != null) {
                MessageLogger.log(
                    1L,
                    CHECKEAR_SAME_DISPLAYNAME_MESSAGEID,
                    CHECKEAR_SAME_DISPLAYNAME_MESSAGE,
                    new String[] { oldUri, archiveUri, displayName });
                throw new LocalDeploymentException(
                    CHECKEAR_SAME_DISPLAYNAME_MESSAGEID,
                    CHECKEAR_SAME_DISPLAYNAME_MESSAGE,
                    new String[] { oldUri, archiveUri, displayName });
            }
                
            appclientJar.setName(displayName);
            displayNames.put(displayName, archiveUri);
        }
    }
}
