/*
 * Scans one application directory on disk and records, for each module type (client, EJB, library,
 * resource adapter and Web), the module names and the archive, descriptor, annotation and
 * fileinfo.properties files found in each module's own subdirectory, plus four application-level
 * files at the top. The constructor does all the work: setJ2eeApplicationStructure walks the top
 * directory and hands each recognised type directory to setJ2eeResourceStructure, which fills the
 * per-type sets and tables. It then calls getApplication to build the reference-library table.
 * getApplication parses the recorded descriptors in a fixed order, passing one Application object
 * through each ApplicationArchivist call. Most getters return the object's own sets and maps, so
 * changes made through them alter what later calls see.
 */
package com.elbelio.software.ejb.tools;

import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.deployment.ApplicationArchivist;
import com.elbelio.software.ejb.deployment.ArchiveException;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.server.DescriptorClassLoader;
import com.elbelio.software.ejb.server.FileInfoProperties;
import com.elbelio.software.ejb.server.LocalDeploymentException;
import com.elbelio.software.ejb.server.MessageLogger;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.xml.sax.SAXException;

/**
 * J2EEアプリケーションの構成に関する情報を保持します。<br>
 */
public final class J2EEApplicationStructure {

    /** クライアントモジュールを表す定数です。 <br> */
    private static final int CLI = 0;

    /** EJBモジュールを表す定数です。 <br> */
    private static final int EJB = 1;

    /** ライブラリモジュールを表す定数です。 <br> */
    private static final int LIB = 2;

    /** リソースアダプタモジュールを表す定数です。 <br> */
    private static final int RAR = 3;

    /** Webモジュールを表す定数です。 <br> */
    private static final int WAR = 4;

    /** クライアントモジュールのパブリック定義記憶領域の名前です。 <br> */
    private static final String CLIENTJARS = "clientjars";

    /** EJBモジュールのパブリック定義記憶領域の名前です。 <br> */
    private static final String EJBJARS = "ejbjars";

    /** ライブラリモジュールのパブリック定義記憶領域の名前です。 <br> */
    private static final String LIBJARS = "libjars";

    /** リソースアダプタモジュールのパブリック定義記憶領域の名前です。 <br> */
    private static final String RARS = "rars";

    /** Webモジュールのパブリック定義記憶領域の名前です。 <br> */
    private static final String WARS = "wars";

    /** リソースアダプタjarモジュールのパブリック定義記憶領域の名前です。 <br> */
    private static final String RARJARS = "rarjars";

    /** アーカイブの拡張子 「.jar」です。 <br> */
    private static final String DOTJAR = ".jar";

    /** アーカイブの拡張子 「.rar」です。 <br> */
    private static final String DOTRAR = ".rar";

    /** アーカイブの拡張子 「.war」です。 <br> */
    private static final String DOTWAR = ".war";

    /** アプリケーション個別プロパティファイルの名前です。 <br> */
    private static final String APPPROPERTIES = "app.properties";

    /** J2EEアプリケーションデプロイメント記述子ファイルの名前です。 <br> */
    private static final String APPLICATIONXML = "application.xml";

    /**
     * 通常クライアントモジュールのデプロイメント記述子ファイルの名前です。
     */
    private static final String APPLICATIONCLIENTXML = "application-client.xml";

    /**
     * 通常EJBモジュールのデプロイメント記述子ファイルの名前です。
     */
    private static final String EJBJARXML = "ejb-jar.xml";

    /**
     * 通常リソースアダプタモジュールのデプロイメント記述子ファイルの名前です。
     */
    private static final String RAXML = "ra.xml";

    /** 通常Webモジュールのデプロイメント記述子ファイルの名前です。 <br> */
    private static final String WEBXML = "web.xml";

    /** 実行時アプリケーションのデプロイメント記述子ファイルの名前です。 <br> */
    private static final String HITACHIJ2EEAPPXML = "hitachi-j2ee-app.xml";

    /** スタブjarファイルの名前です。 <br> */
    private static final String STUBSJAR = "stubs.jar";

    /**
     * 実行時クライアントモジュールのデプロイメント記述子ファイルの名前です。
     */
    private static final String HITACHIAPPCLIENTXML = "hitachi-appclient.xml";

    /**
     * 実行時リソースアダプタモジュールのデプロイメント記述子ファイルの名前です。
     */
    private static final String HITACHIRAXML = "hitachi-ra.xml";

    /**
     * アプリケーション個別定義記憶領域のファイル情報を表すプロパティファイル名です。 <br>
     */
    private static final String FILEINFOPROPERTIES = "fileinfo.properties";

    /**
    * Annotation情報を格納したデプロイメント記述子ファイルの名前です。
    */
    private static final String ANNOTATIONXML = "hitachi-annotations.xml";

    /** jarファイルの命名規則に従うファイル名の長さです。 <br> */
    private static final int NUMBER21 = 21;

    /** アプリケーションの単位（アプリケーション名とアプリケーション世代の組）です。 <br> */
    private File appIdDir;

    /** クライアントモジュール名セットです。 <br> */
    private Set cliModuleNames = new HashSet();

    /** EJBモジュール名セットです。 <br> */
    private Set ejbModuleNames = new HashSet();

    /** ライブラリモジュール名セットです。 <br> */
    private Set libModuleNames = new HashSet();

    /** リソースアダプタモジュール名セットです。 <br> */
    private Set rarModuleNames = new HashSet();

    /** Webモジュール名セットです。 <br> */
    private Set warModuleNames = new HashSet();

    /** クライアントモジュールのアーカイブファイルの表です。 <br> */
    private Map cliArchiveFileTable = new HashMap();

    /** EJBモジュールのアーカイブファイルの表です。 <br> */
    private Map ejbArchiveFileTable = new HashMap();

    /** ライブラリモジュールのアーカイブファイルの表です。 <br> */
    private Map libArchiveFileTable = new HashMap();

    /** ライブラリモジュールファイルの参照先ライブラリモジュールの表です。 <br> */
    private Map reflibArchiveFileTable = new LinkedHashMap();

    /** リソースアダプタモジュールのアーカイブファイルの表です。 <br> */
    private Map rarArchiveFileTable = new HashMap();

    /** Webモジュールのアーカイブファイルの表です。 <br> */
    private Map warArchiveFileTable = new HashMap();

    /** クライアントモジュールの通常デプロイメント記述子ファイルの表です。 <br> */
    private Map cliNormalXmlFileTable = new HashMap();

    /** EJBモジュールの通常デプロイメント記述子ファイルの表です。 <br> */
    private Map ejbNormalXmlFileTable = new HashMap();

    /**
     * リソースアダプタモジュールの通常デプロイメント記述子ファイルの表です。
     */
    private Map rarNormalXmlFileTable = new HashMap();

    /** Webモジュールの通常デプロイメント記述子ファイルの表です。 <br> */
    private Map warNormalXmlFileTable = new HashMap();

    /** クライアントモジュールの実行時デプロイメント記述子ファイルの表です。 <br> */
    private Map cliRuntimeXmlFileTable = new HashMap();

    /**
     * リソースアダプタモジュールの実行時デプロイメント記述子ファイルの表です。
     */
    private Map rarRuntimeXmlFileTable = new HashMap();

    /** クライアントモジュールのファイル情報プロパティファイルの表です。 <br> */
    private Map cliFileInfoPropsFileTable = new HashMap();

    /** EJBモジュールのファイル情報プロパティファイルの表です。 <br> */
    private Map ejbFileInfoPropsFileTable = new HashMap();

    /**
     * ライブラリモジュールのファイル情報プロパティファイルの表です。
     */
    private Map libFileInfoPropsFileTable = new HashMap();

    /**
     * リソースアダプタモジュールのファイル情報プロパティファイルの表です。
     */
    private Map rarFileInfoPropsFileTable = new HashMap();

    /** Webモジュールのファイル情報プロパティファイルの表です。 <br> */
    private Map warFileInfoPropsFileTable = new HashMap();

    /** リソースアダプタjarのアーカイブファイルのセットです。 <br> */
    private Set rarjarFiles = new HashSet();

    /** アプリケーション個別定義記憶領域プロパティファイルです。 <br> */
    private File appPropertiesFile;

    /** J2EEアプリケーションデプロイメント記述子ファイルです。 <br> */
    private File applicationXmlFile;

    /** 実行時アプリケーションデプロイメント記述子ファイルです。 <br> */
    private File hitachiJ2eeAppXmlFile;

    /** スタブjarファイルです。 <br> */
    private File stubsJarFile;

    /** EJBモジュールのannotation情報を格納したデプロイメント記述子ファイルの表です。 */
    private Map ejbAnnotationlFileTable = new HashMap();
    
    /** Warモジュールのannotation情報を格納したデプロイメント記述子ファイルの表です。 */
    private Map warAnnotationlFileTable = new HashMap();

    /**
     * J2EEアプリケーションの構成に関する情報設定し、返します。
     * 
     * @param inAppIdDir
     *            アプリケーションの単位（アプリケーション名とアプリケーション世代の組）
     * @exception LocalDeploymentException
     *                ディレクトリ構造に問題が検出された場合
     */
    public J2EEApplicationStructure(final File inAppIdDir)
            throws LocalDeploymentException {
        // The directory must be stored before the scan, which lists it and, for resource adapters,
        // finds the rarjars directory two levels above it.
        appIdDir = inAppIdDir;

        // The scan runs only here, since the method is private and has no other caller, so files
        // added to the directory after construction are not seen. Any failure, including a
        // descriptor parse error raised from getApplication, aborts construction with
        // LocalDeploymentException.
        setJ2eeApplicationStructure();
    }

    /**
     * モジュール全体のモジュール名セットを返します。
     * 
     * <p>
     * [返される値／意味]<br>
     * Set : series of String<br>
     * 各要素は，モジュール名です。
     * 
     * @return モジュール全体のモジュール名セットです。
     */
    public Set getModuleNames() {
        // A new set, presized to the sum of the five set sizes; a name used by modules of two
        // types is kept once, so the result can be smaller than that sum.
        final Set set = new HashSet(cliModuleNames.size()
                + ejbModuleNames.size() + libModuleNames.size()
                + rarModuleNames.size() + warModuleNames.size());
        set.addAll(cliModuleNames);
        set.addAll(ejbModuleNames);
        set.addAll(libModuleNames);
        set.addAll(rarModuleNames);
        set.addAll(warModuleNames);

        return set;
    }

    /**
     * クライアントモジュールのモジュール名セットを返します。
     * 
     * <p>
     * [返される値／意味]<br>
     * Set : series of String<br>
     * 各要素は，モジュール名です。
     * 
     * @return クライアントモジュールのモジュール名セットです。
     */
    public Set getCliModuleNames() {
        // Returns the live set held by this object, not a copy; adding or removing names here
        // changes what getModuleNames and getApplication iterate over.
        return cliModuleNames;
    }

    /**
     * EJBモジュールのモジュール名セットを返します。
     * 
     * <p>
     * [返される値／意味]<br>
     * Set : series of String<br>
     * 各要素は，モジュール名です。
     * 
     * @return EJBモジュールのモジュール名セットです。
     */
    public Set getEjbModuleNames() {
        return ejbModuleNames;
    }

    /**
     * ライブラリモジュールのモジュール名セットを返します。
     * 
     * <p>
     * [返される値／意味]<br>
     * Set : series of String<br>
     * 各要素は，モジュール名です。
     * 
     * @return ライブラリモジュールのモジュール名セットです。
     */
    public Set getLibModuleNames() {
        return libModuleNames;
    }

    /**
     * リソースアダプタモジュールのモジュール名セットを返します。
     * 
     * <p>
     * [返される値／意味]<br>
     * Set : series of String<br>
     * 各要素は，モジュール名です。
     * 
     * @return リソースアダプタモジュールのモジュール名セットです。
     */
    public Set getRarModuleNames() {
        return rarModuleNames;
    }

    /**
     * Webモジュールのモジュール名セットを返します。
     * 
     * <p>
     * [返される値／意味]<br>
     * Set : series of String<br>
     * 各要素は，モジュール名です。
     * 
     * @return Webモジュールのモジュール名セットです。
     */
    public Set getWarModuleNames() {
        return warModuleNames;
    }

    /**
     * モジュール全体のアーカイブファイル表を返します。
     * 
     * <p>
     * [返される値／意味]<br>
     * Map: {<br>
     * （キー）モジュール名（データ型 String）<br>
     * （値）アーカイブファイル（データ型 File）<br>
     * }
     * 
     * @return モジュール全体のアーカイブファイル表です。
     */
    public Map getArchiveFiles() {
        // A new map merged from the five per-type tables; putAll overwrites, so a module name
        // present in several tables ends up with the file of the last table merged, in the order
        // client, EJB, library, resource adapter, Web. For example, an EJB module and a Web module
        // both named app map to the Web archive.
        final Map map = new HashMap(cliArchiveFileTable.size()
                + ejbArchiveFileTable.size() + libArchiveFileTable.size()
                + rarArchiveFileTable.size() + warArchiveFileTable.size());
        map.putAll(cliArchiveFileTable);
        map.putAll(ejbArchiveFileTable);
        map.putAll(libArchiveFileTable);
        map.putAll(rarArchiveFileTable);
        map.putAll(warArchiveFileTable);

        return map;
    }

    /**
     * クライアントモジュールのアーカイブファイル表を返します。
     * 
     * <p>
     * [返される値／意味]<br>
     * Map: {<br>
     * （キー）モジュール名（データ型 String）<br>
     * （値）アーカイブファイル（データ型 File）<br>
     * }
     * 
     * @return クライアントモジュールのアーカイブファイル表です。
     */
    public Map getCliArchiveFiles() {
        return cliArchiveFileTable;
    }

    /**
     * EJBモジュールのアーカイブファイル表を返します。
     * 
     * <p>
     * [返される値／意味]<br>
     * Map: {<br>
     * （キー）モジュール名（データ型 String）<br>
     * （値）アーカイブファイル（データ型 File）<br>
     * }
     * 
     * @return EJBモジュールのアーカイブファイル表です。
     */
    public Map getEjbArchiveFiles() {
        return ejbArchiveFileTable;
    }

    /**
     * ライブラリモジュールのアーカイブファイル表を返します。
     * 
     * <p>
     * [返される値／意味]<br>
     * Map: {<br>
     * （キー）モジュール名（データ型 String）<br>
     * （値）アーカイブファイル（データ型 File）<br>
     * }
     * 
     * @return ライブラリモジュールのアーカイブファイル表です。
     */
    public Map getLibArchiveFiles() {
        return libArchiveFileTable;
    }

    /**
     * 参照ライブラリモジュールのアーカイブファイル表を返します。
     * 
     * <p>
     * [返される値／意味]<br>
     * Map: {<br>
     * （キー）モジュール名（データ型 String）<br>
     * （値）アーカイブファイル（データ型 File）<br>
     * }
     * 
     * @return 参照ライブラリモジュールのアーカイブファイル表です。
     */
    public Map getRefLibArchiveFiles() {
        // Unlike the other archive tables, this one is keyed by the absolute path of each
        // referenced library, not by a module name, and it keeps the order in which
        // getRefLibrariesPath listed them.
        return reflibArchiveFileTable;
    }

    /**
     * リソースアダプタモジュールのアーカイブファイル表を返します。
     * 
     * <p>
     * [返される値／意味]<br>
     * Map: {<br>
     * （キー）モジュール名（データ型 String）<br>
     * （値）アーカイブファイル（データ型 File）<br>
     * }
     * 
     * @return リソースアダプタモジュールのアーカイブファイル表です。
     */
    public Map getRarArchiveFiles() {
        return rarArchiveFileTable;
    }

    /**
     * Webモジュールのアーカイブファイル表を返します。
     * 
     * <p>
     * [返される値／意味]<br>
     * Map: {<br>
     * （キー）モジュール名（データ型 String）<br>
     * （値）アーカイブファイル（データ型 File）<br>
     * }
     * 
     * @return Webモジュールのアーカイブファイル表です。
     */
    public Map getWarArchiveFiles() {
        return warArchiveFileTable;
    }

    /**
     * クライアントモジュールの通常デプロイメント記述子ファイル表を返します。
     * 
     * <p>
     * [返される値／意味]<br>
     * Map: {<br>
     * （キー）モジュール名（データ型 String）<br>
     * （値）通常デプロイメント記述子ファイル（データ型 File）<br>
     * }
     * 
     * @return クライアントモジュールの通常デプロイメント記述子ファイル表です。
     */
    public Map getCliNormalXmlFiles() {
        // Values may be null: the scan stores a client module's entry even when its
        // application-client.xml was not found.
        return cliNormalXmlFileTable;
    }

    /**
     * EJBモジュールの通常デプロイメント記述子ファイル表を返します。
     * 
     * <p>
     * [返される値／意味]<br>
     * Map: {<br>
     * （キー）モジュール名（データ型 String）<br>
     * （値）通常デプロイメント記述子ファイル（データ型 File）<br>
     * }
     * 
     * @return EJBモジュールの通常デプロイメント記述子ファイル表です。
     */
    public Map getEjbNormalXmlFiles() {
        // Only EJB modules whose directory held ejb-jar.xml have an entry, so get returns null for
        // the others.
        return ejbNormalXmlFileTable;
    }

    /**
     * リソースアダプタモジュールの通常デプロイメント記述子ファイル表を返します。
     * 
     * <p>
     * [返される値／意味]<br>
     * Map: {<br>
     * （キー）モジュール名（データ型 String）<br>
     * （値）通常デプロイメント記述子ファイル（データ型 File）<br>
     * }
     * 
     * @return リソースアダプタモジュールの通常デプロイメント記述子ファイル表です。
     */
    public Map getRarNormalXmlFiles() {
        // Values may be null, as for clients, when a resource adapter's directory had no ra.xml.
        return rarNormalXmlFileTable;
    }

    /**
     * Webモジュールの通常デプロイメント記述子ファイル表を返します。
     * 
     * <p>
     * [返される値／意味]<br>
     * Map: {<br>
     * （キー）モジュール名（データ型 String）<br>
     * （値）通常デプロイメント記述子ファイル（データ型 File）<br>
     * }
     * 
     * @return Webモジュールの通常デプロイメント記述子ファイル表です。
     */
    public Map getWarNormalXmlFiles() {
        // Only Web modules whose directory held web.xml have an entry.
        return warNormalXmlFileTable;
    }

    /**
     * クライアントモジュールの実行時デプロイメント記述子ファイル表を返します。
     * 
     * <p>
     * [返される値／意味]<br>
     * Map: {<br>
     * （キー）モジュール名（データ型 String）<br>
     * （値）実行時デプロイメント記述子ファイル（データ型 File）<br>
     * }
     * 
     * @return クライアントモジュールの実行時デプロイメント記述子ファイル表です。
     */
    public Map getCliRuntimeXmlFiles() {
        // Every client module has a non-null entry here, because the scan rejects a client module
        // directory without hitachi-appclient.xml.
        return cliRuntimeXmlFileTable;
    }

    /**
     * リソースアダプタモジュールの実行時デプロイメント記述子ファイル表を返します。
     * 
     * <p>
     * [返される値／意味]<br>
     * Map: {<br>
     * （キー）モジュール名（データ型 String）<br>
     * （値）実行時デプロイメント記述子ファイル（データ型 File）<br>
     * }
     * 
     * @return リソースアダプタモジュールの実行時デプロイメント記述子ファイル表です。
     */
    public Map getRarRuntimeXmlFiles() {
        // Every resource adapter module has a non-null entry, because the scan rejects a module
        // directory without hitachi-ra.xml.
        return rarRuntimeXmlFileTable;
    }

    /**
     * クライアントモジュールのファイル情報プロパティファイル表を返します。
     * 
     * <p>
     * [返される値／意味]<br>
     * Map: {<br>
     * （キー）モジュール名（データ型 String）<br>
     * （値）ファイル情報プロパティファイル（データ型 File）<br>
     * }
     * 
     * @return クライアントモジュールのファイル情報プロパティファイル表です。
     */
    public Map getCliFileInfoPropsFiles() {
        // Every module of every type has an entry in its fileinfo table, since the scan rejects
        // any module directory lacking fileinfo.properties.
        return cliFileInfoPropsFileTable;
    }

    /**
     * EJBモジュールのファイル情報プロパティファイル表を返します。
     * 
     * <p>
     * [返される値／意味]<br>
     * Map: {<br>
     * （キー）モジュール名（データ型 String）<br>
     * （値）ファイル情報プロパティファイル（データ型 File）<br>
     * }
     * 
     * @return EJBモジュールのファイル情報プロパティファイル表です。
     */
    public Map getEjbFileInfoPropsFiles() {
        return ejbFileInfoPropsFileTable;
    }

    /**
     * ライブラリモジュールのファイル情報プロパティファイル表を返します。
     * 
     * <p>
     * [返される値／意味]<br>
     * Map: {<br>
     * （キー）モジュール名（データ型 String）<br>
     * （値）ファイル情報プロパティファイル（データ型 File）<br>
     * }
     * 
     * @return ライブラリモジュールのファイル情報プロパティファイル表です。
     */
    public Map getLibFileInfoPropsFiles() {
        return libFileInfoPropsFileTable;
    }

    /**
     * リソースアダプタモジュールのファイル情報プロパティファイル表を返します。
     * 
     * <p>
     * [返される値／意味]<br>
     * Map: {<br>
     * （キー）モジュール名（データ型 String）<br>
     * （値）ファイル情報プロパティファイル（データ型 File）<br>
     * }
     * 
     * @return リソースアダプタモジュールのファイル情報プロパティファイル表です。
     */
    public Map getRarFileInfoPropsFiles() {
        return rarFileInfoPropsFileTable;
    }

    /**
     * Webモジュールのファイル情報プロパティファイル表を返します。
     * 
     * <p>
     * [返される値／意味]<br>
     * Map: {<br>
     * （キー）モジュール名（データ型 String）<br>
     * （値）ファイル情報プロパティファイル（データ型 File）<br>
     * }
     * 
     * @return Webモジュールのファイル情報プロパティファイル表です。
     */
    public Map getWarFileInfoPropsFiles() {
        return warFileInfoPropsFileTable;
    }

    /**
     * リソースアダプタjarのアーカイブファイルのセットを返します。
     * 
     * <p>
     * [返される値／意味]<br>
     * Set : series of File<br>
     * 各要素は，リソースアダプタjarのアーカイブファイルです。
     * 
     * @return リソースアダプタjarのアーカイブファイルのセットです。
     */
    public Set getRarjarFiles() {
        // Shared by all resource adapter modules of the application; it holds the files in the
        // rarjars directory named by each adapter's fileinfo.properties, and a jar listed by two
        // adapters is stored once.
        return rarjarFiles;
    }

    /**
     * アプリケーション個別プロパティファイルを返します。
     * 
     * @return アプリケーション個別プロパティファイルです。
     */
    public File getAppPropertiesFile() {
        // Null when the application directory held no regular file named app.properties.
        return appPropertiesFile;
    }

    /**
     * J2EEアプリケーションデプロイメント記述子ファイルを返します。
     * 
     * @return J2EEアプリケーションデプロイメント記述子ファイルです。
     */
    public File getApplicationXmlFile() {
        // Null when no application.xml was found; getApplication passes this value straight to the
        // first parse.
        return applicationXmlFile;
    }

    /**
     * 実行時アプリケーションデプロイメント記述子ファイルを返します。
     * 
     * @return 実行時アプリケーションデプロイメント記述子ファイルです。
     */
    public File getHitachiJ2eeAppXmlFile() {
        // Null when no hitachi-j2ee-app.xml was found; getApplication applies it after all module
        // descriptors.
        return hitachiJ2eeAppXmlFile;
    }

    /**
     * スタブjarファイルを返します。
     * 
     * @return スタブjarファイルです。
     */
    public File getStubsJarFile() {
        // Null when the application directory held no stubs.jar.
        return stubsJarFile;
    }

    /**
     * EJBモジュールの annotation 情報ファイル表を返します。
     * 
     * <p>
     * [返される値／意味]<br>
     * Map: {<br>
     * （キー）モジュール名（データ型 String）<br>
     * （値）annotation 情報ファイル（データ型 File）<br>
     * }
     * 
     * @return EJBモジュールの annotation 情報ファイル表です。
     */
    public Map getEjbAnnotationFiles() {
        // Only EJB modules with hitachi-annotations.xml have an entry; getApplication passes the
        // null from get for the others.
        return ejbAnnotationlFileTable;
    }

    /**
     * Webモジュールの annotation 情報ファイル表を返します。
     * 
     * <p>
     * [返される値／意味]<br>
     * Map: {<br>
     * （キー）モジュール名（データ型 String）<br>
     * （値）annotation 情報ファイル（データ型 File）<br>
     * }
     * 
     * @return Webモジュールの annotation 情報ファイル表です。
     */
    public Map getWarAnnotationFiles() {
        // Only Web modules with hitachi-annotations.xml have an entry.
        return warAnnotationlFileTable;
    }

    /**
     * OpenJP2.ASの実行時情報格納オブジェクトを返します。
     * 
     * @return OpenJP2.ASの実行時情報格納オブジェクトです。
     * @exception LocalDeploymentException
     *                データの整合性が取れなかった場合
     */
    public Application getApplication() throws LocalDeploymentException {
        // The three catches turn parser, archive and I/O failures into LocalDeploymentException
        // after logging them.
        try {
            // Each later ApplicationArchivist call takes the Application returned by the previous
            // one and returns the object to pass on, so the order of the calls below is the order
            // in which descriptors are merged: application.xml, client, EJB, resource adapter and
            // Web modules, then the runtime descriptor.
            Application application = ApplicationArchivist.openApplicationXml(
                    "", applicationXmlFile);

            // The loops count size down instead of testing hasNext; each pass calls next exactly
            // once, so every name in the set is visited once.
            int size = cliModuleNames.size();
            if (size > 0) {
                final Iterator iterator = cliModuleNames.iterator();
                for (; size > 0; size--) {
                    final String moduleName = (String) iterator.next();
                    final File normalXmlFile = (File) cliNormalXmlFileTable
                            .get(moduleName);
                    // A client module is read in two steps: the standard descriptor, which may be
                    // null, then the runtime descriptor, which the scan ensures exists.
                    application = ApplicationArchivist
                            .openApplicationClientXml(moduleName,
                                    normalXmlFile, application);
                    final File runtimeXmlFile = (File) cliRuntimeXmlFileTable
                            .get(moduleName);
                    application = ApplicationArchivist
                            .openApplicationClientRuntimeXml(moduleName,
                                    runtimeXmlFile, application);
                }
            }

            // idx fills urls in the order the set's iterator yields EJB modules; urls has one slot
            // per EJB module, and each slot gets a value because the scan stores an archive for
            // every EJB module.
            int idx = 0;
            size = ejbModuleNames.size();
            final URL[] urls = new URL[size];
            if (size > 0) {
                final Iterator iterator = ejbModuleNames.iterator();
                for (; size > 0; size--) {
                    final String moduleName = (String) iterator.next();
                    final File normalXmlFile = (File) ejbNormalXmlFileTable
                            .get(moduleName);
                    final File archiveFile =  (File) ejbArchiveFileTable
                    .get(moduleName);                    
                    // The annotation file is null when the module has no hitachi-annotations.xml,
                    // as is normalXmlFile when it has no ejb-jar.xml.
                    application = ApplicationArchivist.openEjbJarXmls(
                            moduleName, normalXmlFile, (File) ejbAnnotationlFileTable.get(moduleName),
                            application);
                    // For an extracted module this archive is the extract path read from
                    // fileinfo.properties. A MalformedURLException here is an IOException and is
                    // reported as KDJE42115-E.
                    urls[idx] = archiveFile.toURI().toURL();
                    idx++;                    
                }
            }

            size = rarModuleNames.size();
            if (size > 0) {
                final Iterator iterator = rarModuleNames.iterator();
                for (; size > 0; size--) {
                    final String moduleName = (String) iterator.next();
                    final File normalXmlFile = (File) rarNormalXmlFileTable
                            .get(moduleName);
                    // The adapter's fileinfo.properties is read again here only to get the class
                    // name passed to openRaXml; a read failure becomes KDJE42115-E.
                    File fileinfo = (File) rarFileInfoPropsFileTable.get(moduleName);
                    FileInfoProperties fileInfoProperties = new FileInfoProperties(fileinfo);
                    application = ApplicationArchivist
                            .openRaXml(moduleName, normalXmlFile, application, fileInfoProperties.getScramblerClassName());
                }
            }

            // Web modules are read like EJB modules except that their archives are not added to
            // urls.
            size = warModuleNames.size();
            if (size > 0) {
                final Iterator iterator = warModuleNames.iterator();
                for (; size > 0; size--) {
                    final String moduleName = (String) iterator.next();
                    final File normalXmlFile = (File) warNormalXmlFileTable
                            .get(moduleName);
                    final File archiveFile =  (File) warArchiveFileTable
                    .get(moduleName);
                    // As with EJB modules, the descriptor and annotation file may each be null.
                    application = ApplicationArchivist
                            .openWebXmls(moduleName, normalXmlFile, (File) warAnnotationlFileTable.get(moduleName),
                                    application);
                }
            }

            // The application-level runtime descriptor is applied last, after every module
            // descriptor, and its result is what this method returns.
            final Application returnApplication = ApplicationArchivist
                    .openRuntimeXml(hitachiJ2eeAppXmlFile, application);

            // The class loader is set up only when at least one EJB module exists; with none, urls
            // is empty and no loader is set here.
            if(0 < urls.length) {
                DescriptorClassLoader loader = null;
                try {
                    // The loader over the EJB archives is handed to the archivist of the returned
                    // application; the finally block then calls clearURLs on it whether or not
                    // setClassLoader returned normally.
                    loader = new DescriptorClassLoader(urls);
                    returnApplication.getApplicationArchivist().setClassLoader(loader);
                } finally {
                    if (loader != null) {
                        loader.clearURLs();
                        loader = null;
                    }
                }
            }

            return returnApplication;
        } catch (final SAXException e) {
            // The stack trace is always logged, the message only when error logging is enabled;
            // the cause's toString fills the {0} placeholder.
            ExceptionLog.putStackTraceLog(e);
            final String s1 = e.toString();
            final LocalDeploymentException exception = new LocalDeploymentException(
                    "KDJE42128-E", "An attempt to parse the XML has failed. Details = {0}",
                    new String[] { s1 });
            if (MessageLogger.isErrorEnabled()) {
                MessageLogger.log(1L, exception.getID(), exception.getMessage());
            }
            throw exception;
        } catch (final ArchiveException e) {
            // Archive and I/O failures share message KDJE42115-E; only parse failures get
            // KDJE42128-E.
            ExceptionLog.putStackTraceLog(e);
            final String s1 = e.toString();
            final LocalDeploymentException localdeploymentexception = new LocalDeploymentException(
                    "KDJE42115-E", "An unexpected exception occurred. Details = {0}",
                    new String[] { s1 });
            if (MessageLogger.isErrorEnabled()) {
                MessageLogger.log(1L, localdeploymentexception.getID(),
                        localdeploymentexception.getMessage());
            }
            throw localdeploymentexception;
        } catch (final IOException e) {
            ExceptionLog.putStackTraceLog(e);
            final String s1 = e.toString();
            final LocalDeploymentException localdeploymentexception = new LocalDeploymentException(
                    "KDJE42115-E", "An unexpected exception occurred. Details = {0}",
                    new String[] { s1 });
            if (MessageLogger.isErrorEnabled()) {
                MessageLogger.log(1L, localdeploymentexception.getID(),
                        localdeploymentexception.getMessage());
            }
            throw localdeploymentexception;
        }
    }

    /**
     * J2EEアプリケーションの構成に関する情報設定します。
     * 
     * @exception LocalDeploymentException
     *                ディレクトリ構造に問題が検出された場合
     */
    private void setJ2eeApplicationStructure()
            throws LocalDeploymentException {
        // listFiles returns null when the path is not a directory or cannot be read, which is
        // reported as KDJE42135-E with the path; an empty directory yields an empty array and no
        // error here.
        final File[] files = appIdDir.listFiles();
        if (files == null) {
            final String s1 = appIdDir.toString();
            final LocalDeploymentException exception = new LocalDeploymentException(
                    "KDJE42135-E", "The directory cannot be accessed. Path = {0}",
                    new String[] { s1 });
            // The exception is created in this method, so its logged stack trace points here
            // rather than at a caught cause.
            ExceptionLog.putStackTraceLog(exception);
            if (MessageLogger.isErrorEnabled()) {
                MessageLogger.log(1L, exception.getID(), exception.getMessage());
            }
            throw exception;
        }

        // Top-level entries are matched by exact, case-sensitive name; directories and files with
        // any other name are ignored, and each name fills its own fields, so listing order does
        // not change the result.
        for (int i = 0; i < files.length; i++) {
            final File file = files[i];
            final String name = file.getName();
            if (file.isDirectory()) {
                // Each type directory is scanned with its archive suffix, its standard descriptor
                // name and its runtime descriptor name; a null name means the type has no such
                // descriptor, so library modules use neither and EJB and Web modules use no
                // runtime descriptor.
                if (name.equals(EJBJARS)) {
                    setJ2eeResourceStructure(file, DOTJAR, EJBJARXML, null,
                            EJB);
                } else if (name.equals(WARS)) {
                    setJ2eeResourceStructure(file, DOTWAR, WEBXML, null, WAR);
                } else if (name.equals(LIBJARS)) {
                    setJ2eeResourceStructure(file, DOTJAR, null, null, LIB);
                } else if (name.equals(RARS)) {
                    // Resource adapter and client modules are the two types given a runtime
                    // descriptor name, which makes that file mandatory in each of their module
                    // directories.
                    setJ2eeResourceStructure(file, DOTRAR, RAXML, HITACHIRAXML,
                            RAR);
                } else if (name.equals(CLIENTJARS)) {
                    setJ2eeResourceStructure(file, DOTJAR, APPLICATIONCLIENTXML,
                            HITACHIAPPCLIENTXML, CLI);
                }
            } else if (file.isFile()) {
                // Only regular files are taken here; each of these four fields stays null when its
                // file is absent.
                if (name.equals(APPPROPERTIES)) {
                    appPropertiesFile = file;
                } else if (name.equals(APPLICATIONXML)) {
                    applicationXmlFile = file;
                } else if (name.equals(HITACHIJ2EEAPPXML)) {
                    hitachiJ2eeAppXmlFile = file;
                } else if (name.equals(STUBSJAR)) {
                    stubsJarFile = file;
                }
            }
        }

        //参照ライブラリアーカイブファイル表を作る。
        final Vector vec = getApplication().getRefLibrariesPath();
        // The vector comes from a full getApplication run, placed after the scan loop so that the
        // descriptors and module tables it reads are already filled; that run also installs the
        // EJB class loader, and only its referenced library paths are kept.
        for (int i = 0; i < vec.size(); i++) {
            // Each element becomes a path through toString; relative paths are resolved against
            // the working directory by getAbsolutePath, and two elements naming the same file
            // collapse into one key that keeps its first position in the LinkedHashMap.
            final File file = new File(vec.get(i).toString());
            reflibArchiveFileTable.put(file.getAbsolutePath(), file);
        }

    }

    /**
     * jarモジュールに関する情報を設定します。
     * 
     * @param inModuleDir
     *            jarモジュールを格納しているパブリック定義記憶領域
     * 
     * @param inArchiveSuffix
     *            アーカイブファイルの拡張子
     * @param inNormalXmlName
     *            通常デプロイメント記述子ファイル名
     * @param inRuntimeXmlName
     *            実行時デプロイメント記述子ファイル名
     * @param inModuleType
     *            モジュールの構成
     * @exception LocalDeploymentException
     *                ディレクトリ構造に問題が検出された場合
     */
    private void setJ2eeResourceStructure(final File inModuleDir,
            final String inArchiveSuffix, final String inNormalXmlName,
            final String inRuntimeXmlName, final int inModuleType)
            throws LocalDeploymentException {
        // IOException from the FileInfoProperties reads below is turned into KDJE42115-E by the
        // catch at the end.
        try {
            // Only subdirectories count as modules, one module each; plain files placed directly
            // in the type directory are ignored.
            final File[] files = inModuleDir.listFiles(new FileFilter() {
                public boolean accept(File file) {
                    return file.isDirectory();
                }
            });
            // Null means the type directory could not be listed; an empty type directory simply
            // adds no modules.
            if (files == null) {
                final String s1 = inModuleDir.toString();
                final LocalDeploymentException exception = new LocalDeploymentException(
                        "KDJE42135-E",
                        "The directory cannot be accessed. Path = {0}",
                        new String[] { s1 });
                ExceptionLog.putStackTraceLog(exception);
                if (MessageLogger.isErrorEnabled()) {
                    MessageLogger.log(1L, exception.getID(),
                            exception.getMessage());
                }
                throw exception;
            }

            for (int idx = 0; idx < files.length; idx++) {
                final File dir = files[idx];
                // Unlike the outer listing, this one keeps every entry of the module directory, so
                // each name is matched below regardless of its kind.
                final File[] dirFiles = dir.listFiles();
                if (dirFiles == null) {
                    final String s1 = dir.toString();
                    final LocalDeploymentException exception = new LocalDeploymentException(
                            "KDJE42135-E",
                            "The directory cannot be accessed. Path = {0}",
                            new String[] { s1 });
                    ExceptionLog.putStackTraceLog(exception);
                    if (MessageLogger.isErrorEnabled()) {
                        MessageLogger.log(1L, exception.getID(),
                                exception.getMessage());
                    }
                    throw exception;
                }

                // These locals are reset for each module directory, so nothing found in one module
                // carries into the next.
                File archiveFile = null;
                File normalXmlFile = null;
                File runtimeXmlFile = null;
                File propsFile = null;
                File annotationFile = null;
                for (int i = 0; i < dirFiles.length; i++) {
                    final File file = dirFiles[i];
                    final String name = file.getName();
                    // Only a name of exactly 21 characters with the type's suffix counts as the
                    // archive (with ".jar" that leaves 17 characters before the suffix), or the
                    // module directory's name with it (an archive the server imported under its
                    // ID). Other files with the suffix are ignored.
                    if (name.endsWith(inArchiveSuffix)
                            && (name.length() == NUMBER21 || name.equals(dir.getName() + inArchiveSuffix))) {
                        // A second matching name in one directory is rejected as KDJE42136-E; for
                        // example, a directory named abc holding both abc.jar and a 21-character
                        // jar name has two candidates.
                        if (archiveFile != null) {
                            final LocalDeploymentException exception = new LocalDeploymentException(
                                    "KDJE42136-E",
                                    "The status of the public directory is invalid.");
                            ExceptionLog.putStackTraceLog(exception);
                            if (MessageLogger.isErrorEnabled()) {
                                MessageLogger.log(1L, exception.getID(),
                                        exception.getMessage());
                            }
                            throw exception;
                        }
                        // The archive test comes first in the else-if chain, so a file taken as
                        // the archive is never also taken as fileinfo.properties or a descriptor.
                        archiveFile = file;
                    } else if (name.equals(FILEINFOPROPERTIES)) {
                        propsFile = file;
                    } else if (inNormalXmlName != null
                            && name.equals(inNormalXmlName)) {
                        // inNormalXmlName is null for library modules, so they never record a
                        // standard descriptor.
                        normalXmlFile = file;
                    } else if (inRuntimeXmlName != null
                            && name.equals(inRuntimeXmlName)) {
                        runtimeXmlFile = file;
                    } else if (name.equals(ANNOTATIONXML)) {
                        // hitachi-annotations.xml is recognised for every module type, but only
                        // the EJB and Web cases store it.
                        annotationFile = file;
                    }
                }

                // An imported application keeps its module extracted, with no archive: the file or
                // directory of the extract path in its fileinfo.properties, which names the module
                // by the module directory's name.
                final String extractPath = (archiveFile == null && propsFile != null)
                        ? new FileInfoProperties(propsFile).getExtractPath() : null;
                // extractPath is non-null only when no archive was found, a fileinfo.properties
                // exists and it names an extract path; this location is not checked for existence
                // here.
                if (extractPath != null) {
                    archiveFile = new File(extractPath);
                }

                // Still no archive: either fileinfo.properties is missing or it gives no extract
                // path, so the module directory is rejected.
                if (archiveFile == null) {
                    final LocalDeploymentException exception = new LocalDeploymentException(
                            "KDJE42136-E",
                            "The status of the public directory is invalid.");
                    ExceptionLog.putStackTraceLog(exception);
                    if (MessageLogger.isErrorEnabled()) {
                        MessageLogger.log(1L, exception.getID(),
                                exception.getMessage());
                    }
                    throw exception;
                }

                // fileinfo.properties is required for every module, archived or extracted, since
                // the module name is read from it below.
                if (propsFile == null) {
                    final LocalDeploymentException exception = new LocalDeploymentException(
                            "KDJE42136-E",
                            "The status of the public directory is invalid.");
                    ExceptionLog.putStackTraceLog(exception);
                    if (MessageLogger.isErrorEnabled()) {
                        MessageLogger.log(1L, exception.getID(),
                                exception.getMessage());
                    }
                    throw exception;
                }

                // Only resource adapter and client modules pass a runtime descriptor name, so only
                // they fail here when that file is missing.
                if ((inRuntimeXmlName != null) && (runtimeXmlFile == null)) {
                    final LocalDeploymentException exception = new LocalDeploymentException(
                            "KDJE42136-E",
                            "The status of the public directory is invalid.");
                    ExceptionLog.putStackTraceLog(exception);
                    if (MessageLogger.isErrorEnabled()) {
                        MessageLogger.log(1L, exception.getID(),
                                exception.getMessage());
                    }
                    throw exception;
                }

                // The lookup name is the module directory's name for an extracted module and the
                // archive's own file name otherwise; for example, archive abc.war in directory abc
                // gives abc.war, while an extracted module in directory abc gives abc.
                final String archiveFileName = (extractPath != null) ? dir.getName() : archiveFile.getName();
                // A new FileInfoProperties is loaded from the same file, whether or not one was
                // already read for the extract path.
                final FileInfoProperties fileInfoProps = new FileInfoProperties(
                        propsFile);
                // getOriginalName maps the lookup name to the module name used as the key in every
                // table below.
                final String moduleName = fileInfoProps
                        .getOriginalName(archiveFileName);
                // If two module directories of one type yield the same module name, the name set
                // keeps one entry and each table keeps the files of whichever directory was listed
                // later. The switch has no default branch; the five calls in
                // setJ2eeApplicationStructure pass only the five type constants.
                switch (inModuleType) {
                case CLI: // クライアントモジュール
                    // Client entries are stored even when normalXmlFile is null, which is why the
                    // client standard-descriptor table may hold null values.
                    cliModuleNames.add(moduleName);
                    cliArchiveFileTable.put(moduleName, archiveFile);
                    cliNormalXmlFileTable.put(moduleName, normalXmlFile);
                    cliRuntimeXmlFileTable.put(moduleName, runtimeXmlFile);
                    cliFileInfoPropsFileTable.put(moduleName, propsFile);
                    break;
                case EJB: // EJBモジュール
                    ejbModuleNames.add(moduleName);
                    ejbArchiveFileTable.put(moduleName, archiveFile);
                    // EJB and Web modules store a standard descriptor and an annotation file only
                    // when found, leaving the key absent rather than mapped to null.
                    if (normalXmlFile != null) {
                        ejbNormalXmlFileTable.put(moduleName, normalXmlFile);
                    }
                    ejbFileInfoPropsFileTable.put(moduleName, propsFile);
                    if (annotationFile != null) {
                        ejbAnnotationlFileTable.put(moduleName, annotationFile);
                    }
                    break;
                case LIB: // ライブラリモジュール
                    // Library modules record only the archive and fileinfo.properties.
                    libModuleNames.add(moduleName);
                    libArchiveFileTable.put(moduleName, archiveFile);
                    libFileInfoPropsFileTable.put(moduleName, propsFile);
                    break;
                case RAR: // リソースアダプタモジュール
                    rarModuleNames.add(moduleName);
                    rarArchiveFileTable.put(moduleName, archiveFile);
                    // As for clients, a missing ra.xml is stored as a null value.
                    rarNormalXmlFileTable.put(moduleName, normalXmlFile);
                    rarRuntimeXmlFileTable.put(moduleName, runtimeXmlFile);
                    rarFileInfoPropsFileTable.put(moduleName, propsFile);

                    // The rarjars directory sits two levels above the application directory: with
                    // appIdDir a/b/c it is a/rarjars, so appIdDir must have a grandparent
                    // directory for this lookup.
                    final File canDir = appIdDir.getParentFile()
                            .getParentFile();
                    final File rarjarsDir = new File(canDir, RARJARS);
                    // The jar names are read from the adapter's fileinfo.properties under the same
                    // lookup name used for the module name: the archive name, or the directory
                    // name for an extracted module.
                    final Vector vec = fileInfoProps
                            .getRarJars(archiveFileName);
                    int size2 = vec.size();
                    for (final Iterator iterator2 = vec.iterator(); size2 > 0; size2--) {
                        final String name = (String) iterator2.next();
                        final File file = new File(rarjarsDir, name);
                        // Every listed jar must exist as a regular file in rarjars; one missing
                        // entry fails the whole scan with KDJE42136-E.
                        if (!file.isFile()) {
                            final LocalDeploymentException exception = new LocalDeploymentException(
                                    "KDJE42136-E",
                                    "The status of the public directory is invalid.");
                            ExceptionLog.putStackTraceLog(exception);
                            if (MessageLogger.isErrorEnabled()) {
                                MessageLogger.log(1L, exception.getID(),
                                        exception.getMessage());
                            }
                            throw exception;
                        }
                        rarjarFiles.add(file);
                    }
                    break;
                case WAR: // Webモジュール
                    warModuleNames.add(moduleName);
                    warArchiveFileTable.put(moduleName, archiveFile);
                    if (normalXmlFile != null) {
                        warNormalXmlFileTable.put(moduleName, normalXmlFile);
                    }
                    warFileInfoPropsFileTable.put(moduleName, propsFile);
                    if (annotationFile != null) {
                        warAnnotationlFileTable.put(moduleName, annotationFile);
                    }
                    break;
                }

            }
        } catch (final IOException e) {
            // The IOException comes from the FileInfoProperties calls in the try; like the other
            // failures, it is logged and rethrown as LocalDeploymentException, which aborts the
            // constructor.
            ExceptionLog.putStackTraceLog(e);
            final String s1 = e.toString();
            final LocalDeploymentException localdeploymentexception = new LocalDeploymentException(
                    "KDJE42115-E", "An unexpected exception occurred. Details = {0}",
                    new String[] { s1 });
            if (MessageLogger.isErrorEnabled()) {
                MessageLogger.log(1L, localdeploymentexception.getID(),
                        localdeploymentexception.getMessage());
            }
            throw localdeploymentexception;
        }
    }

}
