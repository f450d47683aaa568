/*
 * Maintains the working files of one deployed J2EE application. It decides whether a redeploy is
 * needed, writes the list files of source and class files, copies remote-interface classes into
 * the shared all-stubs directory, builds stubs.jar, classes.jar, stubs_webapps.jar and index.html,
 * and saves user jars and annotation XML files in a store directory. Every directory comes from
 * the J2EEApplicationContainer given to the constructor; derived paths, descriptors and computed
 * lists are cached lazily in fields until destruct() clears them. The checks compare a snapshot
 * written to the store directory by storeEJBTypesList, storeContainerClassesList,
 * storeUserClassFiles and storeAnnotationsXmlFiles with what the container reports now, so those
 * store calls must run first for the checks to report no change. Most failures are logged with a
 * KDJE message and raised as IOException.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.deployment.Archivist;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.deployment.EjbDescriptor;
import com.elbelio.software.ejb.deployment.EjbEntityDescriptor;
import com.elbelio.software.ejb.deployment.EjbSessionDescriptor;
import com.elbelio.software.ejb.deployment.RelationshipDescriptor;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.server.deployment.JarDescriptor;
import com.elbelio.software.ejb.server.deployment.ProductInfo;
import com.elbelio.software.ejb.tools.J2EEApplicationCompareTool;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.CRC32;

/**
 *
 * 業務ロジック、および、環境に依存する処理を実装します。
 */
public abstract class J2EEApplicationHandler extends FileHandler {

    ////////////////////////////////////////
    // fields
    ////////////////////////////////////////

    public static final boolean DEBUG = J2EEApplicationContainer.DEBUG;
    /**
     * When true, copies into the all-stubs directory may replace files that are already there, and
     * both removeClassFilesFromAllstubsDirectory methods return true without deleting anything;
     * when false, an existing target file makes a copy fail with IOException.
     */
    public static final boolean OVERWRITABLE = J2EEApplicationContainer.OVERWRITABLE;

    // terminology

    public static final String TERM_FILEPATHSEPARATOR = File.pathSeparator;
    /**
     * The path separator (File.pathSeparator) splits class path strings into entries; the file
     * separator is the one inside each entry, and getClassName and insertJarEntry swap it for '/'.
     */
    public static final String TERM_FILESEPARATOR = File.separator;
    /**
     * URL and jar-entry separators are '/' on every platform, so a jar entry name such as
     * "a/b/C.class" is the same on Windows and Unix.
     */
    public static final String TERM_URLSEPARATOR = "/";
    public static final String TERM_JARENTRYSEPARATOR = "/";
    /**
     * Package and property separators are both '.', so an EJB types key joins an archive URI and
     * an EJB name with the same dot that class names use.
     */
    public static final String TERM_PACKAGESEPARATOR = ".";
    public static final String TERM_PROPERTYSEPARATOR = ".";
    /**
     * The char forms feed String.replace, which getClassName, getClassFileName and the jar
     * builders use to convert between file paths, entry names and class names.
     */
    public static final char TERM_FILEPATHSEPARATORCHAR = File.pathSeparatorChar;
    public static final char TERM_FILESEPARATORCHAR = File.separatorChar;
    public static final char TERM_URLSEPARATORCHAR = '/';
    public static final char TERM_JARENTRYSEPARATORCHAR = '/';
    public static final char TERM_PACKAGESEPARATORCHAR = '.';
    public static final char TERM_PROPERTYSEPARATORCHAR = '.';
    /**
     * Each path in sourcefiles.list is written between these quotes, one path per line.
     */
    public static final String TERM_DOUBLEQUOTATION  = "\"";
    /**
     * The line end is "\n" on every platform; the list files are both written and split on this
     * one character, so a list written on one system reads back the same way.
     */
    public static final String TERM_RETURNCODE = "\n";

    /**
     * lib and xml are subdirectories of the store directory; lib receives the user jars and the
     * context-root copies, and xml receives one subdirectory per EJB jar holding its annotation
     * XML.
     */
    public static final String TERM_LIBDIRECTORYNAME = "lib";
    public static final String TERM_XMLDIRECTORYNAME = "xml";
    /**
     * files.properties, ejbtypes.properties and libjarfiles.list sit in the store directory;
     * sourcefiles.list and classfiles.list in the containers directory. See each getter for where
     * the jar files and index.html are placed.
     */
    public static final String TERM_FILESPROPERTIESFILENAME = "files.properties";
    public static final String TERM_EJBTYPESPROPERTIESFILENAME = "ejbtypes.properties";
    public static final String TERM_SOURCEFILESLISTFILENAME = "sourcefiles.list";
    public static final String TERM_CLASSFILESLISTFILENAME = "classfiles.list";
    public static final String TERM_LIBJARFILESLISTFILENAME = "libjarfiles.list";
    /**
     * stubs.jar exists twice: once in the apps directory, which index.html links to, and as a
     * saved copy in the store directory that restoreStubsJarFile copies back.
     */
    public static final String TERM_STUBSJARFILENAME = "stubs.jar";
    public static final String TERM_INDEXHTMLFILENAME = "index.html";

    /**
     * classes.jar and stubs_webapps.jar are both built inside the containers directory.
     */
    public static final String TERM_CLASSESJARFILENAME = "classes.jar";
    public static final String TERM_STUBSWEBAPPSJARFILENAME = "stubs_webapps.jar";

    /**
     * Suffixes select which files a directory walk or jar build takes; a null suffix in the jar
     * builders takes every file.
     */
    public static final String TERM_JAVAFILESUFFIX = ".java";
    public static final String TERM_CLASSFILESUFFIX = ".class";
    public static final String TERM_JARFILESUFFIX = ".jar";

    /**
     * A class whose name starts with one of these three prefixes is not copied when its file
     * already exists in the all-stubs directory, and removeClassFilesFromAllstubsDirectory(Set)
     * never deletes it.
     */
    public static final String TERM_OMGPACKAGEPREFIX = "org.omg.";
    public static final String TERM_BORLANDPACKAGEPREFIX = "com.borland.";
    public static final String TERM_INPRISEPACKAGEPREFIX = "com.mivotro.";

    /**
     * Each line of libjarfiles.list is one of these keys followed by a file name, for example
     * "LIBJAR=util.jar"; storeUserClassFiles writes them grouped in this order and getLibJarFiles
     * reads them back.
     */
    public static final String TERM_RARJARKEY = "RARJAR=";
    public static final String TERM_EJBJARKEY = "EJBJAR=";
    public static final String TERM_LIBJARKEY = "LIBJAR=";
    public static final String TERM_CLIENTJARKEY = "CLIENTJAR=";
    public static final String TERM_PREJARKEY = "PREJAR=";
    public static final String TERM_OPTIONALKEY = "OPTIONAL=";

    /**
     * Source of every directory, class path string and descriptor this handler uses.
     */
    private final J2EEApplicationContainer container;
    /**
     * Application name, used in log messages, in the properties file headers and in the index.html
     * title.
     */
    private final String name;

    // final handling fields
    private final File appsDirectory;
    /**
     * The directory fields are read once in the constructor and never reassigned, so they keep
     * pointing at the directories the container reported at that moment.
     */
    private final File containersDirectory;
    private final File rcscsDirectory;
    private final File stubsDirectory;
    private final File appDirectory;
    private final File webappsDirectory;
    private final File wrappersDirectory;
    private final File allstubsDirectory;
    private final File storeDirectory;

    // lazy initialization fields
    private String appsDirectoryName = null;
    /**
     * Lazy caches: each stays null until its getter runs first and is set back to null by
     * destruct(), after which the next call computes it again.
     */
    private String containersDirectoryName = null;
    private String wrappersDirectoryName = null;
    private String allstubsDirectoryName = null;
    private String storeDirectoryName = null;
    private Application descriptor = null;
    /**
     * Descriptor vectors fetched from the container on first use; later calls return the same
     * Vector object.
     */
    private Vector ejbDescriptors = null;
    private Vector mdbDescriptors = null;
    private List remoteClassNames = null;
    /**
     * Both lists hold File objects under the lib directory and are filled together by
     * getLibJarFiles from libjarfiles.list.
     */
    private List libJarFiles = null;
    private List ejbJarFiles = null; // this is always subset of libJarFiles
    private File libDirectory = null;
    private File filesPropertiesFile = null;
    private File ejbtypesPropertiesFile = null;
    private File sourcefilesListFile = null;
    private File classfilesListFile = null;
    private File libjarfilesListFile = null;
    private File stubsJarFile = null;
    private File indexHtmlFile = null;
    private File classesJarFile = null;
    private File storedStubsJarFile = null;
    private File stubsWebappsJarFile = null;
    /**
     * Current EJB types and container class names; once computed they are reused unchanged until
     * destruct(), so they show the state at the first call, not at later ones.
     */
    private Properties ejbTypesList = null;
    private Properties containerClassesList = null;

    /**
     * xmlDirectory and compareTool are not touched by destruct(), unlike the other lazy fields.
     */
    private File xmlDirectory = null;
    /**
     * Compare tool built with false in the constructor; the user-class maps are loaded and
     * compared through it, and getRemoteClassNames reads its remote class names.
     */
    private J2EEApplicationCompareTool compareTool = null;

    ////////////////////////////////////////
    // methods
    ////////////////////////////////////////

    /**
     * コンストラクタ
     */
    protected J2EEApplicationHandler(J2EEApplicationContainer container) {
        // FileHandler is built with the application name; its makeDirectory, copyFile,
        // removeDirectory and format methods are used throughout through super.
        super(container.getApplicationName());
        this.container = container;

        // final handling fields
        this.name = this.container.getApplicationName();
        // All nine directories are taken from the container here and never read from it again.
        this.appsDirectory = this.container.getAppsDirectory();
        this.containersDirectory = this.container.getContainersDirectory();
        this.rcscsDirectory = this.container.getRCSCsDirectory();
        this.stubsDirectory = this.container.getStubsDirectory();
        this.appDirectory = this.container.getAppDirectory();
        this.webappsDirectory = this.container.getWebappsDirectory();
        this.wrappersDirectory = this.container.getWrappersDirectory();
        this.allstubsDirectory = this.container.getAllstubsDirectory();
        this.storeDirectory = this.container.getStoreDirectory();

        // lazy initialization fields
        this.compareTool = new J2EEApplicationCompareTool(false);
    }

    /**
     * J2EEアプリケーションクラスのフィールドがヌルだったらゲットし、そのフィールドを返します。
     * @return アプリケーションディレクトリパス
     */
    protected final String getAppsDirectoryName() throws IOException {
        // The canonical path is resolved only on the first call and may throw IOException; later
        // calls return the cached string even if the directory has been moved or linked elsewhere
        // since.
        if (null != this.appsDirectoryName) {
            return this.appsDirectoryName;
        }
        this.appsDirectoryName = this.appsDirectory.getCanonicalPath();
        return this.appsDirectoryName;
    }

    /**
     * J2EEアプリケーションクラスのフィールドがヌルだったらゲットし、そのフィールドを返します。
     * @return コンテナディレクトリパス
     */
    protected final String getContainersDirectoryName() throws IOException {
        // Same caching as getAppsDirectoryName; getExistingContainerClassesList uses this
        // canonical path to work out how much to strip from each class file path.
        if (null != this.containersDirectoryName) {
            return this.containersDirectoryName;
        }
        this.containersDirectoryName = this.containersDirectory.getCanonicalPath();
        return this.containersDirectoryName;
    }

    /**
     * J2EEアプリケーションクラスのフィールドがヌルだったらゲットし、そのフィールドを返します。
     * @return ラッパーディレクトリパス
     */
    protected final String getWrappersDirectoryName() throws IOException {
        // Canonical path of the wrappers directory, cached after the first call.
        if (null != this.wrappersDirectoryName) {
            return this.wrappersDirectoryName;
        }
        this.wrappersDirectoryName = this.wrappersDirectory.getCanonicalPath();
        return this.wrappersDirectoryName;
    }

    /**
     * J2EEアプリケーションクラスのフィールドがヌルだったらゲットし、そのフィールドを返します。
     * @return スタブディレクトリパス
     */
    protected final String getAllstubsDirectoryName() throws IOException {
        // Canonical path of the all-stubs directory, cached after the first call.
        if (null != this.allstubsDirectoryName) {
            return this.allstubsDirectoryName;
        }
        this.allstubsDirectoryName = this.allstubsDirectory.getCanonicalPath();
        return this.allstubsDirectoryName;
    }

    /**
     * J2EEアプリケーションクラスのフィールドがヌルだったらゲットし、そのフィールドを返します。
     * @return ストアディレクトリパス
     */
    protected final String getStoreDirectoryName() throws IOException {
        // Canonical path of the store directory, cached after the first call.
        if (null != this.storeDirectoryName) {
            return this.storeDirectoryName;
        }
        this.storeDirectoryName = this.storeDirectory.getCanonicalPath();
        return this.storeDirectoryName;
    }

    /**
     * J2EEアプリケーションクラスのフィールドがヌルだったらゲットし、そのフィールドを返します。
     * @return Libディレクトリ
     */
    protected final File getLibDirectory() {
        // Only the File object is built here; nothing is created on disk, which is left to
        // makeStoringDirectories.
        if (null != this.libDirectory) {
            return this.libDirectory;
        }
        this.libDirectory = new File(this.storeDirectory, TERM_LIBDIRECTORYNAME);
        return this.libDirectory;
    }

    /**
     * J2EEアプリケーションクラスのフィールドがヌルだったらゲットし、そのフィールドを返します。
     * @return アノテーションディレクトリ
     */
    protected final File getXmlDirectory() {
        // Path only; storeAnnotationsXmlFiles creates the directory when there is something to
        // store.
        if (this.xmlDirectory != null) {
            return this.xmlDirectory;
        }
        this.xmlDirectory = new File(this.storeDirectory, TERM_XMLDIRECTORYNAME);
        return this.xmlDirectory;
    }

    /**
     * J2EEアプリケーションクラスのフィールドがヌルだったらゲットし、そのフィールドを返します。
     * @return Filesプロパティファイル
     */
    protected final File getFilesPropertiesFile() {
        // files.properties holds the numbered container class list that needsRedeploy compares.
        if (null != this.filesPropertiesFile) {
            return this.filesPropertiesFile;
        }
        this.filesPropertiesFile = new File(this.storeDirectory, TERM_FILESPROPERTIESFILENAME);
        return this.filesPropertiesFile;
    }

    /**
     * J2EEアプリケーションクラスのフィールドがヌルだったらゲットし、そのフィールドを返します。
     * @return Ejbtypesプロパティファイル
     */
    protected final File getEjbtypesPropertiesFile() {
        // ejbtypes.properties maps "archive.ejbName" keys to bean type strings.
        if (null != this.ejbtypesPropertiesFile) {
            return this.ejbtypesPropertiesFile;
        }
        this.ejbtypesPropertiesFile = new File(this.storeDirectory, TERM_EJBTYPESPROPERTIESFILENAME);
        return this.ejbtypesPropertiesFile;
    }

    /**
     * J2EEアプリケーションクラスのフィールドがヌルだったらゲットし、そのフィールドを返します。
     * @return ソースファイルリストファイル
     */
    protected final File getSourcefilesListFile() {
        // sourcefiles.list lives in the containers directory and is rewritten by both
        // source-finding methods, so the last of them to run decides its content.
        if (null != this.sourcefilesListFile) {
            return this.sourcefilesListFile;
        }
        this.sourcefilesListFile = new File(this.containersDirectory, TERM_SOURCEFILESLISTFILENAME);
        return this.sourcefilesListFile;
    }

    /**
     * J2EEアプリケーションクラスのフィールドがヌルだったらゲットし、そのフィールドを返します。
     * @return クラスファイルリストファイル
     */
    protected final File getClassfilesListFile() {
        // classfiles.list records the class names copied into the all-stubs directory so that
        // removeClassFilesFromAllstubsDirectory() can delete them later.
        if (null != this.classfilesListFile) {
            return this.classfilesListFile;
        }
        this.classfilesListFile = new File(this.containersDirectory, TERM_CLASSFILESLISTFILENAME);
        return this.classfilesListFile;
    }

    /**
     * J2EEアプリケーションクラスのフィールドがヌルだったらゲットし、そのフィールドを返します。
     * @return スタブjarファイル
     */
    protected final File getStubsJarFile() {
        // The downloadable stubs.jar in the apps directory, the one linked from index.html.
        if (null != this.stubsJarFile) {
            return this.stubsJarFile;
        }
        this.stubsJarFile = new File(this.appsDirectory, TERM_STUBSJARFILENAME);
        return this.stubsJarFile;
    }

    /**
     * J2EEアプリケーションクラスのフィールドがヌルだったらゲットし、そのフィールドを返します。
     * @return インデックスhtmlファイル
     */
    protected final File getIndexHtmlFile() {
        // index.html in the apps directory, written by buildIndexHtmlFile.
        if (null != this.indexHtmlFile) {
            return this.indexHtmlFile;
        }
        this.indexHtmlFile = new File(this.appsDirectory, TERM_INDEXHTMLFILENAME);
        return this.indexHtmlFile;
    }

    /**
     * J2EEアプリケーションクラスのフィールドがヌルだったらゲットし、そのフィールドを返します。
     * @return クラスjarファイル
     */
    protected final File getClassesJarFile() {
        // classes.jar is built in the containers directory by buildClassesJarFile.
        if (null != this.classesJarFile) {
            return this.classesJarFile;
        }
        this.classesJarFile = new File(this.containersDirectory, TERM_CLASSESJARFILENAME);
        return this.classesJarFile;
    }

    /**
     * J2EEアプリケーションクラスのフィールドがヌルだったらゲットし、そのフィールドを返します。
     * @return スタブウェブアプリjarファイル
     */
    protected final File getStubsWebappsJarFile() {
        // stubs_webapps.jar is built in the containers directory from the webapps tree.
        if (null != this.stubsWebappsJarFile) {
            return this.stubsWebappsJarFile;
        }
        this.stubsWebappsJarFile = new File(this.containersDirectory, TERM_STUBSWEBAPPSJARFILENAME);
        return this.stubsWebappsJarFile;
    }

    /**
     * J2EEアプリケーションクラスのフィールドがヌルだったらゲットし、そのフィールドを返します。
     * @return ストアドスタブjarファイル
     */
    protected final File getStoredStubsJarFile() {
        // The saved stubs.jar in the store directory, written by storeStubsJarFile and copied back
        // by restoreStubsJarFile.
        if (null != this.storedStubsJarFile) {
            return this.storedStubsJarFile;
        }
        this.storedStubsJarFile = new File(this.storeDirectory, TERM_STUBSJARFILENAME);
        return this.storedStubsJarFile;
    }

    /**
     * J2EEアプリケーションクラスのフィールドがヌルだったらゲットし、そのフィールドを返します。
     * @return Applicationクラス
     */
    protected final Application getDeploymentDescriptor() {
        // If the container returns null, nothing is cached and the container is asked again on the
        // next call.
        if (null != this.descriptor) {
            return this.descriptor;
        }
        this.descriptor = this.container.getDeploymentDescriptor();
        return this.descriptor;
    }

    /**
     * J2EEアプリケーションクラスのフィールドがヌルだったらゲットし、そのフィールドを返します。
     *
     *  @return Vector EJBディスクリプタ情報
     */
    protected final Vector getEJBDescriptors() {
        // Cached on first use; the same Vector is shared by every method here that walks the
        // beans.
        if (null != this.ejbDescriptors) {
            return this.ejbDescriptors;
        }
        this.ejbDescriptors = this.container.getEJBDescriptors();
        return this.ejbDescriptors;
    }

    /**
     * J2EEアプリケーションクラスのフィールドがヌルだったらゲットし、そのフィールドを返します。
     * @return Vector  MDBディスクリプタ
     */
    protected final Vector getMDBDescriptors() {
        // Message-driven bean descriptors from the container, cached on first use.
        if (null != this.mdbDescriptors) {
            return this.mdbDescriptors;
        }
        this.mdbDescriptors = this.container.getMDBDescriptors();
        return this.mdbDescriptors;
    }

    ////////////////////////////////////////
    // methods for redeployment
    ////////////////////////////////////////

    /**
     * 再デプロイするか真理値を返します。
     * <p>このメソッドの処理:</p><br>
     * 1. ワークディレクトリが存在するか確認します。<br>
     * 2. EJBタイプ情報が保存済みの情報と一致するか確認します。<br>
     * 3. コンテナクラス情報とスタブ生成スコープを確認します。<br>
     * <p>いずれかの条件に一致しない場合再デプロイが必要と判断します。</p><br>
     * @return boolean 真理値。条件に一致しない場合再デプロイが必要。
     */
    protected final boolean needsRedeploy() {
        // Work directory does not exist.
        if (!existsWorkingDirectory()) {
            // Without a store directory there is no saved snapshot from an earlier deployment to
            // compare with.
            return true;
        }

        // Count EJBs
        int ejbCount = getEJBDescriptors().size();

        // Count WebApps
        int warCount = this.container.getWebBundleDescriptors().size();

        // Check EJB files.
        if (0 < ejbCount) {

            // A missing or unreadable ejbtypes.properties ends up in the catch and counts as a
            // change.
            Properties storedProperties = null;
            Properties existingProperties = null;
            try {
                storedProperties = getStoredEJBTypesList();
                existingProperties = getExistingEJBTypesList();
            } catch (IOException exception) {
                return true;
            }

            // Any added, removed or retyped bean makes the two type lists differ.
            if (!correspondEJBTypesLists(storedProperties, existingProperties)) {
                return true;
            }
        }

        // Check stubs and classes files.
        if (0 < ejbCount + warCount) {

			// Check compiled EJB files.
            if (getFilesPropertiesFile().isFile() && this.stubsDirectory.isDirectory()) {

                // This check only runs when files.properties and the stubs directory both exist;
                // if either is missing it is skipped rather than forcing a redeploy.
                Properties storedProperties = null;
                Properties existingProperties = null;
                try {
                    storedProperties = getStoredContainerClassesList();
                    existingProperties = getExistingContainerClassesList();
                } catch (IOException exception) {
                    return true;
                }

                if (!correspondContainerClassesLists(storedProperties, existingProperties)) {
                    return true;
                }
            }

            // Check stubs generating scope.
            if (!ProductInfo.isEditionSmart()) {

                // An empty application stub generation scope, or one that differs from the
                // container's scope, forces a redeploy; when ProductInfo.isEditionSmart() is true
                // the scope is not checked at all.
                if (0 == this.container.getApplicationStubGenerationScope().length()) {
                    return true;
                } else if (!this.container.getApplicationStubGenerationScope().equals(this.container.getContainerStubGenerationScope())) {
                    return true;
                }
            }
        }

        // Example: store directory present, two beans whose types match, equal class lists and
        // equal non-empty scopes gives false. With no beans and no web apps only the store
        // directory check applies.
        return false;
    }

    ////////////////////////////////////////
    // methods for building working directories, generating and copying various files
    ////////////////////////////////////////

    /**
     * ワークフォルダを作成します。
     * <p>このメソッドの処理:</p><br>
     * {@link com.elbelio.software.ejb.server.FileHandler}のmakeDirectoryを使い、
     * RCSCsDirectory,StubsDirectory,AppDirectory,WebappsDirectory,StoreDirectoryを作成します。
     * <p>各フォルダを作成出来た場合はtrueを返します。ひとつでも作成に失敗した場合はfalseを返します。</p>
     * <p>失敗しても残りのフォルダの作成を続けるため、「&&」ではなく「&」で結合しています。</p>
     * @return makeDirectory 全フォルダが作成されたらtrue、失敗時はfalse。
     * @throws IOException
     */
    protected final boolean makeWorkingDirectories() throws IOException {
        // Only these five directories are made here; the wrappers and all-stubs directories are
        // not created by this method.
        boolean makeDirectory = true;
        makeDirectory = makeDirectory
                & super.makeDirectory(this.rcscsDirectory)
                & super.makeDirectory(this.stubsDirectory)
                & super.makeDirectory(this.appDirectory)
                & super.makeDirectory(this.webappsDirectory)
                & super.makeDirectory(this.storeDirectory);

        return makeDirectory;
    }

    /**
     * Libjarfilesリストファイルを返します。
     *
     * @return File リストファイル
     */
    protected final File getLibjarfilesListFile() {
        // libjarfiles.list sits in the store directory and is written by storeUserClassFiles.
        if (null != this.libjarfilesListFile) {
            return this.libjarfilesListFile;
        }
        this.libjarfilesListFile = new File(this.storeDirectory, TERM_LIBJARFILESLISTFILENAME);
        return this.libjarfilesListFile;
    }

    ////////////////////////////////////////
    // methods for re-generating stubs.jar for update
    ////////////////////////////////////////

    /**
     * アプリケーションのユーザークラスが更新されているか、
     * Hitachi独自Javadocアノテーション用のXMLファイルが更新されていればTrueを戻します。
     * @param isEjb アプリケーションの種別（EJBアプリケーションならTrue、Webアプリケーションならば、False）
     * @return 更新されていればTrue、更新されていなければFalse
     */
    protected final boolean updatedAppUserClasses(boolean isEjb) {

        // An exception while loading either map is swallowed and leaves that map null, which is
        // passed on to the compare tool as it is.
        Map storedClassesMap = null;
        Map existingClassesMap = null;

        try {
            storedClassesMap = getStoredAppUserClassesMap(isEjb);
            existingClassesMap = getExistingAppUserClassesMap(isEjb);
        } catch (Exception e) {
        }

        // A difference in user classes ends the check at once; the annotation XML files are then
        // not compared.
        if (!this.compareTool.correspondUserClassesMaps(storedClassesMap, existingClassesMap)) {
            return true;
        }
//javadocアノテーション対応

        Map storedAnnotationsXmlFileMap = null;
        // If either annotation map stays null, for example after an exception,
        // correspondAnnotationsXmlFileMaps returns false and this method reports an update.
        Map existingAnnotationsXmlFileMap = null;

        try {
            storedAnnotationsXmlFileMap = getStoredAnnotationsXmlFileMap();
            existingAnnotationsXmlFileMap = this.container.getAnnotationsXmlFileMap();
        } catch (Exception e) {
        }

        if (!correspondAnnotationsXmlFileMaps(storedAnnotationsXmlFileMap, existingAnnotationsXmlFileMap)) {
            return true;
        }

        // False only when both the class maps and the annotation XML maps match.
        return false;
    }

    /**
     * 保存先に保存されているアノテーションXMLファイルマップを読み込みます。<br>
     * @return Map  XMLファイルマップ
     */
    private final Map<String, File> getStoredAnnotationsXmlFileMap() {

        // Keys are the subdirectory names of the xml directory, as written by
        // storeAnnotationsXmlFiles, and values the annotation XML file in each; a subdirectory
        // without that file is left out. A missing or unreadable xml directory gives an empty map.
        Map map = new HashMap();
        if (!getXmlDirectory().isDirectory()) {
            return map;
        }

        File[] subDirectories = getXmlDirectory().listFiles();
        if (subDirectories == null) {
            return map;
        }

        for (int i = 0; i < subDirectories.length; i++) {
            File subDirectory = subDirectories[i];
            String ejbJarName = subDirectory.getName();
            // The file is looked up under this fixed name, so a stored file under any other name
            // is not found.
            File annotationsXmlFile = new File(subDirectory, "hitachi-annotations.xml");
            if (!annotationsXmlFile.isFile()) {
                continue;
            }
            map.put(ejbJarName, annotationsXmlFile);
        }

        return map;
    }

    /**
     * 比較したいアノテーションXMLファイルが同じ場合trueをリターンします。<br>
     * @param map_a、比較の対象となるXMLファイルマップ
     * @param map_b、比較の対象となるXMLファイルマップ
     * @return boolean 一致したらtrue、一致しなかった場合はfalse
     */
    private final boolean correspondAnnotationsXmlFileMaps(Map<String, File> map_a, Map<String, File> map_b) {

        // Null on either side counts as a mismatch, while two empty maps match.
        if (map_a == null) return false;
        if (map_b == null) return false;

        // With equal sizes, finding every key of map_a in map_b proves the key sets are equal, so
        // only one direction needs checking.
        int fileMapSize = map_a.size();
        if (fileMapSize != map_b.size()) {
            return false;
        }
        Iterator iterator = map_a.keySet().iterator();
        // The loop counts the size down instead of calling hasNext, so it takes exactly size()
        // keys.
        for (; 0 < fileMapSize; --fileMapSize) {

            String ejbJarName = (String) iterator.next();
            File annotationsXmlFile = (File) map_b.get(ejbJarName);

            if (annotationsXmlFile == null) return false;

            // The Archivist comparison returns null when the two files match and a non-null reason
            // when they differ.
            String reason = Archivist.compareHitachiAnnotation((File) map_a.get(ejbJarName), annotationsXmlFile);
            if (reason != null) {
                return false;
            }
        }

        return true;
    }

    /**
     * Webアプリケーションのクラスが更新されている場合、Trueを戻します。
     *
     * @return boolean 更新されていればTrue、更新されていなければFalse
     */
    protected final boolean updatedWebappUserClasses() {

        // Same swallowing as in updatedAppUserClasses: a map that failed to load is passed on as
        // null.
        Map storedClassesMap = null;
        Map existingClassesMap = null;

        try {
            storedClassesMap = getStoredWebappUserClassesMap();
            existingClassesMap = getExistingWebappUserClassesMap();
        } catch (Exception e) {
        }

        // Both maps are built from the web application class paths; see the two webapp map loaders
        // for how their entries line up.
        if (!this.compareTool.correspondUserClassesMaps(
                storedClassesMap, existingClassesMap)) {
            return true;
        }

        return false;
    }

    /**
     * 比較ツールが保持するリモートクラス名のリストを返します。
     * @return List リモートクラス名のリスト
     */
    protected final List getRemoteClassNames() {
        // Delegates to the compare tool, so the list holds whatever its earlier calls collected.
        return this.compareTool.getRemoteClassNames();
    }

    ////////////////////////////////////////
    // methods for re-building source files to update
    ////////////////////////////////////////

    /**
     * 変更があったエンタープライズBeanのディスクリプタを返します。
     * @return 更新されたBeanのディスクリプタ
     */
    protected final Set getUpdatedEJBDescriptors() {

        // Every session and entity descriptor is returned, whether or not it changed;
        // message-driven and other kinds are left out.
        Set ejbDescriptors = new HashSet();
        Vector containerDescriptors = getEJBDescriptors();
        for (int i = 0, count = containerDescriptors.size(); i < count; ++i) {
            EjbDescriptor ejbDescriptor = (EjbDescriptor) containerDescriptors.elementAt(i);
            if (ejbDescriptor instanceof EjbSessionDescriptor
                || ejbDescriptor instanceof EjbEntityDescriptor) {
                ejbDescriptors.add(ejbDescriptor);
            }
        }

        // Each relationship of every bundle adds its join descriptor; the HashSet drops one that
        // equals a descriptor already present.
        for (Iterator iterator = this.container.getEJBBundleDescriptors().iterator(); iterator.hasNext();) {
            EjbBundleDescriptor ejbBundleDescriptor = (EjbBundleDescriptor) iterator.next();
            for (Iterator iterators = ejbBundleDescriptor.getRelationships().iterator(); iterators.hasNext();) {
                RelationshipDescriptor relationshipDescriptor = (RelationshipDescriptor) iterators.next();
                ejbDescriptors.add(relationshipDescriptor.getJoinDescriptor());
            }
        }

        return ejbDescriptors;

    }

    /** RCSC(RemoteClientSideClass)のJavaファイルを検索してリストファイルを作成します。<br>
     * <p>このメソッドの処理:</p>
     * 1. RCSCsディレクトリー内のJavaファイルのフルパスを取得します<br>
     * 2. 1を使用しリストファイルを作成します。<br>
     * 3. 2のファイル内にフルパスのリストを書き込み返します。<br>
     * @return リストファイル、または、ソースファイルが存在しない場合はヌル
     * @throws IOException
     */
    protected final File findRemoteClientSideClassSourceFiles() throws IOException {
        // check containers directory
        throwExceptionIfNotDirectory(this.containersDirectory);

        // check sourcefiles list file
        File sourcefilesListFile = getSourcefilesListFile();
        // The old list is deleted first, so a null return (no sources found) leaves no stale list
        // behind.
        throwExceptionIfCannotRemoveFile(sourcefilesListFile);

        // Set: full path source files
        Set sources = new HashSet();

        // Stack: for visiting all sub directories
        Stack visitedDirectories = new Stack();

        // for RCSCs
        // check RCSCs directory
        throwExceptionIfNotDirectory(this.rcscsDirectory);
        // Depth-first walk with an explicit stack over the RCSCs tree; every regular file ending
        // in .java is kept by absolute path.
        visitedDirectories.push(this.rcscsDirectory);

        while (!visitedDirectories.empty()) {

            File visitedDirectory = (File) visitedDirectories.pop();
            File[] children = visitedDirectory.listFiles();
            // listFiles returns null when a directory cannot be read; that aborts the whole search
            // with IOException instead of skipping the directory.
            throwExceptionIfCannotReadDirectory(visitedDirectory, children);
            for (int i = 0; i < children.length; ++i) {

                if (children[i].isDirectory()) {
                    visitedDirectories.push(children[i]);
                    continue;
                }

                String fileName = children[i].getAbsolutePath();
                if (!children[i].isFile() || !fileName.endsWith(TERM_JAVAFILESUFFIX)) {
                    continue;
                }
                // should be consistent with each full path file name specification
                sources.add(fileName);

            }

        }

        StringBuffer sourcefilesListBuffer = new StringBuffer();
        Iterator iterator = sources.iterator();
        // Loops exactly size() times; set order is unspecified, so the line order of the list can
        // differ between runs.
        for (int count = sources.size(); 0 < count; --count) {

            // The path goes through FileHandler.format before it is quoted, so each line reads as
            // a double quote, the formatted path, a double quote and a line end.
            String path = super.format((String) iterator.next());
            sourcefilesListBuffer.append(TERM_DOUBLEQUOTATION).append(path).append(TERM_DOUBLEQUOTATION).append(TERM_RETURNCODE);
        }
        String sourcefilesList = sourcefilesListBuffer.toString();
        // An empty buffer means no .java file was found.
        if (0 == sourcefilesList.length()) {
            return null;
        }

        // write sourcefiles list file
        Writer writer = null;
        try {
            // FileWriter writes in the platform default charset.
            writer = new FileWriter(sourcefilesListFile);
            writer = new BufferedWriter(writer);
            writer.write(sourcefilesList);
            writer.flush();
        } catch (IOException exception) {

            // Logged without checking ERROR_ENABLED, unlike the other writers in this class.
            ContainerMaintenanceText.error("KDJE22040-E", "Failed writing file: file={0}, exception={1}, application={2}", new String[] { sourcefilesListFile.getAbsolutePath(), exception.toString(), this.name });
            throw exception;
        } catch (Exception exception) {

            ContainerMaintenanceText.error("KDJE22040-E", "Failed writing file: file={0}, exception={1}, application={2}", new String[] { sourcefilesListFile.getAbsolutePath(), exception.toString(), this.name });
            // Any other failure is wrapped in IOException so callers only handle one exception
            // type.
            throw new IOException("Failed writing file: " + exception.toString());
        } finally {

            if (null != writer) {
                try {
                    writer.close();
                } catch (IOException exception) {
                    // A close failure is only logged, because the content was already flushed.
                    ExceptionLog.putStackTraceLog(exception);
                }
            }
        }

        return sourcefilesListFile;
    }

    /**
     * 内部アプリケーションで構成されるソースファイル群を検索してリストファイルを作成し、リストファイルを返します。
     * <p>このメソッドの検索対象</p><br>
     * 1.EJBジャー　2.ラッパージャー　3.アプリケーション　4.ウェブアプリケーション
     * @param  isEjb 再デプロイがEJBならTRUE
     * @return リストファイル、または、ソースファイルが存在しない場合のみヌルを返します
     * @throws IOException
     */
    protected final File findSourceFiles(boolean isEjb) throws IOException {
        // check containers directory
        throwExceptionIfNotDirectory(this.containersDirectory);

        // check sourcefiles list file
        File sourcefilesListFile = getSourcefilesListFile();
        // Deleted first for the same reason as in findRemoteClientSideClassSourceFiles.
        throwExceptionIfCannotRemoveFile(sourcefilesListFile);

        // Set: full path source files
        Set sources = new HashSet();

        // Stack: for visiting all sub directories
        Stack visitedDirectories = new Stack();

        // for EJBs
        if (isEjb) {

            // search EJB source files
            File[] children = this.containersDirectory.listFiles();
            // Only the first level of the containers directory is scanned here, without recursion,
            // unlike the trees pushed below.
            throwExceptionIfCannotReadDirectory(this.containersDirectory, children);
            for (int i = 0; i < children.length; ++i) {

                String fileName = children[i].getAbsolutePath();
                if (!children[i].isFile() || !fileName.endsWith(TERM_JAVAFILESUFFIX)) {
                    continue;
                }
                // should be consistent with each full path file name specification
                sources.add(fileName);
            }
        }

        // check wrappers directory
        if (isEjb) {
            // The wrappers directory is optional and silently skipped when absent, while the app
            // or webapps directory must exist.
            if (this.wrappersDirectory.isDirectory()) {
                visitedDirectories.push(this.wrappersDirectory);
            }
        }

        // check applications or webapps directories
        if (isEjb) {
            // Exactly one of the two trees is walked, chosen by isEjb.
            throwExceptionIfNotDirectory(this.appDirectory);
            visitedDirectories.push(this.appDirectory);
        } else {
            throwExceptionIfNotDirectory(this.webappsDirectory);
            visitedDirectories.push(this.webappsDirectory);
        }

        // Example: isEjb true with wrappers present gives the top-level .java files of containers
        // plus every .java file under wrappers and app; isEjb false gives only the webapps tree.
        while (!visitedDirectories.empty()) {

            File visitedDirectory = (File) visitedDirectories.pop();
            File[] children = visitedDirectory.listFiles();
            throwExceptionIfCannotReadDirectory(visitedDirectory, children);
            for (int i = 0; i < children.length; ++i) {

                if (children[i].isDirectory()) {
                    visitedDirectories.push(children[i]);
                    continue;
                }

                String fileName = children[i].getAbsolutePath();
                if (!children[i].isFile() || !fileName.endsWith(TERM_JAVAFILESUFFIX)) {
                    continue;
                }
                // should be consistent with each full path file name specification
                sources.add(fileName);
            }
        }

        // build sourcefiles list
        StringBuffer sourcefilesListBuffer = new StringBuffer();
        // Same list format as in findRemoteClientSideClassSourceFiles: one quoted, formatted path
        // per line.
        for (Iterator iterator = sources.iterator(); iterator.hasNext();) {

            String path = super.format((String) iterator.next());
            sourcefilesListBuffer.append(TERM_DOUBLEQUOTATION).append(path).append(TERM_DOUBLEQUOTATION).append(TERM_RETURNCODE);
        }
        String sourcefilesList = sourcefilesListBuffer.toString();
        if (0 == sourcefilesList.length()) {
            // Null tells the caller there is nothing to compile.
            return null;
        }

        // write sourcefiles list file
        Writer writer = null;
        try {
            // Overwrites the list file, which was deleted at the start of this method.
            writer = new FileWriter(sourcefilesListFile);
            writer = new BufferedWriter(writer);
            writer.write(sourcefilesList);
            writer.flush();
        } catch (IOException exception) {
            // Logged only when error output is enabled, then rethrown unchanged.
            if (ContainerMaintenanceText.ERROR_ENABLED) {
                ContainerMaintenanceText.error("KDJE22040-E", "Failed writing file: file={0}, exception={1}, application={2}", new String[] { sourcefilesListFile.getAbsolutePath(), exception.toString(), this.name });
            }
            throw exception;
        } catch (Exception exception) {
            ExceptionLog.putCatchTrace("Exception", exception, "com.elbelio.software.ejb.server.J2EEApplicationHandler.findSourceFiles", "com/elbelio/software/ejb/server/J2EEApplicationHandler.java", 1151);
            if (ContainerMaintenanceText.ERROR_ENABLED) {
                ContainerMaintenanceText.error("KDJE22040-E", "Failed writing file: file={0}, exception={1}, application={2}", new String[] { sourcefilesListFile.getAbsolutePath(), exception.toString(), this.name });
            }
            throw new IOException("Failed writing file: " + exception.toString());
        } finally {
            if (null != writer) {
                try {
                    // Close failures are ignored here without logging.
                    writer.close();
                } catch (IOException exception) {
                }
            }
        }

        return sourcefilesListFile;
    }

    ////////////////////////////////////////
    // methods for re-copying stubs jar file and class files to update
    ////////////////////////////////////////

    /**
     * クラスを全てのスタブのディレクトリにコピーします。<br>
     * <p>このメソッドの処理</p>
     * 1.RCSCs、スタブ、全スタブの各ディレクトリの確認を行います。<br>
     * 2.リモートインタフェースを持つBeanの関連クラスをコピーします。<br>
     * 3.アプリケーションディレクトリが空ならstubs.jarから、そうでなければ各ディレクトリからクラスをコピーします。<br>
     * 4.コピーしたクラス名をクラスのリストファイルに書き込みます。<br>
     * 失敗した場合はコピーしたクラスを削除します。<br>
     * @return コピーした場合true
     * @throws IOException
     */
    protected final boolean copyClassFilesToAllstubsDirectory() throws IOException {
        // check containers/rcscs,stubs,allstubs directories
        throwExceptionIfNotDirectory(this.rcscsDirectory);
        // The RCSCs, stubs and all-stubs directories must all exist before anything is copied.
        throwExceptionIfNotDirectory(this.stubsDirectory);
        throwExceptionIfNotDirectory(this.allstubsDirectory);

        // check classfiles list file
        File classfilesListFile = getClassfilesListFile();
        // The old classfiles.list is deleted before copying, so after a failure no list exists;
        // the catch blocks below clean up from the in-memory set instead.
        throwExceptionIfCannotRemoveFile(classfilesListFile);

        // Set: full path class files
        Set classfilenames = new HashSet();

        // for session and entity beans
        Vector containerDescriptors = getEJBDescriptors();
        // classfilenames gathers class names, not paths, from every source below; it is both the
        // list content and the cleanup set.
        int count = containerDescriptors.size();

        try {
            for (int i = 0; i < count; ++i) {
                EjbDescriptor ejbDescriptor = (EjbDescriptor) containerDescriptors.elementAt(i);
                // Only session and entity beans are considered.
                if (!(ejbDescriptor instanceof EjbSessionDescriptor || ejbDescriptor instanceof EjbEntityDescriptor)) {
                    continue;
                }
                // A bean is skipped unless it has remote interfaces or, as a session bean, at
                // least one business remote interface.
                if (!ejbDescriptor.isRemoteInterfacesSupported()
                        && !(ejbDescriptor instanceof EjbSessionDescriptor
                        && ((EjbSessionDescriptor) ejbDescriptor).getBusinessRemote().size() > 0)) {
                    continue;
                }
                // Adds the names of the classes it copies to classfilenames.
                copyClassFilesToAllstubsDirectory(ejbDescriptor, classfilenames);
            }
            //classfilenamesはEJBのクラスこのときのみ値があります。

            if (this.appDirectory.isDirectory() && 0 == this.appDirectory.list().length) {
                // An existing but empty app directory means classes are taken from the stubs.jar
                // in the apps directory; otherwise the RCSCs and app trees are walked.
                JarFile jarFile = null;
                try {
                    jarFile = new JarFile(getStubsJarFile());
                    for (Enumeration enumeration = jarFile.entries(); enumeration.hasMoreElements();) {
                        JarEntry jarEntry = (JarEntry) enumeration.nextElement();
                        String jarEntryName = jarEntry.getName();
                        if (!jarEntryName.endsWith(TERM_CLASSFILESUFFIX)) {
                            continue;
                        }
                        // getClassName turns an entry such as "a/b/C.class" into "a.b.C".
                        String className = getClassName(jarEntryName);
                        // A class under one of the three prefixes that is already present is left
                        // as it is and not recorded, so later cleanup never deletes it.
                        if ((className.startsWith(TERM_OMGPACKAGEPREFIX) || className.startsWith(TERM_BORLANDPACKAGEPREFIX) || className.startsWith(TERM_INPRISEPACKAGEPREFIX)) && existsFileOnAllstubsDirectory(jarEntryName)) {
                            continue;
                        }

                        // Target file.
                        File jarEntryFile = new File(this.allstubsDirectory, jarEntryName);
                        // Without OVERWRITABLE, any other existing file stops the copy.
                        if (!OVERWRITABLE && existsFileOnAllstubsDirectory(jarEntryName)) {
                            throw new IOException("File already exists: " + jarEntryFile.getAbsolutePath());
                        }

                        // Parent directory.
                        File jarEntryFileParent = jarEntryFile.getParentFile();
                        // The parent is created only when missing; a failed mkdirs aborts.
                        if (null != jarEntryFileParent && !jarEntryFileParent.exists() && !jarEntryFileParent.mkdirs()) {
                            throw new IOException("Cannot make directory: " + jarEntryFileParent.getAbsolutePath());
                        }

                        // Builds.
                        int jarEntrySize = (int) jarEntry.getSize();
                        // getSize returns -1 when the size is unknown; such an entry is rejected
                        // because copyFile needs an exact length.
                        if (0 > jarEntrySize) {
                            throw new IOException("JAR entry size is invalid: " + jarEntry.getName());
                        }
                        // Streams exactly the entry's size in bytes into the target file.
                        super.copyFile(jarFile.getInputStream(jarEntry), (int) jarEntry.getSize(), jarEntryFile);

                        // The class name is recorded; removal turns it back into a path with
                        // getClassFileName.
                        classfilenames.add(className);
                    }
                } catch (IOException exception) {
                    // Logged here and again by the outer catch before the exception leaves the
                    // method.
                    if (ContainerMaintenanceText.ERROR_ENABLED) {
                        ContainerMaintenanceText.error("KDJE22081-E", "Failed copying file: exception={0}, application={1}", new String[] { exception.toString(), this.name });
                    }
                    throw exception;
                } catch (Exception exception) {
                    ExceptionLog.putCatchTrace("Exception", exception, "com.elbelio.software.ejb.server.J2EEApplicationHandler.copyClassFilesToAllstubsDirectory", "com/elbelio/software/ejb/server/J2EEApplicationHandler.java", 1279);
                    if (ContainerMaintenanceText.ERROR_ENABLED) {
                        ContainerMaintenanceText.error("KDJE22081-E", "Failed copying file: exception={0}, application={1}", new String[] { exception.toString(), this.name });
                    }
                    throw new IOException("Failed copying file: " + exception.toString());
                } finally {

                    if (null != jarFile) {
                        try {
                            // Closing the jar is attempted whatever the outcome; close errors are
                            // ignored.
                            jarFile.close();
                        } catch (IOException exception) {
                        }
                    }
                }
            } else {

                // for RCSCs
                classfilenames.addAll(copyClassFilesToAllstubsDirectory(this.rcscsDirectory));

                // for Applications
                classfilenames.addAll(copyClassFilesToAllstubsDirectory(this.appDirectory));
            }

            // write classfiles list file
            StringBuffer classfilesListBuffer = new StringBuffer();
            // One class name per line, for example "a.b.C\n".
            for (Iterator iterator = classfilenames.iterator(); iterator.hasNext();) {

                String path = (String) iterator.next();
                classfilesListBuffer.append(path).append(TERM_RETURNCODE);
            }
            String classfilesList = classfilesListBuffer.toString();
            // When nothing was copied the method returns true without writing a list, and a later
            // removeClassFilesFromAllstubsDirectory() then returns false because no list file
            // exists.
            if (0 == classfilesList.length()) {
                return true;
            }

            Writer writer = null;
            try {
                // FileWriter truncates; the file was deleted earlier in any case.
                writer = new FileWriter(classfilesListFile);
                writer = new BufferedWriter(writer);
                writer.write(classfilesList);
                writer.flush();
            } finally {

                if (null != writer) {
                    try {
                        writer.close();
                    } catch (IOException exception) {
                    }
                }
            }

            // Reached only after the list is written or nothing needed writing.
            return true;
        } catch (IOException exception) {

            // On failure everything recorded so far is deleted again from the all-stubs directory
            // before the exception is rethrown.
            if (ContainerMaintenanceText.ERROR_ENABLED) {
                ContainerMaintenanceText.error("KDJE22081-E", "Failed copying file: exception={0}, application={1}", new String[] { exception.toString(), this.name });
            }

            // REMOVE class stubs files, because we will exit directly
            removeClassFilesFromAllstubsDirectory(classfilenames);
            // The original IOException is rethrown after cleanup.
            throw exception;
        } catch (Exception exception) {

            // Other exceptions get the same cleanup and are wrapped in IOException.
            ExceptionLog.putCatchTrace("Exception", exception, "com.elbelio.software.ejb.server.J2EEApplicationHandler.copyClassFilesToAllstubsDirectory", "com/elbelio/software/ejb/server/J2EEApplicationHandler.java", 1346);
            if (ContainerMaintenanceText.ERROR_ENABLED) {
                ContainerMaintenanceText.error("KDJE22081-E", "Failed copying file: exception={0}, application={1}", new String[] { exception.toString(), this.name });
            }

            // REMOVE class stubs files, because we will exit directly
            removeClassFilesFromAllstubsDirectory(classfilenames);
            throw new IOException("Failed copying file: " + exception.toString());
        }
    }

    /**
     * ディレクトリ以下のすべてのクラスファイルをスタブのディレクトリにコピーします。<br>
     * @param  directory コピー元のディレクトリー
     * @return classfilenames コピーしたクラス名
     * @throws IOException
     */
    private Set<String> copyClassFilesToAllstubsDirectory(File directory) throws IOException {
        // Set: full path class files
        Set classfilenames = new HashSet();

        // The +1 skips the separator after the root. Example: root "/w/app" (6 characters) and
        // file "/w/app/a/B.class" give substring(7) = "a/B.class".
        int prefixLength = directory.getAbsolutePath().length() + 1;

        // Stack: for visiting all sub directories
        Stack visitedDirectories = new Stack();
        visitedDirectories.push(directory);
        // completed is only set after the walk ends normally; the finally block uses it to tell
        // failure from success.
        boolean completed = false;
        try {
        while (!visitedDirectories.empty()) {

            File visitedDirectory = (File) visitedDirectories.pop();
            File[] children = visitedDirectory.listFiles();
            throwExceptionIfCannotReadDirectory(visitedDirectory, children);
            for (int i = 0; i < children.length; ++i) {

                // process for directory
                if (children[i].isDirectory()) {
                    visitedDirectories.push(children[i]);
                    continue;
                }

                String fileName = children[i].getAbsolutePath();
                // Anything that is not a directory and ends in .class is copied, with no separate
                // isFile check.
                if (!fileName.endsWith(TERM_CLASSFILESUFFIX)) {
                    continue;
                }

                // omit jar entry separator
                String jarEntryName = fileName.substring(prefixLength);
                // jarEntryName still uses platform separators here; getClassName converts them to
                // dots.
                String className = getClassName(jarEntryName);
                if ((className.startsWith(TERM_OMGPACKAGEPREFIX) || className.startsWith(TERM_BORLANDPACKAGEPREFIX) || className.startsWith(TERM_INPRISEPACKAGEPREFIX)) && existsFileOnAllstubsDirectory(jarEntryName)) {
                    continue;
                }
                // Without OVERWRITABLE, an existing target stops the whole walk.
                if (!OVERWRITABLE && existsFileOnAllstubsDirectory(jarEntryName)) {
                    throw new IOException("File already exists: " + children[i].getAbsolutePath());
                }

                // should be consistent as a class name specification
                File target = new File(this.allstubsDirectory, jarEntryName);
                File targetParent = target.getParentFile();
                if (null != targetParent && !targetParent.exists() && !targetParent.mkdirs()) {
                    throw new IOException("Cannot make directory: " + targetParent.getAbsolutePath());
                }
                // Copies the file to the same relative path under the all-stubs directory.
                super.copyFile(children[i], target);

                // Names are collected per call and merged into the caller's set only after a
                // normal return.
                classfilenames.add(className);
            }
        }
        completed = true;
        } finally {
            // remove the class files copied so far, because the caller never receives them
            if (!completed) {
                // Deletes only what this call copied; the caller's set has not received these
                // names yet, so they would otherwise be left behind.
                removeClassFilesFromAllstubsDirectory(classfilenames);
            }
        }

        return classfilenames;
    }

    ////////////////////////////////////////
    // methods for re-builing stubs jar file to update
    ////////////////////////////////////////

    /**
     * このメソッドは、スタブJarのプレインファイルを復元します。<br>
     * <p>このメソッドの処理:</p>
     * 1.ストアドディレクトリを確認します。<br>
     * 2.ストアドスタブjarを取得します。<br>
     * 3.アプリケーションディレクトリを確認します。<br>
     * 4.アプリケーションstubs.jarを取得します。<br>
     * 5.アプリケーションstubs.jarを削除し、ストアドスタブjarをコピーします。<br>
     * 6.エラーが発生した場合はその度IOExceptionをスローし、速やかにメソッドを停止します。<br>
     * @return  アプリケーションstubs.jar
     * @throws IOException
     */
    protected final File restoreStubsJarFile() throws IOException {

        // checks store directory
        throwExceptionIfNotDirectory(this.storeDirectory);

        // gets store stubs.jar file
        File storedStubsJarFile = getStoredStubsJarFile();
        // The saved copy must exist; the check comes before anything in the apps directory is
        // touched.
        throwExceptionIfNotFile(storedStubsJarFile);

        // check apps directory
        throwExceptionIfNotDirectory(this.appsDirectory);

        // gets application stubs.jar
        File stubsJarFile = getStubsJarFile();
        // The current stubs.jar is deleted, then the saved copy is copied into the apps directory;
        // the returned File is the one copyFile returns.
        throwExceptionIfCannotRemoveFile(stubsJarFile);
        return super.copyFile(storedStubsJarFile, this.appsDirectory);
    }

    /**
     * このメソッドは、スタブJarのプレインファイルを再構築します。<br>
     * <p>このメソッドの処理:</p>
     * 1.アプリケーションディレクトリを確認します。<br>
     * 2.アプリケーションのスタブ.jarファイルを取得します。<br>
     * 3.取得したファイルを削除し、コンテナディレクトリのスタブとEJB-JARディレクトリのクラスからjarを作成します。<br>
     * 4.エラーが発生した場合、IOExceptionをスローし、メソッドを終了します。<br>
     * @return  アプリケーション.jarファイル
     * @throws IOException
     */
    protected final File buildStubsJarFile() throws IOException {
        // The apps directory must exist before the jar can be written into it.
        throwExceptionIfNotDirectory(this.appsDirectory);
        File stubsJarFile = getStubsJarFile();
        // Any old stubs.jar is deleted before the new one is opened for writing.
        throwExceptionIfCannotRemoveFile(stubsJarFile);

        // The IIOP stubs the deploy generated into the containers directory and the classes of the
        // EJB-JAR directories (the application's class path) go into one jar, with each tree's
        // contents at the jar root.
        JarOutputStream output = new JarOutputStream(new BufferedOutputStream(new FileOutputStream(stubsJarFile)), new Manifest());
        try {
            // The containers directory is tree 0 and each EJB-JAR class path entry follows.
            // Example: containers "/c" and class path "/x:/d" with ':' as separator give the trees
            // "/c", "/x" and "/d".
            String[] trees = (this.containersDirectory + TERM_FILEPATHSEPARATOR + this.container.getEjbJarClassPath()).split(TERM_FILEPATHSEPARATOR);
            for (int i = 0; i < trees.length; ++i) {
                // The prefix is the length of the tree path written with '/' plus one, so entry
                // names start just below the tree root.
                int prefixLength = new File(trees[i]).getAbsolutePath().replace(TERM_FILESEPARATORCHAR, TERM_JARENTRYSEPARATORCHAR).length() + 1;
                // Tree 0 contributes only files ending in "_Stub.class"; every other tree
                // contributes all .class files.
                insertJarEntries(new File(trees[i]), output, (i == 0) ? "_Stub" + TERM_CLASSFILESUFFIX : TERM_CLASSFILESUFFIX, prefixLength);
            }
        } finally {
            // Closed in finally, so the stream is closed even when an entry fails, which can leave
            // an incomplete jar on disk.
            output.close();
        }
        return stubsJarFile;
    }

    /**
     * このメソッドは、スタブJarのプレインファイルを削除します。<br>
     *
     * @return スタブJarファイルをアプリケーションディレクトリから削除
     */
    protected final boolean removeStubsJarFile() {
        // Result of FileHandler.removeFile on the apps-directory stubs.jar.
        return super.removeFile(getStubsJarFile());
    }

    /**
     * このメソッドは、アプリケーションディレクトリ内にインデックス.htmlファイルを構築します。<br>
     * <p>このメソッドの処理:</p>
     * 1.アプリディレクトリーを確認します。<br>
     * 2.アプリディレクトリーからインデックス.htmlファイルを取得します。<br>
     * 3.生成したインデックス.htmlファイルに書き込みします。<br>
     * 4.ファイルが見つからない場合や例外が発生した際は直ちにProcessを終了します。<br>
     * @return インデックス.htmlファイル
     * @throws IOException
     */
    protected final File buildIndexHtmlFile() throws IOException {
        // check apps directory
        throwExceptionIfNotDirectory(this.appsDirectory);

        // The old index.html is deleted before the new page is built.
        File indexHtmlFile = getIndexHtmlFile();
        throwExceptionIfCannotRemoveFile(indexHtmlFile);

        // Holds the bundle last matched; it is shared across loop passes, so a jar without a
        // matching bundle reuses the previous one.
        EjbBundleDescriptor ejbBundleDescriptor = null;

        StringBuffer buffer = new StringBuffer();
        buffer.append("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01//EN\" \"http://www.w3.org/TR/html4/strict.dtd\">").append(TERM_RETURNCODE);
        buffer.append("<html>").append(TERM_RETURNCODE);
        buffer.append("  <head>").append(TERM_RETURNCODE);
        buffer.append("    <meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">").append(TERM_RETURNCODE);
        buffer.append("    <meta http-equiv=\"Content-Style-Type\" content=\"text/css\">").append(TERM_RETURNCODE);
        // The application name goes into the title and heading without escaping.
        buffer.append("    <title>").append("J2EE Application").append(" ").append(this.name).append("</title>").append(TERM_RETURNCODE);
        buffer.append("  </head>").append(TERM_RETURNCODE);
        buffer.append("  <body>").append(TERM_RETURNCODE);
        buffer.append("    <h2>").append("J2EE Application").append(" ").append(this.name).append("</h2>").append(TERM_RETURNCODE);
        buffer.append("    <p><br></p>").append(TERM_RETURNCODE);
        String applicationDescription = getDeploymentDescriptor().getDescription();
        // The application description appears only when it is non-null and non-empty, escaped for
        // HTML.
        if (null != applicationDescription && !"".equals(applicationDescription)) {
            String xmlAppDescription = replacePredefinedEntities(applicationDescription);
            buffer.append("    <h3>").append(xmlAppDescription).append("</h3>").append(TERM_RETURNCODE);
        }
        buffer.append("    <table border=\"1\" width=\"60%\">").append(TERM_RETURNCODE);
        buffer.append("      <colgroup width=\"80%\"></colgroup>").append(TERM_RETURNCODE);
        buffer.append("      <colgroup width=\"20%\"></colgroup>").append(TERM_RETURNCODE);
        buffer.append("      <tr style=\"background-color: #ccccff\">").append(TERM_RETURNCODE);
        buffer.append("        <td colspan=\"2\"><b>Downloadable Jar files for ").append(this.name).append("</b></td>").append(TERM_RETURNCODE);
        buffer.append("      </tr>").append(TERM_RETURNCODE);

        // One table row per EJB JAR descriptor, in the container's order.
        Vector containerJarDescriptors = this.container.getJarDescriptors();
        Set ejbBundleDescriptors = this.container.getEJBBundleDescriptors();

        for (int i = 0, count = containerJarDescriptors.size(); i < count; ++i) {

            JarDescriptor jarDescriptor = (JarDescriptor) containerJarDescriptors.elementAt(i);

            // EJB JAR files only
            if (jarDescriptor.getJarType() == 1) {

                String id = jarDescriptor.getID();
                String originalName = jarDescriptor.getOriginalName();

                // A bundle matches when its archive URI equals the jar's original name; the first
                // match is taken.
                for (Iterator iterator = ejbBundleDescriptors.iterator(); iterator.hasNext();) {
                    EjbBundleDescriptor bundle = (EjbBundleDescriptor) iterator.next();
                    if (originalName.equals(bundle.getArchivist().getArchiveUri())) {
                        ejbBundleDescriptor = bundle;
                        break;
                    }
                }

                // An empty bundle description is replaced by the fixed label "EJB Jar File"; any
                // other description is escaped.
                String description = ejbBundleDescriptor.getDescription();
                if ("".equals(description)) {
                    description = "EJB Jar File";
                } else {
                    description = replacePredefinedEntities(description);
                }

                String location = jarDescriptor.getJarURL().toString();
                // The file name is the text after the last '/' of the jar URL, for example
                // "file:/x/y/app.jar" gives "app.jar".
                String fileName = location.substring(location.lastIndexOf('/') + 1);

                buffer.append("      <tr>").append(TERM_RETURNCODE);
                buffer.append("        <td>").append(description).append("</td>").append(TERM_RETURNCODE);
                buffer.append("        <td><a href=\"").append("ejbjars").append(TERM_URLSEPARATOR);
                buffer.append(id).append(TERM_URLSEPARATOR).append(fileName).append("\">");
                buffer.append(fileName).append("</a></td>").append(TERM_RETURNCODE);
                buffer.append("      </tr>").append(TERM_RETURNCODE);
            }
        }

        // The stubs.jar row is always present, even when there are no EJB jars.
        buffer.append("      <tr>").append(TERM_RETURNCODE);
        buffer.append("        <td>Stubs Jar File</td>").append(TERM_RETURNCODE);
        buffer.append("        <td><a href=\"stubs.jar\">stubs.jar</a></td>").append(TERM_RETURNCODE);
        buffer.append("      </tr>").append(TERM_RETURNCODE);

        buffer.append("    </table>").append(TERM_RETURNCODE);
        buffer.append("    <p>After downloading the jar files, place them on the classpath of the client program</p>").append(TERM_RETURNCODE);
        buffer.append("  </body>").append(TERM_RETURNCODE);
        buffer.append("</html>").append(TERM_RETURNCODE);

        // write index html file
        byte[] data = buffer.toString().getBytes("UTF-8");
        OutputStream output = null;
        try {
            // The buffer size equals the data length, so the whole page goes out in one block;
            // UTF-8 matches the charset declared in the meta tag.
            output = new BufferedOutputStream(new FileOutputStream(indexHtmlFile), data.length);
            output.write(data);
            output.flush();
        } catch (IOException exception) {

            if (ContainerMaintenanceText.ERROR_ENABLED) {
                ContainerMaintenanceText.error("KDJE22040-E", "Failed writing file: file={0}, exception={1}, application={2}", new String[] { indexHtmlFile.getAbsolutePath(), exception.toString(), this.name });
            }
            throw exception;
        } catch (Exception exception) {

            ExceptionLog.putCatchTrace("Exception", exception, "com.elbelio.software.ejb.server.J2EEApplicationHandler.buildIndexHtmlFile", "com/elbelio/software/ejb/server/J2EEApplicationHandler.java", 1582);
            if (ContainerMaintenanceText.ERROR_ENABLED) {
                ContainerMaintenanceText.error("KDJE22040-E", "Failed writing file: file={0}, exception={1}, application={2}", new String[] { indexHtmlFile.getAbsolutePath(), exception.toString(), this.name });
            }
            throw new IOException("Failed writing file: " + exception.toString());
        } finally {
            if (null != output) {
                try {
                    // Close failures are ignored.
                    output.close();
                } catch (IOException exception) {
                }
            }
        }

        return indexHtmlFile;
    }

    ////////////////////////////////////////
    // methods for re-builing classes jar file to update
    ////////////////////////////////////////

    /**
     * このメソッドは、クラスjarのプレインファイルを再構築します。<br>
     * <p>このメソッドの処理:</p>
     * 1.コンテナディレクトリを確認し、既存のクラスjarを削除します。<br>
     * 2.stubs.jarがあればコンテナディレクトリにコピーします。<br>
     * 3.コンテナディレクトリのクラスファイル、ラッパーディレクトリ、
     * stubs.jarがなければアプリケーションディレクトリのファイルを列挙します。<br>
     * 4.3の内容で（stubs.jarがあればその内容に追加して）クラスjarを作成します。<br>
     * @return クラスjarファイル
     * @throws IOException
     */
    protected final File buildClassesJarFile() throws IOException {
        // The containers directory must exist, because both jars are placed in it.
        throwExceptionIfNotDirectory(this.containersDirectory);

        File classesJarFile = getClassesJarFile();
        // Any old classes.jar is deleted first.
        throwExceptionIfCannotRemoveFile(classesJarFile);

        File stubsJarFile = null;
        // When stubs.jar exists it is copied into the containers directory as the base whose
        // entries start the new jar.
        if (getStubsJarFile().isFile()) {
            stubsJarFile = super.copyFile(getStubsJarFile(), this.containersDirectory);
        }

        List files = new ArrayList();

        // gets EJB class files
        File[] classFiles = this.containersDirectory.listFiles(
                new FileFilter() {

                    // Only .class files directly in the containers directory; subdirectories are
                    // not taken by this filter.
                    public final boolean accept(File file) {
                        return file.isFile() && file.getName().endsWith(TERM_CLASSFILESUFFIX);
                    }
                });
        for (int i = 0; i < classFiles.length; i++) {
            files.add(classFiles[i]);
        }

        // gets wrappers directory.
        if (this.wrappersDirectory.isDirectory()) {
            // The wrappers directory is added whole; updateJarFile keeps the directory's own name
            // at the front of each entry, for example "wrappers/a/B.class" for a directory named
            // wrappers.
            files.add(this.wrappersDirectory);
        }

        // if no stubs jar, gets application directory.
        if (null == stubsJarFile) {
            // Without stubs.jar each child of the app directory is added, so a child directory
            // "com" yields entries "com/...", relative to the app directory.
            File[] appFiles = this.appDirectory.listFiles();
            if (null != appFiles) {
                for (int i = 0; i < appFiles.length; ++i) {
                    files.add(appFiles[i]);
                }
            }
        }

        // The list holds Files only, so the array conversion cannot fail.
        File[] filesArray = (File[]) (File[]) files.toArray(new File[files.size()]);

        if (null == stubsJarFile) {
            // A jar without a manifest, built from the collected files alone.
            classesJarFile = updateJarFile(filesArray, classesJarFile, TERM_CLASSFILESUFFIX);
        } else {
            // All stubs.jar entries are copied first, then the collected files are appended.
            classesJarFile = updateJarFile(filesArray, stubsJarFile, classesJarFile, TERM_CLASSFILESUFFIX);
            // The temporary copy of stubs.jar in the containers directory is deleted once merged.
            throwExceptionIfCannotRemoveFile(stubsJarFile);
        }

        return classesJarFile;
    }

    ////////////////////////////////////////
    // methods for storing relative classes list, etc.
    ////////////////////////////////////////

    /**
     * このメソッドは、EJBの種類をプロパティファイルに格納します。<br>
     * <p>このメソッドの処理:</p><br>
     * 1.リスト化されたEJBタイプのEJBタイプファイルを取得します<br>
     * 2.取得したEJBタイプファイルを削除します<br>
     * 3.2にwriteProperties(File file, Properties properties)を行います<br>
     * @return 処理が行われたらtrue
     * @throws IOException
     */
    protected final boolean storeEJBTypesList() throws IOException {
        // The old ejbtypes.properties is deleted first.
        File ejbtypesPropertiesFile = getEjbtypesPropertiesFile();
        throwExceptionIfCannotRemoveFile(ejbtypesPropertiesFile);

        // Writes the cached current types; with no beans writeProperties writes nothing, so no
        // ejbtypes.properties exists afterwards.
        return writeProperties(ejbtypesPropertiesFile, getExistingEJBTypesList());
    }

    /**
     * このメソッドは、コンテナクラスプロパティファイルを格納します。<br>
     * <p>このメソッドの処理:</p><br>
     * 1.ファイル名取得します。<br>
     * 2.取得ファイルを削除します。<br>
     * 3.1と2をwriteProperties(File file, Properties properties)させます。<br>
     * 1～3の処理をエラーが出た時は直ちに停止します。<br>
     * @return 処理が行われたらtrue
     * @throws IOException
     */
    protected final boolean storeContainerClassesList() throws IOException {
        // The old files.properties is deleted first.
        File filesPropertiesFile = getFilesPropertiesFile();
        throwExceptionIfCannotRemoveFile(filesPropertiesFile);

        // Writes the cached current class list; an empty list leaves no file, and needsRedeploy
        // then skips the class comparison.
        return writeProperties(filesPropertiesFile, getExistingContainerClassesList());
    }

    ////////////////////////////////////////
    // methods for building stubs webapp jar file
    ////////////////////////////////////////

    /**
     * スタブwebアプリjarファイルを再構築します。<br>
     * このメソッドの処理:<br>
     * 1.コンテナディレクトリを確認します。<br>
     * 2.既存のstubs_webapps.jarを削除します。<br>
     * 3.webアプリディレクトリのクラスからstubs_webapps.jarファイルを作成します。<br>
     * @return stubs_webapps.jarファイル型
     * @throws IOException
     */
    protected final File buildStubsWebappJarFile() throws IOException {
        // The containers directory must exist to hold the jar.
        throwExceptionIfNotDirectory(this.containersDirectory);

        File stubsWebappJarFile = getStubsWebappsJarFile();
        // Any old stubs_webapps.jar is deleted first.
        throwExceptionIfCannotRemoveFile(stubsWebappJarFile);

        // buildJarFile adds a manifest and strips the webapps path itself, so entry names are
        // relative to the inside of the webapps directory.
        File jarFile = buildJarFile(new File[] { this.webappsDirectory }, stubsWebappJarFile, TERM_CLASSFILESUFFIX);
        return jarFile;
    }

    /**
     * webアプリディレクトリを削除します。<br>
     * @return 削除された時true,されない時はfalse
     */
    protected final boolean removeWebappsDirectory() {
        // Delegates to FileHandler.removeDirectory.
        return super.removeDirectory(this.webappsDirectory);
    }

    /**
     * webアプリディレクトリを作成します。<br>
     * @return 作成された時true,されない時はfalse
     */
    protected final boolean makeWebappsDirectory() throws IOException {
        // Delegates to FileHandler.makeDirectory, which may throw IOException.
        return super.makeDirectory(this.webappsDirectory);
    }

    /**
     * context-rootのファイルを削除します。<br>
     * このメソッドの処理:<br>
     * 1.ライブラリディレクトリの中のディレクトリをすべて削除<br>
     * @return 削除された時true,されない時false
     */
    protected final boolean removeContextRootDirectory() {
        // Only subdirectories of lib are removed; files directly in lib, such as the stored jars,
        // stay.
        boolean removal = true;

        if (getLibDirectory().isDirectory()) {

            // remove context-root directories
            File[] libDirectories = getLibDirectory().listFiles(new FileFilter() {

                public boolean accept(File file) {
                    return file.isDirectory();
                }
            });
            for (int i = 0; i < libDirectories.length; i++) {

                // The & keeps removing the remaining directories after one fails.
                removal = removal & super.removeDirectory(libDirectories[i]);
            }
        }

        return removal;
    }

    /**
     * このメソッドは、スタブwebアプリjarファイルを削除します。<br>
     * @return 削除が成功したらtrue,失敗したらfalse
     */
    protected final boolean removeStubsWebappsJarFile() {
        // Removes the stubs_webapps.jar in the containers directory.
        return super.removeFile(getStubsWebappsJarFile());
    }

    /**
     * このメソッドは、アプリケーションディレクトリを削除します。<br>
     * @return 削除が成功したらtrue,失敗したらfalse
     */
    protected final boolean removeAppDirectory() {
        // Removes the app directory through FileHandler.
        return super.removeDirectory(this.appDirectory);
    }

    ////////////////////////////////////////
    // methods for removing directories
    ////////////////////////////////////////

    /**
     * このメソッドは、スタブスフォルダを削除します。<br>
     * @return 削除が成功したらtrue,失敗したらfalse
     */
    protected final boolean removeStubsDirectory() {
        // Removes the stubs directory through FileHandler.
        return super.removeDirectory(this.stubsDirectory);
    }

    /**
     * このメソッドは、ストアフォルダを削除します。<br>
     * @return 削除が成功したらtrue,失敗したらfalse
     */
    protected final boolean removeStoreDirectory() {
        // Removes the store directory through FileHandler, which also holds lib and xml.
        return super.removeDirectory(this.storeDirectory);
    }

    /**
     * このメソッドは、RCSCsディレクトリを削除します。<br>
     * @return 削除が成功したらtrue,失敗したらfalse
     */
    protected final boolean removeRCSCsDirectory() {
        // Removes the RCSCs directory through FileHandler.
        return super.removeDirectory(this.rcscsDirectory);
    }

    /**
     * 保存したユーザークラスファイルを削除する。<br>
     * @return 削除が成功したらtrue,失敗したらfalse
     */
    protected final boolean removeStoredUserClassFiles() {
        // Uses FileHandler.removeFiles on lib, whereas removeStoringDirectories uses
        // removeDirectory.
        return super.removeFiles(getLibDirectory());
    }

    ////////////////////////////////////////
    // methods for storing classes jar file
    ////////////////////////////////////////

    /**
     * このメソッドは、Libディレクトリを削除します。<br>
     * @return 削除が成功したらtrue,失敗したらfalse
     */
    protected final boolean removeStoringDirectories() {
        // Removes the lib directory through FileHandler.removeDirectory.
        return super.removeDirectory(getLibDirectory());
    }

    protected final boolean removeXmlDirectory() {
        // Removes the xml directory holding the stored annotation XML files.
        return super.removeDirectory(getXmlDirectory());
    }

    /**
     * このメソッドは、Libディレクトリを作成します。<br>
     * @return 作成が成功したらtrue,失敗したらfalse
     * @throws IOException
     */
    protected final boolean makeStoringDirectories() throws IOException {
        // Only lib is created; the xml directory is made on demand by storeAnnotationsXmlFiles.
        boolean make = true;
        make = make & super.makeDirectory(getLibDirectory());
        return make;
    }

    /**
     * アプリに使用されているクラスを保存します。<br>
     * <p>処理の手順</p><br>
     * 1.RAR、EJB、LIB、クライアント、PRE、OPTIONALの各クラスパスのファイルをlibディレクトリにコピーします<br>
     * 2.コンポーネント形式のEJBはjarにまとめてlibディレクトリに作成します<br>
     * 3.コピーしたファイル名をキー付きでlibjarfilesリストファイルに書き込みます<br>
     * 4.appOnlyでなければ、Webアプリのクラスパスをcontext-rootごとのディレクトリにコピーします<br>
     *
     * @param  appOnly  Webアプリのクラスパスを保存しないならTRUE
     * @return  常にTRUE
     * @throws IOException
     */
    protected final boolean storeUserClassFiles(boolean appOnly) throws IOException {
        // Six lists below keep file names in first-seen order, with repeats dropped through
        // contains.
        File libjarfilesListFile = getLibjarfilesListFile();

        List rarJarFiles = new ArrayList();
        List ejbJarFiles = new ArrayList();
        List libJarFiles = new ArrayList();
        List clientJarFiles = new ArrayList();
        List preExcludedJarFiles = new ArrayList();
        List optionalJarFiles = new ArrayList();

        File jarFile = null;

        // files
        Writer writer = null;
        StringBuffer libjarfilesListBuffer = new StringBuffer();

        // J2EE application class path
        int applicationType = this.container.getApplicationType();

        // R.A.R. JAR files
        String rarJarClassPath = this.container.getRarJarClassPath();
        // Each class path string is split on the platform path separator; an empty string yields
        // no tokens.
        StringTokenizer rarJarClassPathTokenizer = new StringTokenizer(rarJarClassPath, TERM_FILEPATHSEPARATOR);
        while (rarJarClassPathTokenizer.hasMoreTokens()) {

            // Entries that are not regular files, such as directories or missing paths, are
            // skipped.
            jarFile = new File(rarJarClassPathTokenizer.nextToken());
            if (!jarFile.isFile()) {
                continue;
            }
            // The jar is copied into lib, and the name of the copy is recorded.
            File newFile = super.copyFile(jarFile, getLibDirectory(), false);
            String jarFileName = newFile.getName();
            if (!rarJarFiles.contains(jarFileName)) {
                rarJarFiles.add(jarFileName);
            }
        }

        // EJB JAR files
        String ejbJarClassPath = this.container.getEjbJarClassPath();
        StringTokenizer ejbJarClassPathTokenizer = new StringTokenizer(ejbJarClassPath, TERM_FILEPATHSEPARATOR);
        while (ejbJarClassPathTokenizer.hasMoreTokens()) {

            jarFile = new File(ejbJarClassPathTokenizer.nextToken());
            // application type 0: jar files, 1: component directories
            if ((applicationType == 0
                 && jarFile.isFile())
                    || (applicationType == 1
                    && jarFile.isDirectory())) {
                String jarFileName;
                if (applicationType == 0) {
                    File newFile = super.copyFile(jarFile, getLibDirectory(), false);
                    jarFileName = newFile.getName();
                } else {
                    // A component directory is packed into an EJB jar in lib, then renamed to a
                    // unique id plus ".jar".
                    jarFile = ComponentArchiver.createEjbJar(getLibDirectory(), null, jarFile);
                    jarFileName = JarServer.getUniqueId() + TERM_JARFILESUFFIX;
                    File newFile = new File(jarFile.getParentFile(), jarFileName);
                    jarFile.renameTo(newFile);
                }
                // That name is recorded for the EJBJAR lines of the list.
                if (!ejbJarFiles.contains(jarFileName)) {
                    ejbJarFiles.add(jarFileName);
                }
            }
        }

        // LIB JAR files
        String libJarClassPath = this.container.getLibJarClassPath();
        StringTokenizer libJarClassPathTokenizer = new StringTokenizer(libJarClassPath, TERM_FILEPATHSEPARATOR);
        while (libJarClassPathTokenizer.hasMoreTokens()) {

            // LIB, CLIENT and PRE entries follow the same rule as RAR entries: files only, copied
            // into lib.
            jarFile = new File(libJarClassPathTokenizer.nextToken());
            if (!jarFile.isFile()) {
                continue;
            }
            File newFile = super.copyFile(jarFile, getLibDirectory(), false);
            String jarFileName = newFile.getName();
            if (!libJarFiles.contains(jarFileName)) {
                libJarFiles.add(jarFileName);
            }
        }

        // CLIENT JAR files
        String clientJarClassPath = this.container.getClientJarClassPath();
        StringTokenizer clientJarClassPathTokenizer = new StringTokenizer(clientJarClassPath, TERM_FILEPATHSEPARATOR);
        while (clientJarClassPathTokenizer.hasMoreTokens()) {

            jarFile = new File(clientJarClassPathTokenizer.nextToken());
            if (!jarFile.isFile()) {
                continue;
            }
            File newFile = super.copyFile(jarFile, getLibDirectory(), false);
            String jarFileName = newFile.getName();
            if (!clientJarFiles.contains(jarFileName)) {
                clientJarFiles.add(jarFileName);
            }
        }

        // PRE-EXCLUDED JAR files
        String preJarClassPath = this.container.getPreJarClassPath();
        StringTokenizer preJarClassPathTokenizer = new StringTokenizer(preJarClassPath, TERM_FILEPATHSEPARATOR);
        while (preJarClassPathTokenizer.hasMoreTokens()) {

            jarFile = new File(preJarClassPathTokenizer.nextToken());
            if (!jarFile.isFile()) {
                continue;
            }
            File newFile = super.copyFile(jarFile, getLibDirectory(), false);
            String jarFileName = newFile.getName();
            if (!preExcludedJarFiles.contains(jarFileName)) {
                preExcludedJarFiles.add(jarFileName);
            }
        }

        // OPTIONAL JAR files
        String optionalClassPath = this.container.getOptionalClassPath();
        StringTokenizer optionalClassPathTokenizer = new StringTokenizer(optionalClassPath, TERM_FILEPATHSEPARATOR);
        while (optionalClassPathTokenizer.hasMoreTokens()) {

            jarFile = new File(optionalClassPathTokenizer.nextToken());
            // OPTIONAL entries may be files or directories.
            if (jarFile.isFile()) {
                File newFile = super.copyFile(jarFile, getLibDirectory(), false);
                String jarFileName = newFile.getName();
                if (!optionalJarFiles.contains(jarFileName)) {
                    optionalJarFiles.add(jarFileName);
                }
            } else {
                // A directory entry is copied into lib, and the absolute path of lib itself is
                // recorded instead of a file name.
                super.copyDirectory(jarFile, getLibDirectory());
                String jarFileName = getLibDirectory().getAbsolutePath();
                if (!optionalJarFiles.contains(jarFileName)) {
                    optionalJarFiles.add(jarFileName);
                }
            }
        }
        // write jar file names
        for (Iterator iterator = rarJarFiles.iterator(); iterator.hasNext();) {
            // Lines are grouped in the order RAR, EJB, LIB, CLIENT, PRE, OPTIONAL, for example
            // "EJBJAR=a.jar\n".
            libjarfilesListBuffer.append(TERM_RARJARKEY + ((String) iterator.next())).append(TERM_RETURNCODE);
        }
        for (Iterator iterator = ejbJarFiles.iterator(); iterator.hasNext();) {
            libjarfilesListBuffer.append(TERM_EJBJARKEY + ((String) iterator.next())).append(TERM_RETURNCODE);
        }
        for (Iterator iterator = libJarFiles.iterator(); iterator.hasNext();) {
            libjarfilesListBuffer.append(TERM_LIBJARKEY + ((String) iterator.next())).append(TERM_RETURNCODE);
        }
        for (Iterator iterator = clientJarFiles.iterator(); iterator.hasNext();) {
            libjarfilesListBuffer.append(TERM_CLIENTJARKEY + ((String) iterator.next())).append(TERM_RETURNCODE);
        }
        for (Iterator iterator = preExcludedJarFiles.iterator(); iterator.hasNext();) {
            libjarfilesListBuffer.append(TERM_PREJARKEY + ((String) iterator.next())).append(TERM_RETURNCODE);
        }
        for (Iterator iterator = optionalJarFiles.iterator(); iterator.hasNext();) {
            libjarfilesListBuffer.append(TERM_OPTIONALKEY + ((String) iterator.next())).append(TERM_RETURNCODE);
        }

        String libjarfilesList = libjarfilesListBuffer.toString();
        // Nothing is written when no entry was recorded.
        if (0 < libjarfilesList.length()) {

            try {
                // Written in the platform default charset.
                writer = new FileWriter(libjarfilesListFile);
                writer = new BufferedWriter(writer);
                writer.write(libjarfilesList);
                writer.flush();
            } catch (IOException exception) {
                if (ContainerMaintenanceText.ERROR_ENABLED) {
                    ContainerMaintenanceText.error("KDJE22040-E", "Failed writing file: file={0}, exception={1}, application={2}", new String[] { libjarfilesListFile.getAbsolutePath(), exception.toString(), this.name });
                }
                throw exception;
            } catch (Exception exception) {
                ExceptionLog.putCatchTrace("Exception", exception, "com.elbelio.software.ejb.server.J2EEApplicationHandler.storeUserClassFiles", "com/elbelio/software/ejb/server/J2EEApplicationHandler.java", 2068);
                if (ContainerMaintenanceText.ERROR_ENABLED) {
                    ContainerMaintenanceText.error("KDJE22040-E", "Failed writing file: file={0}, exception={1}, application={2}", new String[] { libjarfilesListFile.getAbsolutePath(), exception.toString(), this.name });
                }
                throw new IOException("Failed writing file: " + exception.toString());
            } finally {
                if (null != writer) {
                    try {
                        writer.close();
                    } catch (IOException exception) {
                    }
                }
            }
        }

        // appOnly stops after the application jars; the web application class paths are then not
        // stored.
        if (appOnly) {
            return true;
        }

        // J2EE webapps class path
        String webappsClassPath = this.container.getWebappsClassPath();
        StringTokenizer tokenizer = new StringTokenizer(webappsClassPath, TERM_FILEPATHSEPARATOR);
        while (tokenizer.hasMoreTokens()) {

            // Each webapps class path entry is stored under lib/<context root>.
            jarFile = new File(tokenizer.nextToken());

            String fileName = jarFile.getAbsolutePath();
            if (jarFile.isFile()) { // jarファイルの場合

                // For a jar the key is the name three levels above the file. Example:
                // "/w/ctx/WEB-INF/lib/a.jar" gives path "/w/ctx/WEB-INF/lib", then
                // "/w/ctx/WEB-INF", then "/w/ctx", and key "ctx".
                String path = fileName.substring(0, fileName.lastIndexOf(TERM_FILESEPARATORCHAR));
                String dir = path.substring(0, path.lastIndexOf(TERM_FILESEPARATORCHAR));
                dir = dir.substring(0, dir.lastIndexOf(TERM_FILESEPARATORCHAR));
                String key = dir.substring(dir.lastIndexOf(TERM_FILESEPARATORCHAR) + 1);
                File contextRootDirectory = new File(getLibDirectory(), key);
                super.makeDirectory(contextRootDirectory);
                // The jar is copied into lib/<key>, next to any other jars of the same context
                // root.
                File newFile = super.copyFile(jarFile, contextRootDirectory, false);
                fileName = newFile.getAbsolutePath();
            } else {

                ////////////////
                // common
                ////////////////

                // create sub directory on lib directory
                String path = fileName.substring(0, fileName.lastIndexOf(TERM_FILESEPARATORCHAR));
                // For a directory the key is two levels above it. Example:
                // "/w/ctx/WEB-INF/classes" gives path "/w/ctx/WEB-INF", dir "/w/ctx" and key
                // "ctx"; the directory is then copied into lib/ctx.
                String dir = path.substring(0, path.lastIndexOf(TERM_FILESEPARATORCHAR));
                String key = dir.substring(dir.lastIndexOf(TERM_FILESEPARATORCHAR) + 1);
                File contextRootDirectory = new File(getLibDirectory(), key);
                super.makeDirectory(contextRootDirectory);
                super.copyDirectory(jarFile, contextRootDirectory);
            }
        }

        return true;
    }

    ////////////////////////////////////////
    // methods for storing annotations xml file
    ////////////////////////////////////////

    /**
     * Hitachi独自Javadocアノテーション用XMLファイルを保存します。
     */
    protected final void storeAnnotationsXmlFiles() throws IOException {

        // The container's map is keyed by EJB jar name, and each XML file is copied into
        // xml/<name>/.
        Map annotationsXmlFileMap = this.container.getAnnotationsXmlFileMap();
        int annotationsXmlFileMapSize = annotationsXmlFileMap.size();
        // An empty map creates nothing and leaves any old xml directory as it is.
        if (annotationsXmlFileMapSize == 0) {
            return;
        }

        super.makeDirectory(getXmlDirectory());

        // The loop counts the size down, so it takes exactly size() keys.
        for ( Iterator iterator = annotationsXmlFileMap.keySet().iterator(); 0 < annotationsXmlFileMapSize;
        --annotationsXmlFileMapSize) {
            String ejbJarName = (String) iterator.next();
            File subDirectory = new File(getXmlDirectory(), ejbJarName);
            // Each jar name gets its own subdirectory, which getStoredAnnotationsXmlFileMap later
            // uses as the map key.
            super.makeDirectory(subDirectory);
            super.copyFile((File) annotationsXmlFileMap.get(ejbJarName), subDirectory);
        }

        return;
    }

    ////////////////////////////////////////
    // methods for copying stubs jar file
    ////////////////////////////////////////

    /**
     * スタブjarファイルをストアディレクトリに保存します。<br>
     * このメソッドの処理:<br>
     *
     * 1.アプリディレクトリを確認<br>
     * 2.アプリstubs.jarを取得<br>
     * 3.ストアディレクトリを確認<br>
     * 4.保存済みstubs.jarを削除<br>
     * 5.アプリstubs.jarをストアディレクトリにコピーします<br>
     * @return コピーされたらファイル
     * @throws IOException
     */
    protected final File storeStubsJarFile() throws IOException {

        // check apps directory
        throwExceptionIfNotDirectory(this.appsDirectory);

        // gets application stubs.jar
        File stubsJarFile = getStubsJarFile();
        // The apps-directory stubs.jar must exist.
        throwExceptionIfNotFile(stubsJarFile);

        // check directory
        throwExceptionIfNotDirectory(this.storeDirectory);
        // The old saved copy is deleted before the new copy is made.
        throwExceptionIfCannotRemoveFile(getStoredStubsJarFile());

        // Copies stubs.jar into the store directory, where getStoredStubsJarFile expects it.
        return super.copyFile(stubsJarFile, this.storeDirectory);
    }

    ////////////////////////////////////////
    // methods for deleting class stubs files
    ////////////////////////////////////////

    /**
     * スタブにあるクラスを削除します。<br>
     * クラスファイルリストファイルの内容を読み出して
     * 関連するクラスファイルと空のディレクトリを削除します。
     *
     * @return 成功ならtrue
     */
    protected final boolean removeClassFilesFromAllstubsDirectory() {
        // not remove when overwritable
        if (OVERWRITABLE) {
            // With OVERWRITABLE nothing is deleted and true is returned.
            return true;
        }

        boolean removal = true;

        // check classfiles list file
        File classfilesListFile = getClassfilesListFile();
        // No list file, for example because nothing was copied, is reported as false.
        if (!classfilesListFile.isFile()) {
            return false;
        }

        // read classfiles list file
        int classfilesListLength = (int) classfilesListFile.length();
        // The char buffer is sized from the file's byte length, and a single read fills it.
        char[] classfilesListArray = new char[classfilesListLength];
        Reader reader = null;

        try {

            reader = new FileReader(classfilesListFile);
            reader = new BufferedReader(reader);
            reader.read(classfilesListArray, 0, classfilesListLength);
        } catch (Exception exception) {
            ExceptionLog.putCatchTrace("Exception", exception, "com.elbelio.software.ejb.server.J2EEApplicationHandler.removeClassFilesFromAllstubsDirectory", "com/elbelio/software/ejb/server/J2EEApplicationHandler.java", 2203);
            if (ContainerMaintenanceText.WARNING_ENABLED) {
                ContainerMaintenanceText.warning("KDJE22089-W", "Failed reading file: file={0}, exception={1}, application={2}", new String[] { classfilesListFile.getAbsolutePath(), exception.toString(), this.name });
            }
            // A read failure is only warned about; no file is deleted.
            return false;
        } finally {
            if (null != reader) {
                try {
                    reader.close();
                } catch (IOException io) {
                }
            }
        }

        Set fullClassNames = new HashSet();
        String classfilesList = new String(classfilesListArray);
        // StringTokenizer skips empty lines, so a trailing line end adds no empty name.
        StringTokenizer tokenizer = new StringTokenizer(classfilesList, TERM_RETURNCODE);
        while (tokenizer.hasMoreTokens()) {
            fullClassNames.add(tokenizer.nextToken());
        }

        // REMOVE class stubs files
        removal = removal & removeClassFilesFromAllstubsDirectory(fullClassNames);

        // gets right order of empty directories
        Stack visitedDirectories = new Stack();
        // for visiting all sub directories
        visitedDirectories.push(this.allstubsDirectory);

        // The second phase prunes empty directories under the all-stubs directory but never the
        // all-stubs directory itself.
        while (!visitedDirectories.empty()) {

            File visitedDirectory = (File) visitedDirectories.pop();
            File[] children = visitedDirectory.listFiles();
            // An unreadable directory is recorded through FileHandler and skipped instead of
            // aborting.
            if (super.recordErrorIfCannotReadDirectory(visitedDirectory, children)) {
                continue;
            }

            // Directories are compared through toString, so the all-stubs root is recognised only
            // by the same path string.
            if (0 == children.length && !visitedDirectory.toString().equals(this.allstubsDirectory.toString())) {
                // remove the empty directory and its empty parents
                removal = removal & visitedDirectory.delete();
                // After an empty directory is deleted, its parents are climbed while they are
                // empty, stopping at the all-stubs directory. Example: with allstubs/a/b emptied,
                // b is deleted, then a if it holds nothing else.
                File parentFile = visitedDirectory.getParentFile();
                File[] files = parentFile.listFiles();
                if (super.recordErrorIfCannotReadDirectory(parentFile, files)) {
                    continue;
                }
                while (null != parentFile && 0 == files.length && !parentFile.toString().equals(this.allstubsDirectory.toString())) {
                    removal = removal & parentFile.delete();
                    parentFile = parentFile.getParentFile();
                    files = parentFile.listFiles();
                    if (super.recordErrorIfCannotReadDirectory(parentFile, files)) {
                        break;
                    }
                }

            } else {

                // A non-empty directory only has its subdirectories pushed; the files in it are
                // left alone.
                for (int i = 0; i < children.length; ++i) {
                    if (children[i].isDirectory()) {
                        visitedDirectories.push(children[i]);
                    }
                }
            }
        }
        // True only if every delete attempted above succeeded.
        return removal;
    }

    ////////////////////////////////////////
    // methods for clean all structural directories
    ////////////////////////////////////////

    /**
     * このメソッドは構成フォルダを削除します。<br>
     * このメソッドの処理:<br>
     * 1.デバックか確認<br>
     * 2.DEBUGの場合処理を抜ける<br>
     * 3.デバックではない場合、各ワークフォルダを削除する。<br>
     * @return 削除が成功したらtrue,失敗したらfalse
     */
    protected final boolean removeWorkingDirectories() {
        // With DEBUG set, nothing is removed and true is returned.
        if (DEBUG) {
            ContainerMaintenanceText.println("[J2EEApplicationHandler] Will not remove working directories");
            return true;
        }
        // rcscs, store, wrappers and stubs are removed whole; containers only loses its files
        // through removeFilesOnly; app, webapps and all-stubs are not touched.
        boolean removal = true;
        removal = removal & super.removeDirectory(this.rcscsDirectory);
        removal = removal & super.removeDirectory(this.storeDirectory);
        removal = removal & super.removeDirectory(this.wrappersDirectory);
        removal = removal & super.removeDirectory(this.stubsDirectory);
        removal = removal & super.removeFilesOnly(this.containersDirectory);

        return removal;
    }

    /**
     * デバックに係わらずワークフォルダを削除します。<br>
     * @return 削除が完了したらtrue,失敗したらfalse
     */
    protected final boolean removeWorkingDirectoriesCompulsorily() {
        // Same removals as removeWorkingDirectories, but without the DEBUG check.
        boolean removal = true;
        removal = removal & super.removeDirectory(this.rcscsDirectory);
        removal = removal & super.removeDirectory(this.storeDirectory);
        removal = removal & super.removeDirectory(this.wrappersDirectory);
        removal = removal & super.removeDirectory(this.stubsDirectory);
        removal = removal & super.removeFilesOnly(this.containersDirectory);

        return removal;
    }

    ////////////////////////////////////////
    // methods for cleaning EJB container dirs
    ////////////////////////////////////////

    /**
     * EJBコンテナに係わるフォルダの内容を削除します。<br>
     * @return 削除が成功したらtrue,失敗したらfalse
     */
    protected final boolean removeEjbContainerFiles() {
        // Uses removeFiles on the EJB-side directories and removeFilesOnly on containers, and
        // leaves webapps alone.
        boolean removal = true;
        removal = removal & super.removeFiles(this.rcscsDirectory);
        removal = removal & super.removeFiles(this.storeDirectory);
        removal = removal & super.removeFiles(this.appDirectory);
        removal = removal & super.removeFiles(this.wrappersDirectory);
        removal = removal & super.removeFilesOnly(this.containersDirectory);

        return removal;
    }

    ////////////////////////////////////////
    // methods for cleaning web container dirs
    ////////////////////////////////////////

    /**
     * 同様にウェブアプリケーションのフォルダの内容を削除します。<br>
     * @return 削除が成功したらtrue,失敗したらfalse
     */
    protected final boolean removeWebContainerFiles() {
        // Only the webapps directory is cleared.
        boolean removal = true;
        removal = removal & super.removeFiles(this.webappsDirectory);
        return removal;

    }

    ////////////////////////////////////////
    // method for destroy
    ////////////////////////////////////////

    /**
     * このメソッドは、遅延初期化したデータの参照を解除します。<br>
     */
    protected final void destruct() {
        // The final directory fields, xmlDirectory and compareTool keep their values; every
        // cleared field is rebuilt by its getter on next use.
        this.containerClassesList = null;
        this.ejbTypesList = null;
        this.stubsWebappsJarFile = null;
        this.storedStubsJarFile = null;
        this.classesJarFile = null;
        this.indexHtmlFile = null;
        this.stubsJarFile = null;
        this.libjarfilesListFile = null;
        this.classfilesListFile = null;
        this.sourcefilesListFile = null;
        this.ejbtypesPropertiesFile = null;
        this.filesPropertiesFile = null;
        this.libDirectory = null;
        this.ejbJarFiles = null;
        this.libJarFiles = null;
        this.remoteClassNames = null;
        this.mdbDescriptors = null;
        this.ejbDescriptors = null;
        this.descriptor = null;
        this.storeDirectoryName = null;
        this.allstubsDirectoryName = null;
        this.wrappersDirectoryName = null;
        this.containersDirectoryName = null;
        this.appsDirectoryName = null;
    }

    ////////////////////////////////////////
    // utilities
    ////////////////////////////////////////

    /**
     * このメソッドは、ワークディレクトリが存在するか調べます。<br>
     * 存在する場合trueを戻します。<br>
     * @return true:ワークーディレクトリがある
     */
    private final boolean existsWorkingDirectory() {
        // The store directory alone stands for the working directories.
        return this.storeDirectory.isDirectory();
    }

    /**
     * このメソッドは、保存した済みEJBタイプ情報を取得します。
     * @return EJBタイプ情報
     * @throws IOException
     */
    private final Properties getStoredEJBTypesList() throws IOException {

        // A missing ejbtypes.properties throws IOException, which needsRedeploy treats as a
        // change.
        File ejbtypesPropertiesFile = getEjbtypesPropertiesFile();
        throwExceptionIfNotFile(ejbtypesPropertiesFile);

        return readProperties(ejbtypesPropertiesFile);
    }

    /**
     * このメソッドは、EJBタイプの既存リストを取得します。<br>
     * @return EJBタイプの既存リスト
     */
    private final Properties getExistingEJBTypesList() {
        // Built once from the current descriptors, then reused until destruct().
        if (null != this.ejbTypesList) {
            return this.ejbTypesList;
        }

        String type = null;
        Properties ejbTypes = new Properties();
        Vector containerDescriptors = getEJBDescriptors();
        for (int i = 0, count = containerDescriptors.size(); i < count; ++i) {
            EjbDescriptor ejbDescriptor = (EjbDescriptor) containerDescriptors.elementAt(i);

            // The key is "<archive URI>.<EJB name>", for example "shop.jar.Cart".
            String ejbJarName = ejbDescriptor.getEjbBundleDescriptor().getArchivist().getArchiveUri();
            String ejbName = ejbDescriptor.getEjbName();
            String ejbJarName_ejbName = ejbJarName + TERM_PACKAGESEPARATOR + ejbName;

            // A session bean's value is "<type>.<session type>" and an entity bean's is
            // "<type>.<persistence type>"; other kinds store the type alone.
            type = ejbDescriptor.getType();
            if (ejbDescriptor instanceof EjbSessionDescriptor) {
                EjbSessionDescriptor sessionDescriptor = (EjbSessionDescriptor) ejbDescriptor;
                type += TERM_PROPERTYSEPARATOR + sessionDescriptor.getSessionTypeString();
            } else if (ejbDescriptor instanceof EjbEntityDescriptor) {
                EjbEntityDescriptor entityDescriptor = (EjbEntityDescriptor) ejbDescriptor;
                type += TERM_PROPERTYSEPARATOR + entityDescriptor.getPersistenceType();
            }

            ejbTypes.setProperty(ejbJarName_ejbName, type);
        }

        this.ejbTypesList = ejbTypes;
        return this.ejbTypesList;
    }

    /**
     * このメソッドは、保存済み→既存リスト化されたEJBタイプを比較して、一致している場合に
     * trueを返します。<br>
     * @return  一致した場合true
     */
    private final boolean correspondEJBTypesLists(Properties source, Properties target) {
        // Null on either side counts as a mismatch.
        if (null == source || null == target) {
            return false;
        }
        if (source.size() != target.size()) {
            return false;
        }

        // With equal sizes, a match for every source key proves the two are equal; a key missing
        // from target gives null, and equals(null) is false.
        Iterator iterator = source.keySet().iterator();
        while (iterator.hasNext()) {
            String sourceName = (String) iterator.next();
            String targetValue = target.getProperty(sourceName);
            if (!source.getProperty(sourceName).equals(targetValue)) {
                return false;
            }
        }

        return true;
    }

    /**
     * このメソッドは、保存したコンテナクラスファイルリストをロードします。<br>
     * @return コンテナクラスプロパティファイル
     * @throws IOException
     */
    private final Properties getStoredContainerClassesList() throws IOException {

        // A missing files.properties throws IOException, which needsRedeploy treats as a change.
        File filesPropertiesFile = getFilesPropertiesFile();
        throwExceptionIfNotFile(filesPropertiesFile);

        return readProperties(filesPropertiesFile);
    }

    /**
     * このメソッドは、既存のコンテナクラスファイルリストを取得するメソッドです。<br>
     * <p>処理の流れ:</p>
     * 1.コンテナディレクトリかチェックします<br>
     * 2.コンテナディレクトリ直下のクラスファイルを相対パスでリストに入れます<br>
     * 3.RCSCs、ラッパー、スタブの各ディレクトリを走査してクラスファイルをリストに追加します<br>
     * 4.リストを番号付きのプロパティにします<br>
     * @return コンテナクラスプロパティファイル
     * @throws IOException
     */
    private final Properties getExistingContainerClassesList() throws IOException {
        // Built once, then reused until destruct().
        if (null != this.containerClassesList) {
            return this.containerClassesList;
        }

        throwExceptionIfNotDirectory(this.containersDirectory);

        Properties containerClasses = new Properties();

        // The prefix strips the canonical containers path plus one separator. Example: containers
        // "/c" gives 3, so "/c/rcscs/a/B.class" becomes "rcscs/a/B.class", if format leaves the
        // path unchanged.
        int prefixLength = getContainersDirectoryName().length() + 1;

        // Set: full path class files
        Set classes = new TreeSet();

        // Stack: for visiting all sub directories
        Stack visitedDirectories = new Stack();

        // for EJBs(1st level on this directory)
        File[] children = this.containersDirectory.listFiles();
        // The containers directory itself is scanned only one level deep, like findSourceFiles
        // does.
        throwExceptionIfCannotReadDirectory(this.containersDirectory, children);
        for (int i = 0; i < children.length; ++i) {

            String fileName = children[i].getAbsolutePath();
            if (!children[i].isFile() || !fileName.endsWith(TERM_CLASSFILESUFFIX)) {
                continue;
            }

            // should be consistent with each full path class name specification
            fileName = super.format(fileName).substring(prefixLength);
            classes.add(fileName);
        }

        // for RCSCs
        if (this.rcscsDirectory.isDirectory()) {
            // Unlike the containers directory, the RCSCs, wrappers and stubs trees are optional
            // and silently skipped when absent.
            visitedDirectories.push(this.rcscsDirectory);
        }

        // for WRAPPERs
        if (this.wrappersDirectory.isDirectory()) {
            visitedDirectories.push(this.wrappersDirectory);
        }

        // for Stubs
        if (this.stubsDirectory.isDirectory()) {
            visitedDirectories.push(this.stubsDirectory);
        }

        while (!visitedDirectories.empty()) {

            File visitedDirectory = (File) visitedDirectories.pop();
            children = visitedDirectory.listFiles();
            // An unreadable subdirectory aborts with IOException.
            throwExceptionIfCannotReadDirectory(visitedDirectory, children);
            for (int i = 0; i < children.length; ++i) {

                if (children[i].isDirectory()) {
                    visitedDirectories.push(children[i]);
                    continue;
                }

                String fileName = children[i].getAbsolutePath();
                if (!children[i].isFile() || !fileName.endsWith(TERM_CLASSFILESUFFIX)) {
                    continue;
                }

                // should be consistent with each full path class name specification
                fileName = super.format(fileName).substring(prefixLength);
                classes.add(fileName);
            }
        }

        // TreeSet order is sorted, so the keys "0", "1", ... number the same names the same way on
        // every run, which lets correspondContainerClassesLists compare by index.
        int count = 0;
        for (Iterator iterator = classes.iterator(); iterator.hasNext();) {
            containerClasses.setProperty(String.valueOf(count++), (String) iterator.next());
        }
        this.containerClassesList = containerClasses;
        return this.containerClassesList;
    }

    /**
     * このメソッドは、既存のコンテナクラスリストと保存済みコンテナクラスリストを比較して、一致していた場合に
     * trueを返します。<br>
     * @return 一致している場合true
     */
    private final boolean correspondContainerClassesLists(Properties source, Properties target) {
        // Null on either side counts as a mismatch.
        if (null == source || null == target) {
            return false;
        }
        if (source.size() != target.size()) {
            return false;
        }

        // Compares keys "0" to "n-1" pairwise, so the lists match only if they hold the same
        // sorted names.
        int count = source.size();
        for (int i = 0; i < count; ++i) {

            String sourceClassName = source.getProperty(String.valueOf(i));
            String targetClassName = target.getProperty(String.valueOf(i));
            if (!sourceClassName.equals(targetClassName)) {
                return false;
            }
        }

        return true;
    }

    /**
     * このメソッドは、Libディレクトリに保存済みのjarファイルから
     * アプリケーションユーザークラスマップを作成します。<br>
     * @param isEjb
     * @return 保管済みクラスマップ
     * @throws IOException,MalformedURLException,ClassNotFoundException
     */
    private final Map getStoredAppUserClassesMap(boolean isEjb) throws IOException, MalformedURLException, ClassNotFoundException {

        // Without a lib directory, an empty map is returned.
        URL[] classPath = null;
        URL libJarUrl = null;

        if (!getLibDirectory().isDirectory()) {
            return new HashMap();
        }

        // getLibJarFiles also fills this.ejbJarFiles, so it must run before the check below.
        List libJarFiles = getLibJarFiles();
        if (null == libJarFiles || 0 == libJarFiles.size()) {
            return new HashMap();
        }

        // No stored EJB jars gives an empty map.
        if (null == this.ejbJarFiles || 0 == this.ejbJarFiles.size()) {
            return new HashMap();
        }

        // gets referenced libraries paths from deployment descriptor
        Vector bundleRefLibrariesPath = this.container.getDeploymentDescriptor().getRefLibrariesPath();

        // The referenced library paths come from the application deployment descriptor.
        int bundleRefLibrariesPathSize = bundleRefLibrariesPath.size();
        int sizeLibJars = libJarFiles.size();
        File[] ejbJars = new File[this.ejbJarFiles.size()];
        //to Array
        for (int i = 0; i < ejbJars.length; i++) {
            //to array ejbJarFiles is File collection
            ejbJars[i] = (File) this.ejbJarFiles.get(i);
        }
        // The class path is the stored lib jars followed by the referenced libraries; for example
        // 3 lib jars and 2 references give 5 URLs.
        classPath = new URL[sizeLibJars + bundleRefLibrariesPathSize];

        int index = 0;
        File file = null;
        try {
            for (int i = 0; i < sizeLibJars; ++i) {
                file = (File) libJarFiles.get(i);
                libJarUrl = file.toURI().toURL();
                classPath[index++] = libJarUrl;
            }
            for (int i = 0; i < bundleRefLibrariesPathSize; ++i) {
                file = new File(bundleRefLibrariesPath.get(i).toString());
                libJarUrl = file.toURI().toURL();
                classPath[index++] = libJarUrl;
            }
        } catch (MalformedURLException exception) {
            if (ContainerMaintenanceText.WARNING_ENABLED) {
                ContainerMaintenanceText.warning("KDJE22034-W", "Malformed URL: url={0}, exception={1}, application={2}", new String[] { null != file ? file.getAbsolutePath() : "No file", exception.toString(), this.name });
            }
            throw exception;
        }

        // Set bundle descriptors
        Set ejbBundleDescriptors = this.container.getEJBBundleDescriptors();

        // The stored EJB jars are passed as the jars to scan, with the combined URLs as class
        // path.
        Map userClassesMap = this.compareTool.loadUserClassesMap(ejbBundleDescriptors, getEJBDescriptors(), classPath, isEjb, ejbJars, true);

        // With DEBUG, every key of the map is printed.
        if (DEBUG) {

            ContainerMaintenanceText.println("[J2EEApplicationHandler] Lists stored remote classes of app");
            for (Iterator iterator = userClassesMap.keySet().iterator(); iterator.hasNext();) {

                String keyName = (String) iterator.next();
                ContainerMaintenanceText.println("[J2EEApplicationHandler] Remote class = " + keyName);
            }

        }

        return userClassesMap;
    }

    /**
     * このメソッドは、現在のEJBクラスパスとアプリケーションクラスパスから
     * アプリケーションユーザークラスマップを作成します。<br>
     * URLが不正な場合は警告を出力した上でMalformedURLExceptionをスローします。<br>
     * @param  isEjb compareToolに渡す種別
     * @return 既存のアプリケーションユーザークラスマップ
     * @throws IOException,MalformedURLException,ClassNotFoundException
     */
    private final Map getExistingAppUserClassesMap(boolean isEjb) throws IOException, MalformedURLException, ClassNotFoundException {
        StringTokenizer tokenizer;
        File file;
        URL classUrl;
        Map userClassesMap;

        // EJB container class path
        String ejbContainerClassPath = this.container.getEjbJarClassPath();
        if (ContainerMaintenanceText.INFORMATION_ENABLED) {
            ContainerMaintenanceText.information("KDJE22032-I", "Found class path: classpath={0}, application={1}", new String[] { ejbContainerClassPath, this.name });
        }
        tokenizer = new StringTokenizer(ejbContainerClassPath, TERM_FILEPATHSEPARATOR);

        // countTokens sizes the array, and each token becomes one File.
        File[] ejbJars = new File[tokenizer.countTokens()];
        for (int i = 0; i < ejbJars.length; ++i) {
            ejbJars[i] = new File(tokenizer.nextToken());
        }

        // application class path
        String classPath = this.container.getApplicationClassPath();
        if (ContainerMaintenanceText.INFORMATION_ENABLED) {
            ContainerMaintenanceText.information("KDJE22032-I", "Found class path: classpath={0}, application={1}", new String[] { classPath, this.name });
        }
        tokenizer = new StringTokenizer(classPath, TERM_FILEPATHSEPARATOR);
        // Each application class path token becomes one URL, in order.
        URL[] classPaths = new URL[tokenizer.countTokens()];
        file = null;
        try {
            for (int i = 0; i < classPaths.length; ++i) {
                file = new File(tokenizer.nextToken());
                classUrl = file.toURI().toURL();
                classPaths[i] = classUrl;
            }
        } catch (MalformedURLException exception) {
            if (ContainerMaintenanceText.WARNING_ENABLED) {
                ContainerMaintenanceText.warning("KDJE22034-W", "Malformed URL: url={0}, exception={1}, application={2}", new String[] { null != file ? file.getAbsolutePath() : "No file", exception.toString(), this.name });
            }
            throw exception;
        }

        // Set bundle descriptors
        Set ejbBundleDescriptors = this.container.getEJBBundleDescriptors();

        // Loaded with the same arguments as the stored map, so the two sides can be compared.
        userClassesMap = this.compareTool.loadUserClassesMap(ejbBundleDescriptors, getEJBDescriptors(), classPaths, isEjb, ejbJars, true);

        if (DEBUG) {

            ContainerMaintenanceText.println("[J2EEApplicationHandler] Lists existing remote classes of app");
            for (Iterator iterator = userClassesMap.keySet().iterator(); iterator.hasNext();) {

                String keyName = (String) iterator.next();
                ContainerMaintenanceText.println("[J2EEApplicationHandler] Remote class = " + keyName);
            }

        }

        return userClassesMap;
    }

    /**
     * このメソッドは、Libディレクトリに保存済みのWebアプリケーションのクラスから
     * ユーザークラスマップを作成して返します。<br>
     * @return 保管済みのWebアプリケーションユーザークラスマップ
     * @throws IOException,MalformedURLException,ClassNotFoundException
     */
    private final Map getStoredWebappUserClassesMap() throws IOException, MalformedURLException, ClassNotFoundException {

        URL[] classPath = null;

        // Without a lib directory, an empty map is returned.
        if (!getLibDirectory().isDirectory()) {
            return new HashMap();
        }

        List classPaths = new ArrayList();
        // Each context-root subdirectory of lib is added, followed by the jars directly inside it;
        // for example lib/ctx holding a.jar adds lib/ctx and lib/ctx/a.jar. This mirrors the
        // layout storeUserClassFiles writes.
        File[] subDirectories = getLibDirectory().listFiles(
                new FileFilter() {

                    public boolean accept(File file) {
                        return file.isDirectory();
                    }
                });
        for (int i = 0; i < subDirectories.length; ++i) {
            classPaths.add(subDirectories[i]);
            // for jar files
            File[] jarFiles = subDirectories[i].listFiles(
                    new FilenameFilter() {

                        public boolean accept(File file, String name) {
                            return name.endsWith(TERM_JARFILESUFFIX);
                        }
                    });
            for (int j = 0; j < jarFiles.length; ++j) {
                classPaths.add(jarFiles[j]);
            }

        }
        // No context-root directories means no stored web application classes.
        if (0 == classPaths.size()) {
            return new HashMap();
        }

        // get stored lib jar files
        List libJarFiles = getLibJarFiles();
        if (null == libJarFiles) {
            return new HashMap();
        }

        // gets referenced libraries paths from deployment descriptor
        Vector bundleRefLibrariesPath = this.container.getDeploymentDescriptor().getRefLibrariesPath();

        int bundleRefLibrariesPathSize = bundleRefLibrariesPath.size();
        int sizeClassPaths = classPaths.size();
        int sizeLibJars = libJarFiles.size();

        File file = null;
        File[] classes = new File[sizeClassPaths];
        // URL order is context-root entries, then lib jars, then referenced libraries; only the
        // first group is passed as the classes to scan.
        classPath = new URL[sizeClassPaths + sizeLibJars + bundleRefLibrariesPathSize];

        int index = 0;
        try {
            for (int i = 0; i < sizeClassPaths; ++i) {
                file = (File) classPaths.get(i);
                classes[i] = file;
                classPath[index++] = file.toURI().toURL();
            }
            for (int i = 0; i < sizeLibJars; ++i) {
                file = (File) libJarFiles.get(i);
                classPath[index++] = file.toURI().toURL();
            }
            for (int i = 0; i < bundleRefLibrariesPathSize; ++i) {
                file = new File(bundleRefLibrariesPath.get(i).toString());
                classPath[index++] = file.toURI().toURL();
            }
        } catch (MalformedURLException exception) {
            if (ContainerMaintenanceText.WARNING_ENABLED) {
                ContainerMaintenanceText.warning("KDJE22034-W", "Malformed URL: url={0}, exception={1}, application={2}", new String[] { null != file ? file.getAbsolutePath() : "No file", exception.toString(), this.name });
            }
            throw exception;
        }


        // Set bundle descriptors
        Set ejbBundleDescriptors = this.container.getEJBBundleDescriptors();
        // The stored web application classes are loaded from the combined class path.
        Map userClassesMap = this.compareTool.loadUserClassesMap(ejbBundleDescriptors, getEJBDescriptors(), classPath, true, classes, false);

        if (DEBUG) {

            ContainerMaintenanceText.println("[J2EEApplicationHandler] Lists stored remote classes of webapp");

            for (Iterator iterator = userClassesMap.keySet().iterator(); iterator.hasNext();) {

                String keyName = (String) iterator.next();
                ContainerMaintenanceText.println("[J2EEApplicationHandler] Remote class = " + keyName);
            }

        }

        return userClassesMap;
    }

    /**
     * このメソッドは、現在のWebアプリケーションクラスパスとアプリケーションクラスパスから
     * Webアプリケーションユーザークラスマップを作成して返します。<br>
     * @return 既存のWebアプリケーションユーザークラスマップ
     * @throws IOException,MalformedURLException,ClassNotFoundException
     */
    private final Map getExistingWebappUserClassesMap() throws IOException, MalformedURLException, ClassNotFoundException {

        Map userClassesMap;

        // webapps class path
        String webappsClassPath = this.container.getWebappsClassPath();
        String classPath = webappsClassPath;
        // No webapps class path gives an empty map without consulting the application class path.
        if (0 == classPath.length()) {
            return new HashMap();
        }

        // application class path
        String applicationClassPath = this.container.getApplicationClassPath();
        if (0 != applicationClassPath.length()) {
            // The application class path is appended after the webapps entries.
            classPath = classPath + TERM_FILEPATHSEPARATOR + applicationClassPath;
        }

        if (ContainerMaintenanceText.INFORMATION_ENABLED) {
            ContainerMaintenanceText.information("KDJE22032-I", "Found class path: classpath={0}, application={1}", new String[] { classPath, this.name });
        }

        // only the webapps class path entries are passed as class files
        File[] classes = new File[new StringTokenizer(webappsClassPath, TERM_FILEPATHSEPARATOR).countTokens()];
        // The array is sized from the combined string's token count.
        StringTokenizer tokenizer = new StringTokenizer(classPath, TERM_FILEPATHSEPARATOR);
        URL[] classPaths = new URL[tokenizer.countTokens()];
        File file = null;
        try {
            for (int i = 0; i < classPaths.length; ++i) {
                file = new File(tokenizer.nextToken());
                // The first N tokens are the webapps entries because they were put first. Example:
                // webapps "a:b" and application "c" give URLs a, b, c and classes a, b.
                if (i < classes.length) {
                    classes[i] = file;
                }
                classPaths[i] = file.toURI().toURL();
            }
        } catch (MalformedURLException exception) {
            if (ContainerMaintenanceText.WARNING_ENABLED) {
                ContainerMaintenanceText.warning("KDJE22034-W", "Malformed URL: url={0}, exception={1}, application={2}", new String[] { null != file ? file.getAbsolutePath() : "No file", exception.toString(), this.name });
            }
            throw exception;
        }

        // Set bundle descriptors
        Set ejbBundleDescriptors = this.container.getEJBBundleDescriptors();
        // Loaded with the same arguments as the stored map, so the two sides can be compared.
        userClassesMap = this.compareTool.loadUserClassesMap(ejbBundleDescriptors, getEJBDescriptors(), classPaths, true, classes, false);
        if (DEBUG) {

            ContainerMaintenanceText.println("[J2EEApplicationHandler] Lists existing remote classes of webapp");
            for (Iterator iterator = userClassesMap.keySet().iterator(); iterator.hasNext();) {

                String keyName = (String) iterator.next();

                ContainerMaintenanceText.println("[J2EEApplicationHandler] Remote class = " + keyName);
            }

        }

        return userClassesMap;
    }

    /******
     *
     * このメソッドは、libjarfilesリストファイルを読み込み、Libディレクトリに保存した
     * jarファイルのリストを返します。<br>
     * EJBJARのファイルはejbJarFilesにも追加します。<br>
     * リストにあるファイルが存在しない場合は空のリストを返します。
     *
     * @return List Libディレクトリに保存したjarファイルのリスト
     ********/
    private final List getLibJarFiles() {
        // Cached after the first read; later calls return the same list until destruct().
        if (null != this.libJarFiles) {
            return this.libJarFiles;
        }

        // Both lists are created together, so ejbJarFiles is never null after this method has run.
        this.libJarFiles = new ArrayList();
        this.ejbJarFiles = new ArrayList();

        File file = getLibjarfilesListFile();
        // Without a list file, an empty list is cached and returned.
        if (!file.isFile()) {
            return this.libJarFiles;
        }

        // read libjarfiles list file
        int fileLength = (int) file.length();
        // The char buffer is sized from the byte length, and one read fills it.
        char[] filesList = new char[fileLength];
        Reader reader = null;
        try {
            reader = new FileReader(file);
            reader = new BufferedReader(reader);
            reader.read(filesList, 0, fileLength);
        } catch (Exception exception) {
            if (ContainerMaintenanceText.WARNING_ENABLED) {
                ContainerMaintenanceText.warning("KDJE22089-W", "Failed reading file: file={0}, exception={1}, application={2}", new String[] { file.getAbsolutePath(), exception.toString(), this.name });
            }
            // A read failure gives the empty list with a warning.
            return this.libJarFiles;
        } finally {
            if (null != reader) {
                try {
                    reader.close();
                } catch (IOException exception) {
                }
            }
        }

        File classPathFile = null;
        String filesList2 = new String(filesList);
        StringTokenizer filesListTokenizer = new StringTokenizer(filesList2, TERM_RETURNCODE);
        // Each line is matched by its key prefix; lines with an unknown prefix are ignored.
        for (int i = 0, count = filesListTokenizer.countTokens(); i < count; ++i) {
            String classPath = filesListTokenizer.nextToken();

            // RARJAR=
            if (classPath.startsWith(TERM_RARJARKEY)) {
                int index = TERM_RARJARKEY.length();
                // For example "RARJAR=x.jar" maps to lib/x.jar.
                classPathFile = new File(getLibDirectory(), classPath.substring(index));
                if (!classPathFile.isFile()) {
                    // Any listed file missing from lib makes the whole result empty, so a partly
                    // stored lib is treated like none.
                    this.libJarFiles = new ArrayList();
                    return this.libJarFiles;
                }
                this.libJarFiles.add(classPathFile);

                // EJBJAR=
            } else if (classPath.startsWith(TERM_EJBJARKEY)) {
                int index = TERM_EJBJARKEY.length();
                classPathFile = new File(getLibDirectory(), classPath.substring(index));
                if (!classPathFile.isFile()) {
                    this.libJarFiles = new ArrayList();
                    return this.libJarFiles;
                }
                this.libJarFiles.add(classPathFile);
                // EJB jars also go into ejbJarFiles, which getStoredAppUserClassesMap uses as the
                // jars to scan.
                this.ejbJarFiles.add(classPathFile);

                // LIBJAR=
            } else if (classPath.startsWith(TERM_LIBJARKEY)) {
                int index = TERM_LIBJARKEY.length();
                classPathFile = new File(getLibDirectory(), classPath.substring(index));
                if (!classPathFile.isFile()) {
                    this.libJarFiles = new ArrayList();
                    return this.libJarFiles;
                }
                this.libJarFiles.add(classPathFile);

                // CLIENTJAR=
            } else if (classPath.startsWith(TERM_CLIENTJARKEY)) {
                int index = TERM_CLIENTJARKEY.length();
                classPathFile = new File(getLibDirectory(), classPath.substring(index));
                if (!classPathFile.isFile()) {
                    this.libJarFiles = new ArrayList();
                    return this.libJarFiles;
                }
                this.libJarFiles.add(classPathFile);

                // PREJAR=
            } else if (classPath.startsWith(TERM_PREJARKEY)) {
                int index = TERM_PREJARKEY.length();
                classPathFile = new File(getLibDirectory(), classPath.substring(index));
                if (!classPathFile.isFile()) {
                    this.libJarFiles = new ArrayList();
                    return this.libJarFiles;
                }
                this.libJarFiles.add(classPathFile);

                // OPTIONAL=
            } else if (classPath.startsWith(TERM_OPTIONALKEY)) {
                int index = TERM_OPTIONALKEY.length();
                classPathFile = new File(getLibDirectory(), classPath.substring(index));
                if (!classPathFile.isFile()) {
                    this.libJarFiles = new ArrayList();
                    return this.libJarFiles;
                }
                this.libJarFiles.add(classPathFile);
            }
        }

        return this.libJarFiles;
    }

    ////////////////////////////////////////
    // other utilities
    ////////////////////////////////////////

    /**
     * Beanのホーム、リモート、ビジネスリモートインタフェースに関連するクラスを、
     * アプリケーションクラスパスのjarファイルから全スタブディレクトリにコピーします。<br>
     * @param ejbDescriptor 対象のBeanのディスクリプタ
     * @param  processedClasses 既に処理したクラス名
     * @return 常にtrue
     */
    private final boolean copyClassFilesToAllstubsDirectory(EjbDescriptor ejbDescriptor, Set processedClasses) throws IOException, ClassNotFoundException {
        // use combined class path.
        ApplicationClassLoader classLoader = this.container.getApplicationClassLoader();

        // Keys are the class names from the compare tool's closure of each interface, loaded
        // through the container's application class loader.
        Map necessaryClasses = new HashMap();

        // find necessary classes
        String homeClassName = ejbDescriptor.getHomeClassName();
        if (null != homeClassName) {
            // The home and remote closures are only built when the descriptor names those
            // interfaces.
            necessaryClasses.putAll(this.compareTool.assembleRelativeClasses(homeClassName, classLoader));
        }

        String remoteClassName = ejbDescriptor.getRemoteClassName();
        if (null != remoteClassName) {
            necessaryClasses.putAll(this.compareTool.assembleRelativeClasses(remoteClassName, classLoader));
        }

        // if session beans that have business interface
        Set necessaryClassNames = null;
        if (ejbDescriptor instanceof EjbSessionDescriptor) {
            EjbSessionDescriptor ejbSessionDescriptor = (EjbSessionDescriptor) ejbDescriptor;
            Vector businessInterfaces = ejbSessionDescriptor.getBusinessRemote();
            for (int i = 0, count = businessInterfaces.size(); i < count; ++i) {
                String businessInterface = (String) businessInterfaces.get(i);
                // Each business remote interface of a session bean adds its own closure.
                necessaryClasses.putAll(this.compareTool.assembleRelativeClasses(businessInterface, classLoader));
            }
        }

        necessaryClassNames = necessaryClasses.keySet();

        // Each application class path entry that is a regular file is opened as a jar; directories
        // are skipped.
        String classPath = this.container.getApplicationClassPath();
        StringTokenizer tokenizer = new StringTokenizer(classPath, TERM_FILEPATHSEPARATOR);
        while (tokenizer.hasMoreTokens()) {

            String fileName = tokenizer.nextToken();
            JarFile jarFile = null;
            try {
                File classFile = new File(fileName);
                if (!classFile.isFile()) {
                    continue;
                }
                jarFile = new JarFile(classFile);

                for (Iterator iterator = necessaryClassNames.iterator(); iterator.hasNext();) {
                    String className = (String) iterator.next();
                    // A class name becomes an entry name, for example "a.b.C" gives "a/b/C.class".
                    fileName = getClassFileName(className);

                    JarEntry jarEntry = jarFile.getJarEntry(fileName);
                    // A class missing from this jar is looked up in the next one; if no jar has
                    // it, it is not copied.
                    if (null == jarEntry) {
                        continue;
                    }

                    File target = new File(this.allstubsDirectory, fileName);
                    if (!OVERWRITABLE && existsFileOnAllstubsDirectory(fileName)) {
                        // A class already copied, for an earlier bean or an earlier jar, is
                        // skipped; any other existing file is an error when overwriting is off.
                        if (processedClasses.contains(className)) {
                            continue;
                        }
                        throw new IOException("File already exists: " + target.getAbsolutePath());
                    }
                    // should be consistent as a class name specification
                    File targetParent = target.getParentFile();
                    if (null != targetParent && !targetParent.exists() && !targetParent.mkdirs()) {
                        throw new IOException("Cannot make directory: " + targetParent.getAbsolutePath());
                    }

                    // A negative size means it is unknown, and the entry is rejected.
                    int length = (int) jarEntry.getSize();
                    if (0 > length) {
                        throw new IOException("JAR entry size is invalid: " + jarEntry.getName());
                    }
                    super.copyFile(jarFile.getInputStream(jarEntry), length, target);

                    // Recorded so the caller can write it to classfiles.list or remove it on
                    // failure.
                    processedClasses.add(className);
                }
            } catch (IOException exception) {

                if (ContainerMaintenanceText.ERROR_ENABLED) {
                    ContainerMaintenanceText.error("KDJE22081-E", "Failed copying file: exception={0}, application={1}", new String[] { exception.toString(), this.name });
                }
                throw exception;
            } catch (Exception exception) {

                ExceptionLog.putCatchTrace("Exception", exception, "com.elbelio.software.ejb.server.J2EEApplicationHandler.copyClassFilesToAllstubsDirectory", "com/elbelio/software/ejb/server/J2EEApplicationHandler.java", 3249);
                if (ContainerMaintenanceText.ERROR_ENABLED) {
                    ContainerMaintenanceText.error("KDJE22081-E", "Failed copying file: exception={0}, application={1}", new String[] { exception.toString(), this.name });
                }
                throw new IOException("Failed copying file: " + exception.toString());
            } finally {
                if (null != jarFile) {
                    try {
                        jarFile.close();
                    } catch (IOException exception) {
                    }
                }
            }
        }

        // True is returned on every path that does not throw.
        return true;
    }

    /**
     * スタブディレクトリの中にファイルが存在するかを調べます。<br>
     * 真ならファイルが存在します。<br>
     * @return ファイルの存在を真理値で返します
     */
    private final boolean existsFileOnAllstubsDirectory(String fileName) {
        // fileName is relative to the all-stubs directory, for example "a/b/C.class".
        File file = new File(this.allstubsDirectory, fileName);
        return file.exists();
    }

    /**
     * マニフェスト付きのjarファイルを作成します。<br>
     * ディレクトリはその中身を、ディレクトリからの相対パスでエントリにします。<br>
     * ファイルはファイル名のみでエントリにします。<br>
     * @param  files jarに入れるファイルまたはディレクトリ
     * @param  jarFile 作成するjarファイル
     * @param  sufix 対象ファイルの接尾辞、ヌルならすべて
     * @return jarファイル
     * @throws IOException
     */
    private final File buildJarFile(File[] files, File jarFile, String sufix) throws IOException {
        OutputStream output = null;
        try {
            output = new FileOutputStream(jarFile);
            output = new BufferedOutputStream(output);
            // Each wrapper replaces the variable, so closing output in finally closes the whole
            // chain.
            output = new JarOutputStream(output, new Manifest());

            // gets all class files or dirs on applications dir
            for (int i = 0; i < files.length; ++i) {

                // directory
                if (files[i].isDirectory()) {

                    // insert all entries
                    int prefixLength = files[i].getAbsolutePath().replace(TERM_FILESEPARATORCHAR, TERM_JARENTRYSEPARATORCHAR).length() + 1;
                    // For a directory the prefix is the directory itself, so "/w/web/a/B.class"
                    // under "/w/web" becomes "a/B.class".
                    insertJarEntries(files[i], (JarOutputStream) output, sufix, prefixLength);

                } else {

                    // file
                    String fileName = files[i].getAbsolutePath();
                    if (null == sufix || fileName.endsWith(sufix)) {

                        String relativeFileName = files[i].getAbsolutePath().replace(TERM_FILESEPARATORCHAR, TERM_JARENTRYSEPARATORCHAR);
                        // A single file goes in at the jar root under its own name.
                        int prefixLength = relativeFileName.substring(0, relativeFileName.lastIndexOf(TERM_JARENTRYSEPARATORCHAR)).length() + 1;
                        insertJarEntry(files[i], (JarOutputStream) output, prefixLength);
                    }
                }
            }

            output.flush();
        } catch (IOException exception) {

            throw exception;
        } catch (Exception exception) {

            ExceptionLog.putCatchTrace("Exception", exception, "com.elbelio.software.ejb.server.J2EEApplicationHandler.buildJarFile", "com/elbelio/software/ejb/server/J2EEApplicationHandler.java", 3342);
            // Non-IO failures are wrapped in IOException.
            throw new IOException("Failed writing file: " + exception.toString());
        } finally {

            if (null != output) {
                try {
                    output.close();
                } catch (IOException exception) {
                }
            }
        }

        return jarFile;
    }

    /**
     * マニフェストなしのjarファイルを作成します。<br>
     * ディレクトリはその中身を、ディレクトリ名を含む相対パスでエントリにします。<br>
     * @param  files jarに入れるファイルまたはディレクトリ
     * @param  jarFile 作成するjarファイル
     * @param  sufix 対象ファイルの接尾辞、ヌルならすべて
     * @return jarファイル
     * @throws IOException
     */
    private final File updateJarFile(File[] files, File jarFile, String sufix) throws IOException {
        OutputStream output = null;
        try {
            output = new FileOutputStream(jarFile);
            output = new BufferedOutputStream(output);
            // No manifest is written, unlike buildJarFile.
            output = new JarOutputStream(output);

            for (int i = 0; i < files.length; ++i) {

                // directory
                if (files[i].isDirectory()) {

                    // insert all entries
                    String relativeFileName = files[i].getAbsolutePath().replace(TERM_FILESEPARATORCHAR, TERM_JARENTRYSEPARATORCHAR);
                    // The prefix is the parent's path, so entry names keep the directory's own
                    // name, for example "/c/wrappers/a/B.class" becomes "wrappers/a/B.class".
                    int prefixLength = relativeFileName.substring(0, relativeFileName.lastIndexOf(TERM_JARENTRYSEPARATORCHAR)).length() + 1;
                    insertJarEntries(files[i], (JarOutputStream) output, sufix, prefixLength);

                } else {

                    // file
                    String fileName = files[i].getAbsolutePath();
                    if (null == sufix || fileName.endsWith(sufix)) {

                        String relativeFileName = files[i].getAbsolutePath().replace(TERM_FILESEPARATORCHAR, TERM_JARENTRYSEPARATORCHAR);
                        // A single file goes in at the jar root under its own name.
                        int prefixLength = relativeFileName.substring(0, relativeFileName.lastIndexOf(TERM_JARENTRYSEPARATORCHAR)).length() + 1;
                        insertJarEntry(files[i], (JarOutputStream) output, prefixLength);
                    }
                }
            }

            output.flush();
        } catch (IOException exception) {

            throw exception;
        } catch (Exception exception) {

            ExceptionLog.putCatchTrace("Exception", exception, "com.elbelio.software.ejb.server.J2EEApplicationHandler.updateJarFile", "com/elbelio/software/ejb/server/J2EEApplicationHandler.java", 3414);
            throw new IOException("Failed writing file: " + exception.toString());
        } finally {

            if (null != output) {
                try {
                    output.close();
                } catch (IOException exception) {
                }
            }
        }

        return jarFile;
    }

    /**
     * 既存のjarファイルのエントリをコピーし、さらにファイルを追加したjarファイルを作成します。<br>
     * @param  files 追加するファイルまたはディレクトリ
     * @param  jarFile コピー元のjarファイル
     * @param  targetJarFile 作成するjarファイル
     * @param  sufix 対象ファイルの接尾辞、ヌルならすべて
     * @return 作成したjarファイル
     * @throws IOException
     */
    private final File updateJarFile(File[] files, File jarFile, File targetJarFile, String sufix) throws IOException {
        byte[] data = null;

        JarFile file = null;
        OutputStream output = null;
        InputStream input = null;
        try {

            // gets jar file
            file = new JarFile(jarFile);
            // Existing entries are copied first, in the order the source jar lists them.
            Enumeration entries = file.entries();

            // creates new jar file
            output = new FileOutputStream(targetJarFile);
            output = new BufferedOutputStream(output);
            output = new JarOutputStream(output);

            // copies entries
            while (entries.hasMoreElements()) {

                JarEntry entry = (JarEntry) entries.nextElement();

                // reads entry data
                data = new byte[(int) entry.getSize()];
                // Each entry is read whole into a buffer sized from its recorded size.
                input = file.getInputStream(entry);
                input = new BufferedInputStream(input);
                // readFully returns the number of bytes read, and only that many are written.
                int total = readFully(input, data);

                // writes entry data
                ((JarOutputStream) output).putNextEntry(entry);
                ((JarOutputStream) output).write(data, 0, total);
                ((JarOutputStream) output).closeEntry();
                // Closed per entry, then set to null so the finally block does not close it twice.
                input.close();
                input = null;
            }

            // inserts additional entries
            for (int i = 0; i < files.length; ++i) {

                // directory
                if (files[i].isDirectory()) {

                    // insert all entries
                    String relativeFileName = files[i].getAbsolutePath().replace(TERM_FILESEPARATORCHAR, TERM_JARENTRYSEPARATORCHAR);
                    int prefixLength = relativeFileName.substring(0, relativeFileName.lastIndexOf(TERM_JARENTRYSEPARATORCHAR)).length() + 1;
                    // Added entries follow the copied ones, with the same naming as the
                    // three-argument updateJarFile.
                    insertJarEntries(files[i], (JarOutputStream) output, sufix, prefixLength);

                } else {

                    // file
                    String fileName = files[i].getAbsolutePath();
                    if (null == sufix || fileName.endsWith(sufix)) {

                        String relativeFileName = files[i].getAbsolutePath().replace(TERM_FILESEPARATORCHAR, TERM_JARENTRYSEPARATORCHAR);
                        int prefixLength = relativeFileName.substring(0, relativeFileName.lastIndexOf(TERM_JARENTRYSEPARATORCHAR)).length() + 1;
                        insertJarEntry(files[i], (JarOutputStream) output, prefixLength);
                    }
                }
            }

            output.flush();
        } catch (IOException exception) {

            throw exception;
        } catch (Exception exception) {

            ExceptionLog.putCatchTrace("Exception", exception, "com.elbelio.software.ejb.server.J2EEApplicationHandler.updateJarFile", "com/elbelio/software/ejb/server/J2EEApplicationHandler.java", 3509);
            throw new IOException("Failed writing file: " + exception.toString());
        } finally {

            // On failure the input, the output and the source jar are each closed, with close
            // errors ignored.
            if (null != input) {
                try {
                    input.close();
                } catch (IOException exception) {
                }
            }

            if (null != output) {
                try {
                    output.close();
                } catch (IOException exception) {
                }
            }

            if (null != file) {
                try {
                    file.close();
                } catch (IOException exception) {
                }
            }
        }

        return targetJarFile;
    }

    /**
     * ディレクトリ以下の対象ファイルをすべてjarのエントリとして追加します。<br>
     * @param  directory 対象のディレクトリ
     * @param  output 出力先のjarストリーム
     * @param  sufix 対象ファイルの接尾辞、ヌルならすべて
     * @param  prefixLength エントリ名から除くパスの長さ
     * @throws IOException
     */
    private final void insertJarEntries(File directory, JarOutputStream output, String sufix, int prefixLength) throws IOException {
        // Depth-first walk with an explicit stack; every prefix is stripped with the same
        // prefixLength.
        try {
            Stack visitedDirectories = new Stack();
            visitedDirectories.push(directory);
            while (!visitedDirectories.empty()) {

                File visitedDirectory = (File) visitedDirectories.pop();

                // gets files in directory
                File[] files = visitedDirectory.listFiles();
                // An unreadable or empty directory is skipped silently, unlike the list builders,
                // which throw.
                if (null == files || 0 == files.length) {
                    continue;
                }

                for (int i = 0; i < files.length; ++i) {
                    if (files[i].isDirectory()) {

                        // push directory
                        visitedDirectories.push(files[i]);

                    } else {

                        // file
                        String fileName = files[i].getAbsolutePath();
                        // Only files matching the suffix, or every file when the suffix is null,
                        // become entries.
                        if (null == sufix || fileName.endsWith(sufix)) {
                            insertJarEntry(files[i], output, prefixLength);
                        }
                    }
                }
            }
        } catch (IOException exception) {

            throw exception;
        } catch (Exception exception) {

            ExceptionLog.putCatchTrace("Exception", exception, "com.elbelio.software.ejb.server.J2EEApplicationHandler.insertJarEntries", "com/elbelio/software/ejb/server/J2EEApplicationHandler.java", 3586);
            throw new IOException("Failed writing file: " + exception.toString());
        }
    }

    /**
     * ファイルを無圧縮のjarエントリとして追加します。<br>
     * @param  file 追加するファイル
     * @param  output 出力先のjarストリーム
     * @param  prefixLength エントリ名から除くパスの長さ
     * @throws IOException
     */
    private final void insertJarEntry(File file, JarOutputStream output, int prefixLength) throws IOException {
        InputStream input = null;
        try {
            String relativeFileName = file.getAbsolutePath().replace(TERM_FILESEPARATORCHAR, TERM_JARENTRYSEPARATORCHAR);
            // The prefix is cut from the '/'-separated absolute path, so the caller must compute
            // it on the same form.
            String jarEntryName = relativeFileName.substring(prefixLength);

            JarEntry entry = new JarEntry(jarEntryName);

            // STORED entries are not compressed, and the JarOutputStream requires their CRC and
            // size before putNextEntry.
            entry.setMethod(JarEntry.STORED);

            // The whole file is read into memory, with its length cast to int.
            int length = (int) file.length();
            byte[] data = new byte[length];

            // reads entry data
            input = new FileInputStream(file);
            input = new BufferedInputStream(input);
            // A single read call fills the buffer.
            input.read(data, 0, length);

            // STORED entries need CRC and size
            CRC32 checksum = new CRC32();
            // CRC32 over the full buffer fills the CRC field that a STORED entry needs.
            checksum.update(data);
            entry.setCrc(checksum.getValue());
            entry.setSize(length);

            // writes entry data
            output.putNextEntry(entry);
            output.write(data, 0, length);
            output.closeEntry();
        } catch (IOException exception) {

            throw exception;
        } catch (Exception exception) {

            ExceptionLog.putCatchTrace("Exception", exception, "com.elbelio.software.ejb.server.J2EEApplicationHandler.insertJarEntry", "com/elbelio/software/ejb/server/J2EEApplicationHandler.java", 3635);
            throw new IOException("Failed writing file: " + exception.toString());
        } finally {

            if (null != input) {
                try {
                    input.close();
                } catch (IOException exception) {
                }
            }
        }
    }

    /**
     * プロパティファイルの作成を行います。<br>
     * プロパティが空の場合は何もせずにtrueを返します。<br>
     * @param  file 書き込むファイル
     * @param  descriptors 書き込むプロパティ
     * @return 真理値
     * @throws IOException
     */
    private final boolean writeProperties(File file, Properties descriptors) throws IOException {
        // An empty Properties creates no file but still reports true.
        if (0 == descriptors.size()) {
            return true;
        }

        OutputStream output = null;
        try {
            output = new FileOutputStream(file);
            output = new BufferedOutputStream(output);
            // Properties.store writes the header line with the application name and a timestamp
            // comment before the entries.
            descriptors.store(output, "container properties; J2EE application " + this.name);
            output.flush();
        } catch (IOException exception) {

            if (ContainerMaintenanceText.ERROR_ENABLED) {
                ContainerMaintenanceText.error("KDJE22040-E", "Failed writing file: file={0}, exception={1}, application={2}", new String[] { file.getAbsolutePath(), exception.toString(), this.name });
            }
            throw exception;
        } catch (Exception exception) {

            ExceptionLog.putCatchTrace("Exception", exception, "com.elbelio.software.ejb.server.J2EEApplicationHandler.writeProperties", "com/elbelio/software/ejb/server/J2EEApplicationHandler.java", 3689);
            if (ContainerMaintenanceText.ERROR_ENABLED) {
                ContainerMaintenanceText.error("KDJE22040-E", "Failed writing file: file={0}, exception={1}, application={2}", new String[] { file.getAbsolutePath(), exception.toString(), this.name });
            }
            throw new IOException("Failed writing file: " + exception.toString());
        } finally {
            if (null != output) {
                try {
                    output.close();
                } catch (IOException exception) {
                }
            }
        }

        return true;
    }

    /**
     * プロパティの読み込みを行います。<br>
     * 読み込みに失敗した場合は例外をスローします。<br>
     * @return 読み込んだプロパティ
     * @throws IOException
     */
    private final Properties readProperties(File file) throws IOException {
        // Any load failure is logged and raised as IOException; callers treat that as a change.
        Properties properties = new Properties();

        InputStream input = null;
        try {
            input = new FileInputStream(file);
            input = new BufferedInputStream(input);
            properties.load(input);
        } catch (IOException exception) {

            if (ContainerMaintenanceText.ERROR_ENABLED) {
                ContainerMaintenanceText.error("KDJE22042-E", "Failed reading file: file={0}, exception={1}, application={2}", new String[] { file.getAbsolutePath(), exception.toString(), this.name });
            }
            throw exception;
        } catch (Exception exception) {

            ExceptionLog.putCatchTrace("Exception", exception, "com.elbelio.software.ejb.server.J2EEApplicationHandler.readProperties", "com/elbelio/software/ejb/server/J2EEApplicationHandler.java", 3743);
            if (ContainerMaintenanceText.ERROR_ENABLED) {
                ContainerMaintenanceText.error("KDJE22042-E", "Failed reading file: file={0}, exception={1}, application={2}", new String[] { file.getAbsolutePath(), exception.toString(), this.name });
            }
            throw new IOException("Failed reading file: " + exception.toString());
        } finally {
            if (null != input) {
                try {
                    input.close();
                } catch (IOException exception) {
                }
            }
        }

        return properties;
    }

    /**
     * クラスファイルをスタブディレクトリから削除します。<br>
     * org.omg、com.borland、com.inpriseのパッケージのクラスは削除しません。<br>
     * @param fullClassNames 削除するクラスの完全名
     * @return true:すべて削除できた場合
     */
    private final boolean removeClassFilesFromAllstubsDirectory(Set fullClassNames) {
        // not remove when allstubs directry is overwritable
        if (OVERWRITABLE) {
            // With OVERWRITABLE nothing is deleted.
            return true;
        }

        boolean removal = true;

        for (Iterator iterator = fullClassNames.iterator(); iterator.hasNext();) {

            String className = (String) iterator.next();
            // Classes under the three prefixes are kept, matching the copy methods, which reuse
            // them when they already exist.
            if (className.startsWith(TERM_OMGPACKAGEPREFIX) || className.startsWith(TERM_BORLANDPACKAGEPREFIX) || className.startsWith(TERM_INPRISEPACKAGEPREFIX)) {
                continue;
            }

            // should be consistent as a class name specification
            String fileName = getClassFileName(className);
            // The class name is turned back into a path under the all-stubs directory.
            File target = new File(this.allstubsDirectory, fileName);
            // The & keeps trying every file; a file that is already missing counts as a failure.
            removal = removal & target.delete();
        }

        return removal;
    }

    /**
     * クラス名を取得します。<br>
     *
     * @return クラス名
     */
    private final String getClassName(String fileName) {

        // Null when the name has no .class; callers only pass names ending in .class.
        int index = fileName.lastIndexOf(TERM_CLASSFILESUFFIX);
        if (0 > index) {
            return null;
        }

        // Example: "a/b/C.class" gives "a/b/C", then "a.b.C"; a Windows path "a\b\C.class" is
        // first changed to '/' separators.
        String relativeFileName = fileName.substring(0, index);
        relativeFileName = relativeFileName.replace(TERM_FILESEPARATORCHAR, TERM_JARENTRYSEPARATORCHAR);
        return relativeFileName.replace(TERM_JARENTRYSEPARATORCHAR, TERM_PACKAGESEPARATORCHAR);
    }

    /**
     * クラスファイル名を取得します。<br>
     *
     * @return クラスファイル名
     */
    private final String getClassFileName(String className) {
        // Inverse of getClassName, for example "a.b.C" gives "a/b/C.class"; a '$' in an inner
        // class name is kept.
        return className.replace(TERM_PACKAGESEPARATORCHAR, TERM_JARENTRYSEPARATORCHAR) + TERM_CLASSFILESUFFIX;
    }

    /**
     * ディレクトリでなければ例外をスローします。<br>
     */
    private final void throwExceptionIfNotDirectory(File directory) throws IOException {
        // A missing path or a plain file both fail this check.
        if (!directory.isDirectory()) {
            throw new IOException("Directory does not exist: " + directory.getAbsolutePath());
        }
    }

    /**
     * ファイルでなければ例外をスローします。<br>
     */
    private final void throwExceptionIfNotFile(File file) throws IOException {
        if (!file.isFile()) {
            throw new IOException("File does not exist: " + file.getAbsolutePath());
        }
    }

    /**
     * ファイルが存在して削除できなければ例外をスローします。<br>
     */
    private final void throwExceptionIfCannotRemoveFile(File file) throws IOException {
        // An absent file is accepted; only an existing file that cannot be deleted throws.
        if (file.isFile() && !file.delete()) {
            throw new IOException("Cannot remove file: " + file.getAbsolutePath());
        }
    }

    /**
     * ディレクトリの一覧が取得できなければ例外をスローします。<br>
     */
    private final void throwExceptionIfCannotReadDirectory(File directory, File[] list) throws IOException {
        // listFiles returns null when a directory cannot be read.
        if (null == list) {
            throw new IOException("Cannot read directory: " + directory.getAbsolutePath());
        }
    }

    /**
     * HTMLに出力するため、文字列中の&amp;、&gt;、&lt;、&quot;をエンティティ参照に置き換えます。<br>
     *
     * @return 置き換えた文字列
     */
    private String replacePredefinedEntities(String string) {
        String text = new String(string);
        // '&' is replaced first, so the '&' added by the later replacements is not escaped again;
        // for example "a<b&c" becomes "a&lt;b&amp;c". Single quotes stay as they are.
        return text.replaceAll("&", "&amp;").replaceAll(">", "&gt;").replaceAll("<", "&lt;").replaceAll("\"", "&quot;");
    }
}
