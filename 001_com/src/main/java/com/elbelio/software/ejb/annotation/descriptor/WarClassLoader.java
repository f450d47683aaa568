/*
 * Loads classes for annotation analysis from a web application's WEB-INF/classes, reading them
 * either from a zip or jar or from an extracted directory, depending on which constructor ran.
 * findClass reads the class bytes and defines the class itself, and when that throws an Exception
 * it hands the name to the parent loader. closeJar releases the zip and is also called from
 * finalize.
 */
package com.elbelio.software.ejb.annotation.descriptor;

import com.elbelio.software.ejb.tools.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * アノテーションを解析時に、WEBアプリケーションの
 * jar内のクラス（サーブレットなどの）を動的に読み込むための
 * クラスローダクラスです。
 */
public class WarClassLoader extends ClassLoader {

    Hashtable cache = new Hashtable();

    private ZipFile warFile;
    private File warDirectory;
    /**
     * Prefix for class lookups: com.x.Foo is looked up as WEB-INF/classes/com/x/Foo.class.
     */
    private final String SERVANT_BASE = "WEB-INF/classes/";
    /**
     * Kept so that findClass can delegate to the parent directly.
     */
    ClassLoader parent;

    /**
     * 指定のZipFileインスタンスを解析するクラスローダです。
     *
     * @param parent デフォルトの親クラスローダ
     * @param warFile Warアプリケーションのすべてのクラスを含むjarファイル
     */
    public WarClassLoader(ClassLoader parent,
            ZipFile warFile) {
        super(parent);
        this.warFile = warFile;
        this.parent = parent;
    }

    /**
     * 指定のzipファイルもしくはjarファイルが展開されたディレクトリ
     * を解析するクラスローダです。
     *
     * @param parent デフォルトの親クラスローダ
     * @param warDirectory Warアプリケーションのすべてのクラスが配備された
     * ルートディレクトリ
     */
    public WarClassLoader(ClassLoader parent,
            File warDirectory) {
        super(parent);
        this.warDirectory = warDirectory;
        this.parent = parent;
    }

    /**
     * 指定のクラスファイルをロードします。
     *
     * @param className クラス名
     *
     * @return クラス
     *
     * @exception ClassNotFoundException 指定のクラスがロードできない場合
     */
    @Override
    public Class findClass(String className) throws ClassNotFoundException {

        Class result = null;
        byte[] b = null;

        // Any Exception, such as an IOException or the NullPointerException thrown when no zip
        // entry was found and b is still null, sends the lookup to the parent; a
        // ClassNotFoundException from the parent propagates to the caller.
        try {
            b = loadClassData(className);
            result = defineClass(className, b, 0, b.length);

        } catch (Exception e) {
            result = parent.loadClass(className);
        }

        return result;
    }

    private byte[] loadClassData(String className) throws IOException {

        byte[] b = null;

        if (warFile != null) {// jarファイルの場合

            final ZipEntry ze = warFile.getEntry(SERVANT_BASE + className.replace('.', '/') +
                                                 ".class");

            if (ze != null) {
                final InputStream zx = warFile.getInputStream(ze);
                // The buffer's initial capacity is taken from the size recorded in the entry.
                final ByteArrayOutputStream zo = new ByteArrayOutputStream((int)
                        ze.getSize());

                FileUtil.copy(zx, zo);

                b = zo.toByteArray();
            }

        } else {// 展開済みディレクトリの場合
            final String filePath = className.replace('.', File.separatorChar) +
                                    ".class";

            // SERVANT_BASE contains no periods, so this replace leaves it unchanged.
            final String fileName = SERVANT_BASE.replace('.', File.separatorChar) +
                                    filePath;

            final File f = new File(warDirectory, fileName);

            // A missing class file throws FileNotFoundException here, which findClass turns into a
            // parent lookup.
            final InputStream zx = new FileInputStream(f);
            final ByteArrayOutputStream zo = new ByteArrayOutputStream();

            FileUtil.copy(zx, zo);

            b = zo.toByteArray();
            zx.close();
        }

        return b;
    }

    /**
     * jarファイルをクローズします。
     * クラスローダの使用後にこのメソッドをコールする必要があります。
     */
    public void closeJar() {

        // Only the zip variant holds an open file; the directory variant has nothing to release.
        if (warFile != null) {
            try {
                warFile.close();
            } catch (IOException e) {
            }
        }
    }

    @Override
    protected void finalize() {
        closeJar();
    }
}
