/*
 * Provides static file helpers for the shift classes: deletion of a single file or a single
 * directory, recursive deletion and recursive binary copy. The deletion helpers report problems
 * through warning messages and a boolean result, treating a missing path as success. The copy
 * helpers log an error or warning and throw ConvertException. deleteAllDirectory builds on the two
 * single deletions, and copyDirectory walks the tree and calls copyFile for each file.
 */
package com.elbelio.software.ejb.envupdate.definitions;

import com.elbelio.software.ejb.envupdate.ConvertException;
import com.elbelio.software.ejb.envupdate.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Fileユーティリティクラス。
 * 
 */
public final class Utility {

    /**
     * コンストラクタ.<br>
     */
    private Utility() {
    }

    /**
     * ファイルを削除する。<br>
     * ディレクトリは指定できるが削除されない。<br>
     * 
     * @param source
     *            削除対象ファイル名
     * @return 削除に成功した場合<code>true</code>,失敗した場合<code>false</code>
     */
    public static boolean deleteFile(String source) {
        if (Mode.checkDebugMode()) {
            String msg = "deleteFile : source = [" + source + "]";
            Logger.getInstance().println(msg);
        }

        boolean isOK = false;
        boolean isFind = false;
        File sourceFile = new File(source);
        // A path that exists but is a directory is not deleted; it returns false with warning
        // KDJE30230-W, the same as a failed delete.
        if (sourceFile.exists()) {
            if (sourceFile.isFile()) {
                isFind = true;
                isOK = sourceFile.delete();
            }
            if (isOK == false) {
                Object[] str = { source };
                Logger.getInstance().println("KDJE30230-W", str, true);
            }
        } else {
            // ファイルが無くても成功とする
            isOK = true;
        }

        // isFind stays false both for a missing path and for a directory, so the debug note covers
        // both cases.
        if (Mode.checkDebugMode() && (isFind == false)) {
            Logger.getInstance().println("not found deleteFile = " + source);
        }

        return isOK;
    }

    /**
     * ディレクトリを削除する。<br>
     * ファイルは指定できるが削除されない。<br>
     * 
     * @param source
     *            削除対象ディレクトリ名
     * @return 削除に成功した場合<code>true</code>,失敗した場合<code>false</code>
     */
    public static boolean deleteDirectory(String source) {
        if (Mode.checkDebugMode()) {
            String msg = "deleteDirectory : source = [" + source + "]";
            Logger.getInstance().println(msg);
        }

        boolean isOK = false;
        boolean isFind = false;
        File sourceFile = new File(source);
        if (sourceFile.exists()) {
            // File.delete removes only an empty directory, so a directory with contents returns
            // false and logs KDJE30231-W; a plain file at the path is treated the same way.
            if (sourceFile.isDirectory()) {
                isFind = true;
                isOK = sourceFile.delete();
            }
            if (isOK == false) {
                Object[] str = { source };
                Logger.getInstance().println("KDJE30231-W", str, true);
            }
        } else {
            // ディレクトリが無くても成功とする
            isOK = true;
        }

        if (Mode.checkDebugMode() && (isFind == false)) {
            Logger.getInstance().println(
                    "not found deleteDirectory = " + source);
        }

        return isOK;
    }

    /**
     * ディレクトリを絶対パスで再帰的に削除する。<br>
     * 
     * @param source
     *            削除対象ディレクトリ名(絶対パス)
     * @return 削除成功時 <code>true</code> 失敗時<code>false</code>
     */
    public static boolean deleteAllDirectory(String source) {
        if (Mode.checkDebugMode()) {
            String msg = "deleteAllDirectory : source = [" + source + "]";
            Logger.getInstance().println(msg);
        }
        // Starts as true so a missing source counts as success; only the final removal of source
        // can make it false.
        boolean isOK = true;
        File sourceDirectory = new File(source);

        if (sourceDirectory.exists()) {
            // listFiles is null for an unreadable directory, and then only the final removal is
            // tried.
            File[] fileList = sourceDirectory.listFiles();
            if (fileList != null) {
                for (int i = 0; i < fileList.length; i++) {
                    try {
                        // Real subdirectories are recursed by canonical path, a linked directory
                        // is removed as a link, and files are deleted by the joined path under source.
                        String next = fileList[i].getCanonicalPath();
                        // Example: if source canonicalizes to /d and entry e resolves to /t, next
                        // is /t while the joined path is /d/e, so isLink is true; an ordinary
                        // entry gives /d/e for both.
                        boolean isLink = !next.equals(new File(sourceDirectory
                                .getCanonicalFile(), fileList[i].getName()).getPath());
                        String nextPath = source + File.separator
                                + fileList[i].getName();
                        boolean deleteOK = false;
                        if (fileList[i].isDirectory()) {
                            deleteOK = isLink ? deleteDirectory(nextPath)
                                    : deleteAllDirectory(next);
                        } else {
                            deleteOK = deleteFile(nextPath);
                        }

                        // The first failed deletion ends the loop, but removal of source is still
                        // tried below; that cannot remove the non-empty directory, so the method
                        // returns false.
                        if (deleteOK == false) {
                            break;
                        }
                    } catch (IOException e) {
                        Object[] sendArgs = { "I/O Error = "
                                + fileList[i].getPath() };
                        Logger.getInstance().println("KDJE30258-E", sendArgs,
                                true);
                        // An IOException from canonicalisation is logged as KDJE30258-E and also
                        // ends the loop instead of propagating.
                        break;
                    }
                }
            }
            if (deleteDirectory(source) == false) {
                isOK = false;
            }
        }

        return isOK;
    }

    /**
     * ディレクトリを再帰的にコピーする。<br>
     * 
     * @param sourceDir
     *            コピー元ディレクトリ名
     * @param destDir
     *            コピー先ディレクトリ名
     * @exception ConvertException
     */
    public static void copyDirectory(String sourceDir, String destDir)
            throws ConvertException {

        if (Mode.checkDebugMode()) {
            String msg = "copyDirectory : source = [" + sourceDir + "]"
                    + " : dest = [" + destDir + "]";
            Logger.getInstance().println(msg);
        }

        // 自分自身へのコピーは不可
        if (sourceDir.equals(destDir)) {
            // Equal source and destination strings are rejected before anything is created.
            Object[] sendArg = { "copyDirectory : " + "sourceFile = "
                    + sourceDir + ", " + "destFile = " + destDir };
            Logger.getInstance().println("KDJE30258-E", sendArg, true);

            throw new ConvertException("KDJE30258-E", sendArg);
        }

        File sourceFile = new File(sourceDir);
        File destFile = new File(destDir);

        // ディレクトリでなかった
        if ((sourceFile.exists() == false) || (sourceFile.isDirectory() == false)) {
            // A missing source or a plain file is reported twice: KDJE17008-E with the path, then
            // KDJE30258-E with a detail text that also goes into the exception.
            Object[] ary = { sourceDir };
            Logger.getInstance().println("KDJE17008-E", ary, false);
            ary = new Object[] { "copyDirectory : sourceFile(" + sourceDir
                    + ") is not directory." };
            Logger.getInstance().println("KDJE30258-E", ary, true);

            throw new ConvertException("KDJE30258-E", ary);
        }

        // destフォルダがないケースを考慮し先に作成
        destFile.mkdirs();
        // mkdirs returns false when the directory already exists, so success is judged by
        // isDirectory afterwards; this also catches a plain file already at destDir.
        if (destFile.isDirectory() == false) {
            Object[] sendArg = { destDir };
            Logger.getInstance().println("KDJE17009-E", sendArg, false);
            sendArg = new Object[] { "copyDirectory : copyFile(" + destDir
                    + ") does not exist." };
            Logger.getInstance().println("KDJE30258-E", sendArg, true);

            throw new ConvertException("KDJE30258-E", sendArg);
        }

        File[] fileList = sourceFile.listFiles();
        if (fileList != null) {
            for (int i = 0; i < fileList.length; i++) {
                String next;
                try {
                    // Children are read through their canonical paths, while destination names are
                    // the plain entry names joined onto destDir; for example source/a/f.txt is
                    // copied to destDir/a/f.txt after recursing into destDir/a.
                    next = fileList[i].getCanonicalPath();
                } catch (IOException e) {
                    Object[] str = { fileList[i].getPath() };
                    Logger.getInstance().println("KDJE30258-E", str, true);
                    throw new ConvertException("KDJE30258-E", str);
                }
                String nextDest = destDir + File.separator
                        + fileList[i].getName();

                if (fileList[i].isDirectory()) {
                    // A failure in any child throws and aborts the remaining entries, leaving a
                    // partial copy in place.
                    copyDirectory(next, nextDest);
                } else {
                    copyFile(next, nextDest);
                }
            }
        }
    }

    /**
     * ファイルをコピーする。バイナリーコピー前提。<br>
     * 
     * <pre>
     * ファイルをコピーするが、保存元との属性差異は調整しない。<br>
     * コピーに失敗した場合、コピー先ファイルは削除される。<br>
     * </pre>
     * 
     * @param source
     *            コピー元ファイル名
     * @param dest
     *            コピー先ファイル名
     * @exception ConvertException
     */
    public static void copyFile(String source, String dest)
            throws ConvertException {

        if (Mode.checkDebugMode()) {
            String msg = "copyFile : source = [" + source + "]"
                    + " : dest = [" + dest + "]";
            Logger.getInstance().println(msg);
        }

        // 同じファイル名ならcopyは不可
        if (source.equals(dest)) {
            Object[] str = { "copyFile : " + "sourceFile = " + source + ", "
                    + "destFile = " + dest };
            Logger.getInstance().println("KDJE30258-E", str, true);

            throw new ConvertException("KDJE30258-E", str);
        }

        InputStream ins = null;
        BufferedInputStream bins = null;
        OutputStream ous = null;
        BufferedOutputStream bous = null;
        // On success the streams are closed and set to null, so the catch block closes only those
        // still open; an existing destination file is overwritten from its start.
        try { // file copy by binary mode
            ins = new FileInputStream(source);
            bins = new BufferedInputStream(ins);
            ous = new FileOutputStream(dest);
            bous = new BufferedOutputStream(ous);
            int data;
            // Copies one byte at a time through the buffered streams; read returns -1 at end of
            // file.
            while ((data = bins.read()) != -1) {
                bous.write(data);
            }
            bins.close();
            bins = null;
            ins.close();
            ins = null;
            bous.close();
            bous = null;
            ous.close();
            ous = null;

        } catch (IOException e) {
            // Errors while closing are ignored, so the destination is still deleted and the
            // warning still raised.
            try {
                if (bins != null) {
                    bins.close();
                }
                if (ins != null) {
                    ins.close();
                }
                if (bous != null) {
                    bous.close();
                }
                if (ous != null) {
                    ous.close();
                }
            } catch (IOException ex) {
            }

            // The destination is removed even when the failure came from opening the source, so an
            // existing file at dest is deleted too; a missing one counts as success.
            deleteFile(dest);

            Object[] str = { source, dest, "IOException" };
            Logger.getInstance().println("KDJE30232-W", str, true);

            throw new ConvertException("KDJE30232-W", str);
        }

    }
}
