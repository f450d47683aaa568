/*
 * Extends the server's EJB bundle archivist so that annotation data for an EJB module is collected
 * by an XMLGenerator and copied into the bundle descriptor by DataTranslator. The static open
 * methods build a descriptor flagged for annotations and link this archivist to it. setAnnotation
 * or loadAnnotation then build the generator, either from classes read through a class loader or
 * from an existing annotation XML file, and saveAnnotationsXml serialises it. EJB 2.1 bundles only
 * receive references, while other bundles are filled in whole. The static loadAnnotation and
 * updateAnnotationsXml work through the archivist attached to the com.elbelio deployment
 * descriptor.
 */
package com.elbelio.software.ejb.annotation.descriptor;

import com.elbelio.software.ejb.annotation.generator.XMLGenerator;
import com.sun.enterprise.deployment.ArchiveException;
import com.sun.enterprise.deployment.EjbBundleDescriptor;
import com.sun.enterprise.deployment.EjbDescriptor;
import com.sun.enterprise.util.FileUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.xml.transform.TransformerException;

import org.xml.sax.SAXParseException;

public class EjbBundleArchivist
        extends com.sun.enterprise.deployment.EjbBundleArchivist {

    /**
     * Replaced by every setAnnotation and by the first loadAnnotation; saveAnnotationsXml reads
     * it, so one of those must run before saving.
     */
    private XMLGenerator xmlGenerator;

    /**
     * Jar scanned by loadAnnotation for class update times; open(String, File) assigns it after
     * construction.
     */
    private File ejbJarFile = null;

    /**
     * Makes loadAnnotation run once; later calls keep the first generator.
     */
    private boolean loaded = false;

    public EjbBundleArchivist(String moduleArchiveName,
            EjbBundleDescriptor descriptor) {

        super(moduleArchiveName, descriptor);
    }

    public EjbBundleArchivist(File ejbJarFile,
            EjbBundleDescriptor descriptor) {

        super(ejbJarFile.toString(), descriptor);

        // The descriptor is named after the jar's base name, e.g. "dir/shop.ejb.jar" becomes
        // "shop".
        descriptor.setName(convertName(ejbJarFile.toString()));

        this.ejbJarFile = ejbJarFile;
    }

    public EjbBundleArchivist(String moduleArchiveName, File ejbJarFile,
            EjbBundleDescriptor descriptor) {
        super(moduleArchiveName, descriptor);
        this.ejbJarFile = ejbJarFile;
    }

    /**
     * アノテーション情報解析用のデプロイメントディスクリプタを
     * 作成します。
     *
     * @param ejbJar EJB-JARファイル
     *
     * @return デプロイメントディスクリプタ
     *
     */
    public final static EjbBundleDescriptor open(File ejbJar) {

        EjbBundleDescriptor desc = new EjbBundleDescriptor();

        EjbBundleArchivist archivist =
                new EjbBundleArchivist(ejbJar, desc);

        // Descriptor and archivist refer to each other; the annotation flag is set before anything
        // is loaded.
        desc.setArchivist(archivist);

        desc.isAnnotation(true);

        return desc;
    }

    /**
     * アノテーション情報解析用のデプロイメントディスクリプタを
     * 作成します。
     *
     * @param moduleArchiveName モジュールアーカイブ名
     * @param ejbJar EJB-JARファイル
     *
     * @return デプロイメントディスクリプタ
     *
     */
    public final static EjbBundleDescriptor open(String moduleArchiveName, File ejbJar) {

        EjbBundleDescriptor desc = new EjbBundleDescriptor();

        EjbBundleArchivist archivist =
                new EjbBundleArchivist(moduleArchiveName, desc);

        desc.setArchivist(archivist);

        desc.isAnnotation(true);

        // The two-argument constructor used here takes only the module name, so the jar is
        // assigned afterwards and the descriptor name is left unset.
        archivist.ejbJarFile = ejbJar;

        return desc;
    }

    /**
     * アノテーション情報を解析します。
     *
     * @param descriptor デプロイメントディスクリプタ
     * @param ejbJarCL クラスローダ
     *
     * @exception IOException 入出力エラーが発生した場合
     * @throws ArchiveException アノテーション情報の解析に失敗した場合
     */
    public void setAnnotation(EjbBundleDescriptor descriptor,
            ClassLoader ejbJarCL)
            throws IOException, ArchiveException {

        // Maps every EJB class name to an update time of 0L, the same shape that
        // getClassUpdateTime returns in loadAnnotation; EJBs that share a class collapse into one
        // entry.
        Set ejbs = descriptor.getEjbs();
        Map classes = new HashMap();

        for (Iterator i = ejbs.iterator(); i.hasNext();) {
            classes.put(((EjbDescriptor) i.next()).getEjbClassName(),
                    0L);
        }
        File dummyHitachi = new File("hitachi-annotation.xml");
        xmlGenerator = new XMLGenerator(dummyHitachi);
        xmlGenerator.updateClassInfo(classes, ejbJarCL);
        // This overload sets only references, whatever the EJB version, unlike the file-based
        // overload.
        DataTranslator.setReferences(descriptor, xmlGenerator);
    }

    /**
     * アノテーション情報を解析します。
     *
     * @param descriptor デプロイメントディスクリプタ
     * @param hitachiXMLFile アノテーションファイル
     *
     * @exception IOException 入出力エラーが発生した場合
     * @throws ArchiveException アノテーション情報の解析に失敗した場合
     */
    public void setAnnotation(EjbBundleDescriptor descriptor,
            File hitachiXMLFile) throws ArchiveException, IOException {

        xmlGenerator = new XMLGenerator(hitachiXMLFile);

        // EJB 2.1 bundles keep their descriptor and only gain references; any other bundle is
        // flagged as an annotation descriptor and filled from the generator.
        if (descriptor.isEJB21()) {
            DataTranslator.setReferences(descriptor, xmlGenerator);

        } else {
            descriptor.isAnnotation(true);
            DataTranslator.setEjbBundleDescriptor(descriptor, xmlGenerator);
        }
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
     * EJBバンドルのノードバッファが存在する場合のみ、
     * 親クラスの処理を呼び出します。
     */
    @Override
    public final void afterLoadQuery() {

        // With no node buffer the parent's post-load step is skipped entirely.
        if (super.getEjbBundleNodeBuffer() != null) {
            super.afterLoadQuery();
        }
    }

    public final void loadAnnotation() throws IOException, ArchiveException {

        if (loaded == true) {
            return; // do nothing.
        }

        File dummyHitachi = new File("hitachi-annotation.xml");
        xmlGenerator = new XMLGenerator(dummyHitachi);
        // Update times come from ejbJarFile, so a constructor or open must have set it before this
        // call.
        Map classes = xmlGenerator.getClassUpdateTime(ejbJarFile);
        ClassLoader ejbJarCL = getClassLoader();
        xmlGenerator.updateClassInfo(classes, ejbJarCL);

        EjbBundleDescriptor bundleDesc = (EjbBundleDescriptor)getDescriptor();
        if (bundleDesc.isEJB21()) {
            DataTranslator.setReferences(bundleDesc, xmlGenerator);

        } else {
            DataTranslator.setEjbBundleDescriptor(bundleDesc, xmlGenerator);
        }

        // Set only after everything above succeeds, so a call that threw can be retried.
        loaded = true;
    }

    /**
     * アノテーション情報の解析結果を格納したXMLファイルを生成します。
     *
     * EJB3.0アプリケーションもしくはEJB2.1アプリケーションの場合に生成します。
     *
     * @param ejbJar EJB-JARファイル
     *
     * @return XMLファイルの中身
     *
     * @exception IOException 入出力エラーが発生した場合
     * @exception com.elbelio.software.ejb.deployment.ArchiveException アノテーション情報の解析に失敗した場合
     * @exception SAXParseException アノテーション情報の解析に失敗した場合
     */
    public final static byte[] loadAnnotation(File ejbJar)
            throws IOException, com.elbelio.software.ejb.deployment.ArchiveException,
            SAXParseException {
        com.elbelio.software.ejb.deployment.EjbBundleDescriptor bundleDesc =
                com.elbelio.software.ejb.deployment.EjbBundleArchivist.open(ejbJar,
                false);

        // Bundles that are neither EJB 2.1 nor EJB 3.0 produce null.
        if (bundleDesc.isEJB21() || bundleDesc.isEJB30()) {
            com.elbelio.software.ejb.deployment.EjbBundleArchivist archivist =
                    (com.elbelio.software.ejb.deployment.EjbBundleArchivist)
                    ((EjbBundleDescriptor) bundleDesc).getArchivist();
            return archivist.saveAnnotationsXml();
        }
        return null;
    }

    /**
     * ファイルパスからディレクトリと最初のピリオド以降を除いた
     * 名前を取得します。<br>
     *
     * @param jarName EJB-JARファイルのファイル名
     *
     * @return 名前
     */
    public static String convertName(String jarName) {
        // Separators are normalised, the directory part is dropped, then everything from the first
        // period is cut: "dir/app.v2.jar" gives "app.v2.jar" and then "app", a name without
        // periods is kept whole, and ".hidden" becomes an empty string.
        String name = jarName.replace(File.separatorChar, '/');
        int slash = name.lastIndexOf('/');
        if (slash != -1) {
            name = name.substring(slash + 1);
        }

        int period = name.indexOf('.');
        if (period != -1) {
            name = name.substring(0, period);
        }

        return name;
    }

    /**
     * アノテーション情報のXMLファイルを更新します。
     *
     * @param ejbJarDesc EJB-JARのデプロイメントディスクリプタ
     * @param ejbJarFile 出力先ファイル
     *
     * @exception IOException 入出力エラーが発生した場合
     */
    public static void updateAnnotationsXml(
            EjbBundleDescriptor ejbJarDesc, File ejbJarFile)
            throws IOException {

        ByteArrayInputStream in = null;
        FileOutputStream out = null;

        try {
            com.elbelio.software.ejb.deployment.EjbBundleArchivist archivist =
                    (com.elbelio.software.ejb.deployment.EjbBundleArchivist) ejbJarDesc.getArchivist();

            // The target file is created or overwritten only when the archivist reports annotation
            // XML; otherwise it is not touched.
            if (archivist.hasAnnotationsXml()) {
                byte[] buff = archivist.saveAnnotationsXml();
                in = new ByteArrayInputStream(buff);
                out = new FileOutputStream(ejbJarFile);
                FileUtil.copy(in, out);
            }

        } finally {
            // Both streams are closed in finally, whether the copy succeeds or throws.
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
        }
    }
}
