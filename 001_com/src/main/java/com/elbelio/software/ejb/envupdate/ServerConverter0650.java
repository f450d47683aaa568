/*
 * Updates the files of a server directory tree under the destination directory, leaving the source
 * directory untouched. convert() walks its apps, rars and import subdirectories, stamps each
 * resource's fileinfo properties with the given version, and rewrites each ra.xml through the
 * scrambler class named in those properties. When full JTA is enabled, an import/jdbcjars entry
 * holding exactly the two JdbcDbpsv jars is replaced by a new connector archive copied from the
 * supplied file, and matching resource references in the loaded applications are renamed. The name
 * and application sets filled while walking apps and rars are read later to keep new names unique,
 * so the walk order in convert() matters.
 */
package com.elbelio.software.ejb.envupdate;

import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.deployment.CMPMapDescriptor;
import com.elbelio.software.ejb.deployment.ConnectorArchivist;
import com.elbelio.software.ejb.deployment.ConnectorDescriptor;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.deployment.EjbCMPEntityDescriptor;
import com.elbelio.software.ejb.deployment.EjbDescriptor;
import com.elbelio.software.ejb.deployment.ResourceReferenceDescriptor;
import com.elbelio.software.ejb.deployment.WebBundleDescriptor;
import com.elbelio.software.ejb.jar.RarJar;
import com.elbelio.software.ejb.server.FileInfoProperties;
import com.elbelio.software.ejb.server.J2eeFeatureSubpropsModifier;
import com.elbelio.software.ejb.server.RarProperties;
import com.elbelio.software.ejb.tools.FileUtil;
import com.elbelio.software.ejb.tools.Scrambler;
import com.elbelio.software.ejb.xml.application.elements.Resource;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public final class ServerConverter0650 {

    public static final char SLASHCHAR     = '/';

    /**
     * Property key read from the merged system and user properties; only the exact string "true"
     * turns full JTA on.
     */
    public static final String USE_FULLJTA = "ejbserver.useFullJTA";
    public static final String HTTPPORT    = "ejbserver.http.port";

    public static final String APPS        = "apps";
    public static final String IMPORT      = "import";
    public static final String JDBCJARS    = "jdbcjars";
    public static final String MAILS       = "mails";
    public static final String RARJARS     = "rarjars";
    public static final String RARS        = "rars";

    public static final String JDBCDBPSVJAR            = "JdbcDbpsv.jar";
    public static final String JDBCDBPSVEXJAR          = "JdbcDbpsvEX.jar";
    public static final String HITACHIRAXML            = "hitachi-ra.xml";
    public static final String RARPROPERTIES           = "rar.properties";
    public static final String DBCONNECTORDABJXARAR    = "DBConnector_DABJ_XA_rar";
    public static final String DBCONNECTORDABJXA       = "DBConnector_DABJ_XA";
    public static final String UNDERBAR                = "_";
    public static final String UNDERBARRAR             = "_rar";
    /**
     * Yields a four-digit year, then two digits each for month, day, hour, minute and second, then
     * a three-digit counter: 17 digits in all.
     */
    public static final String UNIQUEIDFORMAT          =
        "{0,number,0000}{1,number,00}{2,number,00}{3,number,00}{4,number,00}{5,number,00}{6,number,000}";

    public static final String METAINFRAXML    = "META-INF/ra.xml";
    /**
     * Shared entry used only as a lookup key when extracting the descriptor from a copied
     * connector archive.
     */
    public static final JarEntry JARENTRYRAXML = new JarEntry(METAINFRAXML);

    public static final String HTTP            = "http://";
    public static final String COLON           = ":";

    public static final String RESNAMECF            = "__cf";
    public static final String RESNAMEXAWRAPPER     = "_xaWrapper";


    /**
     * Capacity hint for the buffer that rebuilds a descriptor path in the source tree; the
     * StringBuffer grows if the path is longer.
     */
    public  static final int HITACHIDSXMLPATHLENGTH     =
        15;
    /**
     * Totals 21, which is the 17-digit unique ID plus a four-character ".rar" or ".jar" suffix.
     */
    public  static final int UNIQUEIDFILENAMELENGTH     =
        14 + 1 + 3 + 3;
    public  static final int UNIQUEIDJARURLLENGTH       =
        8;
    /**
     * Equals the length of RESNAMECF, used to size the buffer for the new connection-factory name.
     */
    public  static final int RESNAMECFLENGTH            =
        4;
    public  static final int RESNAMEXAWRAPPERLENGTH     =
        10;
    /**
     * 19 + 1 + 4 = 24 characters; adding a one-digit counter gives 25, the length of a name such
     * as "DBConnector_DABJ_XA_1_rar".
     */
    public  static final int DBCONNECTORFILELENGTH      =
        DBCONNECTORDABJXA.length() + UNDERBAR.length() + UNDERBARRAR.length();


    /**
     * Static, so every converter in the same JVM shares it; it separates unique IDs generated
     * within the same second and wraps from 999 to 0.
     */
    private static int uniqueIdCounter = 0;


    private File srcServerDir           = null;
    private File dstServerDir           = null;

    private Properties sysConfProps     = null;
    private Properties usrConfProps     = null;

    private String  ccVersion           = null;
    private File    dbConnectorFile     = null;

    private Logger  logger              = null;

    private boolean isDebug             = false;
    private boolean useFullJTA          = false;
    private String  httpPort            = null;

    private File    rarsDir             = null;
    private File    rarjarsDir          = null;

    /**
     * Connector display names seen in apps, in rars and among created connectors;
     * createDisplayName() consults it to avoid duplicates.
     */
    private Set displayNames            = new HashSet();
    /**
     * Application structures loaded by convertAppsDir(); changeRuntimeDD() later edits their
     * in-memory descriptors and saves them, so these objects must stay alive across the whole
     * conversion.
     */
    private Set appStructures           = new HashSet();

    /**
     * Original archive names found under rars plus those created here; createOriginalName() checks
     * it to pick an unused name.
     */
    private Set originalNames           = new HashSet();


    /**
     * Only stores its arguments; the version string is later written as the saved version in each
     * fileinfo properties file, and the file argument is the archive copied for every new DB
     * connector.
     */
    public ServerConverter0650
           (File    srcDir,
            File    dstDir,
            Properties sysprop,
            Properties userprop,
            String  version,
            File    file)
        throws Exception
    {
        this.srcServerDir   = srcDir;
        this.dstServerDir   = dstDir;
        this.sysConfProps   = sysprop;
        this.usrConfProps   = userprop;
        this.ccVersion      = version;
        this.dbConnectorFile    = file;

        // Boolean.getBoolean is true only when the system property exists and equals "true",
        // ignoring case.
        this.isDebug = Boolean.getBoolean("ejbserver.envupdate.debug");

        this.logger = Logger.getInstance();
    }


    /**
     * The order of steps is required: convertAppsDir() fills appStructures and displayNames, and
     * convertRarsDir() adds names and needs rarsDir set first. convertImportDir() reads all of
     * these when it creates DB connectors. Errors are logged and rethrown as ConvertException.
     */
    public void convert()
        throws Exception
    {
        // User properties are added second, so a key present in both overrides the system value;
        // the modifier then adjusts this merged copy before the JTA flag is read.
        Properties props = new Properties();
        props.putAll(sysConfProps);
        props.putAll(usrConfProps);
        new J2eeFeatureSubpropsModifier().modify(props);
        String ujtaProp = props.getProperty(USE_FULLJTA);
        if ( ujtaProp.equals(Boolean.TRUE.toString()) ) {
            useFullJTA = true;
        }

        // The user value is preferred; the system value is used only when the user properties lack
        // the key, and a port missing from both stops the conversion.
        httpPort = usrConfProps.getProperty(HTTPPORT);
        if ( httpPort == null ) {
            httpPort = sysConfProps.getProperty(HTTPPORT);
        }

        if ( httpPort == null ) {
            logger.println(
                "KDJE10203-E",
                new Object[] {
                    HTTPPORT
                },
                false);
            throw new ConvertException("KDJE37022-E", new Object[] {"Internal error"});
        }
        if ( isDebug == true ) {
            logger.println(HTTPPORT + "=" + "[" + httpPort + "]");
        }

        convertAppsDir(new File(dstServerDir, APPS));
        // Assigned here because convertJdbcjarsDir(), reached through convertImportDir(), creates
        // and fills this same directory.
        rarsDir = new File(dstServerDir, RARS);
        convertRarsDir();
        convertImportDir(new File(dstServerDir, IMPORT));
    }


    /**
     * Returns quietly when the directory is absent. Each application subdirectory is loaded and
     * kept in appStructures even when it has no connectors, so later reference renaming sees every
     * application.
     */
    private void convertAppsDir
                 (File appsDir)
        throws Exception
    {
        if ( appsDir.isDirectory() == false ) {
            return;
        }

        FileFilter filter = new FileFilter() {
            public boolean accept( File file ) {
                return file.isDirectory();
            }
        };

        // listFiles returns null on an I/O error rather than an empty array, and that case is
        // treated as fatal.
        File[] appDirs = appsDir.listFiles(filter);
        if ( appDirs == null ) {
            logger.println(
                "KDJE10204-E",
                new Object[] {
                    appsDir.getAbsolutePath()
                },
                false);
            throw new ConvertException("KDJE37022-E", new Object[] {"Internal error"});
        }

        for ( int count=0; count < appDirs.length; count++ ) {
            final File appDir = (File)appDirs[count];
            J2EEApplicationStructure0650 appStruct = new J2EEApplicationStructure0650(appDir);
            Application app = appStruct.getApplication();

            appStructures.add(appStruct);
            // The sizes are counted down instead of testing hasNext(); an application without
            // connector descriptors skips its resource structures too.
            Set cdSet =  app.getRarDescriptors();
            int setSize = cdSet.size();
            if ( setSize == 0 ) {
                continue;
            }

            Iterator i = cdSet.iterator();
            for ( ;setSize > 0; setSize-- ) {
                ConnectorDescriptor cd = (ConnectorDescriptor)i.next();
                String displayName = cd.getName();
                displayNames.add(displayName);
            }

            // For each embedded resource, the saved version is updated and ra.xml is rewritten in
            // place with the scrambler recorded in its fileinfo.
            Set structureSet = appStruct.getRarStructures();
            setSize = structureSet.size();

            i = structureSet.iterator();
            for ( ;setSize > 0; setSize-- ) {
                J2EEResourceStructure0650 rarStructure = (J2EEResourceStructure0650)i.next();
                File infoFile = rarStructure.getFileinfoPropsFile();
                FileInfoProperties fip = new FileInfoProperties(infoFile);
                fip.setSavedVersion(ccVersion);
                File raXmlFile = rarStructure.getNormalXmlFile();
                String scramblerName = fip.getScramblerClassName();
                scrambleRaXml(raXmlFile, scramblerName);
            }
        }
    }


    /**
     * Handles stand-alone connectors under rars: records each display name and original archive
     * name so new connectors cannot reuse them, then stamps the version and rewrites ra.xml.
     */
    private void convertRarsDir()
        throws Exception
    {
        if ( rarsDir.isDirectory() == false ) {
            return;
        }

        FileFilter filter = new FileFilter() {
            public boolean accept( File file ) {
                return file.isDirectory();
            }
        };

        File[] rarDirs = rarsDir.listFiles(filter);
        if ( rarDirs == null ) {
            logger.println(
                "KDJE10204-E",
                new Object[] {
                    rarsDir.getAbsolutePath()
                },
                false);
            throw new ConvertException("KDJE37022-E", new Object[] {"Internal error"});
        }

        for ( int count=0; count < rarDirs.length; count++ ) {
            final File rarJarIdDir = (File)rarDirs[count];

            J2EEResourceStructure0650 rarStructure =
                new J2EEResourceStructure0650(rarJarIdDir, 2);
            File raXmlFile = rarStructure.getNormalXmlFile();
            // The descriptor is opened with the NOPScrambler class named in the literal just to
            // read its display name.
            ConnectorDescriptor cd =
                ConnectorArchivist.openRaXml("", raXmlFile, "com.elbelio.software.ejb.tools.NOPScrambler");
            String displayName = cd.getName();
            displayNames.add(displayName);

            File infoFile = rarStructure.getFileinfoPropsFile();
            FileInfoProperties fip = new FileInfoProperties(infoFile);
            fip.setSavedVersion(ccVersion);

            String scramblerName = fip.getScramblerClassName();
            File rfStructure = raXmlFile;
            scrambleRaXml(rfStructure, scramblerName);

            File uniqueIdFile = rarStructure.getUniqueIdFile();
            // The original name is looked up by the file name of the structure's unique-ID file.
            String originalName = fip.getOriginalName(uniqueIdFile.getName());
            originalNames.add(originalName);
        }
    }


    /**
     * Each of the three import subdirectories handles its own absence, and jdbcjars runs last.
     */
    private void convertImportDir
                 (File importDir)
        throws Exception
    {
        if ( importDir.isDirectory() == false ) {
            return;
        }

        File importRarsDir = new File(importDir, RARS);
        convertImportRarsDir(importRarsDir);

        File importMailsDir = new File(importDir, MAILS);
        convertMailsDir(importMailsDir);

        File importJdbcjarsDir = new File(importDir, JDBCJARS);
        convertJdbcjarsDir(importJdbcjarsDir);
    }


    /**
     * Like convertRarsDir() but collects no names: stamps the version and rewrites each ra.xml.
     */
    private void convertImportRarsDir
                 (File importRarsDir)
        throws Exception
    {
        if ( importRarsDir.isDirectory() == false ) {
            return;
        }

        FileFilter filter = new FileFilter() {
            public boolean accept( File file ) {
                return file.isDirectory();
            }
        };

        File[] rarDirs = importRarsDir.listFiles(filter);
        if ( rarDirs == null ) {
            logger.println(
                "KDJE10204-E",
                new Object[] {
                    importRarsDir.getAbsolutePath()
                },
                false);
            throw new ConvertException("KDJE37022-E", new Object[] {"Internal error"});
        }

        for ( int count=0; count < rarDirs.length; count++ ) {
            final File rarJarIdDir = (File)rarDirs[count];

            J2EEResourceStructure0650 rarStructure =
                new J2EEResourceStructure0650(rarJarIdDir, 2);

            File infoFile  = rarStructure.getFileinfoPropsFile();
            FileInfoProperties fip = new FileInfoProperties(infoFile);
            fip.setSavedVersion(ccVersion);

            String scramblerName = fip.getScramblerClassName();
            File rfStructure = rarStructure.getNormalXmlFile();
            scrambleRaXml(rfStructure, scramblerName);
        }
    }


    /**
     * Mail entries only get their saved version stamped, and directories without a
     * fileinfo.properties file are skipped.
     */
    private void convertMailsDir
                 (File importMailsDir)
        throws Exception
    {
        if ( importMailsDir.isDirectory() == false ) {
            return;
        }

        FileFilter filter = new FileFilter() {
            public boolean accept( File file ) {
                return file.isDirectory();
            }
        };

        File[] mailIdDirs = importMailsDir.listFiles(filter);
        if ( mailIdDirs == null ) {
            logger.println(
                "KDJE10204-E",
                new Object[] {
                    importMailsDir.getAbsolutePath()
                },
                false);
            throw new ConvertException("KDJE37022-E", new Object[] {"Internal error"});
        }

        for ( int count=0; count < mailIdDirs.length; count++ ) {
            File mailIdDir = (File)mailIdDirs[count];
            File infoFile  = new File(mailIdDir, "fileinfo.properties");
            if ( infoFile.isFile() ) {
                FileInfoProperties fip = new FileInfoProperties(infoFile);
                fip.setSavedVersion(ccVersion);
            }
        }
    }


    /**
     * Scans JDBC jar entries. An entry holding exactly the two JdbcDbpsv jars under full JTA is
     * converted into a DB connector and its directory is deleted; any other entry only gets its
     * version stamped. An entry whose data-source descriptor cannot be loaded is deleted, with a
     * warning.
     */
    private void convertJdbcjarsDir
                 (File jdbcjarsDir)
        throws Exception
    {
        if ( jdbcjarsDir.isDirectory() == false ) {
            return;
        }

        FileFilter filter = new FileFilter() {
            public boolean accept( File file ) {
                return file.isDirectory();
            }
        };

        File[] jarIdDirs = jdbcjarsDir.listFiles(filter);
        if ( jarIdDirs == null ) {
            logger.println(
                "KDJE10204-E",
                new Object[] {
                    jdbcjarsDir.getAbsolutePath()
                },
                false);
            throw new ConvertException("KDJE37022-E", new Object[] {"Internal error"});
        }

        // Returning here keeps the rars and rarjars directories from being created when there is
        // nothing to convert.
        if ( jarIdDirs.length == 0 ) {
            return;
        }

        if ( rarsDir.isDirectory() == false ) {
            if ( rarsDir.mkdir() == false ) {
                logger.println(
                    "KDJE17009-E",
                    new Object[] {
                        rarsDir.getAbsolutePath()
                    },
                    false);
                throw new ConvertException("KDJE37022-E", new Object[] {"Internal error"});
            }
        }

        rarjarsDir = new File(dstServerDir, RARJARS);
        if ( rarjarsDir.isDirectory() == false ) {
            if ( rarjarsDir.mkdir() == false ) {
                logger.println(
                    "KDJE17009-E",
                    new Object[] {
                        rarjarsDir.getAbsolutePath()
                    },
                    false);
                throw new ConvertException("KDJE37022-E", new Object[] {"Internal error"});
            }
        }

        // First candidate directory for new connectors; createJarIdDir() falls back to numbered
        // names when it exists.
        StringBuffer rarNameBuff = new StringBuffer(DBCONNECTORDABJXARAR);
        String rarName = rarNameBuff.toString();
        File rarDir = new File(rarsDir, rarName);

        for ( int count=0; count < jarIdDirs.length; count++ ) {
            File jarIdDir = (File)jarIdDirs[count];

            boolean isDbpsv   = false;
            boolean isDbpsvEx = false;

            J2EEResourceStructure0650 rarStructure =
                new J2EEResourceStructure0650(jarIdDir, 1);
            File infoFile  = rarStructure.getFileinfoPropsFile();
            FileInfoProperties fip = new FileInfoProperties(infoFile);

            // Flags are set by comparing each file's original name, so two files with the same
            // name set only one flag and fail the pair test.
            Set urlFiles = rarStructure.getUniqueIdFiles();
            int setSize = urlFiles.size();
            Iterator i = urlFiles.iterator();
            for ( ;setSize > 0; setSize-- ) {
                File uniqueFile = (File)i.next();
                String originalName = fip.getOriginalName(uniqueFile.getName());
                if ( originalName.equals(JDBCDBPSVJAR) ) {
                    isDbpsv = true;
                } else {
                    if ( originalName.equals(JDBCDBPSVEXJAR) ) {
                        isDbpsvEx = true;
                    }
                }
            }

            // Only a full-JTA pair of JdbcDbpsv jars is replaced by a DB Connector
            if (    (useFullJTA == true)
                 && (isDbpsv   == true)
                 && (isDbpsvEx == true)
                 && (urlFiles.size() == 2) ) {
            } else {
                // Entries left as they are get the new version; converted entries skip this
                // because their directory is removed.
                fip.setSavedVersion(ccVersion);
                continue;
            }

            String scramblerName = fip.getScramblerClassName();
            ResourceDescriptor ds = null;
            File rfStructure = rarStructure.getNormalXmlFile();
            try {
                ds = new ResourceDescriptor(rfStructure, scramblerName);
            } catch (Exception e) {
                // Maps the failed directory back into the source tree by removing the destination
                // prefix. Example: with destination "dst" and entry "dst/import/jdbcjars/7", the
                // suffix "/import/jdbcjars/7" is appended to the source path and then the
                // descriptor file name. This relies on jarIdDir lying under dstServerDir, which
                // holds because jdbcjarsDir was built from it.
                String oldServerDir = srcServerDir.getPath();
                String newServerDir = dstServerDir.getPath();
                String jarIdDirName = jarIdDir.getPath();
                int    tempLength   = newServerDir.length();
                jarIdDirName        = jarIdDirName.substring(tempLength);
                StringBuffer dsXmlPathBuff = new StringBuffer(
                    oldServerDir.length() + jarIdDirName.length() + HITACHIDSXMLPATHLENGTH);
                dsXmlPathBuff.append(oldServerDir).append(jarIdDirName);
                dsXmlPathBuff.append(File.separator).append("hitachi-ds.xml");
                String dsXmlPath = dsXmlPathBuff.toString();
                logger.printException(
                    new ConvertException("KDJE30207-W", new Object[] {dsXmlPath, e.getMessage()}));
                // Marks in a JVM-wide system property that a warning occurred; the failed entry is
                // then deleted and the loop moves on.
                System.setProperty("ejbserver.envupdate.warningOccurred", Boolean.TRUE.toString());
                FileUtil.deleteDirAndSubDirs(jarIdDir);
                continue;
            }
            logger.println(
                "KDJE30262-I", new Object[] {ds.getDisplayName()}, true);

            // The old directory is deleted only after the connector is built, so an exception
            // leaves it in place.
            String createdDN = createDBConnector(rarDir, ds, scramblerName);
            FileUtil.deleteDirAndSubDirs(jarIdDir);
            logger.println("KDJE30263-I", new Object[] {createdDN}, true);
        }
    }


    /**
     * Builds a new connector from a copy of dbConnectorFile in a fresh directory. It copies the
     * archive and its META-INF/ra.xml, writes fileinfo (version, original name, scrambler),
     * extracts the contained jars into rarjars under unique names, and converts the data-source
     * descriptor into the connector and resource descriptors. It then assigns a unique display
     * name and writes both descriptors scrambled. Last, it sets rar.properties state and renames
     * references from "<old name>_xaWrapper" to "<new name>__cf". Returns the new display name.
     */
    private String createDBConnector
                   (      File             srcRarDir,
                    final ResourceDescriptor ds,
                          String           scramblerName)
        throws Exception
    {
        File newRarJarIdDir = createJarIdDir(srcRarDir);
        String uniqueId = getUniqueId();
        StringBuffer uniqueIdBuff = new StringBuffer(UNIQUEIDFILENAMELENGTH);
        // Example: a 17-digit unique ID plus ".rar" fills the 21-character capacity exactly.
        uniqueIdBuff.append(uniqueId).append(".rar");
        String rarFileName = uniqueIdBuff.toString();

        InputStream  is = null;
        OutputStream os = null;
        File newRarFile = new File(newRarJarIdDir, rarFileName);
        try {
            is = new FileInputStream(dbConnectorFile);
            is = new BufferedInputStream(is);
            os = new FileOutputStream(newRarFile);
            os = new BufferedOutputStream(os);
            FileUtil.copy(is, os);
        } finally {
            if ( os != null ) {
                os.close();
            }
            if ( is != null ) {
                is.close();
            }
        }

        // Extracts the archive's own descriptor to a plain ra.xml beside it so it can be parsed
        // and later overwritten in scrambled form.
        File newRaXmlFile = new File(newRarJarIdDir, "ra.xml");
        JarFile rarJar = null;
        is = null;
        os = null;
        try {
            rarJar = new JarFile(newRarFile);
            is = rarJar.getInputStream(JARENTRYRAXML);
            is = new BufferedInputStream(is);
            os = new FileOutputStream(newRaXmlFile);
            os = new BufferedOutputStream(os);
            FileUtil.copy(is, os);
        } finally {
            if ( os != null ) {
                os.close();
            }
            if ( is != null ) {
                is.close();
            }
            // The jar is closed last because the entry stream reads from it.
            if ( rarJar != null ) {
                rarJar.close();
            }
        }
        ConnectorDescriptor cd =
            ConnectorArchivist.openRaXml("", newRaXmlFile, "com.elbelio.software.ejb.tools.NOPScrambler");

        RarJar rarJarObj = null;
        String createdDisplayName = null;
        String xaCfName = null;
        try {
            FileInfoProperties fip = new FileInfoProperties(newRarJarIdDir);
            fip.setSavedVersion(ccVersion);
            // Reserved names are added to originalNames immediately, so a second connector created
            // in the same run gets the next numbered name.
            String originalName = createOriginalName();
            fip.setOriginalName(rarFileName, originalName);
            fip.setScramblerClassName(scramblerName);

            rarJarObj = new RarJar(newRarFile);
            Vector rarJarNames = rarJarObj.getJars();
            int setSize = rarJarNames.size();

            // Only the names are chosen here; createRarjarFiles() must receive the same vectors,
            // because jar names and new file names are paired by index.
            Vector urlVec = createRarjarFileObjects(setSize);
            fip.setRarJars(rarFileName, urlVec);

            createRarjarFiles(setSize, rarJarNames, urlVec, rarJarObj);

            ResourceDescriptor rm = rarJarObj.getResourceDescriptor();

            // The data-source descriptor and the two property sets feed the connector descriptor
            // cd and the resource descriptor rm, which are written out below.
            DataSourceDDConverter.convertDataSourceDD(ds, cd, rm, sysConfProps, usrConfProps);
            // The unique name is applied both to ra.xml (through cd) and to the resource
            // descriptor, so both files agree.
            String displayName = createDisplayName(cd.getName());
            cd.setName(displayName);
            scrambleRaXml(cd, newRaXmlFile, scramblerName);

            File xmlStructure = new File(newRarJarIdDir, HITACHIRAXML);

            rm.setDisplayName(displayName);

            createdDisplayName = displayName;

            // Example: display name "Conn" gives resource name "Conn__cf", which is also the new
            // JNDI name passed to changeRuntimeDD().
            StringBuffer xaCfNameBuff =  new StringBuffer(
                displayName.length() + RESNAMECFLENGTH);
            xaCfNameBuff.append(displayName).append(RESNAMECF);
            xaCfName = xaCfNameBuff.toString();

            // Only the first resource is renamed; Vector.firstElement throws
            // NoSuchElementException if the descriptor has none.
            Resource resource =
                (Resource)rm.getResources().firstElement();
            resource.setResName(xaCfName);

            rm.writeXml(xmlStructure, scramblerName);
        } finally {
            if ( rarJarObj != null ) {
                // Released in finally so the archive is freed even when descriptor conversion
                // fails.
                rarJarObj.release();
            }
        }

        File propsFile = new File(newRarJarIdDir, RARPROPERTIES);
        RarProperties rarProps = new RarProperties(propsFile);
        rarProps.setState(2);

        // References are renamed only after all files are written; the old name is the data-source
        // display name plus "_xaWrapper".
        String oldJndiName = ds.getDisplayName() + RESNAMEXAWRAPPER;
        changeRuntimeDD(oldJndiName, xaCfName);

        return  createdDisplayName;
    }


    /**
     * Returns a newly created directory: rarDir itself if it does not exist yet, otherwise the
     * first free name among DBConnector_DABJ_XA_1_rar, DBConnector_DABJ_XA_2_rar and so on, all
     * under rarsDir.
     */
    private File createJarIdDir
                 (File rarDir)
        throws Exception
    {
        File jarIdDir = rarDir;
        int count = 1;

        // The loop only skips existing directories; if a plain file holds the chosen name, mkdir
        // fails below and the conversion stops.
        while (true) {
            if( jarIdDir.isDirectory() == false ) {
                break;
            }
            String countStr = Integer.toString(count);
            StringBuffer jarIdDirNameBuff =
                new StringBuffer(countStr.length() + DBCONNECTORFILELENGTH);
            jarIdDirNameBuff.append(DBCONNECTORDABJXA).append(UNDERBAR)
                            .append(countStr).append(UNDERBARRAR);
            String dirName = jarIdDirNameBuff.toString();
            jarIdDir = new File(rarsDir, dirName);
            count++;
        }

        if ( jarIdDir.mkdir() == false ) {
            logger.println(
                "KDJE17009-E",
                new Object[] {
                    jarIdDir.getAbsolutePath()
                },
                false);
            throw new ConvertException("KDJE37022-E", new Object[] {"Internal error"});
        }

        return jarIdDir;
    }


    /**
     * Builds a 17-digit ID from the current time to the second plus the shared counter, then
     * advances the counter. Consecutive calls in the same second differ by counter, so IDs repeat
     * only after the counter wraps within one second.
     */
    private String getUniqueId() {
        Calendar cal = Calendar.getInstance();
        // Reset before formatting so the counter never exceeds three digits.
        if ( uniqueIdCounter > 999 ) {
            uniqueIdCounter = 0;
        }

        Object[] fmtArgs =  new Object[] {
            new Integer(cal.get(Calendar.YEAR)),
            new Integer(cal.get(Calendar.MONTH) + 1),
            new Integer(cal.get(Calendar.DAY_OF_MONTH)),
            new Integer(cal.get(Calendar.HOUR_OF_DAY)),
            new Integer(cal.get(Calendar.MINUTE)),
            new Integer(cal.get(Calendar.SECOND)),
            new Integer(uniqueIdCounter)};

        // Month is stored one-based because Calendar.MONTH counts from zero.
        String uniqueId = MessageFormat.format(UNIQUEIDFORMAT, fmtArgs);
        uniqueIdCounter = uniqueIdCounter + 1;

        return uniqueId;
    }


    /**
     * Returns "DBConnector_DABJ_XA.rar" if unused, otherwise the first free
     * "DBConnector_DABJ_XA_<n>.rar" with n counting up from 1, and reserves it in originalNames.
     */
    private String createOriginalName()
    {
        int    count        = 1;
        String baseName     = DBCONNECTORDABJXA + ".rar";
        String originalName = baseName;

        while (true) {
            if ( originalNames.contains(originalName) == false ) {
                break;
            }
            String countStr = Integer.toString(count);
            StringBuffer baseNameBuff =
                new StringBuffer(countStr.length() + DBCONNECTORFILELENGTH);
            baseNameBuff.append(DBCONNECTORDABJXA).append(UNDERBAR).append(countStr).append(".rar");
            originalName = baseNameBuff.toString();
            count++;
        }
        originalNames.add(originalName);
        return  originalName;
    }


    /**
     * Returns a Vector of file-name strings, one per contained jar, each "<uniqueId>.jar". A new
     * ID is drawn until the name is not an existing file in rarjarsDir, which must already be set
     * by convertJdbcjarsDir(). The files themselves are not created here.
     */
    final private Vector createRarjarFileObjects
                         (int rarJarSize)
    {
        Vector urls = new Vector(rarJarSize);

        for ( int count=0; count < rarJarSize; count++ ) {
            File dstFile = null;
            String urlStr = null;
            do {
                String uniqueId = getUniqueId();
                StringBuffer uniqueIdBuff = new StringBuffer(UNIQUEIDFILENAMELENGTH);
                uniqueIdBuff.append(uniqueId).append(".jar");
                urlStr = uniqueIdBuff.toString();
                dstFile = new File(rarjarsDir, urlStr);
                if ( dstFile.isFile() == false ) {
                    break;
                }
            } while (true);

            urls.add(urlStr);
        }
        return  urls;
    }


    /**
     * Copies each contained jar, rarJars[z], out of the archive into rarjarsDir under the name
     * urlVec[z]. Both vectors must hold at least rarJarSize entries in matching order.
     */
    final private void createRarjarFiles
                       (int rarJarSize,
                        Vector rarJars,
                        Vector urlVec,
                        RarJar rarJar)
        throws Exception
    {

        for ( int z=0; z < rarJarSize; z++ ) {
            File dstFile = null;
            JarEntry sourceJarEntry = null;
            InputStream is = null;
            OutputStream os = null;

            String jarName = (String)rarJars.get(z);
            sourceJarEntry = new JarEntry(jarName);

            String urlStr = (String)urlVec.get(z);
            dstFile = new File(rarjarsDir, urlStr);

            try {
                is = rarJar.getInputStream(sourceJarEntry);
                is = new BufferedInputStream(is);
                os = new FileOutputStream(dstFile);
                os = new BufferedOutputStream(os);

                FileUtil.copy(is, os);
            } finally {
                if ( os != null ) {
                    os.close();
                }
                if ( is != null ) {
                    is.close();
                }
            }
        }
    }


    /**
     * Returns dn if unused and records it. Otherwise digits are appended to the running name, not
     * to dn: "X" becomes "X1", then "X12", then "X123" while each is taken.
     */
    final private String createDisplayName
                         (String dn)
    {
        int count           = 1;

        String displayName  = dn;
        String countStr     = null;
        while (true) {
            if ( displayNames.contains(displayName) == false ) {
                break;
            }
            countStr        = Integer.toString(count);
            StringBuffer displayNameBuff = new StringBuffer(displayName.length() + countStr.length());
            displayNameBuff.append(displayName).append(countStr);
            displayName     = displayNameBuff.toString();
            count++;
        }

        displayNames.add(displayName);
        return  displayName;
    }


    /**
     * Walks every loaded application and replaces an exact JNDI-name match in web and EJB resource
     * references and in CMP mapping resource names. Only applications that changed have their
     * runtime XML rewritten.
     */
    final private void changeRuntimeDD
                       (String oldJndiName,
                        String newJndiName)
        throws Exception
    {
        int appStructuresSize = appStructures.size();

        if ( appStructuresSize == 0 ) {
            return;
        }

        Iterator appStructIt = appStructures.iterator();
        for ( ;appStructuresSize > 0; appStructuresSize-- ) {
            J2EEApplicationStructure0650 appStructure =
                (J2EEApplicationStructure0650)appStructIt.next();
            boolean isChanged = false;

            Application app = appStructure.getApplication();
            Set wbSet = app.getWebBundleDescriptors();
            int setSize = wbSet.size();
            Iterator wbIt = wbSet.iterator();
            for ( ;setSize > 0; setSize-- ) {
                WebBundleDescriptor wb = (WebBundleDescriptor)wbIt.next();
                Set rrdSet = wb.getResourceReferenceDescriptors();
                int rrdSize = rrdSet.size();
                Iterator rrdIt = rrdSet.iterator();
                for ( ;rrdSize > 0; rrdSize-- ) {
                    ResourceReferenceDescriptor rrd =
                        (ResourceReferenceDescriptor)rrdIt.next();
                    String jndiName = rrd.getJndiName();
                    if ( jndiName.equals(oldJndiName) ) {
                        rrd.setJndiName(newJndiName);
                        isChanged = true;
                    }
                }
            }

            Set ejbSet = app.getEjbBundleDescriptors();
            setSize = ejbSet.size();
            Iterator ebIt = ejbSet.iterator();
            for ( ;setSize > 0; setSize-- ) {
                EjbBundleDescriptor eb = (EjbBundleDescriptor)ebIt.next();
                Set edSet = eb.getEjbs();
                int edSize = edSet.size();
                Iterator edIt = edSet.iterator();
                for ( ;edSize > 0; edSize-- ) {
                    EjbDescriptor ed = (EjbDescriptor)edIt.next();
                    Set rrdSet = ed.getResourceReferenceDescriptors();
                    int rrdSize = rrdSet.size();
                    Iterator rrdIt = rrdSet.iterator();
                    for ( ;rrdSize > 0; rrdSize-- ) {
                        ResourceReferenceDescriptor rrd =
                            (ResourceReferenceDescriptor)rrdIt.next();
                        String jndiName = rrd.getJndiName();
                        if ( jndiName.equals(oldJndiName) ) {
                            rrd.setJndiName(newJndiName);
                            isChanged = true;
                        }
                    }

                    // CMP entities also name a resource in their mapping descriptor, which may be
                    // absent and is then skipped.
                    if ( ed instanceof EjbCMPEntityDescriptor ) {
                        EjbCMPEntityDescriptor ecd =
                            (EjbCMPEntityDescriptor)ed;
                        CMPMapDescriptor cmd =
                            (CMPMapDescriptor)ecd.getCMPMapDescriptor();
                        if (    (cmd != null)
                             && (cmd.getResName().equals(oldJndiName)) ) {
                            cmd.setResName(newJndiName);
                            isChanged = true;
                        }
                    }
                }
            }

            // The whole runtime descriptor is saved from the in-memory Application, including any
            // earlier edits to it.
            if ( isChanged == true ) {
                File rtStructure = appStructure.getExtensionXmlFile();
                app.getApplicationArchivist().saveRuntimeXml(rtStructure);
            }
        }
    }


    /**
     * Rewrites the file in place: the content is fully read into memory before the output stream
     * is opened, which matters because FileOutputStream truncates the file on opening.
     */
    final private void scrambleRaXml
                       (final File file,
                        final String scramblerName)
        throws Exception
    {
        scrambleRaXml(new FileInputStream(file), file, scramblerName);
    }


    /**
     * Serializes the descriptor to a temporary file, then scrambles that content into destFile;
     * the temporary file is deleted even on failure.
     */
    final private void scrambleRaXml
                       (final ConnectorDescriptor cd,
                        final File destFile,
                        final String scramblerName)
        throws Exception
    {
        File tempFile = null;
        try {
            ConnectorArchivist cArchivist = (ConnectorArchivist)cd.getArchivist();
            tempFile = File.createTempFile(RARS, null);
            cArchivist.saveRaXml(tempFile);
            scrambleRaXml(new FileInputStream(tempFile), destFile, scramblerName);
        } finally {
            if ( tempFile != null ) {
                tempFile.delete();
            }
        }
    }


    /**
     * Takes ownership of the input stream, which getByteArrayFromStream() closes. The scrambler is
     * loaded by class name, so it must be on the classpath with an accessible no-argument
     * constructor; its output replaces outFile's contents.
     */
    final private void scrambleRaXml
                       (InputStream is,
                        final File outFile,
                        final String scramblerName)
        throws Exception
    {
        OutputStream  os = null;
        try {
            byte[] buff = getByteArrayFromStream(is);
            Class scramblerClass = Class.forName(scramblerName);
            Scrambler scrambler = (Scrambler)scramblerClass.newInstance();
            byte[] outBuff = scrambler.scramble(buff);
            os = new FileOutputStream(outFile);
            os.write(outBuff);
        } finally {
            if ( os != null ) {
                os.close();
            }
        }
    }


    /**
     * Reads the stream in 8192-byte chunks until end of stream and returns every byte read; an
     * empty stream yields an empty array. The caller's stream is closed here in all cases.
     */
    final private byte[] getByteArrayFromStream
                         (InputStream is)
        throws Exception
    {
        ByteArrayOutputStream bos = null;
        try {
            byte[] buf = new byte[8192];
            int length = 0;
            bos = new ByteArrayOutputStream();
            while ( (length = is.read(buf, 0, buf.length)) != -1 ) {
                bos.write((byte[])buf,0,length);
            }
            bos.flush();
            return bos.toByteArray();
        } finally {
            if ( bos != null ) {
                bos.close();
            }
            if ( is != null ) {
                is.close();
            }
        }
    }
}
