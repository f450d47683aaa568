package com.elbelio.software.ejb.envupdate;

import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.deployment.ApplicationArchivist;
import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.EjbBundleArchivist;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.deployment.WebBundleArchivist;
import com.elbelio.software.ejb.deployment.WebBundleDescriptor;
import com.elbelio.software.ejb.server.FileInfoProperties;
import com.elbelio.software.ejb.tools.FileUtil;
import com.elbelio.software.ejb.xml.application.ApplicationDescriptor;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;
import com.elbelio.software.ejb.xml.converter.Converter;
import com.elbelio.software.ejb.xml.ejb.XmlDeploymentDescriptor;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The class of internal Server ENVIRONMENT CONVERTER on which the conversion processing is depends
 *
 */
public class ServerConverter {

    //directory name in server
    private static final String APPS_DIR_NAME = "apps";
    private static final String IMPORT_DIR_NAME = "import";
    private static final String EJBJARS_DIR_NAME = "ejbjars";
    private static final String RESJARS_DIR_NAME = "resjars";
    private static final String WARS_DIR_NAME = "wars";
    private static final String CFG_DIR_NAME = "cfg";
    private static final String EARS_DIR_NAME = "ears";
    private static final String EJBMAIL_DIR_NAME = "ejbmail";
    //File name defined by server
    private static final String INDEX_HTML_FILE = "index.html";
    private static final String APP_PROPERTIES_FILE = "app.properties";
    private static final String APPLICATION_XML_FILE = "application.xml";
    private static final String APPLICATION_DD_FILE = "hitachi-ejb-app.xml";
    private static final String NEW_APPLICATION_DD_FILE = "hitachi-j2ee-app.xml";
    //Different extension
    private static final String JAR_EXTENSION = ".jar";
    private static final String WAR_EXTENSION = ".war";
    private static final String EAR_EXTENSION = ".ear";
    // Instance of jar runtime descriptor file Scrambler class.
    private static final String NOPSCRAMBLER =
            "com.elbelio.software.ejb.tools.NOPScrambler";

    //UniqueID
    private static final String uniqueID = "^\\d{17}";
    // Extension of old archive
    private static final String oldExtensions = "(jar|war|ear|zip)$";

    //Patterns for extension
    private Pattern oldExtensionsP = Pattern.compile(oldExtensions);
    // Pattern of jar file (without dd).
    private Pattern jarFileP = Pattern.compile(uniqueID + "(\\.?[^\\.]+)?" + "\\.(jar|war|ear|zip)$");

    //Information of old Server
    private File old_serverdir;
    private Hashtable app_table;
    private Hashtable resource_table;
    private Hashtable ejbjar_table;
    private Hashtable war_table;
    private Hashtable ejbdd_table;
    private Hashtable webdesc_table;
    private TreeSet other_files;

    //for log and message
    private Logger logger;

    //Used to control Debug message output.
    private boolean isDebug;
    //Used to show whether is migration or not.
    private boolean isMigrate;

    /**
     *
     * @param old_serverdir Set the directory name of conversion source that server directory name by property file,
     * @exception Exception When an general exception occurs.
     */
    public ServerConverter(File old_serverdir) throws Exception {
        try {
            // Used to control Debug message output.
            isDebug = Boolean.getBoolean("ejbserver.envupdate.debug");

            // Used to show whether is migration or not.
            isMigrate = Boolean.getBoolean("ejbserver.envupdate.migration");

            //Initialize Logger
            logger = Logger.getInstance();

            if (isDebug) {
                logger.println("===== ServerConverter start =====");
            }

            //Obtain URI_DIR of old server
            this.old_serverdir = old_serverdir;
            if (isDebug) {
                logger.println("old_serverdir=[" + old_serverdir.getPath() + "]");
            }

            //Search J2EE Application directory of old server
            app_table = lookupApplications(this.old_serverdir);

            //Search Resource DD directory of old server
            resource_table = lookupImportedResourceDDs(this.old_serverdir);

            //Search EJB DD directory of old server
            ejbdd_table = lookupImportedEjbDDs(this.old_serverdir, false);

            //Search Web Descriptor directory of old server
            webdesc_table = lookupImportedWebDescs(this.old_serverdir, false);

            //Search EJB JAR directory of old server
            ejbjar_table = lookupImportedEjbJars(this.old_serverdir, false);

            //Search WAR directory of old server
            war_table = lookupImportedWars(this.old_serverdir, false);

            //Search  information of file under old_serverdir
            other_files = FileUtil.getAllFilesAndDirectoriesUnder(this.old_serverdir, true);

            //Delete the delete application descriptor and file which is feathered by new runtime from other_file
            Iterator item = other_files.iterator();
            // Every other file and directory under the old server, including archives under import
            // and apps, is copied verbatim by copyOtherFiles. The DD copy steps rely on those
            // archives already being in place.
            while (item.hasNext()) {
                File temp_file = (File) item.next();
                String temp_path = temp_file.getPath();
                File temp_parent = temp_file.getParentFile();
                String temp_parentName = null;
                if (temp_parent != null) {
                    temp_parentName = temp_parent.getName();
                }

                // Application descriptors, any .xml directly under a cfg directory, and
                // cjupdate.properties are left out of the plain copy. The converters write new
                // versions of these files in the new layout instead.
                if (temp_file.getName().equals(APPLICATION_DD_FILE)
                        || ((temp_parent != null && temp_parentName.equals(CFG_DIR_NAME)
                        && temp_path.endsWith(".xml")))
                        || temp_file.getName().equals("cjupdate.properties")) {
                    item.remove();

                    if (isDebug) {
                        logger.println("Delete from other_files:[" + temp_file + "]");
                    }
                }

            }

        } finally {
            if (isDebug) {
                logger.println("===== ServerConverter end =====");
            }
        }
    }
    /**
     * Environment Update Main Processing
     * @param new_serverdir name of new_server_dir
     * @exception Exception When an general exception occurs.
     */

    public void update(File new_serverdir) throws Exception {
        try {
            if (isDebug) {
                logger.println("===== update start =====");
            }

            //Get new_serverdir
            File absoluteDir = new_serverdir.getAbsoluteFile();
            if (isDebug) {
                logger.println("new_serverdir=[" + absoluteDir.getPath() + "]");
            }

            //Copy other file to new_serverdir
            copyOtherFiles(absoluteDir);

            //Copy ejb dd files to new_serverdir
            copyImportedEjbDDs(absoluteDir, ejbdd_table, false);

            //Copy web desc files to new_serverdir
            copyImportedWebDescs(absoluteDir, webdesc_table, false);

            //Copy resource dd files to new_serverdir
            Vector converters = copyImportedResourceDDs(absoluteDir, resource_table);

            //Copy application dd file to new_serverdir
            copyApplications(old_serverdir, absoluteDir, app_table, ejbjar_table, war_table, converters);

        } finally {
            if (isDebug) {
                logger.println("===== update end =====");
            }
        }
    }
    /**
     * Check DD files which will be used in EJB server.
     * @exception Exception When an general exception occurs.
     */

    public void check() throws Exception {
        try {
            // Set to caution DD problem.
            System.setProperty("ejbserver.envupdate.checkingDD", "true");
            if (isDebug) {
                logger.println("  check DD of " + old_serverdir.getPath() + " start");
            }

            //Checks DD file validity under ejbjar directory
            File import_dir = new File(old_serverdir, IMPORT_DIR_NAME);
            checkEjbDDs(new File(import_dir, EJBJARS_DIR_NAME), ejbdd_table);

            //Checks DD file validity under war directory
            checkWebDescs(new File(import_dir, WARS_DIR_NAME), webdesc_table);

            //Checks DD file validity under resource jar directory
            Vector converters = checkResourceDDs(old_serverdir, resource_table);

            //Checks DD file validity under application directory
            checkApplicationDDs(old_serverdir, app_table, converters);

        } finally {
            if (isDebug) {
                logger.println("  check DD of " + old_serverdir.getPath() + " end");
            }

            // To stand of warning for DD problem.
            System.setProperty("ejbserver.envupdate.checkingDD", "false");
        }
    }

    /**
     *  Search J2EE Application directory of old server
     * @param serverdir Direcotyr of Source server
     * @exception Exception When an general exception occurs.
     */
    private Hashtable lookupApplications(File serverdir) throws Exception {
        //APPS Directory
        File appsRoot = new File(serverdir, APPS_DIR_NAME);
        //Get APPS subdirectory
        File[] appDirs = getSubDirectories(appsRoot);
        //All information of application directory with key
        Hashtable app_tbl = new Hashtable();

        for (int i = 0; i < appDirs.length; i++) {
            //Contain applicaiton information
            AppCfg application = null;
            //Get application directory name
            String ID = appDirs[i].getName();
            //Check APP.property file exist or not
            File property = new File(appDirs[i], APP_PROPERTIES_FILE);
            // Only directories that contain app.properties count as applications; all others are
            // skipped silently.
            if (property.exists()) {
                application = new AppCfg();
            } else {
                continue;
            }

            //Check whether application DD file exist or not
            File serverDD = new File(appDirs[i], APPLICATION_DD_FILE);
            // An application directory that has app.properties but no application DD stops the
            // whole conversion.
            if (!serverDD.exists()) {
                logger.println("KDJE17007-E", new Object[]{ID}, false);
                throw new ConvertException("KDJE37022-E",
                        new Object[]{"Internal error"});
            }

            //Get index.html of application directory
            File indexhtml = new File(appDirs[i], INDEX_HTML_FILE);
            if (indexhtml.exists()) {
                application.index_html = FileUtil.relativize(appsRoot, indexhtml);
            } else {
                application.index_html = null;
            }

            //Check whether EJB DD and WEB xml exist or not.
            File ejbjars = new File(appDirs[i], EJBJARS_DIR_NAME);
            File wars = new File(appDirs[i], WARS_DIR_NAME);
            if (isDebug) {
                logger.println("ApplicationID=[" + ID + "]");
            }

            // A missing ejbjars or wars directory gives an empty table, so later loops over an
            // application never see null.
            application.dds = ejbjars.exists() ? lookupEjbDDs(ejbjars, true) : new Hashtable();
            application.webDescs = wars.exists() ? lookupWebDescs(wars, true) : new Hashtable();

            //Add obtained application information and directory name as key-item
            app_tbl.put(ID, application);

        }

        return app_tbl;
    }

    /**
     *  Search Resource DD directory of old server
     * @param serverdir Directory of Source server
     * @exception Exception When an general exception occurs.
     */
    private Hashtable lookupImportedResourceDDs(File serverdir) throws Exception {
        //Search imported Target directory
        File import_dir = new File(serverdir, IMPORT_DIR_NAME);
        //IMPORTED RESJAR Directory
        File resjar_dir = new File(import_dir, RESJARS_DIR_NAME);
        //Get Resourece DD subdirectory
        File[] dirs = getSubDirectories(resjar_dir);
        Hashtable tbl = new Hashtable();

        for (int i = 0; i < dirs.length; i++) {
            //Contains file information of subdirectory
            TreeSet files = FileUtil.getAllFilesAndDirectoriesUnder(dirs[i], false);

            //Delete, only extract the file which has xml file under 'cfg'
            Iterator item = files.iterator();
            while (item.hasNext()) {
                File file = (File) item.next();
                String name = file.getName();
                File parent = file.getParentFile();
                String parentName = null;
                if (parent != null) {
                    parentName = parent.getName();
                }

                // Only .xml files whose direct parent is named "cfg" are kept as descriptors;
                // every other entry is removed from the set.
                if (name.endsWith(".xml") && parentName != null && parentName.equals("cfg")) {
                    continue;
                } else {
                    item.remove();
                }
            }
            //Add obtained file information and directory name as key-item
            tbl.put(dirs[i].getName(), files);
        }
        if (isDebug) {
            Enumeration sub2 = tbl.keys();
            while (sub2.hasMoreElements()) {
                String name = (String) sub2.nextElement();
                logger.println("JarID(Res)=[" + name + "]");
                TreeSet files = (TreeSet) tbl.get(name);
                Iterator file_item = files.iterator();
                while (file_item.hasNext()) {
                    File file = (File) file_item.next();
                    logger.println("    ResourceDD=[" + file.getPath() + "]");
                }
            }
        }

        return tbl;
    }

    /**
     * Search imported Ejb DD directory of old server
     * @param serverdir Directory of Source server
     * @param isInApps Whether is subdirectory belongs to IMPORT directory 
     * @exception Exception When an general exception occurs.
     */
    private Hashtable lookupImportedEjbDDs(File serverdir, boolean isInApps) throws Exception {
        //Search imported target directory
        File importDir = new File(serverdir, IMPORT_DIR_NAME);
        // EJB DD of imported target directory
        File ejbjars_dir = new File(importDir, EJBJARS_DIR_NAME);
        Hashtable ejb_table = lookupEjbDDs(ejbjars_dir, isInApps);
        return ejb_table;
    }

    /**
     * Search EJB DD from root directory
     * @param ejbjars_dir Directory of EJB DD
     * @param isInApps Whether is subdirectory belongs to IMPORT directory
     * @exception Exception When an general exception occurs.
     */
    private Hashtable lookupEjbDDs(File ejbjars_dir, boolean isInApps) throws Exception {
        // EJBJARS Directory
        File[] dirs = getSubDirectories(ejbjars_dir);
        Hashtable tbl = new Hashtable();

        for (int i = 0; i < dirs.length; i++) {
            //Get all EJB Related file information of subdirectory
            TreeSet files = FileUtil.getAllFilesAndDirectoriesUnder(dirs[i], false);
            String ID = dirs[i].getName();

            //Delete .xml file from the File information obtained by file name and directory name.
            Iterator item = files.iterator();
            while (item.hasNext()) {
                File file = (File) item.next();
                String name = file.getName();
                File parent = file.getParentFile();
                String parentName = null;
                if (parent != null) {
                    parentName = parent.getName();
                }

                // Same filter as for resources: only descriptors directly under a cfg directory
                // remain.
                if (name.endsWith(".xml") && parent != null && parentName.equals("cfg")) {
                    continue;
                } else {
                    item.remove();
                }
            }

            tbl.put(ID, files);
        }

        if (isDebug) {
            String indent = (isInApps ? "    " : "");
            Enumeration sub = tbl.keys();
            while (sub.hasMoreElements()) {
                String name = (String) sub.nextElement();
                logger.println(indent + "JarID=[" + name + "]");
                TreeSet files = (TreeSet) tbl.get(name);
                Iterator file_item = files.iterator();
                while (file_item.hasNext()) {
                    File file = (File) file_item.next();
                    logger.println(indent + "    DD=[" + file.getPath() + "]");
                }
            }
        }

        return tbl;
    }

    /**
     * Search Web Descriptor directory of old server
     * @param serverdir Directory of old server
     * @exception Exception When an general exception occurs.
     */
    private Hashtable lookupImportedWebDescs(File serverdir, boolean isInApps) throws Exception {
        //Search imported Target directory
        File importDir = new File(serverdir, IMPORT_DIR_NAME);
        //IMPORTED WAR Directory
        File wars_dir = new File(importDir, WARS_DIR_NAME);
        Hashtable wars_table = lookupWebDescs(wars_dir, isInApps);
        return wars_table;
    }

    /**
     * Search WebDescriptor from root directory
     * @param wars_dir Directory of War file
     * @param isInApps Whether is subdirectory belongs to IMPORT directory
     * @exception Exception When an general exception occurs.
     */
    private Hashtable lookupWebDescs(File wars_dir, boolean isInApps) throws Exception {
        // Get Web Desc sub directory.
        File[] dirs = getSubDirectories(wars_dir);
        Hashtable tbl = new Hashtable();

        for (int i = 0; i < dirs.length; i++) {
            //Get all Web related file information of subdirectory
            TreeSet files = FileUtil.getAllFilesAndDirectoriesUnder(dirs[i], false);
            String ID = dirs[i].getName();
            //Delete except .xml file under the Web Desc directory.
            Iterator item = files.iterator();
            while (item.hasNext()) {
                File file = (File) item.next();
                String name = file.getName();
                File parent = file.getParentFile();
                String parentName = null;
                if (parent != null) {
                    parentName = parent.getName();
                }

                // Same cfg filter, applied to web descriptors.
                if (name.endsWith(".xml") && parent != null && parentName.equals("cfg")) {
                    continue;
                } else {
                    item.remove();
                }
            }

            tbl.put(ID, files);
        }

        if (isDebug) {
            String indent = (isInApps ? "    " : "");
            Enumeration sub = tbl.keys();
            while (sub.hasMoreElements()) {
                String name = (String) sub.nextElement();
                logger.println(indent + "WarID=[" + name + "]");
                TreeSet files = (TreeSet) tbl.get(name);
                Iterator file_item = files.iterator();
                while (file_item.hasNext()) {
                    File file = (File) file_item.next();
                    logger.println(indent + "    WarDesc=[" + file.getPath() + "]");
                }
            }
        }

        return tbl;
    }

    /**
     * Search EJB JAR from directory of old server
     * @param serverdir Directory of original EJB Server
     * @param isInApps Whether is subdirectory belongs to IMPORT directory
     * @exception Exception When an general exception occurs.
     */
    private Hashtable lookupImportedEjbJars(File serverdir, boolean isInApps) throws Exception {
        //IMPORTED OLD Directory
        File importDir = new File(serverdir, IMPORT_DIR_NAME);
        //EJBJAR Directory
        File ejbjars_dir = new File(importDir, EJBJARS_DIR_NAME);
        Hashtable ejbjar_table = lookupEjbJars(ejbjars_dir, isInApps);
        return ejbjar_table;
    }

    /**
     * Search EJB JAR from root directory of Server
     * @param ejbjars_dir Directory of EJB DD
     * @param isInApps Whether is subdirectory belongs to IMPORT directory
     * @exception Exception When an general exception occurs.
     */
    private Hashtable lookupEjbJars(File ejbjars_dir, boolean isInApps) throws Exception {
        //Get EJBJAR sub directory
        File[] dirs = getSubDirectories(ejbjars_dir);
        Hashtable tbl = new Hashtable();

        for (int i = 0; i < dirs.length; i++) {
            //Get all EJBJAR related file information of subdirectory
            TreeSet files = FileUtil.getAllFilesAndDirectoriesUnder(dirs[i], false);
            String ID = dirs[i].getName();

            //Only leave ejbjar file informaiton after operation
            Iterator item = files.iterator();
            while (item.hasNext()) {
                File file = (File) item.next();
                String fname = file.getName();
                Matcher jarFileMatch = jarFileP.matcher(fname);
                // Only names matching jarFileP remain, meaning 17 digits, an optional dotted part,
                // and a jar/war/ear/zip extension. "12345678901234567.jar" is kept, while
                // "lib.jar" is removed. An ID can end up with an empty set, which is logged as "No
                // JarFile".
                if (!jarFileMatch.matches()) {
                    item.remove();
                } else if (isDebug) {
                    logger.println("lookupEjbJars:ID = " + dirs[i].getName()
                            + ", File = " + fname);
                }
            }

            tbl.put(ID, files);
        }

        if (isDebug) {
            String indent = (isInApps ? "    " : "");
            Enumeration sub = tbl.keys();
            while (sub.hasMoreElements()) {
                String name = (String) sub.nextElement();
                logger.println(indent + "JarID=[" + name + "]");
                TreeSet files = (TreeSet) tbl.get(name);
                Iterator item = files.iterator();
                int i = 0;
                while (item.hasNext()) {
                    File file = (File) item.next();
                    logger.println(indent + "    JarFile=[" + file.getPath() + "]");
                    i++;
                }
                if (i == 0) {
                    logger.println(indent + "    No JarFile");
                }
            }
        }

        return tbl;
    }

    /**
     * Search War from directory of Souce server
     * @param serverdir Directory of War
     * @param isInApps Whether is subdirectory belongs to IMPORT directory
     * @exception Exception When an general exception occurs.
     */
    private Hashtable lookupImportedWars(File serverdir, boolean isInApps) throws Exception {
        //IMPORTED OLD Administrative Directory
        File importDir = new File(serverdir, IMPORT_DIR_NAME);
        //IMPORTED WAR directory
        File wars_dir = new File(importDir, WARS_DIR_NAME);
        Hashtable war_table = lookupWars(wars_dir, isInApps);
        return war_table;
    }

    /**
     * Search War from Server directory
     * @param wars_dir Directory of WAR
     * @param isInApps Whether is subdirectory belongs to IMPORT directory
     * @exception Exception When an general exception occurs.
     */
    private Hashtable lookupWars(File wars_dir, boolean isInApps) throws Exception {
        // Get War Sub directory
        File[] dirs = getSubDirectories(wars_dir);
        Hashtable tbl = new Hashtable();

        for (int i = 0; i < dirs.length; i++) {
            //Get all WAR related file info of subdirectory
            TreeSet files = FileUtil.getAllFilesAndDirectoriesUnder(dirs[i], false);
            String ID = dirs[i].getName();
            //Only leave wars file informaiton after operation
            Iterator item = files.iterator();
            while (item.hasNext()) {
                File file = (File) item.next();
                String fname = file.getName();
                Matcher jarFileMatch = jarFileP.matcher(fname);
                if (!jarFileMatch.matches()) {
                    item.remove();
                } else if (isDebug) {
                    logger.println("lookupWars:ID = " + ID + ", File = " + fname);
                }
            }

            tbl.put(ID, files);
        }

        if (isDebug) {
            String indent = (isInApps ? "    " : "");
            Enumeration sub = tbl.keys();
            while (sub.hasMoreElements()) {
                String name = (String) sub.nextElement();
                logger.println(indent + "WarID=[" + name + "]");
                TreeSet files = (TreeSet) tbl.get(name);
                Iterator item = files.iterator();
                int i = 0;
                while (item.hasNext()) {
                    File file = (File) item.next();
                    logger.println(indent + "    WarFile=[" + file.getPath() + "]");
                    i++;
                }
                if (i == 0) {
                    logger.println(indent + "    No WarFile");
                }
            }
        }

        return tbl;
    }

    /**
     * Copy file in Server to new server directory which except application directory
     * @param new_serverdir Directory of new server
     * @exception Exception When an general exception occurs.
     */
    private void copyOtherFiles(File new_serverdir) throws Exception {
        Iterator item = other_files.iterator();
        while (item.hasNext()) {
            File file = (File) item.next();
            String fname = file.getPath();
            File file_old = new File(old_serverdir, fname);
            File file_new = new File(new_serverdir, fname);
            // Directories are recreated rather than copied, so empty directories survive. If
            // mkdirs fails, the whole update stops.
            if (file_old.isDirectory()) {
                boolean result = true;
                if (!file_new.exists()) {
                    result = file_new.mkdirs();
                }
                if (!result) {
                    logger.println(
                            "KDJE17009-E",
                            new Object[]{file_new.getAbsolutePath()},
                            false);
                    throw new ConvertException(
                            "KDJE37022-E",
                            new Object[]{"Internal error"});
                }
            } else {
                copy(file_old, file_new);
            }
        }
    }

    /**
     * Copy resource DD directory information of old server to new_serverdir
     * @param new_serverdir Directory of new server
     * @param table Resource DD table of source server
     * @exception Exception When an general exception occurs.
     */
    private Vector copyImportedResourceDDs(File new_serverdir, Hashtable table) throws Exception {
        // import directory
        String import_dir = old_serverdir.getPath() + File.separator + IMPORT_DIR_NAME;
        // RESJARS Directory
        String resjar_dir = import_dir + File.separator + RESJARS_DIR_NAME;
        // JDBCJARS Directory
        String jdbcjar_dir = new_serverdir.getPath() + File.separator + IMPORT_DIR_NAME + File.separator + "jdbcjars";
        // set conversion object.
        Vector converters = new Vector();

        Enumeration tbl = table.keys();
        while (tbl.hasMoreElements()) {
            String ID = (String) tbl.nextElement();
            if (isDebug) {
                logger.println("JarID(Res) = " + ID);
            }

            // Call ejbmail copy processing when ID is "ejbmail".
            if (ID.equals(EJBMAIL_DIR_NAME)) {
                // move ejbmail
                moveEjbmail(old_serverdir, new_serverdir, table, converters);
                continue;
            }

            // Skip the import directory when ID is old jdbcjar ID.
            if (ID.equals("ejbjdbc_jar") || ID.equals("ejbjta_jar")) {
                continue;
            }

            TreeSet files = (TreeSet) table.get(ID);
            TreeSet all_files = FileUtil.getAllFilesAndDirectoriesUnder(
                    new File(resjar_dir, ID), true);

            // Search jar file under directory, and extract .xml file
            String jarFile = null;
            String newJarFile = null;
            boolean updateJar = false;

            // The resource ID's "_ext" tail chooses the target extension. An unknown or missing
            // tail falls back to zip.
            String ext = getAndChangeExtension(ID);
            if (ext == null) {
                ext = "zip";
            }

            Iterator fileItr = all_files.iterator();
            while (fileItr.hasNext()) {

                File file = (File) fileItr.next();
                String fileName = file.getPath();
                Matcher jarFileMatch = jarFileP.matcher(fileName);
                // Descriptors are removed from all_files so that only the archive and its
                // companions are copied; the converted descriptor is written separately.
                if (fileName.endsWith(".xml")) {
                    // remove the .xml file.
                    fileItr.remove();
                    if (isDebug) {
                        logger.println("Delete from tmp: [" + fileName + "]");
                    }
                } else if (jarFileMatch.matches()) {
                    // changing extention
                    jarFile = fileName;
                    newJarFile = fileName;
                }
            }

            // change extension when it is not (jar|war|ear|zip).
            // check the extension.
            if (jarFile != null && jarFile.length() > (17 + 1 + ext.length())) {
                String new_name = jarFile.substring(0, 17)
                        + "." + ext;
                newJarFile = new_name;
                updateJar = true;
            }

            // The new fileinfo name has been set.
            String fileinfoName = createOrgFileName(jarFile, ID);

            // Copy each resource definition file
            Iterator files_item = files.iterator();
            while (files_item.hasNext()) {
                // processing resource DD files one by one.
                File file = (File) files_item.next();
                String org_path_rel = ID + File.separator + file.getPath();
                File org_path = new File(resjar_dir, org_path_rel);

                // create directory under jdbcjars.
                File jarID = getJarID(ID, jdbcjar_dir);
                if (!jarID.exists()) {
                    boolean result = jarID.mkdirs();
                    if (!result) {
                        logger.println("KDJE17009-E",
                                new Object[]{jarID.getAbsolutePath()}, false);
                        throw new ConvertException("KDJE37022-E",
                                new Object[]{"Internal error"});
                    }
                }

                // Copy jdbc jar file from all file.
                Iterator all_files_item = all_files.iterator();
                while (all_files_item.hasNext()) {
                    // copy all files in the resjars.
                    File file2 = (File) all_files_item.next();
                    String fileName = file2.getPath();
                    String dir_name = file2.getName();
                    File copy_old = new File(resjar_dir + File.separator + ID, fileName);
                    // set destination directory path.
                    File copy_new = new File(jarID, fileName);
                    // make directory if it is directory.
                    if (copy_old.isDirectory()) {
                        boolean newResult = true;
                        if (!copy_new.exists()) {
                            newResult = copy_new.mkdirs();
                        }
                        if (!newResult) {
                            logger.println("KDJE17009-E",
                                    new Object[]{copy_new.getAbsolutePath()},
                                    false);
                            throw new ConvertException("KDJE37022-E",
                                    new Object[]{"Internal error"});
                        }
                        continue;
                    } else if (updateJar && dir_name.equals(jarFile)) {
                        //If update jdbc jar is needed, change jdbc jar file name.
                        File jarFileP = new File(copy_new.getParent(), newJarFile);

                        if (isDebug) {
                            logger.println("    change file name [" + copy_old.getName()
                                    + "] -> [" + newJarFile + "]");
                        }

                        // file copy
                        copy(copy_old, jarFileP);
                    } else {
                        copy(copy_old, copy_new);
                    }
                }

                // parse resource definition file
                ResourceDescriptor resource_dd = null;
                ResourceDescriptor convertedResourceDD = null;
                try {
                    resource_dd = new ResourceDescriptor(org_path, NOPSCRAMBLER);
                    String name = resource_dd.getDisplayName();
                    // change driver url in resource definition file.
                    try {
                        ResourceDescriptorConverter converter = new ResourceDescriptorConverter(resource_dd, ID);
                        ResourceDescriptor converted_dd = converter.getConvertedResourceDescriptor();
                        // Change the driver url.
                        convertedResourceDD = ResourceDescriptorConverter.convertDriverUrl(converted_dd, jarID.getName(), newJarFile, logger, isDebug);
                        // The converter is registered only after both conversions have succeeded,
                        // so applications are never mapped to a resource that was dropped.
                        converters.add(converter);
                    } catch (ConvertException e) {
                        if (isMigrate) {
                            logger.printException(e);
                        }

                        // Caution to the problem when converting resource DD.
                        System.setProperty("ejbserver.envupdate.warningOccurred", Boolean.TRUE.toString());

                        // delete destination jdbc directory.
                        if (isDebug) {
                            logger.println("    delete all files under " + jarID.getPath());
                        }
                        // On a conversion failure, both the new jdbcjars entry and the verbatim
                        // copy under import/resjars are removed, so no half-converted resource is
                        // left behind.
                        FileUtil.deleteDirAndSubDirs(jarID);

                        // delete all files under imported jdbc related directory.
                        File delJarFile = new File(new_serverdir.getPath() + File.separator + IMPORT_DIR_NAME
                                + File.separator + RESJARS_DIR_NAME, ID);
                        if (isDebug) {
                            logger.println("    delete all files under " + delJarFile.getPath());
                        }
                        FileUtil.deleteDirAndSubDirs(delJarFile);

                        continue;
                    }

                    ////////////////////////////////////////////////////////////////
                    // set destination path under cfg directory.
                    ////////////////////////////////////////////////////////////////

                    // change display name as file name.       
                    // Directory path
                    String new_path_rel = CFG_DIR_NAME + File.separator
                            + getEncodedName(name)
                            + ".xml";

                    // File name
                    File new_path = new File(jarID, new_path_rel);
                    if (isDebug) {
                        logger.println("    res_dd_file=[" + org_path.getName() + "]->["
                                + new_path.getName() + "]");
                    }

                    // write the resource definition file.
                    convertedResourceDD.writeXml(new_path);

                    // Create fileinfo.properties
                    createFileInfoProperties(jarID, newJarFile, fileinfoName, true);

                } catch (Exception e) {
                    // warning if the problem exist.
                    if (isMigrate) {
                        logger.printException(new ConvertException(
                                "KDJE30207-W",
                                new Object[]{org_path, e.getMessage()}));
                    } else {
                        logger.println(
                                "KDJE30207-W",
                                new Object[]{
                            org_path,
                            e.getMessage()},
                                false);
                    }

                    // delete destination jdbc directory.
                    if (isDebug) {
                        logger.println("    delete all files under " + jarID.getPath());
                    }
                    // A failed parse or write removes this descriptor's directory, records the
                    // problem, and moves on to the next descriptor without stopping.
                    FileUtil.deleteDirAndSubDirs(jarID);

                    // Caution to the resource problem.
                    System.setProperty("ejbserver.envupdate.cannotConvert", Boolean.TRUE.toString());
                }
            }

            // delete imported jdbc related files, 
            // if all resource definition file has been processed.
            File delJarFile = new File(new_serverdir.getPath() + File.separator + IMPORT_DIR_NAME
                    + File.separator + RESJARS_DIR_NAME, ID);
            if (isDebug) {
                logger.println("    delete all files under " + delJarFile.getPath());
            }
            FileUtil.deleteDirAndSubDirs(delJarFile);
        }

        // return converters.
        return converters;
    }

    /**
     * Copy EJB DD JAR info of old server to new_server_dir
     * @param new_serverdir Directory of new server
     * @param ejbdd_table ejb file directory of old server
     * @param isInApps Whether ejb file directory is belongs to IMPORT directory.
     * @exception Exception When an general exception occurs.
     */
    private void copyImportedEjbDDs(File new_serverdir, Hashtable ejbdd_table, boolean isInApps) throws Exception {
        // Source directory.
        // IMPORTED OLD Directory
        File old_import_serverdir = new File(old_serverdir, IMPORT_DIR_NAME);
        // EJBJARS Directory
        File old_ejbjar_serverdir = new File(old_import_serverdir, EJBJARS_DIR_NAME);

        // Destination directory.
        // IMPORTED Target Directory
        File import_serverdir = new File(new_serverdir, IMPORT_DIR_NAME);
        // EJBJARS Directory
        File ejbjar_serverdir = new File(import_serverdir, EJBJARS_DIR_NAME);

        // Copy EJB definition file
        copyEjbDDs(old_ejbjar_serverdir, ejbjar_serverdir, ejbdd_table, isInApps);
    }

    /**
     * EJB DD Files Copy 
     * @param old_dir Souce Directory
     * @param new_dir Destination Directory
     * @param table EJB File List
     * @param isInApps Whether EJB file is belongs to IMPORT directory
     * @exception Exception When an general exception occurs.
     */
    private void copyEjbDDs(File old_dir, File new_dir, Hashtable table, boolean isInApps) throws Exception {
        String indent = (isInApps ? "    " : "");
        Enumeration tbl = table.keys();
        while (tbl.hasMoreElements()) {
            String ID = (String) tbl.nextElement();
            TreeSet files = (TreeSet) table.get(ID);
            if (isDebug) {
                logger.println(indent + "JarID=[" + ID + "]");
            }
            TreeSet all_files = FileUtil.getAllFilesAndDirectoriesUnder(
                    new File(old_dir, ID), true);

            String jarFile = null;
            String newJarFile = null;
            boolean updateJar = false;
            jarFile = getJarFileAndRemoveDD(all_files);
            // A module without an archive cannot be converted, so its directory is dropped.
            if (jarFile == null) {
                if (isDebug) {
                    logger.println("    delete all files under " + new File(new_dir, ID).getPath());
                }
                FileUtil.deleteDirAndSubDirs(new File(new_dir, ID));
                System.setProperty("ejbserver.envupdate.cannotConvert", Boolean.TRUE.toString());
                continue;
            }
            newJarFile = jarFile;

            // check type of jarFile(jar|war|ear).
            // make file name if type is not match.
            int fileCount = 0;
            // Non-.jar EJB archives are renamed to the base name plus ".jar". If the result does
            // not start with the 17-digit ID followed directly by ".jar", it is cut to the first
            // 17 characters. For example, "12345678901234567.x.zip" becomes
            // "12345678901234567.jar".
            if (!newJarFile.endsWith(JAR_EXTENSION)) {
                String new_name = getFileNameBE(newJarFile) + JAR_EXTENSION;

                // checking uniqueID must be included.
                Matcher mat2 = Pattern.compile("^" + uniqueID + "\\" + JAR_EXTENSION).matcher(new_name);
                if (!mat2.find()) {
                    new_name = new_name.substring(0, 17) + JAR_EXTENSION;
                    if (isDebug) {
                        logger.println("    change newJarFile [" + new_name + "]");
                    }
                }
                newJarFile = new_name;
                updateJar = true;
                if (isDebug) {
                    logger.println("change name [" + jarFile + "] -> [" + newJarFile + "]");
                }
            }

            // set new fileinfoProperties
            String fileinfoName = createOrgFileName(jarFile, ID);

            Iterator files_item = files.iterator();
            while (files_item.hasNext()) {
                File file = (File) files_item.next();
                String org_path_rel = ID + File.separator + file.getPath();
                File org_path = new File(old_dir, org_path_rel);
                fileCount++;
                String dir_name = "";
                File moduleDir = new File(new_dir, ID);
                // The first descriptor reuses the module directory that copyOtherFiles already
                // filled and only renames the archive there. Each further descriptor gets a new
                // directory from getJarID containing a full copy of the module files.
                if (fileCount == 1) {
                    if (updateJar) {
                        //If update jar is needed, change jar file name.
                        File file3 = new File(new_dir.getPath() + File.separator + ID, jarFile);
                        File newFile3 = new File(new_dir.getPath() + File.separator + ID, newJarFile);
                        copy(file3, newFile3);
                        // Copy followed by delete acts as a rename that works even across file
                        // systems.
                        file3.delete();
                    }
                } else {
                    moduleDir = getJarID(ID, new_dir);
                    Iterator all_files_item = all_files.iterator();
                    while (all_files_item.hasNext()) {
                        // Copy all files under EJBJARS directory
                        File file2 = (File) all_files_item.next();
                        dir_name = file2.getPath();
                        File copy_old = new File(old_dir.getPath() + File.separator + ID, dir_name);
                        File copy_new = new File(new_dir.getPath() + File.separator + moduleDir.getName(), dir_name);
                        if (isDebug) {
                            logger.println("[" + copy_old.getPath() + "] -> [" + copy_new.getPath() + "]");
                        }
                        if (copy_old.isDirectory()) {
                            boolean newResult = true;
                            if (!copy_new.exists()) {
                                newResult = copy_new.mkdirs();
                            }
                            if (!newResult) {
                                logger.println("KDJE17009-E",
                                        new Object[]{copy_new.getAbsolutePath()},
                                        false);
                                throw new ConvertException("KDJE37022-E",
                                        new Object[]{"Internal error"});
                            }
                            continue;
                        } else if (dir_name.endsWith(jarFile) && updateJar) {
                            //file copy
                            File jarFileP = new File(copy_new.getParent(), newJarFile);
                            copy(copy_old, jarFileP);
                        } else {
                            copy(copy_old, copy_new);
                        }
                    }
                }
                // fileinfo.properties copy
                createFileInfoProperties(moduleDir, newJarFile, fileinfoName, false);

                //Change the Display Name, and write DD file in cfg directory
                try {
                    // The descriptor goes through a temporary file so that EjbBundleArchivist
                    // reads the form written by XmlDeploymentDescriptor.
                    File tmp_jrdd = File.createTempFile(fileinfoName + "_tmp", ".xml");
                    EjbBundleDescriptor bundle = null;
                    EjbBundleArchivist archivist = null;

                    File dd_file = null;
                    try {
                        XmlDeploymentDescriptor xmlDD = new XmlDeploymentDescriptor(org_path);
                        xmlDD.writeXml(tmp_jrdd);
                        bundle = EjbBundleArchivist.openEjbJarXml(fileinfoName, tmp_jrdd, true);
                        bundle.setEJBVersion("EJB 2.x");
                        archivist = (EjbBundleArchivist) bundle.getArchivist();
                        String dd_name = getEncodedName(bundle.getName()) + ".xml";

                        File dd_dir = new File(moduleDir.getPath() + File.separator + CFG_DIR_NAME);
                        dd_file = new File(dd_dir, dd_name);
                        if (isDebug) {
                            logger.println(indent + "    dd_file=[" + org_path.getName() + "]->["
                                    + dd_file.getName() + "]");
                        }
                    } catch (Exception e) {
                        logger.printException(new ConvertException("KDJE30202-E",
                                new Object[]{org_path.getPath(), e.getMessage()}));

                        // delete all files under destination directory.
                        if (isDebug) {
                            logger.println("    delete all files under " + moduleDir.getPath());
                        }
                        // A descriptor that cannot be parsed drops only its own module directory;
                        // the remaining descriptors and IDs are still processed.
                        FileUtil.deleteDirAndSubDirs(moduleDir);

                        // Caution to the problem when converting EJB DD.
                        System.setProperty("ejbserver.envupdate.cannotConvert", Boolean.TRUE.toString());

                        continue;
                    }
                    File dd_parent = dd_file.getParentFile();
                    // set new dd File Path (cfg)
                    if (isDebug) {
                        logger.println("  dst_dd_file = " + dd_file.getPath());
                    }
                    boolean dd_result = true;
                    if (!dd_parent.exists()) {
                        dd_result = dd_parent.mkdirs();
                    }
                    if (!dd_result) {
                        logger.println("KDJE17009-E",
                                new Object[]{dd_parent.getAbsolutePath()},
                                false);
                        throw new ConvertException("KDJE37022-E",
                                new Object[]{"Internal error"});
                    }
                    // The new DD is named after the bundle's display name, not the old file name.
                    archivist.saveEjbJarXml(dd_file);
                } catch (ConvertException e) {
                    throw e;
                }
            }

        }
    }

    /**
     * Copy Web descriptor information of old server to new_server_dir
     * @param new_serverdir Directory of new server
     * @param webdesc_table web descriptor directory of old server
     * @param isInApps Whether web descriptor directory is belongs to IMPORT directory.
     * @exception Exception When an general exception occurs.
     */
    private void copyImportedWebDescs(File new_serverdir, Hashtable webdesc_table, boolean isInApps) throws Exception {
        // Source directory.
        // IMPORTED OLD Directory
        File old_import_serverdir = new File(old_serverdir, IMPORT_DIR_NAME);
        // WARS Directory
        File old_wars_serverdir = new File(old_import_serverdir, WARS_DIR_NAME);

        // Destination directory.
        // IMPORTED Target Directory
        File import_serverdir = new File(new_serverdir, IMPORT_DIR_NAME);
        // WARS Directory
        File wars_serverdir = new File(import_serverdir, WARS_DIR_NAME);

        // Copy Web descriptor file
        copyWarDescs(old_wars_serverdir, wars_serverdir, webdesc_table, isInApps);
    }

    /**
     * Web Descriptor Files Copy
     * @param old_dir Souce Directory
     * @param new_dir Destination Directory
     * @param table WAR File List
     * @param isInApps Whether WAR file is belongs to IMPORT directory
     * @exception Exception When an general exception occurs.
     */
    private void copyWarDescs(File old_dir, File new_dir, Hashtable table, boolean isInApps) throws Exception {
        copyWarDescs(old_dir, new_dir, table, null, null, isInApps);
    }

    /**
     * Web Descriptor Files Copy
     * @param old_dir Souce Directory
     * @param new_dir Destination Directory
     * @param table WAR File List
     * @param app Application Object
     * @param orgNameSet Original file path Set Object
     * @param isInApps Whether WAR file is belongs to IMPORT directory
     * @return false if a descriptor could not be converted
     * @exception Exception When an general exception occurs.
     */
    private boolean copyWarDescs(File old_dir, File new_dir, Hashtable table, Application app,
            HashSet orgNameSet, boolean isInApps) throws Exception {
        String indent = (isInApps ? "    " : "");
        boolean success = true;
        Enumeration tbl = table.keys();
        while (tbl.hasMoreElements()) {
            String ID = (String) tbl.nextElement();
            TreeSet files = (TreeSet) table.get(ID);
            if (isDebug) {
                logger.println(indent + "WarID=[" + ID + "]");
            }
            TreeSet all_files = FileUtil.getAllFilesAndDirectoriesUnder(
                    new File(old_dir, ID), true);

            String jarFile = null;
            String newJarFile = null;
            boolean updateJar = false;
            jarFile = getJarFileAndRemoveDD(all_files);
            // A module without an archive cannot be converted, so its directory is dropped.
            if (jarFile == null) {
                if (isDebug) {
                    logger.println("    delete all files under " + new File(new_dir, ID).getPath());
                }
                FileUtil.deleteDirAndSubDirs(new File(new_dir, ID));
                success = false;
                System.setProperty("ejbserver.envupdate.cannotConvert", Boolean.TRUE.toString());
                continue;
            }
            newJarFile = jarFile;

            // make war file name if type is not match.
            int fileCount = 0;
            // Web archives are only renamed to .war. Unlike EJB jars, no cut back to the 17-digit
            // ID is done here.
            if (!newJarFile.endsWith(WAR_EXTENSION)) {
                newJarFile = getFileNameBE(jarFile) + WAR_EXTENSION;
                updateJar = true;
                if (isDebug) {
                    logger.println("change name [" + jarFile + "] -> [" + newJarFile + "]");
                }
            }

            // set new fileinfoProperties
            String fileinfoName = createOrgFileName(jarFile, ID);

            Iterator files_item = files.iterator();
            while (files_item.hasNext()) {
                File file = (File) files_item.next();
                String org_path_rel = ID + File.separator + file.getPath();
                File org_path = new File(old_dir, org_path_rel);
                fileCount++;
                File moduleDir = new File(new_dir, ID);
                if (fileCount == 1) {
                    if (updateJar) {
                        //If update war is needed, change war file name.
                        File file3 = new File(new_dir.getPath() + File.separator + ID, jarFile);
                        File newFile3 = new File(new_dir.getPath() + File.separator + ID, newJarFile);
                        copy(file3, newFile3);
                        file3.delete();
                    }
                } else {
                    moduleDir = getJarID(ID, new_dir);
                    Iterator all_files_item = all_files.iterator();
                    while (all_files_item.hasNext()) {
                        // Copy all files under WARS directory
                        File file2 = (File) all_files_item.next();
                        String dir_name = file2.getPath();
                        File copy_old = new File(old_dir.getPath() + File.separator + ID, dir_name);
                        File copy_new = new File(new_dir.getPath() + File.separator + moduleDir.getName(), dir_name);
                        if (isDebug) {
                            logger.println("[" + copy_old.getPath() + "] -> [" + copy_new.getPath() + "]");
                        }
                        if (copy_old.isDirectory()) {
                            if (!copy_new.exists() && !copy_new.mkdirs()) {
                                logger.println("KDJE17009-E",
                                        new Object[]{copy_new.getAbsolutePath()},
                                        false);
                                throw new ConvertException("KDJE37022-E",
                                        new Object[]{"Internal error"});
                            }
                            continue;
                        } else if (dir_name.endsWith(jarFile) && updateJar) {
                            //file copy
                            copy(copy_old, new File(copy_new.getParent(), newJarFile));
                        } else {
                            copy(copy_old, copy_new);
                        }
                    }
                }

                // make original name unique within the application.
                if (orgNameSet != null) {
                    fileinfoName = createOrgFileName(jarFile, ID, orgNameSet);
                    orgNameSet.add(fileinfoName);
                }

                // fileinfo.properties copy
                createFileInfoProperties(moduleDir, newJarFile, fileinfoName, false);

                //Change the Display Name, and write descriptor file in cfg directory
                WebBundleArchivist archivist = null;
                File desc_file = null;
                try {
                    WebBundleDescriptor bundle = WebBundleArchivist.openWebXml(fileinfoName, org_path, true);
                    bundle.setWEBVersion("WEB 2.3");
                    archivist = (WebBundleArchivist) bundle.getArchivist();
                    String desc_name = getEncodedName(bundle.getName()) + ".xml";
                    // The descriptor is written to the cfg directory of whichever module directory
                    // this descriptor was given, which may be the renumbered one.
                    desc_file = new File(moduleDir.getPath() + File.separator + CFG_DIR_NAME, desc_name);
                    if (isDebug) {
                        logger.println(indent + "    desc_file=[" + org_path.getName() + "]->["
                                + desc_file.getName() + "]");
                    }
                    // The bundle is attached to the application only after it has parsed
                    // successfully.
                    if (app != null) {
                        app.addWebBundleDescriptor(bundle);
                    }
                } catch (Exception e) {
                    logger.printException(new ConvertException("KDJE30202-E",
                            new Object[]{org_path, e.getMessage()}));

                    // delete all files under destination directory.
                    if (isDebug) {
                        logger.println("    delete all files under " + moduleDir.getPath());
                    }
                    FileUtil.deleteDirAndSubDirs(moduleDir);
                    // A failure here is reported through the return value, and copyApplications
                    // then drops the whole application.
                    success = false;

                    // Caution to the problem when converting WAR DD.
                    System.setProperty("ejbserver.envupdate.cannotConvert", Boolean.TRUE.toString());

                    continue;
                }
                File desc_parent = desc_file.getParentFile();
                if (!desc_parent.exists() && !desc_parent.mkdirs()) {
                    logger.println("KDJE17009-E",
                            new Object[]{desc_parent.getAbsolutePath()},
                            false);
                    throw new ConvertException("KDJE37022-E",
                            new Object[]{"Internal error"});
                }
                archivist.saveWebXml(desc_file);
            }
        }
        return success;
    }

    /**
     * Copy application information to new server directory
     * @param old_serverdir Old server directory
     * @param new_serverdir New server directory
     * @param app_table application directory of old server
     * @param ejbjar_table EJBJAR file direcotory of old server
     * @param war_table war directory of old server
     * @param converters Object array for getting System Default Resource name and System Default Resource type
     * @exception Exception When an general exception occurs.
     */
    private void copyApplications(File old_serverdir, File new_serverdir, Hashtable app_table,
            Hashtable ejbjar_table, Hashtable war_table, Vector converters) throws Exception {
        // from path
        String old_fromPath = old_serverdir.getPath() + File.separator + APPS_DIR_NAME;
        // to path
        String new_fromPath = new_serverdir.getPath() + File.separator + APPS_DIR_NAME;
        // parse the application directory
        Enumeration apps = app_table.keys();
        // The label lets a failed EJB descriptor inside the inner loop skip straight to the next
        // application.
        apps:
        while (apps.hasMoreElements()) {
            String ID = (String) apps.nextElement();
            if (isDebug) {
                logger.println("ApplicationID=[" + ID + "]");
            }
            String oldAppsServerdirName = old_fromPath + File.separator + ID;
            String newAppsServerdirName = new_fromPath + File.separator + ID;
            File fromAppDD = new File(oldAppsServerdirName, APPLICATION_DD_FILE);
            // set new application.xml and runtime.xml path.
            File toAppRDD = new File(newAppsServerdirName, NEW_APPLICATION_DD_FILE);
            File toAppXML = new File(newAppsServerdirName, APPLICATION_XML_FILE);

            String name = null;

            String ejbjars_name = oldAppsServerdirName + File.separator + EJBJARS_DIR_NAME;
            String new_ejbjars_name = newAppsServerdirName + File.separator + EJBJARS_DIR_NAME;
            String import_ejbjars_name = old_serverdir.getPath()
                    + File.separator + IMPORT_DIR_NAME + File.separator + EJBJARS_DIR_NAME;

            // obtain AppCfg
            AppCfg appCfg = (AppCfg) app_table.get(ID);

            // parse application.xml file.
            ApplicationDescriptor descriptor = null;
            ApplicationDescriptor converted = null;
            try {
                // If the application DD cannot be read or converted, the new application directory
                // is deleted and the application is skipped. Other applications are still
                // converted.
                descriptor = new ApplicationDescriptor(fromAppDD);
                // convert application.xml using converted.
                converted = new ApplicationDescriptorConverter(descriptor, converters).getConvertedApplicationDescriptor();
            } catch (Exception e) {
                logger.printException(new ConvertException("KDJE30202-E", new Object[]{fromAppDD, e.getMessage()}));
                // delete new application directory.
                if (isDebug) {
                    logger.println("    delete all files under " + newAppsServerdirName);
                }
                File newDirFile = new File(newAppsServerdirName);
                FileUtil.deleteDirAndSubDirs(newDirFile);
                System.setProperty("ejbserver.envupdate.cannotConvert",
                        Boolean.TRUE.toString());
                continue;
            }

            // check directory for hitachi-j2ee-app.xml.
            File toAppFilePath = toAppRDD.getParentFile();
            boolean result = true;
            if (!toAppFilePath.exists()) {
                result = toAppFilePath.mkdirs();
            }
            if (!result) {
                logger.println("KDJE17009-E",
                        new Object[]{toAppFilePath.getAbsolutePath()},
                        false);
                throw new ConvertException("KDJE37022-E",
                        new Object[]{"Internal error"});
            }

            // make application object.
            Application application = null;
            // An empty application object is created and then filled with the converted EJB and
            // web bundles; Converter later merges the converted DD into it.
            application = DescriptorFactory.createApplication("", new File(""));
            name = descriptor.getDisplayName();
            application.setName(name);

            String description = descriptor.getDescription();
            if (description != null) {
                application.setDescription(description);
            }

            HashSet orgNameSet = new HashSet();

            // if ear directory exist under application directory, make fileinfo.properties.
            File ear_dir = new File(newAppsServerdirName + File.separator + EARS_DIR_NAME, ID);
            if (isDebug) {
                logger.println("earsDir = " + ear_dir.getPath());
            }

            if (ear_dir.exists()) {
                TreeSet files = FileUtil.getAllFilesAndDirectoriesUnder(ear_dir, false);

                if (isDebug) {
                    logger.println("importedFiles.size() = " + files.size());
                }

                // extract ear file.
                File file = null;
                String fname = null;

                for (Iterator iterator = files.iterator(); iterator.hasNext();) {
                    String entryName = ((File) iterator.next()).getName();
                    // The first entry whose name contains a jarFileP match is taken as the EAR.
                    if (jarFileP.matcher(entryName).find()) {
                        fname = entryName;
                        break;
                    }
                }

                if (fname != null) {
                    String orgFname = fname;
                    file = new File(ear_dir, fname);

                    // Change .zip to ear.
                    if (!fname.endsWith(EAR_EXTENSION)) {
                        String new_name = getFileNameBE(fname) + EAR_EXTENSION;
                        File file2 = new File(ear_dir, new_name);
                        if (isDebug) {
                            logger.println("copy ear [" + file.getPath()
                                    + "]->[" + file2.getPath() + "]");
                        }
                        copy(file, file2);
                        file.delete();
                        file = file2;
                        fname = new_name;
                    }

                    // make fileinfo.properties_set original name.
                    String newName = null;
                    if (orgFname.endsWith(JAR_EXTENSION) || orgFname.endsWith(WAR_EXTENSION)
                            || orgFname.endsWith(EAR_EXTENSION) || orgFname.endsWith(".zip")) {
                        // The original name keeps the old archive's three-letter extension, so
                        // "12345678901234567.zip" under ID "app" gives "app.zip". Any other name
                        // gives "app.ear".
                        newName = ID + "." + orgFname.substring(orgFname.length() - 3);
                    } else {
                        newName = ID + EAR_EXTENSION;
                    }
                    createFileInfoProperties(ear_dir, file.getName(), newName, false);
                }
            }

            // EJBJAR directory conversion
            Enumeration enu = appCfg.dds.keys();

            while (enu.hasMoreElements()) {

                boolean jarFile = false;
                String jarName = null;
                String newJarName = null;

                String tddKey = (String) enu.nextElement();
                TreeSet ddset = (TreeSet) appCfg.dds.get(tddKey);
                // Only the first descriptor of each EJB module in an application is converted.
                // checkEjbDDs applies the same rule by stopping after one descriptor.
                File first_dd = (File) ddset.first();

                TreeSet all_files = FileUtil.getAllFilesAndDirectoriesUnder(
                        new File(ejbjars_name, tddKey), true);

                Iterator files_item = all_files.iterator();
                while (files_item.hasNext()) {
                    File file = (File) files_item.next();
                    String fname = file.getName();
                    if (!jarFileP.matcher(fname).matches()) {
                        continue;
                    }
                    if (isDebug) {
                        logger.println("   find [" + fname + "]");
                    }
                    jarFile = true;
                    jarName = fname;
                    newJarName = fname;
                    break;
                }

                // convert jar file with new application directory.
                if (!jarFile) {
                    TreeSet files = (TreeSet) ejbjar_table.get(tddKey);

                    String org_path_rel = IMPORT_DIR_NAME + File.separator +
                            EJBJARS_DIR_NAME + File.separator + tddKey;

                    if (files == null) {
                        logger.println("KDJE17008-E",
                                new Object[]{org_path_rel},
                                false);
                        throw new ConvertException("KDJE37022-E",
                                new Object[]{"Internal error"});
                    }
                    Iterator files_item_ejb = files.iterator();
                    while (files_item_ejb.hasNext()) {
                        File file = (File) files_item_ejb.next();
                        jarName = file.getName();

                        // file copy
                        File fromJarFile = new File(import_ejbjars_name + File.separator + tddKey, file.getPath());
                        File toJarFile = new File(new_ejbjars_name + File.separator + tddKey, file.getPath());
                        copy(fromJarFile, toJarFile);
                        jarName = toJarFile.getName();

                        // When the import entry holds several matching archives, newJarName keeps
                        // the first name while jarName ends up with the last.
                        if (newJarName == null) {
                            newJarName = jarName;
                        }
                        if (isDebug) {
                            logger.println("    The EJB-jar file was copied from ["
                                    + import_ejbjars_name + File.separator
                                    + file.getPath() + "]");
                        }
                    }

                }

                // set original fileinfo.properties name.
                String fileinfoName = createOrgFileName(jarName, tddKey, orgNameSet);
                // Add fileinfo name to original HashSet object.
                orgNameSet.add(fileinfoName);

                // making update jar file name.
                boolean updateJar = false;
                // This is the same renaming rule as in copyEjbDDs: a .jar extension, cut back to
                // the 17-digit ID when needed.
                if (!jarName.endsWith(JAR_EXTENSION)) {
                    String new_name = getFileNameBE(jarName) + JAR_EXTENSION;

                    // checking uniqueID must be included.
                    Matcher mat2 = Pattern.compile("^" + uniqueID + "\\" + JAR_EXTENSION).matcher(new_name);
                    if (!mat2.find()) {
                        new_name = new_name.substring(0, 17) + JAR_EXTENSION;
                        if (isDebug) {
                            logger.println("    change newJarFile [" + new_name + "]");
                        }
                    }
                    newJarName = new_name;
                    updateJar = true;
                    if (isDebug) {
                        logger.println("change name [" + jarName + "] -> [" + newJarName + "]");
                    }
                }

                // rename jar file.
                if (updateJar) {
                    File file = new File(new_ejbjars_name + File.separator + tddKey, jarName);
                    File newFile = new File(new_ejbjars_name + File.separator + tddKey, newJarName);
                    copy(file, newFile);
                    file.delete();
                }

                // dd file copy
                File dd_file = new File(ejbjars_name + File.separator + tddKey + File.separator
                        + CFG_DIR_NAME, first_dd.getName());

                File tmp_jrdd = File.createTempFile(ID + "_" + tddKey + "_tmp", ".xml");
                EjbBundleDescriptor bundle = null;
                EjbBundleArchivist archivist = null;

                File dst_dd_file = null;
                try {
                    XmlDeploymentDescriptor xmlDD = new XmlDeploymentDescriptor(dd_file);
                    xmlDD.writeXml(tmp_jrdd);
                    bundle = EjbBundleArchivist.openEjbJarXml(fileinfoName, tmp_jrdd, true);
                    bundle.setEJBVersion("EJB 2.x");
                    archivist = (EjbBundleArchivist) bundle.getArchivist();
                    String dd_name = getEncodedName(bundle.getName()) + ".xml";
                    dst_dd_file = new File(new_ejbjars_name + File.separator + tddKey
                            + File.separator + CFG_DIR_NAME, dd_name);
                    if (isDebug) {
                        logger.println("    dd_file=[" + dd_file.getName() + "]->["
                                + dd_name + "]");
                    }

                    // Bundles are added in the order of the table's keys, which a Hashtable does
                    // not fix.
                    application.addEjbBundleDescriptor(bundle);
                } catch (Exception e) {
                    logger.printException(new ConvertException("KDJE30202-E",
                            new Object[]{dd_file.getPath(), e.getMessage()}));
                    // delete new application directory
                    if (isDebug) {
                        logger.println("    delete all files under " + newAppsServerdirName);
                    }
                    FileUtil.deleteDirAndSubDirs(new File(newAppsServerdirName));

                    // Caution to the problem when converting EJB DD
                    System.setProperty("ejbserver.envupdate.cannotConvert", Boolean.TRUE.toString());

                    continue apps;
                }
                archivist.saveEjbJarXml(dst_dd_file);

                // Make fileinfo.properties
                createFileInfoProperties(new File(new_ejbjars_name, tddKey),
                        newJarName, fileinfoName, false);
            }

            // WARS Directory Conversion
            String warsDirName = oldAppsServerdirName + File.separator;
            String newWarsDirName = newAppsServerdirName + File.separator;

            // If any web descriptor fails, the whole application directory is removed rather than
            // keeping a partial application.
            if (!copyWarDescs(new File(warsDirName, WARS_DIR_NAME),
                    new File(newWarsDirName, WARS_DIR_NAME), appCfg.webDescs, application, orgNameSet, true)) {
                // If problem exists, delete new application directory.
                if (isDebug) {
                    logger.println("    delete all files under " + newAppsServerdirName);
                }
                FileUtil.deleteDirAndSubDirs(new File(newAppsServerdirName));

                // Caution to the problem when converting WAR DD.
                System.setProperty("ejbserver.envupdate.cannotConvert", Boolean.TRUE.toString());

                continue;
            }

            // convert application object to application.xml and runtime.xml.
            ApplicationArchivist archivist;
            // Converter merges the converted application DD into the collected bundles; any
            // failure removes the application.
            try {
                new Converter().convert(converted, application);
                archivist = application.getApplicationArchivist();
            } catch (Exception e) {
                logger.println("KDJE10201-E", null, false);
                logger.printException(new ConvertException("KDJE30202-E",
                        new Object[]{fromAppDD.getPath(), e.getMessage()}));
                // delete all files under new application directory.
                if (isDebug) {
                    logger.println("    delete all files under " + newAppsServerdirName);
                }
                FileUtil.deleteDirAndSubDirs(new File(newAppsServerdirName));

                // Caution to the problem when converting application DD
                System.setProperty("ejbserver.envupdate.cannotConvert", Boolean.TRUE.toString());

                continue;
            }

            // write application.xml and runtime.xml.
            archivist.saveApplicationXml(toAppXML);
            archivist.saveRuntimeXml(toAppRDD);

            // index.html was copied verbatim by copyOtherFiles and is removed again from the new
            // application directory.
            if (appCfg.index_html != null) {
                File toIndex = new File(newAppsServerdirName,
                        INDEX_HTML_FILE);
                if (isDebug) {
                    logger.println("    delete index.html [" + toIndex.getPath() + "]");
                }
                toIndex.delete();
            }
        }
    }

    /**
     * Move the fixed ejbmail to imported environment.
     * @param old_serverdir Old server directory
     * @param new_serverdir New server directory
     * @param table Resource DD information
     * @param converters Object array for getting System Default Resource name and System Default Resource type
     * @exception Exception When an general exception occurs.
     */
    private void moveEjbmail(File old_serverdir, File new_serverdir, Hashtable table, Vector converters) throws Exception {

        // Fixed
        String ID = EJBMAIL_DIR_NAME;
        File old_ejbmail_dir = new File(old_serverdir.getPath() + File.separator +
                IMPORT_DIR_NAME + File.separator + RESJARS_DIR_NAME, ID);
        // If there is no ejbmail resource directory, nothing is moved.
        if (!old_ejbmail_dir.exists()) {
            return;
        }
        TreeSet files = (TreeSet) table.get(ID);

        // obtain ResourceDD file
        TreeSet all_files = FileUtil.getAllFilesAndDirectoriesUnder(
                old_ejbmail_dir, true);

        // delete .xml file.
        Iterator files_item = all_files.iterator();
        while (files_item.hasNext()) {
            File file = (File) files_item.next();
            String fileName = file.getName();
            if (fileName.endsWith(".xml")) {
                files_item.remove();
                if (isDebug) {
                    logger.println("Delete from tmp: [" + fileName + "]");
                }
            }
        }

        // import under directory.
        String import_dir = new_serverdir.getPath() + File.separator + IMPORT_DIR_NAME;

        // check there is mails directory under import.
        File mails_dir = new File(import_dir, "mails");
        boolean md_result = true;
        if (!mails_dir.exists()) {
            // Only the mails directory itself is created with mkdir, so import must already exist
            // in the new server; otherwise the move stops.
            md_result = mails_dir.mkdir();
        }

        // if mails directory is not exist, thrown exception.
        if (!md_result) {
            logger.println("KDJE17009-E",
                    new Object[]{mails_dir.getAbsolutePath()},
                    false);
            throw new ConvertException("KDJE37022-E",
                    new Object[]{"Internal error"});
        }

        int errcnt = 0;
        // Copy ejbmail files for each resource DD.
        files_item = files.iterator();
        while (files_item.hasNext()) {

            File ddfile = (File) files_item.next();

            // set destination path
            File dst_dir = getJarID(ID, mails_dir);
            if (isDebug) {
                logger.println("o = [" + dst_dir.getPath() + "]");
            }

            Iterator all_files_item = all_files.iterator();
            while (all_files_item.hasNext()) {
                // copy all files in the resjars.
                File file = (File) all_files_item.next();
                String fileName = file.getPath();
                File copy_old = new File(old_ejbmail_dir, fileName);
                File copy_new = new File(dst_dir, fileName);
                // make directory if it is directory.
                if (copy_old.isDirectory()) {
                    boolean newResult = true;
                    if (!copy_new.exists()) {
                        newResult = copy_new.mkdirs();
                    }
                    if (!newResult) {
                        logger.println("KDJE17009-E",
                                new Object[]{copy_new.getAbsolutePath()},
                                false);
                        throw new ConvertException("KDJE37022-E",
                                new Object[]{"Internal error"});
                    }
                    continue;
                } else {
                    // copy file
                    if (isDebug) {
                        logger.println(" copy [" + copy_old.getPath() + "]"
                                + " -> [" + copy_new.getPath() + "]");
                    }
                    // file copy
                    copy(copy_old, copy_new);
                }
            }

            // copy ejbmail Resource DD
            File old_dd_file = new File(old_serverdir + File.separator + IMPORT_DIR_NAME
                    + File.separator + RESJARS_DIR_NAME + File.separator
                    + EJBMAIL_DIR_NAME, ddfile.getPath());

            try {
                // parse resource definition file.
                ResourceDescriptor resource_dd = new ResourceDescriptor(old_dd_file, NOPSCRAMBLER);
                String name = resource_dd.getDisplayName();
                ResourceDescriptor convertedResourceDD = null;
                try {
                    ResourceDescriptorConverter converter = new ResourceDescriptorConverter(resource_dd, dst_dir.getName());
                    // add converter to use application.xml resource_ref conversion
                    converters.add(converter);
                    convertedResourceDD = converter.getConvertedResourceDescriptor();
                } catch (ConvertException e) {
                    // Caution to the problem when converting resource DD
                    System.setProperty("ejbserver.envupdate.warningOccurred", Boolean.TRUE.toString());

                    // Delete destination directory.
                    if (isDebug) {
                        logger.println("    delete all files under " + dst_dir.getPath());
                    }
                    FileUtil.deleteDirAndSubDirs(dst_dir);

                    continue;
                }

                ////////////////////////////////////////////////////////////////
                // set destination path under cfg directory.
                ////////////////////////////////////////////////////////////////

                // change display name as file name.       
                // Directory path
                String new_path_rel = CFG_DIR_NAME + File.separator
                        + getEncodedName(name)
                        + ".xml";

                // File Name
                File new_path = new File(dst_dir, new_path_rel);
                if (isDebug) {
                    logger.println("    res_dd_file = [" + old_dd_file.getPath() + "]"
                            + " -> [" + new_path.getPath() + "]");
                }
                // write the resource definition file under "cfg" directory.
                convertedResourceDD.writeXml(new_path);

                // sucess counter up.
                errcnt++;

            } catch (Exception e) {
                // warning if the problem exist.
                if (isMigrate) {
                    logger.printException(new ConvertException(
                            "KDJE30207-W",
                            new Object[]{old_dd_file.getPath(), e.getMessage()}));
                } else {
                    logger.println(
                            "KDJE30207-W",
                            new Object[]{old_dd_file.getPath(), e.getMessage()},
                            false);
                }

                // Delete destination directory.
                if (isDebug) {
                    logger.println("    delete all files under " + dst_dir.getPath());
                }
                FileUtil.deleteDirAndSubDirs(dst_dir);

                // Caution to the problem when converting resource DD
                System.setProperty("ejbserver.envupdate.warningOccurred", Boolean.TRUE.toString());
            }
        }
        // delete imported resjars/ejbmail directory.
        File resEjbmailDir = new File(import_dir + File.separator + RESJARS_DIR_NAME,
                EJBMAIL_DIR_NAME);
        if (isDebug) {
            logger.println("    delete all files under " + resEjbmailDir.getPath());
        }
        // As with other resources, the verbatim copy under import/resjars is removed at the end.
        FileUtil.deleteDirAndSubDirs(resEjbmailDir);
    }

    /**
     * EJB DD File validation check
     * @param dir EJB file directory
     * @param table Information of EJB file
     * @exception Exception When an general exception occurs.
     */
    private boolean checkEjbDDs(File dir, Hashtable table) throws Exception {
        return checkEjbDDs(dir, table, null, null);
    }

    /**
     * EJB DD File Validity Check
     * @param dir EJB directory
     * @param table information of EJB file
     * @param app Application Object
     * @param orgNameSet Original file path Set Object
     * @exception Exception When an general exception occurs.
     */
    private boolean checkEjbDDs(File dir, Hashtable table, Application app, HashSet orgNameSet) throws Exception {

        boolean success = true;

        Enumeration tbl = table.keys();
        while (tbl.hasMoreElements()) {
            String ID = (String) tbl.nextElement();
            TreeSet files = (TreeSet) table.get(ID);
            if (isDebug) {
                logger.println("    JarID = [" + ID + "]" + ", DDs = [" + files.size() + "]");
            }

            String jarFileName = getJarFileAndRemoveDD(
                    FileUtil.getAllFilesAndDirectoriesUnder(new File(dir, ID), false));
            File tmp_jrdd = null;

            // Use a dummy jar file name when no jar file exists.
            if (jarFileName == null) {
                // A fixed placeholder name that matches jarFileP is used so that createOrgFileName
                // still produces a name.
                jarFileName = "20330325092644002.jar";
            }

            String fileinfoName = createOrgFileName(jarFileName, ID);

            int fileCount = 0;
            Iterator files_item = files.iterator();
            while (files_item.hasNext()) {
                fileCount++;
                File file = (File) files_item.next();
                File org_path = new File(dir.getPath() + File.separator + ID, file.getPath());

                file.getName();
                if (isDebug) {
                    logger.println("    checking DD " + org_path.getPath());
                }

                // parse EJB descriptor
                tmp_jrdd = File.createTempFile("tmp0505", ".xml");

                XmlDeploymentDescriptor xmlDD = null;
                EjbBundleDescriptor bundle = null;
                try {
                    xmlDD = new XmlDeploymentDescriptor(org_path);
                    xmlDD.writeXml(tmp_jrdd);
                    if (app != null && orgNameSet != null) {
                        fileinfoName = createOrgFileName(jarFileName, ID, orgNameSet);
                        // Add fileinfo name to original HashSet object.
                        orgNameSet.add(fileinfoName);
                    }

                    bundle = EjbBundleArchivist.openEjbJarXml(fileinfoName, tmp_jrdd, true);
                    bundle.setEJBVersion("EJB 2.x");

                    // create EJB file with new name.
                    EjbBundleArchivist archivist = (EjbBundleArchivist) bundle.getArchivist();
                    String name = bundle.getName();
                    File tmp_dd = File.createTempFile(getEncodedName(name) + "_tmp", ".xml");
                    tmp_dd.deleteOnExit();
                    if (isDebug) {
                        logger.println("        dd_file = [" + org_path.getName()
                                + "] -> [" + tmp_dd.getName() + "]");
                    }
                    archivist.saveEjbJarXml(tmp_dd);

                    if (app != null) {
                        app.addEjbBundleDescriptor(bundle);
                    }
                    if (isDebug) {
                        logger.println("    no problem in " + org_path.getPath());
                    }
                    // fileCount is at least 1 here, so inside an application only the first
                    // descriptor of each module is checked, matching copyApplications.
                    if (app != null && fileCount >= 1) {
                        break;
                    }

                } catch (Exception e) {
                    logger.printException(new ConvertException("KDJE30202-E",
                            new Object[]{org_path.getPath(), e.getMessage()}));
                    System.setProperty("ejbserver.envupdate.cannotConvert", Boolean.TRUE.toString());
                    // A failure is logged and the loop continues, so every broken descriptor is
                    // reported, not just the first.
                    success = false;
                }

            }

        }
        return success;
    }

    /**
     * WAR file(.xml) validation check
     * @param dir WAR information
     * @param table information of WAR
     * @exception Exception When an general exception occurs.
     */
    private boolean checkWebDescs(File dir, Hashtable table) throws Exception {
        return checkWebDescs(dir, table, null, null);
    }

    /**
     * WAR file(.xml) validity check
     * @param dir WAR directory
     * @param table information of WAR
     * @param app Application object
     * @param orgNameSet Original file path Set Object
     * @exception Exception When an general exception occurs.
     */
    private boolean checkWebDescs(File dir, Hashtable table, Application app, HashSet orgNameSet) throws Exception {
        boolean success = true;
        Enumeration tbl = table.keys();
        while (tbl.hasMoreElements()) {
            String ID = (String) tbl.nextElement();
            TreeSet files = (TreeSet) table.get(ID);
            File vdir = new File(dir, ID);
            if (isDebug) {
                logger.println("    WarID = [" + ID + "]" + ", Descs = [" + files.size() + "]");
            }
            // Get war file name
            String jarFileName = getJarFileAndRemoveDD(
                    FileUtil.getAllFilesAndDirectoriesUnder(new File(dir, ID), false));

            String fileinfoName = createOrgFileName(jarFileName, ID);

            Iterator files_item = files.iterator();
            while (files_item.hasNext()) {
                File file = (File) files_item.next();
                File org_path = new File(vdir, file.getPath());
                if (isDebug) {
                    logger.println("    checking DD [" + org_path.getPath() + "]");
                }
                File.createTempFile("tmp0500" + ID, ".xml");

                // parse web descriptor
                WebBundleDescriptor bundle = null;
                WebBundleArchivist archivist = null;
                String name = null;
                try {
                    if (app != null && orgNameSet != null) {
                        fileinfoName = createOrgFileName(jarFileName, ID, orgNameSet);
                        // Add fileinfo name to orgNameSet.
                        orgNameSet.add(fileinfoName);
                    }
                    bundle = WebBundleArchivist.openWebXml(fileinfoName, org_path, true);
                    bundle.setWEBVersion("WEB 2.3");
                    archivist = (WebBundleArchivist) bundle.getArchivist();
                    name = bundle.getName();
                    File tmp_dd = File.createTempFile(getEncodedName(name) + "_tmp", ".xml");
                    if (isDebug) {
                        logger.println("        desc_file = [" + org_path.getName()
                                + "] -> [" + tmp_dd.getName() + "]");
                    }
                    archivist.saveWebXml(tmp_dd);
                    if (app != null) {
                        app.addWebBundleDescriptor(bundle);
                    }
                    if (isDebug) {
                        logger.println("    no problem in " + org_path.getPath());
                    }

                } catch (Exception e) {
                    logger.printException(new ConvertException("KDJE30202-E",
                            new Object[]{org_path.getPath(), e.getMessage()}));
                    System.setProperty("ejbserver.envupdate.cannotConvert", Boolean.TRUE.toString());
                    success = false;
                }

            }

        }
        return success;
    }

    /**
     * Resource DD file(.xml) validation check
     * @param serverdir Server Directory
     * @param table Hashtable of Server DD information
     * @exception Exception When an general exception occurs.
     */
    private Vector checkResourceDDs(File serverdir, Hashtable table) throws Exception {
        // jdbcRar file in servers root directory.
        File dir = new File(serverdir.getPath() + File.separator + IMPORT_DIR_NAME, RESJARS_DIR_NAME);
        // Add converter for application.xml DD to table.
        Vector converters = new Vector();
        Enumeration tbl = table.keys();
        while (tbl.hasMoreElements()) {
            String ID = (String) tbl.nextElement();
            String jarFile = null;
            File jarID_path = new File(dir, ID);
            File tmp_dd = null;
            if (isDebug) {
                logger.println("   JarID(res) = [" + ID + "]");
            }
            // check jar file name.(Except for ejbmail)
            if (!ID.equals(EJBMAIL_DIR_NAME)) {
                TreeSet files = FileUtil.getAllFilesAndDirectoriesUnder(jarID_path, true);

                Iterator files_item = files.iterator();
                while (files_item.hasNext()) {
                    File file = (File) files_item.next();
                    String fname = file.getName();
                    Matcher mat = jarFileP.matcher(fname);
                    // The last matching archive name is the one passed to convertDriverUrl.
                    if (mat.matches()) {
                        jarFile = fname;
                    }
                }
            }

            // check Resource DD file.
            TreeSet files = (TreeSet) table.get(ID);

            tmp_dd = null;
            Iterator files_item = files.iterator();
            while (files_item.hasNext()) {
                File file = (File) files_item.next();
                File org_path = new File(dir, ID + File.separator + file.getPath());
                if (isDebug) {
                    logger.println("    checking DD " + org_path.getPath());
                }
                try {
                    // parse resource definition file.
                    ResourceDescriptor converted = null;
                    ResourceDescriptor resource_dd = null;
                    resource_dd = new ResourceDescriptor(org_path, NOPSCRAMBLER);
                    String name2 = resource_dd.getDisplayName();

                    try {
                        if (ID.equals(EJBMAIL_DIR_NAME)) {
                            // convert ejbmail file.
                            ResourceDescriptorConverter converter = new ResourceDescriptorConverter(resource_dd, ID);
                            // add converter to use application.xml resource_ref conversion.
                            converters.add(converter);
                            converted = converter.getConvertedResourceDescriptor();
                        } else {
                            // change driver url in resource definition file.
                            ResourceDescriptorConverter converter = new ResourceDescriptorConverter(resource_dd, ID);
                            ResourceDescriptor converted_dd = converted = ResourceDescriptorConverter.convertDriverUrl(resource_dd, ID, jarFile, logger, isDebug);
                            // add converter to use application.xml resource_ref conversion.
                            converters.add(converter);
                            converted = converted_dd;
                        }
                    } catch (ConvertException e) {
                        logger.printException(e);
                        System.setProperty("ejbserver.envupdate.warningOccurred", Boolean.TRUE.toString());
                        continue;
                    }

                    // write the resouce definition.
                    tmp_dd = File.createTempFile(getEncodedName(name2) + "_tmp", ".xml");
                    if (isDebug) {
                        logger.println("        res_dd_file = [" + org_path.getName()
                                + "] -> [" + tmp_dd.getName() + "]");
                    }
                    converted.writeXml(tmp_dd);
                    if (isDebug) {
                        logger.println("    no problem " + org_path.getPath());
                    }
                } catch (Exception e) {
                    logger.printException(new ConvertException(
                            "KDJE30207-W",
                            new Object[]{org_path.getPath(), e.getMessage()}));
                    System.setProperty("ejbserver.envupdate.warningOccurred", Boolean.TRUE.toString());
                }
            }
        }

        return converters;
    }

    /**
     * Application DD file validity check
     * @param serverdir Server Directory
     * @param table Hashtable of Server DD Information
     * @param converters Object array for getting System Default Resource name and System Default Resource type
     * @exception Exception When an general exception occurs.
     */
    private void checkApplicationDDs(File serverdir, Hashtable table, Vector converters) throws Exception {
        String appsBaseName = serverdir.getPath() + File.separator + APPS_DIR_NAME;
        Enumeration tbl = table.keys();
        while (tbl.hasMoreElements()) {
            String ID = (String) tbl.nextElement();
            if (isDebug) {
                logger.println("    ApplicationID = [" + ID + "]");
            }
            // <dir>/apps/<directory>
            String dirName = appsBaseName + File.separator + ID;
            File fromDD = new File(dirName, APPLICATION_DD_FILE);
            File tmp_rdd = File.createTempFile(ID + "_rdd", ".xml");
            // parse applicaion DD.
            ApplicationDescriptor applicationDD = null;
            ApplicationDescriptor converted = null;
            String name = null;
            AppCfg appCfg = (AppCfg) table.get(ID);
            HashSet orgNameSet = new HashSet();

            try {
                applicationDD = new ApplicationDescriptor(fromDD);
                converted = new ApplicationDescriptorConverter(applicationDD, converters).getConvertedApplicationDescriptor();
            } catch (Exception e) {
                // Caution to the problem when parsing application DD
                System.setProperty("ejbserver.envupdate.cannotConvert", Boolean.TRUE.toString());
                logger.printException(new ConvertException("KDJE30202-E", new Object[]{fromDD, e.getMessage()}));
            }

            Application app = null;
            // If the application DD fails to parse, app stays null, but its modules are still
            // checked so that every problem is reported.
            if (applicationDD != null) {
                app = DescriptorFactory.createApplication("", new File(""));
                name = applicationDD.getDisplayName();
                app.setName(name);
                String description = applicationDD.getDescription();
                if (description != null) {
                    app.setDescription(description);
                }
            }

            //For EJB file check, and write DD file in Temp directory
            String ejbjarsDirName = dirName + File.separator + EJBJARS_DIR_NAME;
            // If a module fails, app is set to null, which skips the final runtime XML check that
            // would otherwise fail on an incomplete application.
            if (!checkEjbDDs(new File(ejbjarsDirName), appCfg.dds, app, orgNameSet)) {
                app = null;
            }

            // WARS Directory Conversion
            String warDirName = dirName + File.separator + WARS_DIR_NAME;
            if (!checkWebDescs(new File(warDirName), appCfg.webDescs, app, orgNameSet)) {
                app = null;
            }

            //Used for application File check. Finally, write runtime xml to temp directory
            try {
                if (app != null) {
                    // The result of the final conversion is written only to a temporary file, so
                    // check() never produces output in the server directory.
                    new Converter().convert(converted, app);
                    app.getApplicationArchivist().saveRuntimeXml(tmp_rdd);
                }
            } catch (Exception e) {
                logger.println("KDJE10201-E", null, false);
                logger.printException(new ConvertException("KDJE30202-E",
                        new Object[]{fromDD.getPath(), e.getMessage()}));
                System.setProperty("ejbserver.envupdate.cannotConvert", Boolean.TRUE.toString());
            }
        }
    }

    /**
     * Set fileinfo.properties
     * @param dir Directory
     * @param fname File Name
     * @param orgName Original File Name
     * @exception Exception When an general exception occurs.
     */
    private void createFileInfoProperties(File dir, String fname, String orgName, boolean isDriver) throws Exception {
        try {
            // set original file name.
            if (orgName == null) {
                // When no original name is given, it is derived from the parent directory's name
                // by turning its last underscore into a dot, so "app_ear" gives "app.ear".
                String old_name = dir.getParentFile().getName();
                int idx = old_name.lastIndexOf("_");
                if (idx != -1) {
                    orgName = old_name.substring(0, idx) + "." + old_name.substring(idx + 1);
                } else {
                    orgName = old_name;
                }
            }

            // create FileInfoProperties
            FileInfoProperties properties = new FileInfoProperties(dir);

            // set fileinfo.properties
            properties.setOriginalName(fname, orgName);
            // Only resource jars copied under jdbcjars are marked as drivers.
            if (isDriver) {
                properties.setFileInfoProperty("jdbc.type", "driver");
            }

        } catch (Exception e) {
            // Any failure while writing fileinfo.properties is logged and turned into a fatal
            // ConvertException, which stops the whole update.
            logger.printOnlyLog("[" + e.toString() + "] was caught");
            logger.println("KDJE10200-E",
                    new Object[]{dir.getPath() + File.separator + "fileinfo.properties"},
                    false);
            throw new ConvertException("KDJE37022-E",
                    new Object[]{"Internal error"});
        }
    }

    /**
     * Auxiliary function for obtaining a part of name (EJB JAR file or WAR file) used by server specification
     * @param file_name Original name
     * @param dst_dir Destination name
     * @exception Exception When an general exception occurs.
     */
    private File getJarID(String file_name, File dst_dir) throws Exception {
        return getJarID(file_name, dst_dir.getPath());
    }

    /**
     * Create a part of name (EJB JAR file or WAR file) used by server specification
     * @param file_name Original name
     * @param dst_dirpath Destination path name
     * @exception Exception When an general exception occurs.
     */
    private File getJarID(String file_name, String dst_dirpath) throws Exception {
        // Probes for the first free directory name under the destination. If "foo_jar" is taken,
        // it tries "foo_1_jar", then "foo_2_jar", keeping the four-character type tail at the end.
        // Names without such a tail get "_1", "_2" appended.
        String jar_id = file_name;
        int numIdx = 1;
        String new_name = null;

        // Search a name which does not exist yet
        while (true) {
            File chkFilePath = new File(dst_dirpath, jar_id);
            if (!chkFilePath.exists()) {
                break;
            }
            // append sequence number
            if (file_name.endsWith("_jar") || file_name.endsWith("_war")
                    || file_name.endsWith("_ear") || file_name.endsWith("_zip")) {
                jar_id = file_name.substring(0, file_name.length() - 4) +
                        "_" + numIdx + file_name.substring(file_name.length() - 4);
            } else {
                jar_id = file_name + "_" + numIdx;
            }
            if (numIdx++ > Integer.MAX_VALUE) {
                if (file_name.endsWith("_jar") || file_name.endsWith("_war")
                        || file_name.endsWith("_ear") || file_name.endsWith("_zip")) {
                    new_name = file_name.substring(0, file_name.length() - 4) +
                            "_" + numIdx + file_name.substring(file_name.length() - 4);
                } else {
                    new_name = file_name + "_" + numIdx;
                }
                logger.println(
                        "KDJE17009-E",
                        new Object[]{new_name},
                        false);
                throw new ConvertException("KDJE37022-E",
                        new Object[]{"Internal error"});
            }
        }

        return new File(dst_dirpath, jar_id);
    }


    /**
     * File Copy
     * @param src Source File
     * @param dst Destination File
     * @exception Exception When an general exception occurs.
     */
    private void copy(File src, File dst) throws Exception {
        // stream of input and output.
        InputStream in = null;
        OutputStream out = null;
        try {
            // The destination's parent directories are created first, so callers can copy into a
            // tree that does not exist yet.
            File dst_parent = dst.getParentFile();
            boolean result = true;
            if (!dst_parent.exists()) {
                result = dst_parent.mkdirs();
            }
            if (!result) {
                logger.println(
                        "KDJE17009-E",
                        new Object[]{dst_parent.getAbsolutePath()},
                        false);
                throw new ConvertException(
                        "KDJE37022-E",
                        new Object[]{"Internal error"});
            }
            in = new BufferedInputStream(new FileInputStream(src));
            out = new BufferedOutputStream(new FileOutputStream(dst));
            FileUtil.copy(in, out);
            out.close();
            out = null;
        } catch (Exception e) {
            throw e;
        } finally {
            // Close failures here are ignored so that they never hide an exception thrown from the
            // copy itself; the output was already closed on success.
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                // ignore.
            }
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                // ignore.
            }
        }
    }

    /**
     * Get Extension of file name
     * @param name Original Name
     */
    private String getExtension(String name) {
        // Returns the text after the last underscore, so "foo_war" gives "war". A name that is
        // null, has no underscore, or ends with an underscore gives null.
        if (name != null && !name.endsWith("_")) {
            int idx = name.lastIndexOf("_");
            if (idx != -1) {
                return name.substring(idx + 1);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Get extension of name, replacing an unknown one with zip
     * @param name Original Name
     */
    private String getAndChangeExtension(String name) {
        // The extension is checked with find() against a pattern anchored only at the end. Any
        // suffix that ends in jar, war, ear or zip is kept as is, and every other suffix becomes
        // "zip". A null from getExtension is passed through, and the caller then falls back to zip
        // itself.
        String ext = getExtension(name);
        if (ext == null) {
            return null;
        } else if (oldExtensionsP.matcher(ext).find()) {
            return ext;
        } else {
            if (isDebug) {
                logger.println("    change extension [" + ext + "] -> [zip]");
            }
            return "zip";
        }
    }

    /**
     * Obtain EJB JAR file of UniqueID with DD (Remove DD).
     * @param konoFiles File Information
     * @exception Exception When an general exception occurs.
     */
    private String getJarFileAndRemoveDD(TreeSet konoFiles) throws Exception {

        // search jar file name and remove DD files.
        String fileinfoJarFile = null;
        // The set passed in is changed in place: every .xml entry is removed, leaving only the
        // archive and other files for the later copy loops. The last name in the set that matches
        // jarFileP wins. The result is null if nothing matches.
        if (konoFiles != null) {
            Iterator item = konoFiles.iterator();
            while (item.hasNext()) {
                File jarFile = (File) item.next();
                String fname = jarFile.getName();
                Matcher mat2 = jarFileP.matcher(fname);
                // The .xml test comes before the pattern test, so descriptors are dropped even if
                // their names look like archives.
                if (fname.endsWith(".xml")) {
                    item.remove();
                    continue;
                }
                if (mat2.matches()) {
                    fileinfoJarFile = fname;
                    if (isDebug) {
                        logger.println("    JarFile = " + fileinfoJarFile);
                    }
                }
            }

            return fileinfoJarFile;
        }
        return null;
    }

    /**
     * Get file name before the extension
     * @param fname File Name
     */
    private String getFileNameBE(String fname) {
        // Cuts at the last dot; if the name has no dot, it cuts at the last underscore instead.
        // "12345678901234567.zip" gives "12345678901234567", "app_ear" gives "app", and a name
        // with neither gives null.
        if (fname == null) {
            return null;
        }

        int idx = fname.lastIndexOf(".");
        if (idx == -1) {
            idx = fname.lastIndexOf("_");
        }
        if (idx != -1) {
            return fname.substring(0, idx);
        }

        return null;
    }

    /**
     * Check file name to set original name of file name
     * @param fileName File name
     * @param orgName No Extension original name
     * @exception Exception When an general exception occurs.
     */
    private String createOrgFileName(String fileName, String orgName) throws Exception {
        return createOrgFileName(fileName, orgName, null);
    }

    /**
     * Check the File name and set the Original name
     * @param fileName File name
     * @param orgName No Extension Original name
     * @param orgFileNames HashSet of Original name.
     * @exception Exception When an general exception occurs.
     */
    private String createOrgFileName(String fileName, String orgName, HashSet orgFileNames) throws Exception {
        // Builds the original archive name from the directory ID by turning its four-character
        // "_ext" tail into a dot extension taken from fileName. For example, fileName
        // "12345678901234567.jar" with orgName "abc_jar" gives "abc.jar". A .zip file whose ID has
        // no "_zip" tail keeps the ID unchanged. Any other extension leaves rootFileName null.
        if (fileName == null || orgName == null) {
            return null;
        }

        String fileinfoName = null;
        String rootFileName = null;
        // These branches assume orgName is at least four characters long, because they always drop
        // its last four characters.
        if (fileName.endsWith(JAR_EXTENSION)) {
            rootFileName = orgName.substring(0, orgName.length() - 4) + JAR_EXTENSION;
        } else if (fileName.endsWith(WAR_EXTENSION)) {
            rootFileName = orgName.substring(0, orgName.length() - 4) + WAR_EXTENSION;
        } else if (fileName.endsWith(EAR_EXTENSION)) {
            rootFileName = orgName.substring(0, orgName.length() - 4) + EAR_EXTENSION;
        } else if (fileName.endsWith(".zip") && orgName.endsWith("_zip")) {
            rootFileName = orgName.substring(0, orgName.length() - 4) + ".zip";
        } else if (fileName.endsWith(".zip")) {
            rootFileName = orgName;
        }

        // Re-set orgName when there is file name to be same. 
        if (orgFileNames != null) {
            fileinfoName = rootFileName;
            int numIdx = 1;
            while (orgFileNames.contains(fileinfoName)) {
                if (!rootFileName.endsWith(JAR_EXTENSION) && !rootFileName.endsWith(WAR_EXTENSION)
                        && !rootFileName.endsWith(EAR_EXTENSION) && !rootFileName.endsWith(".zip")) {
                    fileinfoName = rootFileName + "_" + numIdx;
                } else {
                    fileinfoName = rootFileName.substring(0, rootFileName.length() - 4) +
                            "_" + numIdx + rootFileName.substring(rootFileName.length() - 4);
                }
                numIdx++;
            }
        } else {
            fileinfoName = rootFileName;
        }

        return fileinfoName;
    }

    /**
     * Create Name to be used as DisplayName
     * @param name Name
     * @exception Exception When an general exception occurs.
     */
    private String getEncodedName(String name) throws Exception {
        // Null or empty names give an empty string, so the caller builds a file called ".xml".
        if (name == null || name.length() == 0) {
            return "";
        }

        // Passing the name through File, URI and URL keeps only its last path element. A display
        // name that contains separators therefore cannot place the output outside the cfg
        // directory.
        File f = new File(name);
        URI uri = f.toURI();
        URL url = uri.toURL();
        String nm = (new File(url.getFile())).getName();
        return nm;
    }

    /**
     * Return an array of directory under the directory, or an empty array if the directory does not exist
     * @param dir Directory of inquiry target
     */
    private File[] getSubDirectories(File dir) {
        // listFiles returns null for a missing or unreadable directory. That case is mapped to an
        // empty array so every lookup simply finds nothing.
        File[] dirs = dir.listFiles(
                new FileFilter() {

                    public boolean accept(File pathname) {
                        return pathname.isDirectory();
                    }
                });
        return ((dirs != null) ? dirs : new File[0]);
    }

    /**
     * Inner class for managing application directory
     */
    private class AppCfg {

        File index_html;
        Hashtable dds;
        Hashtable webDescs;
    }
}
