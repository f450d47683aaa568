/*
 * Builds a view of one deployed application directory at construction. Its ejbjars, rars and wars
 * subfolders become sets of J2EEResourceStructure0650 objects, one per module folder, and
 * app.properties, application.xml and the extension descriptor must all be present or construction
 * fails. getApplication then assembles an Application lazily from those files: application.xml
 * first, then each EJB, RAR and WAR descriptor under the module's original name from
 * fileinfo.properties, then the runtime descriptor. Finally it installs a DescriptorClassLoader
 * over the EJB archives. The result is cached in a field, so later calls return the same object.
 */
package com.elbelio.software.ejb.envupdate;

import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.deployment.ApplicationArchivist;
import com.elbelio.software.ejb.server.DescriptorClassLoader;
import com.elbelio.software.ejb.server.FileInfoProperties;
import com.elbelio.software.ejb.server.Util;

import java.io.File;
import java.io.FileFilter;
import java.net.URL;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * J2EEApplication構成を解析する。
 * 
 * <p>
 * J2EEApplicationにアクセスするための必要情報（classpath）
 * 	および必要ファイル情報をJ2EEApplicationStructureが保持する。
 * </p>
 */
public final class J2EEApplicationStructure0650
{
    //==========================================================
    // constant
    //==========================================================
    public static final String EJBJARS       = "ejbjars";
    public static final String WARS          = "wars";
    public static final String APPPROPERTIES = "app.properties";
    public static final String APPLICATIONXML = "application.xml";
    public static final String HITACHIJ2EEAPPXML = "hitachi-j2ee-app.xml";
    /**
     * Scrambler class name passed when opening RAR descriptors in getApplication, instead of one
     * read from the module's fileinfo.properties.
     */
    public static final String NOPSCRAMBLER = "com.elbelio.software.ejb.tools.NOPScrambler";

    //==========================================================
    // attribute
    //==========================================================
    private File appIdDir = null;
    private Logger logger = null;

    /**
     * Filled by setJ2EEResourceStructures. The elements are J2EEResourceStructure0650 objects,
     * which declare no equals, so every module folder is kept as its own element. The getters
     * return these sets themselves, so changes made by callers affect getApplication.
     */
    private Set ejbStructures = new HashSet();
    private Set rarStructures = new HashSet();
    private Set warStructures = new HashSet();

    /**
     * Set during the constructor's scan, which throws if any of these three stays null, so they
     * are non-null on every constructed object.
     */
    private File appPropertiesFile  = null;
    private File normalXmlFile      = null;
    private File extensionXmlFile   = null;

    private Application application = null;

    //**********************************************************
    // constructor
    //**********************************************************
    /**
     * コンストラクタ。
     * 
     * @param		File    appIdDir
     *      The appId Directory.
     */
    public J2EEApplicationStructure0650(File appIdDir) throws Exception {
        this.appIdDir = appIdDir;
        logger = Logger.getInstance();
        setJ2EEApplicationStructure();
    }

    //**********************************************************
    // public method
    //**********************************************************
    public Set getEjbStructures() {
        return ejbStructures;
    }

    public Set getRarStructures() {
        return rarStructures;
    }

    public Set getWarStructures() {
        return warStructures;
    }

    public File getAppPropertiesFile() {
        return appPropertiesFile;
    }

    public File getNormalXmlFile() {
        return normalXmlFile;
    }

    public File getExtensionXmlFile() {
        return extensionXmlFile;
    }

    public Application getApplication() throws Exception {
        // Returns the object from an earlier call without rereading any file.
        if (this.application != null) return this.application;

        this.application = ApplicationArchivist.openApplicationXml(appIdDir.getName(), normalXmlFile, false);

        // urls has one slot per EJB module and is filled only in this loop; RAR and WAR archives
        // are not added to the class loader.
        int size = ejbStructures.size();
        URL[] urls = new URL[size];
        int i = 0;
        // The loops count down from the set size and call next that many times instead of testing
        // hasNext.
        for (Iterator ejbStructuresItr = ejbStructures.iterator(); size > 0; --size) {
            J2EEResourceStructure0650 jarIdStructure = (J2EEResourceStructure0650)ejbStructuresItr.next();
            File uniqueIdFile = jarIdStructure.getUniqueIdFile();
            // This local shadows the application.xml field and holds the module's own descriptor.
            File normalXmlFile = jarIdStructure.getNormalXmlFile();
            File fileinfoPropsFile = jarIdStructure.getFileinfoPropsFile();
            // Resource structures accept a module with only extension-matched archive candidates
            // and no uniqueIdFile, so this check rejects such modules when the application is
            // built.
            if (uniqueIdFile == null) {
                throw new ConvertException("KDJE37022-E", new Object[] { "Internal error" });
            }

            String uniqueId = uniqueIdFile.getName();
            // The archive's file name is the key looked up in fileinfo.properties to get the name
            // the module is registered under, e.g. uniqueIdFile "u1.jar" gives the key "u1.jar".
            String name = new FileInfoProperties(fileinfoPropsFile).getOriginalName(uniqueId);
            ApplicationArchivist.openEjbJarXml(name, normalXmlFile, this.application);

            // The EJB archive's URL becomes part of the descriptor class loader's path below.
            urls[i++] = uniqueIdFile.toURI().toURL();
        }

        size = rarStructures.size();
        for (Iterator rarStructuresItr = rarStructures.iterator(); size > 0; --size) {
            J2EEResourceStructure0650 jarIdStructure = (J2EEResourceStructure0650)rarStructuresItr.next();
            File uniqueIdFile = jarIdStructure.getUniqueIdFile();
            File normalXmlFile = jarIdStructure.getNormalXmlFile();
            File fileinfoPropsFile = jarIdStructure.getFileinfoPropsFile();
            if (uniqueIdFile == null) {
                throw new ConvertException("KDJE37022-E", new Object[] { "Internal error" });
            }

            String uniqueId = uniqueIdFile.getName();
            String name = new FileInfoProperties(fileinfoPropsFile).getOriginalName(uniqueId);
            ApplicationArchivist.openRaXml(name, normalXmlFile, this.application, NOPSCRAMBLER);
        }

        size = warStructures.size();
        for (Iterator warStructuresItr = warStructures.iterator(); size > 0; --size) {
            J2EEResourceStructure0650 jarIdStructure = (J2EEResourceStructure0650)warStructuresItr.next();
            File uniqueIdFile = jarIdStructure.getUniqueIdFile();
            File normalXmlFile = jarIdStructure.getNormalXmlFile();
            File fileinfoPropsFile = jarIdStructure.getFileinfoPropsFile();
            if (uniqueIdFile == null) {
                throw new ConvertException("KDJE37022-E", new Object[] { "Internal error" });
            }

            String uniqueId = uniqueIdFile.getName();
            String name = new FileInfoProperties(fileinfoPropsFile).getOriginalName(uniqueId);
            ApplicationArchivist.openWebXml(name, normalXmlFile, this.application);
        }

        // The runtime descriptor is applied only after every module has been added to the
        // application.
        ApplicationArchivist.openRuntimeXml(extensionXmlFile, this.application);

        // With no EJB modules, no class loader is set on the archivist.
        if (urls.length > 0) {
            DescriptorClassLoader descloader = null;
            try {
                descloader = new DescriptorClassLoader(urls);
                this.application.getApplicationArchivist().setClassLoader(descloader);
            }
            finally {
                // The finally block runs whether or not setClassLoader throws; it takes the
                // loader's URLs back and passes them to clearURLs and Util.nullifyClassPath.
                if (descloader != null) {
                    urls = descloader.getURLs();
                    descloader.clearURLs();
                    Util.nullifyClassPath(urls);
                }
            }
        }

        return this.application;
    }

    //**********************************************************
    // private method
    //**********************************************************
    /**
     * J2EEApplicationの配置状況を解析する。
     * 
     * <p>
     * 		J2EEApplicationのクラスファイルのPath情報、
     * 		および配置ファイルのPath情報からJ2EEApplicationへのアクセス手順を獲得する。
     * </p>
     */
    private void setJ2EEApplicationStructure() throws Exception {

        // A null from listFiles means the path could not be listed as a directory; it is logged
        // and then reported as an internal error.
        File[] children = appIdDir.listFiles();
        if (children == null) {
            logger.println(
                "KDJE10204-E",
                new Object[] { appIdDir.getAbsolutePath() },
                false);
            throw new ConvertException("KDJE37022-E", new Object[] { "Internal error" });
        }

        for (int i = 0; i < children.length; i++) {
            File child = children[i];
            String childName = child.getName();

            // Names are matched exactly and case-sensitively. Other folders and files are ignored,
            // and a missing ejbjars, rars or wars folder simply leaves that set empty.
            if (child.isDirectory()) {
                if (childName.equals(EJBJARS))
                    setJ2EEResourceStructures(child, J2EEResourceStructure0650.EJB);
                else if (childName.equals("rars"))
                    setJ2EEResourceStructures(child, J2EEResourceStructure0650.RAR);
                else if (childName.equals(WARS))
                    setJ2EEResourceStructures(child, J2EEResourceStructure0650.WAR);
            } else if (child.isFile()) {
                if (childName.equals(APPPROPERTIES))
                {
                	appPropertiesFile  = child;
                }
                else if (childName.equals(APPLICATIONXML))
                {
                	normalXmlFile      = child;
                }
                else if (childName.equals(HITACHIJ2EEAPPXML))
                {
                	extensionXmlFile   = child;
                }
            }
        }

        // The required files are checked in turn, so only the first missing one is named in the
        // log.
        if (appPropertiesFile  == null)
        {
            logger.println(
                    "KDJE10205-E",
                    new Object[] { appIdDir.getAbsolutePath(), APPPROPERTIES },
                    false);
            throw new ConvertException("KDJE37022-E", new Object[] { "Internal error" });
        }

        if (normalXmlFile  == null)
        {
            logger.println(
                    "KDJE10205-E",
                    new Object[] { appIdDir.getAbsolutePath(), APPLICATIONXML },
                    false);
            throw new ConvertException("KDJE37022-E", new Object[] { "Internal error" });
        }

        if (extensionXmlFile  == null)
        {
            logger.println(
                    "KDJE10205-E",
                    new Object[] { appIdDir.getAbsolutePath(), HITACHIJ2EEAPPXML },
                    false);
            throw new ConvertException("KDJE37022-E", new Object[] { "Internal error" });
        }
    }

    /**
     * 指定ディレクトリ配下の各サブディレクトリをリソース構成として解析し、種別ごとに登録する。
     */
    private void setJ2EEResourceStructures(File srcDir, int type)
        throws Exception {

        // Only subdirectories count as modules; plain files directly in ejbjars, rars or wars are
        // ignored.
        File[] children = srcDir.listFiles(new FileFilter() {
            public boolean accept(File child) {
                return child.isDirectory();

            }
        });
        if (children == null) {
            logger.println(
                "KDJE10204-E",
                new Object[] { srcDir.getAbsolutePath()},
                false);
            throw new ConvertException("KDJE37022-E", new Object[] { "Internal error" });
        }

        Set jarIdSet = new HashSet(children.length);
        for (int i = 0; i < children.length; i++) {
            File child = children[i];
            // Each constructor scans its folder and throws when required files are missing, which
            // aborts the whole application scan.
            J2EEResourceStructure0650 jarIdStructure = new J2EEResourceStructure0650(child, type);

            jarIdSet.add(jarIdStructure);
        }

        // Only EJB, RAR and WAR are passed here. Structures join the matching set only after every
        // folder of this kind has been read, so a failing folder keeps all its siblings out too.
        switch (type) {
            case J2EEResourceStructure0650.EJB:
                ejbStructures.addAll(jarIdSet);
                break;
            case J2EEResourceStructure0650.RAR:
                rarStructures.addAll(jarIdSet);
                break;
            case J2EEResourceStructure0650.WAR:
                warStructures.addAll(jarIdSet);
                break;
        }

    }
}
