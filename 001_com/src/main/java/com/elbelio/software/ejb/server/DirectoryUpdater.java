/*
 * Reads an application's deployment directory, named by its application ID, in one of three
 * layouts (0200, 0505, 0600) and builds an EarDescriptor with one JarDescriptor per module. Each
 * checkAppIdDir method walks from the appId directory to the module-type directories (ears,
 * clientjars, ejbjars, libjars, rars, wars), then to one jarId directory per module, then to that
 * module's configuration XML. Any unexpected entry is reported through
 * JarServer.message_KDJE42136_E. For a 0200 layout, shiftAppIdDirVer0200 takes the descriptor from
 * checkAppIdDirVer0200: it splits multi-config wars, renames archives, picks unique original names
 * and converts the runtime descriptor last. shiftAppIdDirVer0505 lifts each module's XML out of
 * its cfg and excfg subdirectories into the jarId directory, which is where checkJarIdDirVer0600
 * looks for it.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.deployment.ApplicationArchivist;
import com.elbelio.software.ejb.deployment.ApplicationClientArchivist;
import com.elbelio.software.ejb.deployment.ApplicationClientDescriptor;
import com.elbelio.software.ejb.deployment.ArchiveException;
import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.EjbBundleArchivist;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.deployment.WebBundleArchivist;
import com.elbelio.software.ejb.deployment.WebBundleDescriptor;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.server.deployment.EarDescriptor;
import com.elbelio.software.ejb.server.deployment.JarDescriptor;
import com.elbelio.software.ejb.tools.FileUtil;
import com.elbelio.software.ejb.xml.DescUtil;
import com.elbelio.software.ejb.xml.application.ApplicationDescriptor;
import com.elbelio.software.ejb.xml.converter.Converter;
import com.elbelio.software.ejb.xml.converter.RuntimeDDConverterException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.xml.sax.SAXException;

/**
 * Constructed only inside its package; the one file name held by an instance is used by every
 * conversion call made on it.
 */
public final class DirectoryUpdater {
  // クラス変数 -----------------------------------------------------
  private static String WARNING_ID_DUPLICATETAGVALUE = "KDJE42125-W";

  // インスタンス変数 -----------------------------------------------
  // Version0200用
  private String fileName;

  // コンストラクタ -------------------------------------------------
  DirectoryUpdater(String fileName) {
    // Stored unchecked; createFileInfoProperties uses it as the ear module's original name, and
    // the duplicate-value warning uses it as argument {0}.
    this.fileName = fileName;
  }

  // パッケージプライベートメソッド ---------------------------------
  // デプロイ先ディレクトリ(appIdDir)の取込み
  // バージョン0200の取込み
  EarDescriptor checkAppIdDirVer0200(final File appIdDir) throws LocalDeploymentException,
                                                         MalformedURLException,
                                                         IOException {
    // 下位のファイル又はディレクトリを取得
    final File[] lowFiles = appIdDir.listFiles();

    // 下位のファイル又はディレクトリの順番はランダムなので，
    // 個数とファイル，ディレクトリをチェック
    File propertiesFile = null;
    File hitachiDDFile = null;
    File clientJarsDir = null;
    File earsDir = null;
    File ejbJarsDir = null;
    File warsDir = null;
    // appIdDir must be a readable directory, since listFiles returns null otherwise and the loop
    // reads its length. Children are classified by exact name. Unknown plain files pass without a
    // report here, while an unknown directory is reported. Entries that are neither files nor
    // directories match no branch and are skipped.
    for (int i = 0; i < lowFiles.length; i++) {
      final File file = lowFiles[i];
      // JavaDoc:listFiles():{dir}/.. を得ない
      final String fileName = file.getName();
      if (file.isFile()) {
        if (fileName.equals("app.properties")) {
          propertiesFile = file;
        } else if (fileName.equals("hitachi-ejb-app.xml")) {
          hitachiDDFile = file;
        }
      } else if (file.isDirectory()) {
        if (fileName.equals("clientjars")) {
          clientJarsDir = file;
        } else if (fileName.equals("ears")) {
          earsDir = file;
        } else if (fileName.equals("ejbjars")) {
          ejbJarsDir = file;
        } else if (fileName.equals("wars")) {
          warsDir = file;
        } else {
          JarServer.message_KDJE42136_E();
        }
      }
    }
    // app.properties only has to exist; this method never reads its contents.
    if (propertiesFile == null) {
      JarServer.message_KDJE42136_E();
    }
    // This layout has no application.xml, so hitachi-ejb-app.xml is the only application
    // descriptor. It becomes ExCfgURL, and CfgURL is left for convertHitachiRuntimeDDVer0200 to
    // set after conversion.
    if (hitachiDDFile == null) {
      JarServer.message_KDJE42136_E();
    }

    // appId
    final String appId = appIdDir.getName();

    // EarDescriptor
    final EarDescriptor earDesc = new EarDescriptor();
    // The application ID is the directory's own name; a directory named A1 gives ID A1.
    earDesc.setID(appId);
    // ExCfgURL
    earDesc.setExCfgURL(hitachiDDFile.toURL());
    // Ear
    JarDescriptor earJar = null;
    // Every module directory is optional. When one is absent, its setter is never called and the
    // EarDescriptor keeps whatever list it holds by default.
    if (earsDir != null) {
      final Vector temp = checkModuleDirVer0200(earsDir);
      // checkModuleDirVer0200 has already required exactly one jarId directory under ears, so the
      // first element is the ear itself.
      earJar = (JarDescriptor)temp.firstElement();
      earDesc.setEar(earJar);
    }
    // ApplicationClientJars
    Vector clientJars = null;
    if (clientJarsDir != null) {
      clientJars = checkModuleDirVer0200(clientJarsDir);
      earDesc.setApplicationClientJars(clientJars);
    }
    // EjbJars
    Vector ejbJars = null;
    if (ejbJarsDir != null) {
      ejbJars = checkModuleDirVer0200(ejbJarsDir);
      earDesc.setEjbJars(ejbJars);
    }
    // Wars
    Vector wars = null;
    if (warsDir != null) {
      wars = checkModuleDirVer0200(warsDir);
      earDesc.setWars(wars);
    }

    return earDesc;
  }

  /**
   * Same walk as the 0200 version, with three changes: libjars and rars are also accepted,
   * application.xml is required and stored as CfgURL next to the runtime XML, and unknown
   * top-level files are reported. The exceptions are index.html and stubs.jar, which are accepted
   * and ignored.
   */
  EarDescriptor checkAppIdDirVer0505(final File appIdDir) throws LocalDeploymentException,
                                                                  MalformedURLException,
                                                                  IOException {
    // 下位のファイル又はディレクトリを取得
    final File[] lowFiles = appIdDir.listFiles();

    // 下位のファイル又はディレクトリの順番はランダムなので，
    // 個数とファイル，ディレクトリをチェック
    File propertiesFile = null;
    File descriptorFile = null;
    File hitachiDDFile = null;
    File clientJarsDir = null;
    File earsDir = null;
    File ejbJarsDir = null;
    File libJarsDir = null;
    File rarsDir = null;
    File warsDir = null;
    for (int i = 0; i < lowFiles.length; i++) {
      final File file = lowFiles[i];
      // JavaDoc:listFiles():{dir}/.. を得ない
      final String fileName = file.getName();
      if (file.isFile()) {
        if (fileName.equals("app.properties")) {
          propertiesFile = file;
        } else if (fileName.equals("application.xml")) {
          descriptorFile = file;
        } else if (fileName.equals("hitachi-j2ee-app.xml")) {
          hitachiDDFile = file;
        } else if (fileName.equals("index.html")) {
          // do nothing.
        } else if (fileName.equals("stubs.jar")) {
          // do nothing.
        } else {
          // Any other top-level file is reported here, whereas the 0200 walk lets unknown files
          // pass.
          JarServer.message_KDJE42136_E();
        }
      } else if (file.isDirectory()) {
        if (fileName.equals("clientjars")) {
          clientJarsDir = file;
        } else if (fileName.equals("ears")) {
          earsDir = file;
        } else if (fileName.equals("ejbjars")) {
          ejbJarsDir = file;
        } else if (fileName.equals("libjars")) {
          libJarsDir = file;
        } else if (fileName.equals("rars")) {
          rarsDir = file;
        } else if (fileName.equals("wars")) {
          warsDir = file;
        } else {
          JarServer.message_KDJE42136_E();
        }
      }
    }
    if (propertiesFile == null) {
      JarServer.message_KDJE42136_E();
    }
    // Both descriptor files are needed because CfgURL and ExCfgURL are set from them below without
    // another null test.
    if (descriptorFile == null) {
      JarServer.message_KDJE42136_E();
    }
    if (hitachiDDFile == null) {
      JarServer.message_KDJE42136_E();
    }

    // appId
    final String appId = appIdDir.getName();

    // EarDescriptor
    final EarDescriptor earDesc = new EarDescriptor();
    earDesc.setID(appId);
    // CfgURL
    earDesc.setCfgURL(descriptorFile.toURL());
    // ExCfgURL
    earDesc.setExCfgURL(hitachiDDFile.toURL());
    // Ear
    if (earsDir != null) {
      // checkModuleDirVer0505 enforces exactly one jarId directory under ears, so firstElement is
      // the single ear module.
      final Vector temp = checkModuleDirVer0505(earsDir);
      final JarDescriptor earJar = (JarDescriptor)temp.firstElement();
      earDesc.setEar(earJar);
    }
    // ApplicationClientJars
    if (clientJarsDir != null) {
      final Vector clientJars = checkModuleDirVer0505(clientJarsDir);
      earDesc.setApplicationClientJars(clientJars);
    }
    // EjbJars
    if (ejbJarsDir != null) {
      final Vector ejbJars = checkModuleDirVer0505(ejbJarsDir);
      earDesc.setEjbJars(ejbJars);
    }
    // LibJars
    if (libJarsDir != null) {
      final Vector libJars = checkModuleDirVer0505(libJarsDir);
      earDesc.setLibJars(libJars);
    }
    // Rars
    if (rarsDir != null) {
      final Vector rars = checkModuleDirVer0505(rarsDir);
      earDesc.setRars(rars);
    }
    // Wars
    if (warsDir != null) {
      final Vector wars = checkModuleDirVer0505(warsDir);
      earDesc.setWars(wars);
    }

    return earDesc;
  }

  /**
   * Top-level walk for the 0600 layout. The accepted names and required files are the same as in
   * checkAppIdDirVer0505; the only difference is that each module directory goes to
   * checkModuleDirVer0600, whose jarId layout allows no subdirectories.
   */
  EarDescriptor checkAppIdDirVer0600(final File appIdDir) throws LocalDeploymentException,
                                                                  MalformedURLException,
                                                                  IOException {
    // 下位のファイル又はディレクトリを取得
    final File[] lowFiles = appIdDir.listFiles();

    // 下位のファイル又はディレクトリの順番はランダムなので，
    // 個数とファイル，ディレクトリをチェック
    File propertiesFile = null;
    File descriptorFile = null;
    File hitachiDDFile = null;
    File clientJarsDir = null;
    File earsDir = null;
    File ejbJarsDir = null;
    File libJarsDir = null;
    File rarsDir = null;
    File warsDir = null;
    for (int i = 0; i < lowFiles.length; i++) {
      final File file = lowFiles[i];
      // JavaDoc:listFiles():{dir}/.. を得ない
      final String fileName = file.getName();
      if (file.isFile()) {
        if (fileName.equals("app.properties")) {
          propertiesFile = file;
        } else if (fileName.equals("application.xml")) {
          descriptorFile = file;
        } else if (fileName.equals("hitachi-j2ee-app.xml")) {
          hitachiDDFile = file;
        } else if (fileName.equals("index.html")) {
          // do nothing.
        } else if (fileName.equals("stubs.jar")) {
          // do nothing.
        } else {
          JarServer.message_KDJE42136_E();
        }
      } else if (file.isDirectory()) {
        if (fileName.equals("clientjars")) {
          clientJarsDir = file;
        } else if (fileName.equals("ears")) {
          earsDir = file;
        } else if (fileName.equals("ejbjars")) {
          ejbJarsDir = file;
        } else if (fileName.equals("libjars")) {
          libJarsDir = file;
        } else if (fileName.equals("rars")) {
          rarsDir = file;
        } else if (fileName.equals("wars")) {
          warsDir = file;
        } else {
          JarServer.message_KDJE42136_E();
        }
      }
    }
    if (propertiesFile == null) {
      JarServer.message_KDJE42136_E();
    }
    if (descriptorFile == null) {
      JarServer.message_KDJE42136_E();
    }
    if (hitachiDDFile == null) {
      JarServer.message_KDJE42136_E();
    }

    // appId
    final String appId = appIdDir.getName();

    // EarDescriptor
    final EarDescriptor earDesc = new EarDescriptor();
    earDesc.setID(appId);
    // CfgURL
    earDesc.setCfgURL(descriptorFile.toURL());
    // ExCfgURL
    earDesc.setExCfgURL(hitachiDDFile.toURL());
    // Ear
    if (earsDir != null) {
      final Vector temp = checkModuleDirVer0600(earsDir);
      final JarDescriptor earJar = (JarDescriptor)temp.firstElement();
      earDesc.setEar(earJar);
    }
    // ApplicationClientJars
    if (clientJarsDir != null) {
      final Vector clientJars = checkModuleDirVer0600(clientJarsDir);
      earDesc.setApplicationClientJars(clientJars);
    }
    // EjbJars
    if (ejbJarsDir != null) {
      final Vector ejbJars = checkModuleDirVer0600(ejbJarsDir);
      earDesc.setEjbJars(ejbJars);
    }
    // LibJars
    if (libJarsDir != null) {
      final Vector libJars = checkModuleDirVer0600(libJarsDir);
      earDesc.setLibJars(libJars);
    }
    // Rars
    if (rarsDir != null) {
      // Rars and libjars first appear in the 0505 layout; the 0200 walk has no place for either.
      final Vector rars = checkModuleDirVer0600(rarsDir);
      earDesc.setRars(rars);
    }
    // Wars
    if (warsDir != null) {
      final Vector wars = checkModuleDirVer0600(warsDir);
      earDesc.setWars(wars);
    }

    return earDesc;
  }

  // バージョン0200の構造変換
  void shiftAppIdDirVer0200(final EarDescriptor earDesc) throws LocalDeploymentException,
                                                           IOException,
                                                           ArchiveException,
                                                           RuntimeDDConverterException {
    // 元の名前の重複チェック用
    final Set set = new HashSet();

    // Warの分割
    final Vector originalWars = earDesc.getWars();
    // Wars are split first, so every war that results, including the copies that each hold one
    // cfg, passes through createFileInfoProperties below. That way each one gets its own original
    // name and its own renamed archive. The HashSet above is shared by every call in this method,
    // so names are unique across the ear and all modules together. For example, two EJB jars in
    // directories both named foo_jar get foo.jar and foo_1.jar.
    final Vector noChangedWars = divideWarsJarIdDirectory(originalWars);

    // Ear
    JarDescriptor jar = null;
    jar = earDesc.getEar();
    // The ear is named before any module, so the constructor's fileName is reserved in the set
    // before any module name is chosen.
    if (jar != null) {
      createFileInfoProperties(jar, "ear", set);
      earDesc.setEar(jar);
    }
    // ApplicationClientJars
    Vector jars = earDesc.getApplicationClientJars();
    for (int i = 0; i < jars.size(); i++) {
      jar = (JarDescriptor)jars.get(i);
      createFileInfoProperties(jar, "ejbclient", set);
      // createFileInfoProperties changes the descriptor in place; the set call stores the same
      // object back in the vector.
      jars.set(i, jar);
    }
    earDesc.setApplicationClientJars(jars);

    // EjbJars
    jars = earDesc.getEjbJars();
    for (int i = 0; i < jars.size(); i++) {
      jar = (JarDescriptor)jars.get(i);
      createFileInfoProperties(jar, "ejb", set);
      jars.set(i, jar);
    }
    earDesc.setEjbJars(jars);

    // Wars
    for (int i = 0; i < noChangedWars.size(); i++) {
      jar = (JarDescriptor)noChangedWars.get(i);
      createFileInfoProperties(jar, "war", set);
      noChangedWars.set(i, jar);
    }
    // The split list replaces the original wars, so the descriptor now holds one war per cfg file,
    // with the split copies placed before their source war. The runtime conversion that follows
    // reads the OriginalName and the single CfgURL of every module, so it has to come after all of
    // this naming and splitting.
    earDesc.setWars(noChangedWars);

    // hitachi-j2ee-app.xmlの変換は最後に行う
    convertHitachiRuntimeDDVer0200(earDesc);
  }

  /**
   * For client jars, EJB jars, rars and wars, moves each module's XML out of its cfg and excfg
   * subdirectories into the jarId directory under fixed names chosen by moveXmlFiles. Ears and
   * libjars are left untouched. Nothing is parsed or renamed apart from the XML files themselves.
   */
  void shiftAppIdDirVer0505(final EarDescriptor earDesc) throws IOException {
    JarDescriptor jar = null;
    Vector jars = null;
    // 必要なもの
    // ApplicationClientJars
    jars = earDesc.getApplicationClientJars();
    for (int i = 0; i < jars.size(); i++) {
      jar = (JarDescriptor)jars.get(i);
      // The second argument is a module type key, not a directory name; moveXmlFiles maps it to
      // the target file names.
      moveXmlFiles(jar, "ejbclient");
      jars.set(i, jar);
    }
    earDesc.setApplicationClientJars(jars);
    // EjbJars
    jars = earDesc.getEjbJars();
    for (int i = 0; i < jars.size(); i++) {
      jar = (JarDescriptor)jars.get(i);
      moveXmlFiles(jar, "ejb");
      jars.set(i, jar);
    }
    earDesc.setEjbJars(jars);
    // Rars
    jars = earDesc.getRars();
    for (int i = 0; i < jars.size(); i++) {
      jar = (JarDescriptor)jars.get(i);
      moveXmlFiles(jar, "rar");
      jars.set(i, jar);
    }
    earDesc.setRars(jars);
    // Wars
    jars = earDesc.getWars();
    for (int i = 0; i < jars.size(); i++) {
      jar = (JarDescriptor)jars.get(i);
      moveXmlFiles(jar, "war");
      jars.set(i, jar);
    }
    earDesc.setWars(jars);
  }

  // プライベートメソッド -------------------------------------------
  // 指定されたディレクトリ(moduleDir)を取り込み，
  // JarDescriptorの内部表現にして返す
  // バージョン0200
    // ->{Name}
    private Vector checkModuleDirVer0200(final File moduleDir) throws LocalDeploymentException,
                                                                   MalformedURLException,
                                                                   IOException {
    // moduleDir: ears, clientjars, ejbjars, wars
    final String moduleName = moduleDir.getName();

    // moduleDir下に存在するファイルとディレクトリを調べて，
    // ディレクトリのみ格納する
    final File[] lowFiles = moduleDir.listFiles();
    final List low = new ArrayList(lowFiles.length);
    // Each subdirectory is taken as one module's jarId directory. A plain file directly under the
    // module directory is reported.
    for (int i = 0; i < lowFiles.length; i++) {
      final File file = lowFiles[i];
      // JavaDoc:listFiles():{dir}/.. を得ない
      if (file.isFile()) {
        JarServer.message_KDJE42136_E();
      } else if (file.isDirectory()) {
        low.add(file);
      }
    }
    // ears must hold exactly one jarId directory, which checkAppIdDirVer0200 then reads with
    // firstElement. Other module types may hold any number; zero gives an empty vector.
    if (moduleName.equals("ears")) {
      if (low.size() != 1) {
        JarServer.message_KDJE42136_E();
      }
    }

    // moduleDir直下のjarIdDir群
    final Vector jarDescVector = new Vector(low.size());
    for (int i = 0; i < low.size(); i++) {
      final File jarIdDir = (File)low.get(i);
      // The module directory name is passed down so the jarId check can tell whether cfg is
      // required and how many cfg files are allowed.
      final JarDescriptor jarDescriptor = checkJarIdDirVer0200(jarIdDir, moduleName);
      jarDescVector.add(jarDescriptor);
    }

    return jarDescVector;
  }

    // ->{Name}->{jarId}
    private JarDescriptor checkJarIdDirVer0200(final File jarIdDir, final String moduleName)
      throws LocalDeploymentException, MalformedURLException, IOException {
    // jarIdDir直下の構造
    // (要) jar_name.[jar/war/ear/zip]
    // jar: JarURL
    // (ears以外は要) cfg/*.xml(一個とは限らない(wars))
    // cfgDir: CfgURLs

    // jarIdDir下に存在するファイルとディレクトリを調べて，
    // ファイルを格納する
    JarDescriptor jarDescriptor;

    final File[] lowFiles = jarIdDir.listFiles();
    // .[jar/war/ear|zip]
    File jarZipWarEarFile = null;
    // cfgDir
    File cfgDir = null;
    for (int i = 0; i < lowFiles.length; i++) {
      final File lowFile = lowFiles[i];
      // JavaDoc:listFiles():{dir}/.. を得ない
      final String fileName = lowFile.getName();
      // Exactly one archive ending in .jar, .ear, .war or .zip is expected, and a second one is
      // reported. Its suffix need not match the module type, because createFileInfoProperties
      // later renames it to the type's extension.
      if (lowFile.isFile()) {
        if (fileName.endsWith(".jar") || fileName.endsWith(".ear")
           || fileName.endsWith(".war") || fileName.endsWith(".zip")) {
          if (jarZipWarEarFile != null) {
            JarServer.message_KDJE42136_E();
          }
          jarZipWarEarFile = lowFile;
        } else {
          JarServer.message_KDJE42136_E();
        }
      } else if (lowFile.isDirectory()) {
        if (fileName.equals("cfg")) {
          cfgDir = lowFile;
        } else {
          JarServer.message_KDJE42136_E();
        }
      }
    }
    if (jarZipWarEarFile == null) {
      JarServer.message_KDJE42136_E();
    }
    // cfg may be missing only for ears; every other module type must have configuration XML.
    if (!moduleName.equals("ears")) {
      if (cfgDir == null) {
        JarServer.message_KDJE42136_E();
      }
    }

    // jarId
    final String jarId = jarIdDir.getName();

    // JarDescriptor
    jarDescriptor = new JarDescriptor();
    jarDescriptor.setID(jarId);
    // JarURL
    jarDescriptor.setJarURL(jarZipWarEarFile.toURL());
    // CfgURLs
    if (cfgDir != null) {
      // The full cfg list is kept for wars, which may have several XML files. CfgURL is set to the
      // first entry, which is the one divideWarsJarIdDirectory leaves on the source war. Since
      // listFiles returns entries in no particular order, this code does not fix which file comes
      // first.
      final URL[] cfgDescriptors = checkCfgDirVer0200(cfgDir, moduleName);
      jarDescriptor.setCfgURLs(cfgDescriptors);
      jarDescriptor.setCfgURL(cfgDescriptors[0]);
    }

    return jarDescriptor;
  }


      // ->{Name}->{jarId}->cfg
      private URL[] checkCfgDirVer0200(final File cfgDir, final String moduleName)
        throws LocalDeploymentException, MalformedURLException {
      // cfgDir直下に存在するファイルを調べて，URL配列にする
      final File[] cfgFiles = cfgDir.listFiles();
      // The array is sized by the count of all entries, but only .xml files fill a slot. Any other
      // entry is reported, and its slot stays null.
      final URL[] cfgs = new URL[cfgFiles.length];
      for (int i = 0; i < cfgFiles.length; i++) {
        final File cfgFile = cfgFiles[i];
        // JavaDoc:listFiles():{dir}/.. を得ない
        final String cfgFileName = cfgFile.getName();
        if (cfgFile.isFile()) {
          if (cfgFileName.endsWith(".xml")) {
            cfgs[i] = cfgFile.toURL();
          } else {
            JarServer.message_KDJE42136_E();
          }
        } else if (cfgFile.isDirectory()) {
          JarServer.message_KDJE42136_E();
        }
      }
      // An empty cfg directory is reported. Wars may carry several XML files; every other module
      // type must have exactly one.
      if (cfgs.length == 0) {
        JarServer.message_KDJE42136_E();
      }

      // For example, an ejbjars cfg holding a.xml and b.xml has length 2 and is reported, while a
      // wars cfg with the same two files is accepted and split later.
      if (!moduleName.equals("wars")) {
        if (cfgs.length != 1) {
          JarServer.message_KDJE42136_E();
        }
      }

      return cfgs;
    }


  // バージョン0200用のWarファイルの構造変換
  // CfgURLsが複数あるWarは，2番目以降のcfgごとに新しいjarIdディレクトリへ分割し，
  // 各JarDescriptorのCfgURLを設定する
  private Vector divideWarsJarIdDirectory(final Vector originalWars) throws LocalDeploymentException,
                                                                     IOException,
                                                                     MalformedURLException {
    // Split copies are added before their source war. A war whose cfg URLs are a, b and c in that
    // order yields copy(b), copy(c), original(a).
    final Vector newWars = new Vector();

    final Iterator i = originalWars.iterator();
    while (i.hasNext()) {
      final JarDescriptor originalWar = (JarDescriptor)i.next();
      // JarID Directory
      final File warFile = new File(originalWar.getJarURL().getFile());
      final File warMc = warFile.getParentFile();
      final URL[] cfgURLs = originalWar.getCfgURLs();
      // 元のWarは1番目のcfgを使う
      originalWar.setCfgURL(cfgURLs[0]);
      // The loop runs cfgURLs.length - 1 times, so a war with a single cfg passes through
      // unchanged apart from its CfgURL.
      for (int j = 1; j < cfgURLs.length; j++) {
        final File newMc = JarServer.getUniqueJarIdDir(warMc);
        final String newMcName = newMc.getName();
        // mkdir's return value is not used. The isDirectory test that follows decides, and reports
        // a directory that could not be made.
        newMc.mkdir();
        if (!newMc.isDirectory()) {
          JarServer.message_KDJE42099_E(newMc);
        }

        // war
        final String newWarName = JarServer.getUniqueId() + ".war";
        final File newWarFile = new File(newMc, newWarName);
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        // Both streams are closed in finally, even when the copy fails. An IOException from
        // opening or copying propagates and ends the split at this war.
        try {
          bis = new BufferedInputStream(new FileInputStream(warFile));
          bos = new BufferedOutputStream(new FileOutputStream(newWarFile));

          FileUtil.copy(bis, bos);
        } finally {
          if (bis != null) {
            bis.close();
          }
          if (bos != null) {
            bos.close();
          }
        }
        // The copy is confirmed only by testing that the target file exists.
        if (!newWarFile.isFile()) {
          JarServer.message_KDJE42100_E(newWarFile);
        }


        // cfg
        final File newCfgDir = new File(newMc, "cfg");
        newCfgDir.mkdir();
        if (!newCfgDir.isDirectory()) {
          JarServer.message_KDJE42099_E(newCfgDir);
        }

        // Only the j-th cfg file is copied, keeping its file name, into the new cfg subdirectory.
        // The result is a jarId directory with one archive and one cfg XML, the shape
        // checkJarIdDirVer0200 accepts.
        final File cfgFile = new File(cfgURLs[j].getFile());
        final String cfgFileName = cfgFile.getName();
        final File newCfgFile = new File(newCfgDir, cfgFileName);
        try {
          bis = new BufferedInputStream(new FileInputStream(cfgFile));
          bos = new BufferedOutputStream(new FileOutputStream(newCfgFile));

          FileUtil.copy(bis, bos);
        } finally {
          if (bis != null) {
            bis.close();
          }
          if (bos != null) {
            bos.close();
          }
        }
        if (!newCfgFile.isFile()) {
          JarServer.message_KDJE42100_E(newCfgFile);
        }

        // The source's copy of this cfg is removed once copied. After the loop, the source war's
        // cfg directory keeps the first XML file, while the others live on in the split copies.
        cfgFile.delete();

        // 分割したWar
        final JarDescriptor newWar = new JarDescriptor();
        newWar.setID(newMcName);
        newWar.setJarURL(newWarFile.toURL());
        newWar.setCfgURL(newCfgFile.toURL());
        newWars.add(newWar);
      }
      newWars.add(originalWar);
    }

    return newWars;
  }


  // バージョン0200用のfileinfo.propertiesの設定
  // OriginalNameには重複しないように決めたファイル名をセットする.
  // モジュール種別に合わせてファイルの拡張子を.jar/.ear/.warに変更する.
  private void createFileInfoProperties(final JarDescriptor jarDescriptor,
                                        final String moduleType,
                                        final Set fileNameSet)
    throws LocalDeploymentException, IOException, MalformedURLException {
    // OriginalJar
    final URL originalJarURL = jarDescriptor.getJarURL();
    File originalJar = new File(originalJarURL.getFile());
    String originalJarName = originalJar.getName();
    // Mc
    final File mc = originalJar.getParentFile();
    final String mcName = mc.getName();

    // 一意になるまで"_number"の連番を付ける.
    String fileName = null;
    // The ear's original name is the constructor's fileName rather than anything derived from its
    // directory.
    if (moduleType.equals("ear")) {
      // コンストラクタで指定されたファイル名を使う
      fileName = this.fileName;
    } else {
      // Other modules take the jarId directory name minus its last four characters, plus the
      // archive's own extension. For example, directory foo_jar holding x.jar gives foo.jar. The
      // directory name needs at least four characters for this substring to succeed.
      if (originalJarName.endsWith(".jar")) {
        // ディレクトリ名(mcName)の末尾4文字を除いた文字列 + .jar
        final StringBuffer sb = new StringBuffer(mcName.length());
        sb.append(mcName.substring(0, mcName.length() - 4));
        sb.append(".jar");
        fileName = sb.toString();
      } else if (originalJarName.endsWith(".war")) {
        // ディレクトリ名(mcName)の末尾4文字を除いた文字列 + .war
        final StringBuffer sb = new StringBuffer(mcName.length());
        sb.append(mcName.substring(0, mcName.length() - 4));
        sb.append(".war");
        fileName = sb.toString();
      } else if (originalJarName.endsWith(".ear")) {
        // ディレクトリ名(mcName)の末尾4文字を除いた文字列 + .ear
        final StringBuffer sb = new StringBuffer(mcName.length());
        sb.append(mcName.substring(0, mcName.length() - 4));
        sb.append(".ear");
        fileName = sb.toString();
      } else if (originalJarName.endsWith(".zip") && mcName.endsWith("_zip")) {
        // ディレクトリ名(mcName)の末尾4文字を除いた文字列 + .zip
        final StringBuffer sb = new StringBuffer(mcName.length());
        // A .zip archive is treated this way only when its directory name ends in _zip; for
        // example, bar_zip gives bar.zip.
        sb.append(mcName.substring(0, mcName.length() - 4));
        sb.append(".zip");
        fileName = sb.toString();
      } else {
        // In every other case the directory name is used unchanged; for example, a .zip archive in
        // a directory named bar gives bar.
        fileName = mcName;
      }
    }

    // While the candidate is already in the shared set, _n is inserted before a four-character
    // extension, or appended when there is none, always starting again from the base nameBuf. For
    // example, with foo.jar and foo_1.jar both taken, the loop tries foo_1.jar, then foo_2.jar,
    // and stops there. With a base of foo it tries foo_1.
    int number = 1;
    String nameBuf = fileName;
    while (true) {
      if (fileNameSet.contains(fileName)) {
        if ((nameBuf.endsWith(".jar")
          || nameBuf.endsWith(".war") || nameBuf.endsWith(".ear") || nameBuf.endsWith(".zip"))) {
          fileName = nameBuf.substring(0, nameBuf.length() - 4)
                             + "_" + number + nameBuf.substring(nameBuf.length() - 4);
        } else {
          fileName = nameBuf + "_" + number;
        }

        // numberが上限に達したら例外とする.
        if (number == Integer.MAX_VALUE) {
          if (ContainerMessageText.ERROR_ENABLED) {
            ContainerMessageText.error("KDJE22127-E", "The value specified to be JAR ID is over maximum (2147483647).");
          }
          throw new LocalDeploymentException("KDJE22127-E", "The value specified to be JAR ID is over maximum (2147483647).");
        }
        number++;
      } else {
        break;
      }
    }
    // Adding the chosen name reserves it against every later call that shares this set.
    fileNameSet.add(fileName);

    // The archive is renamed in its own directory so its extension matches the module type: .jar
    // for client and EJB jars, .ear for the ear, .war for wars. For example, an EJB archive x.war
    // becomes x.jar. These are the extensions checkJarIdDirVer0505 expects in clientjars, ejbjars,
    // ears and wars.
    if (moduleType.equals("ejbclient")
          || moduleType.equals("ejb")) {
      // .ear/.war/.zipを.jarに変えるだけ
      if (originalJarName.endsWith(".ear") || originalJarName.endsWith(".war") || originalJarName.endsWith(".zip")) {
        final StringBuffer sb = new StringBuffer(originalJarName.length());
        sb.append(originalJarName.substring(0, originalJarName.length() - 4));
        sb.append(".jar");
        originalJarName = sb.toString();
        final File newJar = new File(mc, originalJarName);
        originalJar.renameTo(newJar);
        originalJar = newJar;
      }
    } else if (moduleType.equals("ear")) {
      // .war/.jar/.zipを.earに変える
      if (originalJarName.endsWith(".jar") || originalJarName.endsWith(".war") || originalJarName.endsWith(".zip")) {
        final StringBuffer sb = new StringBuffer(originalJarName.length());
        sb.append(originalJarName.substring(0, originalJarName.length() - 4));
        sb.append(".ear");
        originalJarName = sb.toString();
        final File newWar = new File(mc, originalJarName);
        originalJar.renameTo(newWar);
        originalJar = newWar;
      }
    } else if (moduleType.equals("war")) {
      // .ear/.jar/.zipを.warに変えるだけ
      if (originalJarName.endsWith(".ear") || originalJarName.endsWith(".jar") || originalJarName.endsWith(".zip")) {
        final StringBuffer sb = new StringBuffer(originalJarName.length());
        sb.append(originalJarName.substring(0, originalJarName.length() - 4));
        sb.append(".war");
        originalJarName = sb.toString();
        final File newWar = new File(mc, originalJarName);
        originalJar.renameTo(newWar);
        originalJar = newWar;
      }
    }

    // FileInfoProperties
    final FileInfoProperties prop = new FileInfoProperties(mc);
    prop.setOriginalName(originalJarName, fileName);
    jarDescriptor.setJarURL(originalJar.toURL());
    jarDescriptor.setOriginalName(fileName);
  }


  // バージョン0200用のHitachi固有のアプリケーション記述に関するXMLファイルの変換
  private void convertHitachiRuntimeDDVer0200(final EarDescriptor earDescriptor) throws IOException,
                                                                                  ArchiveException,
                                                                                  LocalDeploymentException,
                                                                                  RuntimeDDConverterException,
                                                                                  MalformedURLException  {
    try {
      // ExCfgURL still points at the runtime file recorded by checkAppIdDirVer0200. That file is
      // parsed into an ApplicationDescriptor, whose display name, icons and description seed a new
      // Application carrying the ear's ID.
      final URL exCfgURL = earDescriptor.getExCfgURL();
      final File exCfgFile = new File(exCfgURL.getFile());

      final ApplicationDescriptor appDesc = new ApplicationDescriptor(exCfgFile);

      final String displayName = appDesc.getDisplayName();
      final Application application = DescriptorFactory.createApplication(displayName, earDescriptor.getID());

      application.setSmallIconUri(appDesc.getSmallIcon());
      application.setLargeIconUri(appDesc.getLargeIcon());

      application.setDescription(appDesc.getDescription());

      // ApplicationClient
      {
        final Vector applicationClientJars = earDescriptor.getApplicationClientJars();
        final Iterator ys = applicationClientJars.iterator();
        while (ys.hasNext()) {
          // For each client jar, the single cfg XML is opened under the module's original name,
          // marked ApplicationClient 1.3 and saved back to the same file. Its runtime part is
          // written to an excfg directory beside the archive, using the cfg's file name;
          // checkJarIdDirVer0505 requires that excfg directory for clientjars.
          final JarDescriptor appClientJar = (JarDescriptor)ys.next();
          final String originalJarName = appClientJar.getOriginalName();
          final URL cfgURL = appClientJar.getCfgURL();
          final File cfg = new File(cfgURL.getFile());
          final ApplicationClientDescriptor applicationClientDescriptor = ApplicationClientArchivist.openApplicationClientXml(originalJarName, cfg);
          applicationClientDescriptor.setApplicationClientVersion("ApplicationClient 1.3");
          final ApplicationClientArchivist archivist = (ApplicationClientArchivist)applicationClientDescriptor.getArchivist();
          archivist.saveApplicationClientXml(cfg);

          final URL jarURL = appClientJar.getJarURL();
          final File jar = new File(jarURL.getFile());
          final File mc = jar.getParentFile();
          final File excfgDir = new File(mc, "excfg");
          // mkdir's return value is not used, so an existing excfg directory is simply reused;
          // only the isDirectory test reports a failure.
          excfgDir.mkdir();
          if (!excfgDir.isDirectory()) {
            JarServer.message_KDJE42099_E(excfgDir);
          }
          archivist.saveApplicationClientRuntimeXml(new File(excfgDir, cfg.getName()));

          application.addApplicationClientDescriptor(applicationClientDescriptor);
        }
      }
      // EJB
      {
        final Vector ejbJars = earDescriptor.getEjbJars();
        final Iterator ys = ejbJars.iterator();
        while (ys.hasNext()) {
          // EJB jars are opened the same way with the flag true, marked EJB 2.x and saved back to
          // their cfg file. Unlike client jars, they get no per-module runtime XML here.
          final JarDescriptor ejbJar = (JarDescriptor)ys.next();
          final String originalJarName = ejbJar.getOriginalName();
          final URL cfgURL = ejbJar.getCfgURL();
          final File cfg = new File(cfgURL.getFile());
          final EjbBundleDescriptor ejbBundle = EjbBundleArchivist.openEjbJarXml(originalJarName, cfg, true);
          ejbBundle.setEJBVersion("EJB 2.x");
          final EjbBundleArchivist ejbA = (EjbBundleArchivist)ejbBundle.getArchivist();
          ejbA.saveEjbJarXml(cfg);

          application.addEjbBundleDescriptor(ejbBundle);
        }
      }
      // WAR
      {
        final Vector wars = earDescriptor.getWars();
        final Iterator ys = wars.iterator();
        while (ys.hasNext()) {
          final JarDescriptor war = (JarDescriptor)ys.next();
          final String originalJarName = war.getOriginalName();
          final URL cfgURL = war.getCfgURL();
          final File cfg = new File(cfgURL.getFile());
          // Wars follow the EJB pattern with version WEB 2.3. Each split war from
          // divideWarsJarIdDirectory has its own cfg and is therefore added as a separate web
          // bundle.
          final WebBundleDescriptor webBundle = WebBundleArchivist.openWebXml(originalJarName, cfg, true);
          webBundle.setWEBVersion("WEB 2.3");
          final WebBundleArchivist webA = (WebBundleArchivist)webBundle.getArchivist();
          webA.saveWebXml(cfg);

          application.addWebBundleDescriptor(webBundle);
        }
      }

      // 重複チェック
      if (application.hasDuplicate()) {
        final String message = DescUtil.getDuplicateWarningMessage(application);
        // GUI向けの警告メッセージとログ出力
        String tmp = MessageLogger.formatrb(WARNING_ID_DUPLICATETAGVALUE);
        // The text returned by MessageLogger.formatrb is joined after the ID and a space and then
        // used as a MessageFormat pattern, so any quotes or braces in that text are interpreted by
        // MessageFormat.
        tmp = MessageFormat.format(WARNING_ID_DUPLICATETAGVALUE + " " + tmp, new String[] {this.fileName, message});
        earDescriptor.addWarningMessageForGUI(tmp);
        if (ContainerMessageText.ERROR_ENABLED) {
          ContainerMessageText.error(WARNING_ID_DUPLICATETAGVALUE, new String[] {this.fileName, message});
        }
      }

      // 変換
      final Converter cv = new Converter();
      // The Converter runs only after every module descriptor has been added, so it receives the
      // complete Application together with the parsed runtime file. Init handling follows it.
      cv.convert(appDesc, application);

      // 変換後init処理
      DescUtil.setApplicationInit(application);

      // XMLファイル構築とsave
      final File oldxml = exCfgFile;
      // Both new files go into the appId directory that held the old runtime file, under the two
      // names checkAppIdDirVer0505 requires there. The old file is deleted only after both saves
      // return, and the descriptor's URLs are then switched to the new files.
      final File mc = oldxml.getParentFile();
      final File newxml = new File(mc, "application.xml");
      final File newexcfg = new File(mc, "hitachi-j2ee-app.xml");
      final ApplicationArchivist arc = application.getApplicationArchivist();
      arc.saveApplicationXml(newxml);
      arc.saveRuntimeXml(newexcfg);

      oldxml.delete();
      earDescriptor.setCfgURL(newxml.toURL());
      earDescriptor.setExCfgURL(newexcfg.toURL());
    } catch (SAXException se) {
      ExceptionLog.putStackTraceLog(se);
      final LocalDeploymentException exc = new LocalDeploymentException("KDJE42128-E", "An attempt to parse the XML has failed. Details = {0}", new String[] {se.toString()});
      if (ContainerMessageText.ERROR_ENABLED) {
        ContainerMessageText.error(exc.getID(), exc.getMessage());
      }
      throw exc;
    }
  }

  
  // cfg/excfgディレクトリのXMLファイルをjarIdディレクトリ直下へ移動
  private void moveXmlFiles(final JarDescriptor jar, final String moduleName) throws IOException,
                                                                               MalformedURLException {
    // Each module type maps to the standard XML name checkJarIdDirVer0600 looks for at jarId
    // level: ejbclient to application-client.xml, ejb to ejb-jar.xml, rar to ra.xml, war to
    // web.xml. Only ejbclient and rar also get a runtime file name. Callers in this class pass
    // only these four keys.
    String oldCfgXmlFileName = null;
    String oldExCfgXmlFileName = null;
    if (moduleName.equals("ejbclient")) {
      oldCfgXmlFileName = "application-client.xml";
      oldExCfgXmlFileName = "hitachi-appclient.xml";
    } else if (moduleName.equals("ejb")) {
      oldCfgXmlFileName = "ejb-jar.xml";
    } else if (moduleName.equals("rar")) {
      oldCfgXmlFileName = "ra.xml";
      oldExCfgXmlFileName = "hitachi-ra.xml";
    } else if (moduleName.equals("war")) {
      oldCfgXmlFileName = "web.xml";
    }

    // ファイル移動
    // cfg
    {
      // The cfg file is copied into the jarId directory (the archive's parent) under its fixed
      // name. For example, ejbjars/J1/cfg/x.xml becomes ejbjars/J1/ejb-jar.xml, and CfgURL is then
      // pointed at the copy.
      final URL jarUrl = jar.getJarURL();
      final File jarFile = new File(jarUrl.getFile());
      final File mc = jarFile.getParentFile();
      final URL oldCfgURL = jar.getCfgURL();
      final File oldCfg = new File(oldCfgURL.getFile());
      final File newCfg = new File(mc, oldCfgXmlFileName);
      BufferedInputStream bis = null;
      BufferedOutputStream bos = null;
      try {
        bis = new BufferedInputStream(new FileInputStream(oldCfg));
        bos = new BufferedOutputStream(new FileOutputStream(newCfg));
        FileUtil.copy(bis, bos);
      } finally {
        if (bis != null) bis.close();
        if (bos != null) bos.close();
      }
      // Deletion comes after the copy, so a failed copy throws before anything is removed. The
      // whole cfg directory is removed, not just the file, because checkJarIdDirVer0600 reports
      // any subdirectory inside a jarId directory.
      FileUtil.deleteDirAndSubDirs(oldCfg.getParentFile());
      jar.setCfgURL(newCfg.toURL());
    }
    // runtime(excfg)
    if (oldExCfgXmlFileName != null) {
      final URL jarUrl = jar.getJarURL();
      final File jarFile = new File(jarUrl.getFile());
      final File mc = jarFile.getParentFile();
      final URL oldExCfgURL = jar.getExCfgURL();
      final File oldExCfgFile = new File(oldExCfgURL.getFile());
      final File newExCfg = new File(mc, oldExCfgXmlFileName);
      BufferedInputStream bis = null;
      BufferedOutputStream bos = null;
      try {
        bis = new BufferedInputStream(new FileInputStream(oldExCfgFile));
        bos = new BufferedOutputStream(new FileOutputStream(newExCfg));
        FileUtil.copy(bis, bos);
      } finally {
        if (bis != null) bis.close();
        if (bos != null) bos.close();
      }
      FileUtil.deleteDirAndSubDirs(oldExCfgFile.getParentFile());
      jar.setExCfgURL(newExCfg.toURL());
    }
  }


  // バージョン0505用の指定されたディレクトリ(moduleDir)を取り込み，
  // JarDescriptorの内部表現にして返す
  // ->{Name}
  private Vector checkModuleDirVer0505(final File moduleDir) throws LocalDeploymentException,
                                                                MalformedURLException,
                                                                IOException {
    // moduleDir: ears, clientjars, ejbjars, libjars, rars, wars
    final String moduleName = moduleDir.getName();

    // moduleDir下に存在するファイルとディレクトリを調べて，
    // ディレクトリのみ格納する
    final File[] lowFiles = moduleDir.listFiles();
    final List low = new ArrayList(lowFiles.length);
    // Same rules as checkModuleDirVer0200: only subdirectories are kept, a plain file is reported,
    // and ears must hold exactly one jarId directory. libjars and rars are also accepted here.
    for (int i = 0; i < lowFiles.length; i++) {
      final File file = lowFiles[i];
      // JavaDoc:listFiles():{dir}/.. を得ない
      if (file.isFile()) {
        JarServer.message_KDJE42136_E();
      } else if (file.isDirectory()) {
        low.add(file);
      }
    }
    if (moduleName.equals("ears")) {
      if (low.size() != 1) {
        JarServer.message_KDJE42136_E();
      }
    }

    // moduleDir直下のjarIdDir群
    final Vector jarDescVector = new Vector(low.size());
    for (int i = 0; i < low.size(); i++) {
      final File jarIdDir = (File)low.get(i);
      // Each jarId directory is checked with the module directory's name, which fixes the archive
      // suffix and which subdirectories are required.
      final JarDescriptor jarDescriptor = checkJarIdDirVer0505(jarIdDir, moduleName);
      jarDescVector.add(jarDescriptor);
    }

    return jarDescVector;
  }

    // ->{Name}->{jarId}
    private JarDescriptor checkJarIdDirVer0505(final File jarIdDir, final String moduleName)
      throws LocalDeploymentException, MalformedURLException, IOException {
    // jarIdDir直下の構造
    // (要) jar/fileinfo.properties
    // jar: JarURL
    // (ears/libjars以外は要) cfg/*.xml(一個)
    // cfgDir: CfgURL
    // (clientjars/rarsは要) excfg/*.xml(一個)
    // excfgDir: ExCfgURL

    // jarIdDir下に存在するファイルとディレクトリを調べて，
    // ファイルを格納する
    JarDescriptor jarDescriptor;
    final File[] lowFiles = jarIdDir.listFiles();

    // モジュールファイルの拡張子
    String jarExtension = null;
    // The module directory fixes the archive suffix: .jar for clientjars, ejbjars and libjars;
    // .ear for ears; .rar for rars; .war for wars. Unlike the 0200 check, an archive with a
    // mismatched suffix is reported as an unknown file.
    if (moduleName.equals("clientjars") || moduleName.equals("ejbjars") || moduleName.equals("libjars")) {
      jarExtension = ".jar";
    } else if (moduleName.equals("ears")) {
      jarExtension = ".ear";
    } else if (moduleName.equals("rars")) {
      jarExtension = ".rar";
    } else if (moduleName.equals("wars")) {
      jarExtension = ".war";
    }

    // fileinfo.properties
    File fileInfoFile = null;
    // runtime.properties
    File runtimeFile = null;
    // .[jar/war/ear/rar]
    File jar = null;
    // cfg
    File cfgDir = null;
    // excfg
    File excfgDir = null;
    for (int i = 0; i < lowFiles.length; i++) {
      final File lowFile = lowFiles[i];
      // JavaDoc:listFiles():{dir}/.. を得ない
      final String fileName = lowFile.getName();
      if (lowFile.isFile()) {
        if (fileName.equals("fileinfo.properties")) {
          fileInfoFile = lowFile;
        } else if (fileName.equals("runtime.properties")) {
          runtimeFile = lowFile;
        } else if (fileName.endsWith(jarExtension)) {
          // A second file ending in the expected suffix is reported, so each jarId directory holds
          // one archive.
          if (jar != null) {
            JarServer.message_KDJE42136_E();
          }
          jar = lowFile;
        } else {
          JarServer.message_KDJE42136_E();
        }
      } else if (lowFile.isDirectory()) {
        if (fileName.equals("cfg")) {
          cfgDir = lowFile;
        } else if (fileName.equals("excfg")) {
          excfgDir = lowFile;
        } else {
          JarServer.message_KDJE42136_E();
        }
      }
    }
    // fileinfo.properties and the archive are required for every module. cfg is required except
    // for ears and libjars, and excfg only for clientjars and rars.
    if (fileInfoFile == null) {
      JarServer.message_KDJE42136_E();
    }
    if (jar == null) {
      JarServer.message_KDJE42136_E();
    }
    if (!moduleName.equals("ears")) {
      if (!moduleName.equals("libjars")) {
        if (cfgDir == null) {
          JarServer.message_KDJE42136_E();
        }
      }
    }
    if (moduleName.equals("clientjars") || moduleName.equals("rars")) {
      if (excfgDir == null) {
        JarServer.message_KDJE42136_E();
      }
    }

    // jarId
    final String jarId = jarIdDir.getName();

    // JarDescriptor
    jarDescriptor = new JarDescriptor();
    jarDescriptor.setID(jarId);
    // JarURL
    jarDescriptor.setJarURL(jar.toURL());
    // CfgURL
    if (cfgDir != null) {
      // cfg and excfg must each hold exactly one XML file; the helper methods below enforce this.
      final URL cfgURL = checkCfgDirVer0505(cfgDir);
      jarDescriptor.setCfgURL(cfgURL);
    }
    // ExCfgURL
    if (excfgDir != null) {
      final URL excfgURL = checkExcfgDirVer0505(excfgDir);
      jarDescriptor.setExCfgURL(excfgURL);
    }

    // fileinfo.properties
    final String jarName = jar.getName();
    final FileInfoProperties fileInfo = new FileInfoProperties(fileInfoFile);
    // The original name is looked up in fileinfo.properties by the archive's stored file name; for
    // example, a stored foo.jar is the key for its recorded original name.
    final String originalName = fileInfo.getOriginalName(jarName);

    jarDescriptor.setOriginalName(originalName);

    // Only rars read a scrambler class name from fileinfo.properties.
    if (moduleName.equals("rars")) {
      final String className = fileInfo.getScramblerClassName();
      jarDescriptor.setScramblerClassName(className);
    }

    return jarDescriptor;
  }


      // ->{Name}->{jarId}->cfg
      private URL checkCfgDirVer0505(final File cfgDir)
        throws LocalDeploymentException, MalformedURLException {
      // cfgDir直下に存在するファイルを調べて，URLにする
      final File[] cfgFiles = cfgDir.listFiles();
      // Exactly one .xml file is accepted. A second .xml file, any other file, a subdirectory or
      // an empty directory is reported.
      URL cfg = null;
      for (int i = 0; i < cfgFiles.length; i++) {
        final File cfgFile = cfgFiles[i];
        // JavaDoc:listFiles():{dir}/.. を得ない
        final String cfgFileName = cfgFile.getName();
        if (cfgFile.isFile()) {
          if (cfgFileName.endsWith(".xml")) {
            if (cfg != null) {
              JarServer.message_KDJE42136_E();
            }
            cfg = cfgFile.toURL();
          } else {
            JarServer.message_KDJE42136_E();
          }
        } else if (cfgFile.isDirectory()) {
          JarServer.message_KDJE42136_E();
        }
      }

      if (cfg == null) {
        JarServer.message_KDJE42136_E();
      }

      return cfg;
    }

      // ->{Name}->{jarId}->excfg
      private URL checkExcfgDirVer0505(final File excfgDir)
        throws LocalDeploymentException, MalformedURLException {
      // excfgDir直下に存在するファイルを調べて，URLにする
      final File[] excfgFiles = excfgDir.listFiles();
      // Same one-XML-file rule as checkCfgDirVer0505, applied to the excfg directory.
      URL excfg = null;
      for (int i = 0; i < excfgFiles.length; i++) {
        final File excfgFile = excfgFiles[i];
        // JavaDoc:listFiles():{dir}/.. を得ない
        final String excfgFileName = excfgFile.getName();
        if (excfgFile.isFile()) {
          if (excfgFileName.endsWith(".xml")) {
            if (excfg != null) {
              JarServer.message_KDJE42136_E();
            }
            excfg = excfgFile.toURL();
          } else {
            JarServer.message_KDJE42136_E();
          }
        } else if (excfgFile.isDirectory()) {
          JarServer.message_KDJE42136_E();
        }
      }

      if (excfg == null) {
        JarServer.message_KDJE42136_E();
      }

      return excfg;
    }


  // バージョン0600用の指定されたディレクトリ(moduleDir)を取り込み，
  // JarDescriptorの内部表現にして返す
  // ->{Name}
  private Vector checkModuleDirVer0600(final File moduleDir) throws LocalDeploymentException,
                                                                MalformedURLException,
                                                                IOException {
    // moduleDir: ears, clientjars, ejbjars, libjars, rars, wars
    final String moduleName = moduleDir.getName();

    // moduleDir下に存在するファイルとディレクトリを調べて，
    // ディレクトリのみ格納する
    final File[] lowFiles = moduleDir.listFiles();
    final List low = new ArrayList(lowFiles.length);
    // Same module-directory rules as the 0200 and 0505 versions: subdirectories are jarId
    // directories, plain files are reported, and ears must hold exactly one.
    for (int i = 0; i < lowFiles.length; i++) {
      final File file = lowFiles[i];
      // JavaDoc:listFiles():{dir}/.. を得ない
      if (file.isFile()) {
        JarServer.message_KDJE42136_E();
      } else if (file.isDirectory()) {
        low.add(file);
      }
    }
    if (moduleName.equals("ears")) {
      if (low.size() != 1) {
        JarServer.message_KDJE42136_E();
      }
    }

    // moduleDir直下のjarIdDir群
    final Vector jarDescVector = new Vector(low.size());
    for (int i = 0; i < low.size(); i++) {
      final File jarIdDir = (File)low.get(i);
      // Each jarId directory is checked against the flat 0600 layout, where the XML sits directly
      // in the jarId directory.
      final JarDescriptor jarDescriptor = checkJarIdDirVer0600(jarIdDir, moduleName);
      jarDescVector.add(jarDescriptor);
    }

    return jarDescVector;
  }

    // ->{Name}->{jarId}
    private JarDescriptor checkJarIdDirVer0600(final File jarIdDir, final String moduleName)
      throws LocalDeploymentException, MalformedURLException, IOException {
    // jarIdDir直下の構造
    // (要) fileinfo.properties
    // (展開済みでなければ要) jar: JarURL
    // (clientjars/rars/warsは要) j2ee xml (一個)
    // xml: CfgURL
    // (clientjars/rarsは要) hitachi j2ee xml (一個)
    // xml: ExCfgURL

    // jarIdDir下に存在するファイルを調べて，
    // ファイルを格納する
    JarDescriptor jarDescriptor;
    final File[] lowFiles = jarIdDir.listFiles();

    // モジュールファイルの拡張子とXMLファイル名
    String jarExtension = null;
    // Each module directory fixes the archive suffix and the two XML names allowed directly in the
    // jarId directory. Ears and libjars allow no XML at all. ejbjars and wars share
    // hitachi-annotations.xml as their runtime name.
    String cfgXmlName = null;
    String exCfgXmlName = null;
    if (moduleName.equals("clientjars")) {
      jarExtension = ".jar";
      cfgXmlName = "application-client.xml";
      exCfgXmlName = "hitachi-appclient.xml";
    } else if (moduleName.equals("ears")) {
      jarExtension = ".ear";
    } else if (moduleName.equals("ejbjars")) {
      jarExtension = ".jar";
      cfgXmlName = "ejb-jar.xml";
      exCfgXmlName = "hitachi-annotations.xml";
    } else if (moduleName.equals("libjars")) {
      jarExtension = ".jar";
    } else if (moduleName.equals("rars")) {
      jarExtension = ".rar";
      cfgXmlName = "ra.xml";
      exCfgXmlName = "hitachi-ra.xml";
    } else if (moduleName.equals("wars")) {
      jarExtension = ".war";
      cfgXmlName = "web.xml";
      exCfgXmlName = "hitachi-annotations.xml";
    }

    // fileinfo.properties
    File fileInfoFile = null;
    // runtime.properties
    File runtimeFile = null;
    // .[jar/war/ear/rar]
    File jar = null;
    // j2ee xml
    File cfgXml = null;
    // hitachi j2ee xml
    File exCfgXml = null;
    // Files are matched in this order: fileinfo.properties, runtime.properties, the archive
    // suffix, then the two XML names. Any other file, and every subdirectory, is reported, so cfg
    // or excfg directories left over from the 0505 layout are rejected.
    for (int i = 0; i < lowFiles.length; i++) {
      final File lowFile = lowFiles[i];
      // JavaDoc:listFiles():{dir}/.. を得ない
      final String fileName = lowFile.getName();
      if (lowFile.isFile()) {
        if (fileName.equals("fileinfo.properties")) {
          fileInfoFile = lowFile;
        } else if (fileName.equals("runtime.properties")) {
          runtimeFile = lowFile;
        } else if (fileName.endsWith(jarExtension)) {
          if (jar != null) {
            JarServer.message_KDJE42136_E();
          }
          jar = lowFile;
        } else if (cfgXmlName != null && fileName.equals(cfgXmlName)) {
          cfgXml = lowFile;
        } else if (exCfgXmlName != null && fileName.equals(exCfgXmlName)) {
          exCfgXml = lowFile;
        } else {
          JarServer.message_KDJE42136_E();
        }
      } else if (lowFile.isDirectory()) {
        JarServer.message_KDJE42136_E();
      }
    }
    if (fileInfoFile == null) {
      JarServer.message_KDJE42136_E();
    }

    // fileinfo.properties is read before the remaining checks, because its ExtractPath decides
    // whether the archive is required.
    final FileInfoProperties fileInfo = new FileInfoProperties(fileInfoFile);

    // ExtractPath
    final String extractPath = fileInfo.getExtractPath();
    // A null ExtractPath means the module is kept only as an archive, which must then be present.
    // When a path is given, the module counts as extracted and the archive may be absent.
    if (extractPath == null) {
      if (jar == null) {
        JarServer.message_KDJE42136_E();
      }
    }

    // ejbjarsではj2ee xmlは任意
    if (cfgXmlName != null && cfgXml == null && !moduleName.equals("ejbjars")) {
      // The standard XML is required for clientjars, rars and wars; ejbjars may omit ejb-jar.xml.
      JarServer.message_KDJE42136_E();
    }
    // ejbjars/warsではhitachi j2ee xmlは任意
    if (exCfgXmlName != null && exCfgXml == null && !moduleName.equals("ejbjars") && !moduleName.equals("wars")) {
      // The runtime XML is required only for clientjars and rars; ejbjars and wars may leave it
      // out.
      JarServer.message_KDJE42136_E();
    }

    // jarId
    final String jarId = jarIdDir.getName();

    // JarDescriptor
    jarDescriptor = new JarDescriptor();
    jarDescriptor.setID(jarId);

    // JarURL
    if (jar != null) {
      // JarURL stays unset for an extracted module that has no archive file.
      jarDescriptor.setJarURL(jar.toURL());
    }

    // CfgURL
    if (cfgXml != null) {
      jarDescriptor.setCfgURL(cfgXml.toURL());
    }
    // ExCfgURL
    if (exCfgXml != null) {
      jarDescriptor.setExCfgURL(exCfgXml.toURL());
    }

    // fileinfo.properties
    if (extractPath == null) {
      // With an archive, the original name is keyed by the archive's file name. For an extracted
      // module it is keyed by the jarId instead, so directory J1 looks up J1.
      jarDescriptor.setOriginalName(fileInfo.getOriginalName(jar.getName()));
    } else {
      // 展開済みの場合はjarIdで元の名前を取得する
      jarDescriptor.setOriginalName(fileInfo.getOriginalName(jarId));
    }

    // As in the 0505 check, only rars carry a scrambler class name, read from fileinfo.properties.
    if (moduleName.equals("rars")) {
      final String className = fileInfo.getScramblerClassName();
      jarDescriptor.setScramblerClassName(className);
    }

    return jarDescriptor;
  }
}
