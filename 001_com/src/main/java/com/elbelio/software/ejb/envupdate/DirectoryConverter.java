/*
 * Converts one deployment directory in place. For each module, it moves the descriptor file out of
 * the module's cfg or excfg folder to a fixed name directly under the module directory, then
 * removes that folder. The constructor picks the root from the type code and scans at once, so the
 * six maps from subdirectory to found descriptor are filled before convertDirectory runs;
 * convertDirectory only reads them. RAR folders are handled for every type, and EJB and WAR
 * folders unless the type is TYPE_RARS. Application directories then update app.properties, while
 * import directories also rename mail descriptors and rewrite each JDBC descriptor through
 * ResourceDescriptor, dropping any module whose descriptor cannot be read or converted.
 */
package com.elbelio.software.ejb.envupdate;

import com.elbelio.software.ejb.server.FileInfoProperties;
import com.elbelio.software.ejb.server.J2EEApplicationProperties;
import com.elbelio.software.ejb.tools.FileUtil;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 *  ディレクトリ操作クラス。
 */
public class DirectoryConverter
{
    //==========================================================
    // constant
    //==========================================================
    public static final int TYPE_APPLICATION = 1;
    public static final int TYPE_IMPORT = 2;
    public static final int TYPE_RARS = 3;
    private static final String EJBJAR_DDNAME = "ejb-jar.xml";
    private static final String WAR_DDNAME = "web.xml";
    private static final String RAR_DDNAME = "ra.xml";
    private static final String RAREX_DDNAME = "hitachi-ra.xml";
    private static final String DS_DDNAME = "hitachi-ds.xml";
    private static final String MAIL_DDNAME = "hitachi-mail.xml";
    private static final String APP_PROPERTIES_NAME = "app.properties";
    private static final String FILEINFO_PROPERTIES_NAME = "fileinfo.properties";
    protected static final String APPS_DIRNAME = "apps";
    private static final String IMPORT_DIRNAME = "import";
    private static final String EJBJARS_DIRNAME = "ejbjars";
    private static final String WARS_DIRNAME = "wars";
    private static final String RARS_DIRNAME = "rars";
    private static final String JDBCS_DIRNAME = "jdbcjars";
    private static final String MAILS_DIRNAME = "mails";
    private static final String CFG_DIRNAME = "cfg";
    private static final String EXCFG_DIRNAME = "excfg";
    /**
     * Descriptor kind codes passed to lookupDDs and convertDDs; each selects a folder under the
     * root, one of the maps below and, for conversion, a target file name. They are separate from
     * the TYPE_ codes.
     */
    private static final int EJBJAR_DD = 1;
    private static final int WAR_DD = 2;
    private static final int RAR_DD = 3;
    private static final int RAREX_DD = 4;
    private static final int JDBC_DD = 5;
    private static final int MAIL_DD = 6;

    //==========================================================
    // attribute
    //==========================================================
    private File rootDir = null;
    private int dirType = 0;
    private File dstServerDir = null;
    /**
     * Used only to rebuild warning paths: a failed JDBC descriptor's path below dstServerDir is
     * reported under this directory instead.
     */
    private File srcServerDir = null;
    private String dirID = null;
    /**
     * Each map is keyed by a module subdirectory File and holds the first .xml file found in that
     * module's cfg (or excfg) folder, or null when that folder has no .xml file; modules without
     * the folder get no entry.
     */
    private HashMap ejbjarDD = new HashMap();
    private HashMap warDD = new HashMap();
    private HashMap rarDD = new HashMap();
    private HashMap rarExDD = new HashMap();
    private HashMap jdbcDD = new HashMap();
    private HashMap mailDD = new HashMap();
    private Logger logger = null;
    private boolean isDebug = false;


    //**********************************************************
    // constructor
    //**********************************************************
    /**
     * コンストラクタ。
     */
    public DirectoryConverter(File targetDir, int type, File dstServerDir, File srcServerDir) throws Exception {
        this.dstServerDir = dstServerDir;
        this.srcServerDir = srcServerDir;
        logger = Logger.getInstance();
        // Boolean.getBoolean is true only when the system property exists and equals "true",
        // ignoring case.
        this.isDebug = Boolean.getBoolean("ejbserver.envupdate.debug");
        // Any other type code falls back to TYPE_APPLICATION, e.g. 0 or 7 is treated as an
        // application directory.
        if (type == TYPE_APPLICATION || type == TYPE_IMPORT || type == TYPE_RARS)
            this.dirType = type;
        else
            this.dirType = TYPE_APPLICATION;
        // For TYPE_IMPORT the modules sit under the "import" child, so a target of /x/imp1 scans
        // /x/imp1/import; dirID still takes the target's own name, here "imp1".
        if (this.dirType != TYPE_IMPORT) this.rootDir = targetDir;
        else this.rootDir = new File(targetDir, IMPORT_DIRNAME);
        dirID = targetDir.getName();
        if (isDebug) logger.println("create DierctoryConverter object. dir = " + this.rootDir + ", type = " + this.dirType);
        // Scanning here fixes the descriptor maps at construction; files added to the tree
        // afterwards are not seen by convertDirectory.
        scanDirectory();
    }


    //**********************************************************
    // public method
    //**********************************************************
    /**
     * ディレクトリを解析する。
     */
    private void scanDirectory() throws Exception {
        // A missing root leaves all maps empty, and convertDirectory makes the same check, so both
        // steps become no-ops.
        if (!rootDir.exists()) return;

        // rarディレクトリを解析する。
        // ra.xml、hitachi-ra.xmlが存在するか確認する。
        lookupDDs(RAR_DD);
        lookupDDs(RAREX_DD);

        if (dirType != TYPE_RARS) {
            // EJB・WARディレクトリを解析する。
            // ejb-jar.xml、web.xmlが存在するか確認する。
            lookupDDs(EJBJAR_DD);
            lookupDDs(WAR_DD);


            // JDBC and mail descriptors are collected only for import directories, and
            // convertDirectory reads jdbcDD only in its import branch.
            if (dirType == TYPE_IMPORT) {
                // jdbcディレクトリを解析する。
                // hitachi-ds.xmlが存在するか確認する。
                lookupDDs(JDBC_DD);

                // mailディレクトリを解析する。
                // hitachi-mail.xmlが存在するか確認する。
                lookupDDs(MAIL_DD);
            }
        }

        if (isDebug) {
            logger.println("  EJB-JAR DD = " + ejbjarDD.size());
            logger.println("  WAR DD = " + warDD.size());
            logger.println("  RAR DD = " + rarDD.size());
            logger.println("  RAREX DD = " + rarExDD.size());
            logger.println("  JDBC DD = " + jdbcDD.size());
            logger.println("  MAIL DD = " + mailDD.size());
        }
    }

    /**
     * ディレクトリを変換する。
     */
    public final void convertDirectory() throws Exception {
        // Depends on the maps built by scanDirectory in the constructor.
        if (!rootDir.exists()) return;

        // ra.xml、hitachi-ra.xmlが存在する場合には名前と場所を変更する。
        convertDDs(RAR_DD);
        convertDDs(RAREX_DD);

        if (dirType != TYPE_RARS) {
            // ejb-jar.xml、web.xmlが存在する場合は名前を変更する。
            convertDDs(EJBJAR_DD);
            convertDDs(WAR_DD);

            // With TYPE_RARS excluded above and unknown types mapped to TYPE_APPLICATION, the else
            // branch runs only for TYPE_IMPORT. JDBC descriptors are not passed to convertDDs;
            // convertResourceDescriptor writes their output and removes their cfg folders itself.
            if (dirType == TYPE_APPLICATION)
            {
                // app.propertiesのコンテナバージョンを編集する。
                convertAppProperties();
            }
            else
            {
                // hitachi-mail.xmlが存在する場合は名前を変更する。
                convertDDs(MAIL_DD);
                // Descriptorの内容を変換してhitachi-ds.xmlを出力する。
                convertResourceDescriptor();
            }
        }
    }

    //**********************************************************
    // private method
    //**********************************************************
    /**
     * 配置記述子をリストアップする。
     *
     * <p>リストアップ対象の配置記述子が存在しない場合は、
     * キーにサブディレクトリ、値にnullをHashMapにセットする。</p>
     *
     * <p>cfgディレクトリが存在しない場合は無視する。</p>
     *
     * <p>
     *   ex)
     *      key:value = dir1:hitachi-ds.xml
     *      key:value = dir2:null
     * </p>
     */
    private void lookupDDs(int type) {
        // cfgDirName defaults to cfg; only RAREX switches it to excfg.
        String targetDirName = null;
        String cfgDirName = CFG_DIRNAME;
        HashMap dds = null;
        switch (type)
        {
            case EJBJAR_DD:
                targetDirName = EJBJARS_DIRNAME;
                dds = ejbjarDD;
                break;
            case WAR_DD:
                targetDirName = WARS_DIRNAME;
                dds = warDD;
                break;
            case RAR_DD:
                targetDirName = RARS_DIRNAME;
                dds = rarDD;
                break;
            case RAREX_DD:
                targetDirName = RARS_DIRNAME;
                dds = rarExDD;
                cfgDirName = EXCFG_DIRNAME;
                break;
            case JDBC_DD:
                targetDirName = JDBCS_DIRNAME;
                dds = jdbcDD;
                break;
            case MAIL_DD:
                targetDirName = MAILS_DIRNAME;
                dds = mailDD;
                break;
            default:
                // Unknown kind codes leave every map untouched.
                return;
        }
        File targetDir = new File(rootDir, targetDirName);
        File[] subDirs = ServerConverterUtil.getSubDirectories(targetDir);
        if (isDebug) {
            logger.println("    lookupDDs type = " + type + ", targetDir = " + targetDir);
            logger.println("        subdirectories count = " + subDirs.length);
        }
        for (int count = 0; count < subDirs.length; ++count)
        {
            File cfgDir = new File(subDirs[count], cfgDirName);
            // Subdirectories lacking the folder are skipped and get no map entry, so convertDDs
            // never touches them.
            if (cfgDir.exists())
            {
                File[] ddFiles =
                     cfgDir.listFiles(
                         new FileFilter() {
                            // Accepts any entry whose name ends in ".xml", case-sensitively, so
                            // "A.XML" is ignored; directories with such names pass too.
                            public boolean accept(File pathName) {
                                String name = pathName.getName();
                                if (name == null)
                                {
                                    return false;
                                }
                                else
                                {
                                    return name.endsWith(".xml");
                                }
                            }
                        }
                );

                // When several .xml files match, the one listFiles returns first is kept;
                // File.listFiles guarantees no order, so which one wins depends on the file
                // system. A null result from listFiles is stored just like an empty folder.
                if (ddFiles == null || ddFiles.length == 0) dds.put(subDirs[count], null);
                else dds.put(subDirs[count], ddFiles[0]);
           }
        }
    }

    /**
     * 配置記述子を変換する。
     * 
     * <p>cfgディレクトリ内の配置記述子を所定の名前でサブディレクトリ直下に移動する。</p>
     * <p>移動後、cfgディレクトリを削除する。</p>
     */
    private void convertDDs(int type) throws Exception {
        String cfgDirName = CFG_DIRNAME;
        String ddName = null;
        HashMap dds = null;
        switch (type) {
            case EJBJAR_DD:
                ddName = EJBJAR_DDNAME;
                dds = ejbjarDD;
                break;
            case WAR_DD:
                ddName = WAR_DDNAME;
                dds = warDD;
                break;
            case RAR_DD:
                ddName = RAR_DDNAME;
                dds = rarDD;
                break;
            case MAIL_DD:
                ddName = MAIL_DDNAME;
                dds = mailDD;
                break;
            case RAREX_DD:
                ddName = RAREX_DDNAME;
                dds = rarExDD;
                cfgDirName = EXCFG_DIRNAME;
                break;
            default:
                return;
        }
        // Keys are only subdirectories whose cfg or excfg folder existed at scan time.
        Set ddSet = dds.keySet();
        if (isDebug) {
            logger.println("    convertDDs type = " + type);
            logger.println("        subdirectories count = " + ddSet.size());
        }

        for (Iterator ddItr = ddSet.iterator(); ddItr.hasNext(); ) {
            File sub = (File)ddItr.next();
            File destination = null;
            File dd = (File)dds.get(sub);
            // A null value means the folder had no .xml file; nothing is renamed, but the folder
            // is still removed below.
            if (dd != null) {
                destination = new File(sub, ddName);
                boolean status = dd.renameTo(destination);
                if (!status) {
                    throw new IOException("Can not rename " + dd.getPath() + " to " + destination);
                }
            }

            // Removal comes after the rename so the descriptor has left the folder before it is
            // deleted.
            File cfgDir = new File(sub, cfgDirName);
            if (cfgDir.exists()) {
                if (isDebug) {
                    logger.println("    delete old cfg dir. dir = [" + cfgDir + "]");
                }
                FileUtil.deleteDirAndSubDirs(cfgDir);
            }
        }
    }

    /**
     * hitachi-ds.xmlを編集する。
     *
     * <p>非対応のXAResourceは削除する。</p>
     */
    private void convertResourceDescriptor() throws Exception {
        // Only populated for import directories, since scanDirectory fills jdbcDD only for
        // TYPE_IMPORT.
        Set jdbcSet = jdbcDD.keySet();
        for (Iterator jdbcItr = jdbcSet.iterator(); jdbcItr.hasNext(); ) {
            File sub = (File)jdbcItr.next();

            File dd = (File)jdbcDD.get(sub);
            if (dd != null) {
                String scramblerClassName = null;
                ResourceDescriptor resource = null;
                try {
                    // The scrambler class name needed to read the descriptor comes from the
                    // module's fileinfo.properties; without that file the module is treated as
                    // unreadable.
                    File fileinfo = new File(sub, FILEINFO_PROPERTIES_NAME);
                    if (!fileinfo.exists()) throw new FileNotFoundException("cannot read Resource Descriptor.");
                    // read a scrambler class name and load the resource descriptor
                    scramblerClassName = (new FileInfoProperties(fileinfo)).getScramblerClassName();
                    resource = new ResourceDescriptor(dd, scramblerClassName);
                } catch (Exception e) {
                    // 読込に失敗した場合は移行元のパスでWARN表示にしてhitachi-ds.xmlを配備しない。
                    String srcPath = srcServerDir.getPath();
                    // Maps the failing path from the destination tree to the source tree for the
                    // warning: with dstServerDir /new, srcServerDir /old and dd
                    // /new/import/jdbcjars/d1/cfg/a.xml, the suffix /import/jdbcjars/d1/cfg/a.xml
                    // is appended to /old. This assumes dd's path starts with dstServerDir's path.
                    String relativePath = dd.getPath().substring(dstServerDir.getPath().length());
                    StringBuffer buffer = new StringBuffer(srcPath.length() + relativePath.length());
                    buffer.append(srcPath).append(relativePath);
                    // The system property records that a warning occurred. The whole module
                    // directory is then deleted so no data-source descriptor is deployed for it,
                    // and the loop moves on.
                    System.setProperty("ejbserver.envupdate.warningOccurred", Boolean.TRUE.toString() );
                    logger.printException(new ConvertException("KDJE30207-W", new Object[] { buffer.toString(), e.getMessage() }));
                    FileUtil.deleteDirAndSubDirs(sub);
                    continue;
                }
                try {
                    // 非対応のXADataSourceを削除する。
                    resource = ResourceDescriptorConverter.deleteNonXAResource(resource, isDebug);

                    // The rewritten descriptor is written under DS_DDNAME directly in the module
                    // directory, with the same scrambler class it was read with.
                    resource.writeXml(new File(sub, DS_DDNAME), scramblerClassName);

                } catch (ConvertException e) {
                    // 配置記述子の内容が不正な場合はWARN表示にしてhitachi-ds.xmlを配備しない。
                    System.setProperty("ejbserver.envupdate.warningOccurred", Boolean.TRUE.toString() );
                    // Same outcome as a read failure: flag, log and drop the module, but the
                    // logged message comes from the converter exception itself.
                    logger.printException(e);
                    FileUtil.deleteDirAndSubDirs(sub);
                    continue;
                }
                catch(IOException e){
                    // I/O failures while writing abort the whole conversion instead of dropping
                    // one module.
                    throw e;
                }
            }

            // Reached for modules with a written descriptor or with an empty cfg folder; the
            // original .xml in cfg is removed here.
            File cfgDir = new File(sub, CFG_DIRNAME);
            if (cfgDir.exists()) FileUtil.deleteDirAndSubDirs(cfgDir);
        }
    }

    /**
     * app.propertiesファイルのコンテナバージョンを編集する。
     */
    private void convertAppProperties() throws Exception {
        // The properties file is looked for directly under the root, not under a module.
        File appProperties = new File(rootDir, APP_PROPERTIES_NAME);
        if (!appProperties.exists()) return;
        // Passes dirID, the target directory's name, as the application identifier.
        J2EEApplicationProperties app = new J2EEApplicationProperties(dirID, rootDir);
        app.setAppContainerVersion();
    }

}
