/*
 * Extends the server's web bundle archivist so that annotation data for a web module is collected
 * by an XMLGenerator and passed to the bundle descriptor as references by DataTranslator.
 * setAnnotation either reads an existing annotation XML file or scans the module itself: a WAR
 * file is extracted to a temporary directory, its WEB-INF/classes and WEB-INF/lib jars are put on
 * a DescriptorClassLoader, and the classes found are analysed. saveAnnotationsXml serialises the
 * generator built last. The static loadAnnotation and updateAnnotationsXml work through the
 * archivist attached to the com.elbelio deployment descriptor.
 */
package com.elbelio.software.ejb.annotation.descriptor;

import com.elbelio.software.ejb.annotation.generator.XMLGenerator;
import com.elbelio.software.ejb.server.DescriptorClassLoader;
import com.elbelio.software.ejb.tools.FileUtil;
import com.elbelio.software.ejb.tools.JarUtil;
import com.sun.enterprise.deployment.ArchiveException;
import com.sun.enterprise.deployment.WebBundleDescriptor;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.transform.TransformerException;

import org.xml.sax.SAXParseException;

public class WebBundleArchivist
        extends com.sun.enterprise.deployment.WebBundleArchivist {

    /**
     * Replaced by each setAnnotation call; saveAnnotationsXml reads it, so a setAnnotation must
     * run before saving.
     */
    private XMLGenerator xmlGenerator;

    /**
     * Paths relative to the module root: the classes directory whose classes are analysed, and the
     * lib directory whose jars are only put on the class path.
     */
    private static final String WAR_CLASSES_PATH
            = "WEB-INF/classes";

    private static final String WAR_LIB_PATH
            = "WEB-INF/lib";

    public WebBundleArchivist(String moduleArchiveName,
            WebBundleDescriptor bundleDesc) {

        super(moduleArchiveName, bundleDesc);
    }

    /**
     * XMLファイルからアノテーション情報を読み込みます。
     *
     * @param bundleDesc デプロイメントディスクリプタ
     * @param hitachiXMLFile XMLファイルのファイルオブジェクト
     *
     * @exception IOException 入出力エラーが発生した場合
     * @throws AnnotationException アノテーション情報の解析に失敗した場合
     */
    public void setAnnotation(WebBundleDescriptor bundleDesc,
            File hitachiXMLFile) throws IOException, AnnotationException {

        xmlGenerator = new XMLGenerator(hitachiXMLFile);
        // Unlike the EJB archivist, web bundles always receive references only.
        DataTranslator.setReferences(bundleDesc, xmlGenerator);
    }

    /**
     * jarファイルからアノテーション情報を読み込みます。
     *
     * @param bundleDesc デプロイメントディスクリプタ
     * @param ejbJar jarファイルのファイルオブジェクト
     *
     * @exception IOException 入出力エラーが発生した場合
     * @throws ArchiveException アノテーション情報の解析に失敗した場合
     */
    public void setAnnotation(WebBundleDescriptor bundleDesc,
            File ejbJar, ClassLoader ejbJarCL) throws IOException, ArchiveException {

        File dummyHitachi = new File("hitachi-annotation.xml");
        xmlGenerator = new XMLGenerator(dummyHitachi);

        File tmpDir = null;
        DescriptorClassLoader absCL = null;

        try {
            // A WAR file is unpacked into a new temporary directory; a directory is used as it
            // stands.
            if (!ejbJar.isDirectory()) {
                tmpDir = FileUtil.createTmpDir();
                JarUtil.extract(ejbJar, tmpDir);

            } else {
                tmpDir = ejbJar;
            }

            File warLibDir = new File(tmpDir, WAR_LIB_PATH);
            File warClassesDir = new File(tmpDir, WAR_CLASSES_PATH);

            Map classes = new HashMap();
            Set urls = new HashSet();

            // Only names ending in ".jar" are added; the Set drops duplicate URLs.
            if (warLibDir.isDirectory()) {
                File[] jars = warLibDir.listFiles();

                for (int i = 0; i < jars.length; i++) {
                    if (jars[i].getName().endsWith(".jar")) {
                        urls.add(jars[i].toURI().toURL());
                    }
                }
            }

            if (warClassesDir.isDirectory()) {
                // Only classes under WEB-INF/classes are analysed; library jars just make
                // referenced types loadable.
                classes.putAll(xmlGenerator.getClassUpdateTime(warClassesDir));
                urls.add(warClassesDir.toURI().toURL());
            }

            URL[] urlsArr = new URL[urls.size()];

            // The loader searches the collected URLs, with ejbJarCL as its parent.
            absCL = new DescriptorClassLoader(
                    (URL[]) urls.toArray(urlsArr), ejbJarCL);

            xmlGenerator.updateClassInfo(classes, absCL);
            DataTranslator.setReferences(bundleDesc, xmlGenerator);

        } finally {
            // The loader's URLs are cleared even when analysis fails.
            if (absCL != null) {
                absCL.clearURLs();
            }

            // The temporary directory is deleted only when it was created here; a directory given
            // by the caller is never removed.
            if (!ejbJar.isDirectory() && tmpDir != null) {
                FileUtil.deleteDirAndSubDirs(tmpDir);
            }
        }
    }

    /**
     * WARファイルのアノテーション情報の解析結果を格納したXMLファイルを生成します。
     *
     * WEB24のアプリケーションの場合のみ生成します。
     *
     * @param warFile WARファイル
     *
     * @return XMLファイルの中身
     *
     * @exception IOException 入出力エラーが発生した場合
     * @exception com.elbelio.software.ejb.deployment.ArchiveException アノテーション情報の解析に失敗した場合
     * @exception SAXParseException アノテーション情報の解析に失敗した場合
     */
    public final static byte[] loadAnnotation(File warFile)
            throws IOException, com.elbelio.software.ejb.deployment.ArchiveException,
            SAXParseException {
        com.elbelio.software.ejb.deployment.WebBundleDescriptor bundleDesc =
                com.elbelio.software.ejb.deployment.WebBundleArchivist.open(warFile, false);

        // Modules other than WEB 2.4 ones produce null.
        if (bundleDesc.isWEB24()) {
            com.elbelio.software.ejb.deployment.WebBundleArchivist archivist =
                    (com.elbelio.software.ejb.deployment.WebBundleArchivist)
                    ((WebBundleDescriptor) bundleDesc).getArchivist();
            return archivist.saveAnnotationsXml();
        }

        return null;
    }

    /**
     * アノテーション情報を保存します。
     *
     * @return アノテーション情報
     */
    @Override
    public final byte[] saveAnnotationsXml() {
        // A TransformerException is swallowed, so the caller gets null instead of an exception.
        try {
            return xmlGenerator.save();
        } catch (TransformerException ex) {
        }

        return null;
    }

    /**
     * WEBアプリケーションのアノテーション情報を更新します。
     *
     * @param bundleDesc WEBアプリケーションのデプロイメントディスクリプタ
     * @param webAppJar 出力先ファイル
     *
     * @exception IOException 入出力エラーが発生した場合
     */
    public static void updateAnnotationsXml(
            WebBundleDescriptor bundleDesc, File webAppJar)
            throws IOException {

        ByteArrayInputStream in = null;
        FileOutputStream out = null;

        try {
            com.elbelio.software.ejb.deployment.WebBundleArchivist archivist =
                    (com.elbelio.software.ejb.deployment.WebBundleArchivist) bundleDesc.getArchivist();

            // The target file is created or overwritten only when the archivist reports annotation
            // XML; both streams are closed in finally.
            if (archivist.hasAnnotationsXml()) {
                byte[] buff = archivist.saveAnnotationsXml();
                in = new ByteArrayInputStream(buff);
                out = new FileOutputStream(webAppJar);
                com.sun.enterprise.util.FileUtil.copy(in, out);
            }

        } finally {
            if (in != null) {
                in.close();
            }

            if (out != null) {
                out.close();
            }
        }
    }
}
