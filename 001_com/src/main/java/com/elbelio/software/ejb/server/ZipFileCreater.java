/*
 * Packs a deployed application into one export archive: an ear whose single entry is an inner
 * runtime jar holding the application's files, the container's intermediate data and the
 * resource-adapter jars it uses. The constructor fixes the component directories and makes a
 * private work directory, tempDir. createZipFile(EarDescriptor, EarDescriptor) then takes the
 * component lists from the first descriptor, builds the inner jar, wraps it in the ear, has the
 * second descriptor read that ear and finally empties tempDir. Extract-type applications (type 1)
 * get each component rebuilt and stored under a fresh unique name; other applications are copied
 * as their deployed tree. When mIsRunning is set, wars in that copy are re-packed with their JSP
 * work directory. All scratch files share tempDir, so one instance must run these steps in this
 * order.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.deployment.ApplicationArchivist;
import com.elbelio.software.ejb.http.DeployInfo;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.server.deployment.EarDescriptor;
import com.elbelio.software.ejb.server.deployment.JarDescriptor;
import com.elbelio.software.ejb.tools.FileUtil;
import com.elbelio.software.ejb.tools.ScrambleTool;
import com.sun.web.server.ServletDeployer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Stack;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

/**
 *
 * アプリケーションのZipファイルを作成するためのクラスです。
 *
 */
public final class ZipFileCreater {
    /**
     * Name prefix for the temporary inner jar; File.createTempFile places that jar in the default
     * temporary directory rather than in tempDir, so createZipFile() deletes it itself.
     */
    private static String PREFIX = "HITACHIRUNTIMEJAR";
    /**
     * Key removed from the copied app.properties, so the exported extract-type application carries
     * no extract directory setting.
     */
    private static String EXTRACT_PATH_PROP_SUFFIX = "extract.directory";
    private File appsAppIdDir;//アプリケーションの配備されたディレクトリ
    /**
     * Component subdirectories of appsAppIdDir; each is read only by the matching extract-type
     * builder method.
     */
    private File earsDir;
    private File ejbjarsDir;
    private File libjarsDir;
    private File warsDir;
    private File rarsDir;
    private File earFile;//作成したearファイル
    /**
     * Component lists taken from the descriptor at the start of createZipFile(EarDescriptor,
     * EarDescriptor); they stay null until then, and the extract-type builders iterate them
     * directly.
     */
    private Vector<JarDescriptor> includeEjbJars;
    private Vector<JarDescriptor> includeWars;
    private Vector<JarDescriptor> includeRars;
    private Vector<JarDescriptor> includeLibJars;
    private String name;
    /**
     * The value 1 selects the extract-type path in createHitachiRuntimeJar; any other value copies
     * the deployed directory tree.
     */
    private int type;
    /**
     * Set in the constructor when state equals PERSISTENTSTATES[5]; for a non-extract application
     * it selects the copy that merges JSP work directories into wars.
     */
    private boolean  mIsRunning = false;
    /**
     * Used only by getJspWorkDirectory, which asks it for a war's JSP work directory by context
     * root.
     */
    private ServletDeployer mServletDeployer = null;
    private File tempDir;//一時作業ディレクトリ        
    /**
     * Entry-name prefix "apps/<appId>/" shared by every extract-type entry; for appsAppIdDir
     * /d/apps/A1 it is "apps/A1/".
     */
    private String entryNameCommon;
     
    /**
     *
     * コンストラクタです。
     *
     * 配備済みアプリケーションのディレクトリ位置を元に、各コンポーネントのディレクトリと
     *
     * 一時作業ディレクトリを準備します。
     *
     * -------------------------------------------------------------------------
     *                                                          
     * 引数：name アプリケーション名称                                     
     *      appsAppIdDir アプリケーションの配備されたディレクトリ位置             
     *      type タイプ(1の場合は展開ディレクトリ形式)                        
     *      state 状態                        
     *      mServletDeployer JSPワークディレクトリのエクスポートに使用するデプロイヤ      
     * 戻り値：なし                                                   
     *
     */
    ZipFileCreater(String name, File appsAppIdDir, int type, String state, ServletDeployer mServletDeployer)
            throws IOException, LocalDeploymentException {
        this.appsAppIdDir = appsAppIdDir;
        this.name = name;
        this.type = type;
        // equals is called on state, so a null state throws NullPointerException here.
        if (state.equals(J2EEApplicationProperties.PERSISTENTSTATES[5])) {
            mIsRunning = true;
        }
        this.mServletDeployer = mServletDeployer;
        // Only File objects are built; none of these directories is checked for existence at this
        // point.
        this.ejbjarsDir = new File(appsAppIdDir, "ejbjars");
        this.libjarsDir = new File(appsAppIdDir, "libjars");
        this.warsDir = new File(appsAppIdDir, "wars");
        this.rarsDir = new File(appsAppIdDir, "rars");
        this.earsDir = new File(appsAppIdDir, "ears");
        // createTempFile serves only to reserve a unique name under the default temporary
        // directory for the work directory.
        this.tempDir = File.createTempFile("EXPORTDIR", "");
        tempDir.delete();//一時ファイルを削除してディレクトリとして作り直す
        // A failed mkdir is reported through JarServer.message_KDJE42099_E; no other check in this
        // constructor stops construction.
        if(!tempDir.mkdir()){
            JarServer.message_KDJE42099_E(tempDir);
        }
        StringBuffer entryName = new StringBuffer();
        // "apps" + "/" + appId + "/"
        entryName.append("apps");
        entryName.append("/");
        entryName.append(appsAppIdDir.getName());
        entryName.append("/");
        this.entryNameCommon = new String(entryName); 
    }
    
    /**
     *
     * 指定された定義に含まれるコンポーネントからearファイルを作成し、
     *
     * 作成したearファイルの内容を読み込ませます。一時作業ディレクトリは最後に削除します。
     *
     * -------------------------------------------------------------------------
     *                                                          
     * 引数：ejbAppUnitLayer Zip化対象のコンポーネントを持つ定義                   
     *      earLayer 作成したearファイルを読み込ませる定義                          
     * 戻り値：なし                                                   
     *
     */
    void createZipFile(EarDescriptor ejbAppUnitLayer, EarDescriptor earLayer) throws LocalDeploymentException {
        try {
            // All four lists must be set before createZipFile() runs: createHitachiRuntimeJar
            // reads includeRars for the rar-jar scan, and the extract-type path reads all four.
            includeEjbJars = ejbAppUnitLayer.getEjbJars();
            includeWars = ejbAppUnitLayer.getWars();
            includeRars = ejbAppUnitLayer.getRars();
            includeLibJars = ejbAppUnitLayer.getLibJars();

            // Leaves the finished ear in earFile, inside tempDir.
            createZipFile();
            // This read must happen before the finally block, which deletes earFile along with the
            // rest of tempDir.
            earLayer.readJarContents(earFile);//作成したearファイルを読み込む
            
        } catch (LocalDeploymentException e) {
            // A LocalDeploymentException passes through unchanged; any other Throwable, errors
            // included, is converted by ExceptionUtil.
            throw e;
        } catch (Throwable t) {
            throw ExceptionUtil.convertIlligalToLocalDeployment(t);
        } finally {
            // Runs on success and on failure alike; the direct children of tempDir are deleted,
            // then tempDir itself.
            if (tempDir != null && tempDir.isDirectory()) {
                File files[] = tempDir.listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        files[i].delete();
                    }
                }
                tempDir.delete();
            }
        }
    }

    /**
     *
     * hitachi-runtime.jarを作成し、それをエントリとして格納したearファイルを           
     *                                                            
     * 一時作業ディレクトリに作成します。                                                   
     *                                                            
     * -------------------------------------------------------------------------
     *                                                            
     * 引数：なし                                                   
     *                                                            
     * 戻り値：なし                                                   
     *                                                            
     */
    private void createZipFile() throws LocalDeploymentException {
        BufferedInputStream bis = null;
        /** zipファイル作成のためのストリーム */
        JarOutputStream jos = null;

        File hitachiRuntimeJar = null;
        try {
            // The inner jar is built before the ear is opened; if building it throws, no ear file
            // is created in this call.
            hitachiRuntimeJar = createHitachiRuntimeJar();//hitachi-runtime.jarファイルを取得
            // The ear is created inside tempDir, so the cleanup in createZipFile(EarDescriptor,
            // EarDescriptor) removes it.
            earFile = File.createTempFile("EXPORTEAR", ".ear", tempDir);
            if (!earFile.isFile()) {
                JarServer.message_KDJE42100_E(earFile);
            }
            bis = new BufferedInputStream(new FileInputStream(hitachiRuntimeJar));
            jos = new JarOutputStream(new FileOutputStream(earFile));
            // The ear receives exactly this one entry; its name is fixed and does not depend on
            // the temporary file's name.
            jos.putNextEntry(new JarEntry("hitachi-runtime.jar"));//hitachi-runtime.jarエントリ作成
            FileUtil.copy(bis, jos);//zipエントリに追加
            jos.closeEntry();
        } catch (IOException ioe) {
            throw ExceptionUtil.convertIlligalToLocalDeployment(ioe);
        } finally {
            try {
                if (null != bis) {
                    bis.close();
                }
                if (null != jos) {
                    jos.close();
                }
                // The inner jar lives outside tempDir, so it is removed here; this happens whether
                // or not the copy into the ear succeeded.
                if (null != hitachiRuntimeJar && hitachiRuntimeJar.isFile()) {
                    hitachiRuntimeJar.delete();
                }
            } catch (IOException ioe) {
                throw ExceptionUtil.convertIlligalToLocalDeployment(ioe);
            }
        }
    }

    /**
     *
     * hitachi-runtime.jarを一時ファイルとして作成します。
     *
     * コンテナの中間データ、リソースアダプタのjar、およびアプリケーションのファイルを格納します。
     *
     * | 戻り値：作成したjarファイル
     *
     */
    private File createHitachiRuntimeJar() throws LocalDeploymentException {
        JarOutputStream jos = null;
        try {
            // 必須ファイルの存在確認。
            if (!new File(appsAppIdDir, "app.properties").isFile()) {
                if (ContainerMaintenanceText.ERROR_ENABLED) {
                    ContainerMaintenanceText.error("KDJE22135-E",
                            "Since the {0} file does not exist, export processing cannot be performed.",
                            new String[]{"app.properties"});
                }
                throw ExceptionUtil.getLocalDeploymentExceptionByInternalError();
            }
            // Kept as a File because the mIsRunning path later parses it into an Application.
            File applicationXmlFile = new File(appsAppIdDir, "application.xml");
            if (!applicationXmlFile.isFile()) {
                if (ContainerMaintenanceText.ERROR_ENABLED) {
                    ContainerMaintenanceText.error("KDJE22135-E",
                            "Since the {0} file does not exist, export processing cannot be performed.",
                            new String[]{"application.xml"});
                }
                throw ExceptionUtil.getLocalDeploymentExceptionByInternalError();
            }
            if (!new File(appsAppIdDir, "hitachi-j2ee-app.xml").isFile()) {
                if (ContainerMaintenanceText.ERROR_ENABLED) {
                    ContainerMaintenanceText.error("KDJE22135-E",
                            "Since the {0} file does not exist, export processing cannot be performed.",
                            new String[]{"hitachi-j2ee-app.xml"});
                }
                throw ExceptionUtil.getLocalDeploymentExceptionByInternalError();
            }

            // エントリ名はこのディレクトリからの相対パスとする。
            File rootDir = appsAppIdDir.getParentFile().getParentFile();
            // Entry names become paths relative to the grandparent of appsAppIdDir. With a
            // canonical root of /r, rootPath is "/r/" and prefix is 3, so
            // /r/containers/A1/classes.jar is stored as containers/A1/classes.jar.
            String rootPath = rootDir.getCanonicalPath() + File.separator;
            int prefix = rootPath.length();

            // コンテナの中間データの位置。
            StringBuffer containerPath = new StringBuffer();
            containerPath.append(rootPath);
            containerPath.append("containers");
            containerPath.append(File.separator);
            containerPath.append(appsAppIdDir.getName());
            // Container data sits at <root>/containers/<appId>; the canonical forms below keep
            // these paths consistent with the canonical rootPath that the prefix cut relies on.
            String containerDir = new String(containerPath);
            String storePath = containerDir + File.separator + "Store";
            String classesJarPath = containerDir + File.separator + "classes.jar";
            String stubsWebappsJarPath = containerDir + File.separator + "stubs_webapps.jar";
            File storeDir = new File(storePath).getCanonicalFile();
            File classesJar = new File(classesJarPath).getCanonicalFile();
            File stubsWebappsJar = new File(stubsWebappsJarPath).getCanonicalFile();

            File appRarsDir = new File(appsAppIdDir, "rars");
            // Resource-adapter jars are shared under <root>/rarjars and are stored in the inner
            // jar as rarjars/<name>.
            File rarJarsDir = new File(rootDir, "rarjars");

            // リソースアダプタが使用するjar名を収集。
            Vector rarJarNames = new Vector();
            // Skipped when includeRars is null; the Vector keeps first-seen order, which becomes
            // the order of the rar-jar entries.
            if (includeRars != null) {
                for (JarDescriptor rar : includeRars) {
                    String id = rar.getID();
                    String rarName;
                    // A RAR without an extract path is looked up in fileinfo.properties by the
                    // file name of its jar URL; otherwise it is looked up by its ID.
                    if (rar.getExtractPath() == null) {
                        rarName = Util.getFileName(rar.getJarURL());
                    } else {
                        rarName = id;
                    }
                    File rarDir = new File(appRarsDir, id);
                    File fileInfoFile = new File(rarDir, "fileinfo.properties");
                    // The RAR's fileinfo.properties is read for every RAR, even when it lists no
                    // jars. Jar names can repeat across RARs, and each name is collected only once.
                    for (Object rarJarName : new FileInfoProperties(fileInfoFile).getRarJars(rarName)) {
                        if (!rarJarNames.contains(rarJarName)) {
                            rarJarNames.add(rarJarName);
                        }
                    }
                }
            }

            // Created in the default temporary directory, not in tempDir; the caller deletes it
            // after copying.
            File runtimeJar = File.createTempFile(PREFIX, ".jar");
            if (!runtimeJar.isFile()) {
                JarServer.message_KDJE42100_E(runtimeJar);
            }
            jos = new JarOutputStream(new FileOutputStream(runtimeJar));
            // Each container item is optional and is skipped silently when absent.
            if (storeDir.isDirectory()) {
                addDirAndFileToJar(storeDir, prefix, jos);
            }
            if (classesJar.isFile()) {
                addFileToJar(classesJar, prefix, jos);
            }
            if (stubsWebappsJar.isFile()) {
                addFileToJar(stubsWebappsJar, prefix, jos);
            }
            Enumeration rarJarEnum = rarJarNames.elements();
            while (rarJarEnum.hasMoreElements()) {
                String rarJarName = (String) rarJarEnum.nextElement();
                // A listed jar that is missing from rarjars is skipped without error.
                File rarJar = new File(rarJarsDir + File.separator + rarJarName);
                if (rarJar.isFile()) {
                    addFileToJar(rarJar, prefix, jos);
                }
            }

            // アプリケーションのファイルを追加。
            if (type == 1) {
                addAppsFileForExtractType(jos);
                addEarForExtractType(jos);
                addLibJarsForExtractType(jos);
                addEjbJarsForExtractType(jos);
                addWarsForExtractType(jos);
                addRarsForExtractType(jos);
            } else if (mIsRunning) {
                Application application = ApplicationArchivist.openApplicationXml("ear", applicationXmlFile, false);
                addDirAndFileToJar(appsAppIdDir, prefix, application, jos);
            } else {
                addDirAndFileToJar(appsAppIdDir, prefix, jos);
            }
            // jos is closed in finally before control returns to the caller, so the caller gets a
            // complete jar.
            return runtimeJar;
        } catch (LocalDeploymentException e) {
            throw e;
        } catch (Exception e) {
            throw ExceptionUtil.convertIlligalToLocalDeployment(e);
        } finally {
            if (jos != null) {
                try {
                    jos.close();
                } catch (IOException ioe) {
                    ExceptionLog.putStackTraceLog(ioe);
                }
            }
        }
    }

    /**
     *
     * ディレクトリ配下のファイルを再帰的に探索し、jarのエントリとして追加します。
     *
     * | 引数：
     *                                                            
     *      ・探索するディレクトリ                                 
     *      ・エントリ名を得るためにパスの先頭から除く文字数                         
     *      ・追加先のストリーム                         
     *                                                            
     * | 戻り値：なし                                                   
     *                                                            
     */
    private void addDirAndFileToJar(File directory, int prefix, JarOutputStream jos) throws LocalDeploymentException {
        // Recurses depth-first in listing order; entries that are neither files nor directories
        // are skipped.
        File[] pair = directory.listFiles();
        for (int i = 0; i < pair.length; i++) {
            if (pair[i].isDirectory()) {//ディレクトリの場合
                addDirAndFileToJar(pair[i], prefix, jos);
            } else if (pair[i].isFile()) {//ファイルの場合
                addFileToJar(pair[i], prefix, jos);
            }
        }
    }

    /**
     * Forms the entry name by cutting the first prefix characters from the path and turning
     * separators into '/'. With prefix 3, /r/containers/A1/Store/x becomes containers/A1/Store/x,
     * which assumes the path starts with rootPath.
     */
    private void addFileToJar(File file, int prefix, JarOutputStream jos)
            throws LocalDeploymentException {
        // パスの先頭prefix文字を除いたものをエントリ名とする
        String entryName = file.toString().substring(prefix, file.toString().length());

        addFileToJar(file, entryName.replace(File.separatorChar, '/'), jos);
    }
    
    /**
     *
     * ディレクトリ配下のファイルをjarのエントリとして追加します。
     *
     * warsディレクトリ配下のwarファイルに対応するJSPワークディレクトリが存在する場合は、
     *
     * JSPワークディレクトリを含めたwarファイルを作成して追加します。
     *
     * | 引数：
     *                                                            
     *      ・探索するディレクトリ                                 
     *      ・エントリ名を得るためにパスの先頭から除く文字数                                     
     *      ・アプリケーション定義                                     
     *      ・追加先のストリーム                                     
     *                                                            
     * | 戻り値：なし
     *                                                            
     */
    private void addDirAndFileToJar(File directory, int prefix
                                        ,Application mon, JarOutputStream jos) throws LocalDeploymentException {
        // Iterative walk with an explicit stack: a directory's files are written when it is
        // popped, and its subdirectories wait on the stack, last pushed first.
        Stack s = new Stack();
        s.push(directory);
        while (!s.empty()) {
            File dir = (File) s.pop();
            File[] pair = dir.listFiles();
            // An unreadable directory aborts the whole copy with KDJE42135-E, after the stack
            // trace and the message are logged.
            if(null == pair){
                LocalDeploymentException ile_
                        = new LocalDeploymentException("KDJE42135-E"
                                                        , "The directory cannot be accessed. Path = {0}"
                                                        , new Serializable[]{dir.getAbsolutePath()});
                //Log出力
                ExceptionLog.putStackTraceLog(ile_);
                ContainerMessageText.error(ile_.getID(), ile_.getMessage(), ile_.getArguments());
                throw ile_;
            }
            for (int i = 0; i < pair.length; i++) {
                if (pair[i].isDirectory()) {
                    s.push(pair[i]);
                } else {
                    // This overload uses getAbsolutePath where the other uses toString, and cuts
                    // the same rootPath length.
                    String entryName
                            = pair[i].getAbsolutePath().substring(prefix).replace(File.separatorChar, '/');
                    // A war found under wars/<id>/ is re-packed only when the deployer returns a
                    // JSP work directory; every other file keeps its stored bytes.
                    if (isWarFile(pair[i])) {
                        File jspWorkDir = getJspWorkDirectory(pair[i], mon);
                        if (jspWorkDir != null) {
                            File convertedWarFile = null;
                            try {
                                // The re-packed war is stored under the original war's entry name,
                                // and its temporary copy is deleted even when adding it fails.
                                convertedWarFile
                                        = WarFileCreater.createWarFileContainsJspWorkDir(jspWorkDir, null
                                                                                            , pair[i], null);
                                addFileToJar(convertedWarFile, entryName, jos);
                            } finally {
                                if (null != convertedWarFile){
                                    convertedWarFile.delete();
                                }
                            }
                        } else { // jspワークディレクトリが存在しない場合はそのまま追加する。
                            addFileToJar(pair[i], entryName, jos);
                        }
                    } else {
                        addFileToJar(pair[i], entryName, jos);
                    }
                }
            }
        }
    }

    /**
     * ファイル名が「.war」で終わり、かつwarsディレクトリ配下にあるファイルかを確認します。
     * 
     * @param warFile 確認対象のファイル
     * 
     * @return warFile がwarファイルならtrue、そうでなければfalse
     */
    private boolean isWarFile(File warFile) {
        if (!warFile.getName().endsWith(".war")) {
            // 末尾が「.war」 でない場合は、War拡張子ではないと判断。
            return false ;
        }

        // The grandparent of the file, not its parent, must be named wars: apps/A1/wars/W1/x.war
        // passes, while apps/A1/wars/x.war does not.
        if (!warFile.getParentFile().getParentFile().getName().equals("wars")) {
            return false ;
        }
        return true;
    }

    /**
     *  該当するwarファイルに対応するjspワークディレクトリを取得します。
     * @param warFile 対象のwarファイル
     * @param mon アプリケーション定義
     * @return 該当するwarに対応するjspワークディレクトリ
     */
    private File getJspWorkDirectory(File warFile, Application mon) throws LocalDeploymentException {
        try {

            // The stored war name is the key into the war directory's fileinfo.properties, which
            // gives back the module's original name, used below as its URI.
            String originalKey = warFile.getName();
            File warDir = warFile.getParentFile();

            // web.xmlファイルの読み込み。
            FileInfoProperties fiFrom = new FileInfoProperties(warDir);
            String newKey = fiFrom.getOriginalName(originalKey);
            File webxmlfile
                    = new File(warDir, "web.xml");
            // Parses web.xml into mon under that URI, so the lookup below can find the web bundle
            // by the same name.
            ApplicationArchivist.openWebXml(newKey, webxmlfile, mon);

            String contextRoot = mon.getWebBundleDescriptorByUri(newKey).getContextRoot();

            /*
             * jspワークディレクトリのエクスポート。
             */
            DeployInfo di = new DeployInfo();
            // jspワークディレクトリを取得するには，コンテキストルート が必要。
            di.put("key_export_contextroot", contextRoot);

            // The deployer finds the work directory by context root alone; a null return tells the
            // caller to add the war unchanged.
            return mServletDeployer.exportWebComponent(di);

        } catch (Exception e) {
            // Any exception on the way, a failed parse or a null bundle included, becomes a
            // LocalDeploymentException.
            throw ExceptionUtil.convertIlligalToLocalDeployment(e);
        } 
    }

    /**
     * Writes one entry named path from the file's bytes; an IOException from opening or copying
     * becomes a LocalDeploymentException, while a failed close of the input is only logged.
     */
    private void addFileToJar(File file, String path, JarOutputStream jos) throws LocalDeploymentException {
        InputStream is = null;
        try {
            jos.putNextEntry(new JarEntry(path));//指定されたエントリ名で新規エントリを作成
            is = new BufferedInputStream(new FileInputStream(file));

            FileUtil.copy(is, jos);//isデータをjosにコピー
            jos.flush();
            jos.closeEntry();//zipエントリクローズ
        } catch (IOException ioe) {
            throw ExceptionUtil.convertIlligalToLocalDeployment(ioe);
        } finally {
            try {
                if (is != null)  is.close();
            } catch (IOException ioe) {
                ExceptionLog.putStackTraceLog(ioe);
            }
        }
    }

    /**
     * Adds the two top-level XML descriptors, an edited copy of app.properties and the optional
     * stubs.jar, all under entryNameCommon.
     */
    private  void addAppsFileForExtractType(JarOutputStream jos) throws IOException, LocalDeploymentException {
        String entryNameTmp = null;

        // application.xml
        entryNameTmp = entryNameCommon + "application.xml";
        addFileToJar(new File(appsAppIdDir, "application.xml"), entryNameTmp, jos);

        // hitachi-j2ee-app.xml
        entryNameTmp = entryNameCommon + "hitachi-j2ee-app.xml";
        addFileToJar(new File(appsAppIdDir, "hitachi-j2ee-app.xml"), entryNameTmp, jos);

        /*
         * app.propertiesを加工して追加。
         */
        File appPropFile = new File(appsAppIdDir, "app.properties");

        // 一時作業ディレクトリ配下にコピー。
        File copyAppPropFile = new File(tempDir, "app.properties");
        // The properties object below is opened over tempDir, so its edits apply to this copy, and
        // the copy is what gets stored.
        FileUtil.copy(appPropFile, copyAppPropFile);
        J2EEApplicationProperties appProp = new J2EEApplicationProperties(name, tempDir);
        // extractディレクトリの削除。
        appProp.remove(EXTRACT_PATH_PROP_SUFFIX);
        // アプリケーションタイプを設定。
        appProp.setApplicationType(0);
        // jarに追加。
        addFileToJar(copyAppPropFile, entryNameCommon + "app.properties", jos);

        // stubs.jar
        File stubsJarFile = new File(appsAppIdDir, "stubs.jar");
        // stubs.jar is optional and is left out when absent.
        if (stubsJarFile.isFile()) {
            addFileToJar(stubsJarFile, entryNameCommon + "stubs.jar", jos);
        }
    }

    private  void addEarForExtractType(JarOutputStream jos) throws IOException, LocalDeploymentException {
        String entryNameTmp = null;
        /*
         * Earファイルをコピー。
         */
        if (earsDir.exists()) {
            String earEntryNamePrefix = entryNameCommon + "ears" + "/";

            File[] earsChildren = earsDir.listFiles();
            // Anything other than a single directory raises IllegalStateException, which
            // createHitachiRuntimeJar converts into a LocalDeploymentException.
            if (earsChildren.length != 1) {
                // earsディレクトリ直下にはディレクトリが1つだけ存在するはず。
                throw new IllegalStateException();
            }
            if (!earsChildren[0].isDirectory()) {
                throw new IllegalStateException();
            }

            File earDir = earsChildren[0];
            String earDirName = earDir.getName();
            String entryNamePrefix = earEntryNamePrefix + earDirName + "/";

            File[] earDirFiles = earDir.listFiles();
            for (int i = 0; i < earDirFiles.length; i++) {
                File earDirFile = earDirFiles[i];
                String fileName = earDirFile.getName();

                // Only .ear files and fileinfo.properties are exported from that directory, e.g.
                // as apps/A1/ears/E1/x.ear; other files are left out.
                if (fileName.endsWith(".ear") || fileName.equals("fileinfo.properties")) {
                    entryNameTmp = entryNamePrefix + fileName;
                    addFileToJar(earDirFile, entryNameTmp, jos);
                }
            }
        }
    }

    private  void addLibJarsForExtractType(JarOutputStream jos) throws IOException, LocalDeploymentException {
        String entryNameTmp = null;
        String entryNamePrefix = entryNameCommon + "libjars" + "/";
        JarDescriptor libJar = null;
        String ID = null;
        File libJarDir = null;
        String libJarEntryNamePrefix = null;
        String backupLibJarName = null;// バックアップ用jar名。
        // Each lib jar is stored from its extract path as libjars/<ID>/<unique>.jar, next to a
        // rewritten fileinfo.properties that maps the unique name back to the jar's original name;
        // both adds finish before the next jar, because convertFileInfoProps reuses one file in
        // tempDir.
        for (Iterator libJarIter = includeLibJars.iterator(); libJarIter.hasNext(); ) {
            libJar = (JarDescriptor) libJarIter.next();
            ID = libJar.getID();
            libJarDir = new File(libjarsDir, ID);
            libJarEntryNamePrefix = entryNamePrefix + ID + "/";
            // A fresh unique name per component keeps entry names from colliding and is the key
            // written into the new fileinfo.properties.
            backupLibJarName = JarServer.getUniqueId() + ".jar";
            // libjarのエントリを追加。
            entryNameTmp = libJarEntryNamePrefix + backupLibJarName;
            addFileToJar(new File(libJar.getExtractPath()), entryNameTmp, jos);
            // 当該fileinfo.propertiesエントリを追加。
            entryNameTmp = libJarEntryNamePrefix + "fileinfo.properties";
            addFileToJar(convertFileInfoProps(libJarDir, backupLibJarName), entryNameTmp, jos);
        }
    }

    private  void addEjbJarsForExtractType(JarOutputStream jos) throws IOException, LocalDeploymentException {
        String entryNameTmp = null;
        String entryNamePrefix = entryNameCommon + "ejbjars" + "/";
        JarDescriptor ejbJar = null;
        String ID = null;
        File ejbJarDir = null;
        String ejbJarEntryNamePrefix = null;
        String backupEjbJarName = null;
        for (Iterator ejbJarIter = includeEjbJars.iterator(); ejbJarIter.hasNext(); ) {
            ejbJar = (JarDescriptor) ejbJarIter.next();

            ID = ejbJar.getID();
            ejbJarDir = new File(ejbjarsDir, ID);
            ejbJarEntryNamePrefix = entryNamePrefix + ID + "/";

            URL cfgURL = ejbJar.getCfgURL();

            String extractPath = ejbJar.getExtractPath();
            File ejbJarStreamFile = new File(extractPath);
            // The ejb jar is rebuilt into tempDir from its extracted contents and its
            // configuration URL, so the stored bytes come from the deployed form.
            File ejbJarFile = ComponentArchiver.createEjbJar(tempDir, cfgURL, ejbJarStreamFile);
            backupEjbJarName = JarServer.getUniqueId() + ".jar";
            // ejbjar.jarエントリを追加。
            entryNameTmp = ejbJarEntryNamePrefix + backupEjbJarName;
            addFileToJar(ejbJarFile, entryNameTmp, jos);

            // ejb-jar.xmlエントリを追加。
            File f = new File(ejbJarDir, "ejb-jar.xml");
            // ejb-jar.xml and the annotations file are optional and are added only when present.
            if(f.exists()){
                addFileToJar(f, ejbJarEntryNamePrefix + "ejb-jar.xml", jos);
            }

            /////////////////////////////////////////////////
            //// hitachi-annotations.xmlエントリを追加。 ////
            /////////////////////////////////////////////////
            File annotfile
                    = new File(ejbJarDir, "hitachi-annotations.xml");
            if (annotfile.exists()) {
                addFileToJar(annotfile, ejbJarEntryNamePrefix + "hitachi-annotations.xml", jos);
            }

            // 当該fileinfo.propertiesエントリを追加。
            entryNameTmp = ejbJarEntryNamePrefix + "fileinfo.properties";
            addFileToJar(convertFileInfoProps(ejbJarDir, backupEjbJarName), entryNameTmp, jos);
        }
    }

    private  void addWarsForExtractType(JarOutputStream jos) throws IOException, LocalDeploymentException {
        String entryNameTmp = null;
        String entryNamePrefix = entryNameCommon + "wars" + "/";
        JarDescriptor war = null;
        String ID = null;
        File warDir = null;
        String warEntryNamePrefix = null;
        String backupWarName = null;
        for (Iterator warIter = includeWars.iterator(); warIter.hasNext(); ) {
            war = (JarDescriptor) warIter.next();

            ID = war.getID();
            warDir = new File(warsDir, ID);
            warEntryNamePrefix = entryNamePrefix + ID + "/";

            URL cfgURL = war.getCfgURL();

            String extractPath = war.getExtractPath();
            File warStreamFile = new File(extractPath);
            // As with ejb jars, the war is rebuilt into tempDir from its extracted contents and
            // configuration URL before being stored under a unique .war name.
            File warFile = ComponentArchiver.createWar(tempDir, cfgURL, warStreamFile);
            backupWarName = JarServer.getUniqueId() + ".war";
            // warエントリを追加。
            entryNameTmp = warEntryNamePrefix + backupWarName;
            addFileToJar(warFile, entryNameTmp, jos);

            // web.xmlエントリを追加。
            entryNameTmp = warEntryNamePrefix + "web.xml";
            // web.xml is added without an existence check; if it is absent, opening it throws and
            // the export fails.
            addFileToJar(new File(warDir, "web.xml"), entryNameTmp, jos);

            ///////////////////////////////////////////////
            //// hitachi-annotations.xmlエントリを追加。 ////
            ///////////////////////////////////////////////
            File annotfile
                    = new File(warDir, "hitachi-annotations.xml");
            if (annotfile.exists()) {
                addFileToJar(annotfile, warEntryNamePrefix + "hitachi-annotations.xml", jos);
            }

            // 当該fileinfo.propertiesエントリを追加。
            entryNameTmp = warEntryNamePrefix + "fileinfo.properties";
            addFileToJar(convertFileInfoProps(warDir, backupWarName), entryNameTmp, jos);
        }
    }

    private  void addRarsForExtractType(JarOutputStream jos) throws Exception {
        // This prefix lacks a trailing slash; each entry below adds "/" itself, e.g.
        // apps/A1/rars/R1/ra.xml.
        String entryNamePrefix = entryNameCommon + "rars";
        JarDescriptor rar = null;
        String ID = null;
        File rarDir = null;
        String rarEntryNamePrefix = null;
        String backupRarName = null;

        for (Iterator rarIter = includeRars.iterator(); rarIter.hasNext(); ) {
            rar = (JarDescriptor) rarIter.next();

            ID = rar.getID();
            rarDir = new File(rarsDir, ID);
            rarEntryNamePrefix = entryNamePrefix + "/" + ID;

            File rarStreamFile = new File(rar.getExtractPath());

            File raXmlFile = new File(rarDir, "ra.xml");
            // ra.xmlファイルを復号化。
            String scramblerClassName = rar.getScramblerClassName();
            byte[] raXmlFileContents = null;
            InputStream raXmlIs = null;
            try {
                raXmlIs = new BufferedInputStream(new FileInputStream(raXmlFile));
                // ra.xml is unscrambled with the rar's scrambler class to build the archive, while
                // the ra.xml entry added later is the file as stored.
                raXmlFileContents = ScrambleTool.getUnscrambledByteArrayFromStream(raXmlIs, scramblerClassName);
            } finally {
                try {
                    if (raXmlIs != null) raXmlIs.close();
                } catch (IOException ioe) {
                    ExceptionLog.putStackTraceLog(ioe);
                }
            }

            // The temporary rar combines the unscrambled descriptor with the extracted contents
            // and stays in tempDir until the final cleanup.
            File rarFile = File.createTempFile("rar", ".rar", tempDir);
            // Rarファイルの作成。
            EarUtils.createRar(raXmlFileContents, rarStreamFile, rarFile);

            backupRarName = JarServer.getUniqueId() + ".rar";
            // rarエントリを追加。
            addFileToJar(rarFile, rarEntryNamePrefix + "/" + backupRarName, jos);

            // ra.xmlエントリを追加。
            addFileToJar(raXmlFile, rarEntryNamePrefix + "/" + "ra.xml", jos);

            // hitachi-ra.xmlエントリを追加。
            addFileToJar(new File(rarDir, "hitachi-ra.xml"), rarEntryNamePrefix + "/"
                    + "hitachi-ra.xml", jos);

            // 当該fileinfo.propertiesエントリを追加。
            addFileToJar(convertFileInfoPropsForRar(rarDir, backupRarName), rarEntryNamePrefix + "/"
                    + "fileinfo.properties", jos);
        }
    }

    /**
     * Rewrites a component's fileinfo.properties into tempDir, re-keying the original name stored
     * under the directory name (the component ID) to backupName. For ID W1 with original name
     * shop.war and backupName U.war, the result maps U.war to shop.war. Every call writes the same
     * target file, so each result must be added to the jar before the next call.
     */
    private File convertFileInfoProps(File orgFileInfoDir, String backupName) throws IOException {
        File fiFromFile = new File(orgFileInfoDir, "fileinfo.properties");
        File fiToFile = new File(tempDir, "fileinfo.properties");

        // Emptying an existing target keeps keys written for the previous component out of this
        // one.
        if (fiToFile.exists()) {
            fiToFile.delete();
            fiToFile.createNewFile();
        }

        FileInfoProperties fiFrom = new FileInfoProperties(fiFromFile);
        FileInfoProperties fiTo = new FileInfoProperties(fiToFile);

        String oldKey = orgFileInfoDir.getName();
        String originalName = fiFrom.getOriginalName(oldKey);
        fiTo.setOriginalName(backupName, originalName);
        return fiToFile;
    }

    /**
     * Same re-keying as convertFileInfoProps, plus the rar-jar list moved under backupName, the
     * saved version and the ScramblerClassName property.
     */
    private File convertFileInfoPropsForRar(File orgFileInfoDir, String backupName) throws IOException {
        File fiFromFile = new File(orgFileInfoDir, "fileinfo.properties");
        File fiToFile = new File(tempDir, "fileinfo.properties");

        if (fiToFile.exists()) {
            fiToFile.delete();
            fiToFile.createNewFile();
        }

        FileInfoProperties fiFrom = new FileInfoProperties(fiFromFile);
        FileInfoProperties fiTo = new FileInfoProperties(fiToFile);

        String oldKey = orgFileInfoDir.getName();
        String originalName = fiFrom.getOriginalName(oldKey);
        fiTo.setOriginalName(backupName, originalName);
        fiTo.setRarJars(backupName, fiFrom.getRarJars(oldKey));
        fiTo.setSavedVersion(fiFrom.getSavedVersion());

        // スクランブラークラス名。
        String scramblerClassName = fiFrom.getProperty("ScramblerClassName");
        fiTo.setScramblerClassName(scramblerClassName);

        return fiToFile;
    }
}
