/*
 * Keeps the number of application ID directories under one client log directory bounded, and marks
 * a run as finished with a client_process_end file. EJBClientProperty.checkProperties calls
 * checkSubDirNum before creating a new directory. createClientEndFlagFile builds its path from the
 * properties checkProperties writes back, so it relies on that call having run first. Only
 * directories holding the marker file can be deleted.
 */
package com.elbelio.software.ejb.logger.client;

import com.elbelio.software.ejb.logger.EJBClientLoggerProperty;
import com.elbelio.software.ejb.logger.LoggerLog;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.TreeMap;

/**
 *
 * EJBクライアントログ出力ディレクトリを最新N個のみにする
 */
public class LogDirectoryController {
    // 終了時に生成するファイル名
    static private final String CLIENT_END = "client_process_end";

    // システムのディレクトリ区切り文字
    static private final String FILE_SEP =
            System.getProperty("file.separator");


    /**
     * システムで発信するメッセージを出力する。
     *
     * @param String ログを出力するファイルのあるパス
     * @param String メッセージ種別ID
     * @param String メッセージに埋め込む文字列の配列
     *
     */
    private static void writeErrorMessage(String dirpath,
                                            String messageid,
                                            String[] args) {
        MessageFormat msgformat1 = 
          new MessageFormat("An attempt to delete the directory {0} has failed.");
        String msgstr = msgformat1.format(args);

        // Logger properties are set up for dirpath before each message, and nothing is printed to
        // standard output.
        EJBClientLoggerProperty.initCjloggerProperties(dirpath);

        // メッセージ出力
        LoggerLog.writeLoggerMessage(messageid, msgstr);
    }

    /*
     * 　指定されたパス名内にあるディレクトリ数が所定の数を超えた場合に
     * 　終了済みのうち最も古いディレクトリを削除する
     *
     * 　@param String(パス名),int(許可するディレクトリ数)
     *　 @return void
     *
     */
    public static void checkSubDirNum(String path,int availvalue) {

        File tFile = new File(path);
        File[] tList = tFile.listFiles();
        // Counting starts at 1 so the directory about to be created is included; with a limit of 9
        // and 9 existing directories cnt reaches 10 and one is deleted.
        int cnt = 1;

        TreeMap trcmap = new TreeMap();
        String tmppath = "";

        if (tList != null) {
            // ファイルが存在する場合
            for (int i = 0; i < tList.length; i++) {
                // ディレクトリの場合の処理
                if (tList[i].isDirectory() ) {
                    cnt++;
                    StringBuffer tmp = new StringBuffer(tList[i].toString());
                    tmp.append(FILE_SEP).append(CLIENT_END);
                    File tmp2 = new File(tmp.toString());
                    if (tmp2.exists()) {
                        // Finished directories are keyed by the marker's modification time as
                        // text; TreeMap orders the keys as strings, which matches numeric order
                        // while they have the same digit count, and two markers with the same time
                        // keep only the later-listed directory.
                        trcmap.put(Long.toString(tmp2.lastModified()), tList[i].toString());
                    }
                }
            }
            if (trcmap.size() == 0) {
                // 終了済みのディレクトリがない場合は何もしない
                return;
            }
            // At most one directory, the one with the smallest key, is removed per call, even when
            // the count is over the limit by more than one.
            if (cnt > availvalue) {
                // ディレクトリ数が既定指定数を超えていたらファイル削除
                tmppath = (String)trcmap.get(trcmap.firstKey());
                File delfile = new File(tmppath);
                tList = delfile.listFiles();
                if (tList != null) {
                    for (int i = 0; i < tList.length; i++) {
                        // Only direct children are removed; File.delete fails on a non-empty
                        // subfolder, which leaves the directory itself undeletable and reported as
                        // warning 51005.
                        tList[i].delete();
                    }
                    if (!delfile.delete()) {
                        // The warning is logged under the parent of path, which for the call in
                        // checkProperties is the log directory above the client name level.
                        writeErrorMessage(tFile.getParent(),"KDJE51005-W", new String[]{tmppath});
                    }
                } else {
                    writeErrorMessage(tFile.getParent(),"KDJE51005-W", new String[]{tmppath});
                }
            }
        }
    }

    /*
     * 　client_process_endファイルを生成する
     *
     * 　@param なし
     *　 @return void
     *
     */
    public static void createClientEndFlagFile() throws IOException {
        StringBuffer tmpsb = new StringBuffer();
        // An unset property would be appended as the text null, so these three values must already
        // be set by checkProperties.
        tmpsb.append(System.getProperty("ejbserver.client.log.directory"));
        tmpsb.append(FILE_SEP);
        tmpsb.append(System.getProperty("ejbserver.client.ejb.log"));
        tmpsb.append(FILE_SEP);
        tmpsb.append(System.getProperty("ejbserver.client.log.appid"));
        tmpsb.append(FILE_SEP).append(CLIENT_END);
        File fp = new File(tmpsb.toString());
        try {
            // createNewFile leaves an existing marker in place without error; an IOException is
            // passed on to the caller.
            fp.createNewFile();
        } catch (IOException e) {
            throw e;
        }
    }
}
