/*
 * Log channel that writes to one local file, opened lazily in append mode and kept open for the
 * channel's lifetime. On construction, an existing file of the same name is moved aside to a .sav
 * copy, so each new channel starts a fresh file. The static parameter methods and
 * channelConstructorParameterActualValues return parallel three-element arrays (name, description,
 * filename) that describe how to build or show the channel. newChannelInstance fills in defaults
 * and then calls the private constructor.
 */
package com.elbelio.software.ejb.logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class FileLogChannel extends StreamLogChannel implements LogChannel
{
    private static final boolean DEBUGGING = false;
    private static final String DEFAULT_CHANNEL_NAME = "FileLogChannel";
    private static final String DEFAULT_CHANNEL_DESCRIPTION =
        "A channel which outputs log information to a local file";
    private static final String DEFAULT_FILENAME = "ejbserver.log";

    /**
     * This default is always overwritten by the constructor, which substitutes DEFAULT_FILENAME
     * for null.
     */
    String filename = DEFAULT_FILENAME;
    boolean append = true;
    /**
     * Opened on the first getOutputStream call and reused after that; it is null before then and
     * after a failed open.
     */
    OutputStream out = null;

    /**
     * コンストラクタ(public不可)
     * 
     * @param name 名前
     * @param description 説明
     * @param filename ログファイル名
     */
    private FileLogChannel(String name,
                          String description,
                          String filename)
    {
        super(name, description);
        if (filename == null) {
            filename = DEFAULT_FILENAME;
        }
        this.filename = filename;

        try{
          File currentFile = null;
          File backupFile = null;
          // For filename "ejbserver.log", an old "ejbserver.log.sav" is deleted and the current
          // file is renamed to it. delete and renameTo report failure by returning false, which is
          // ignored here, so the catch only sees thrown exceptions.
          currentFile = new File(filename);
          backupFile = new File(filename + ".sav");
          backupFile.delete();
          currentFile.renameTo(backupFile);
        }
        catch (Exception e) {
          System.out.println("Archiving log file failed: " + e);
        }
    }

//============================ 設定情報コマンド対応のChannelに必要なメソッド ============================

     /**
     * コンストラクタパラメータ名取得
     * @return コンストラクタパラメータ配列
     */
    public static String[] channelConstructorParameters()
    {
        // コンストラクタパラメータ名を設定
            String[] parameters = new String[3];

            parameters[0] = "name";
            parameters[1] = "description";
            parameters[2] = "filename";

            return parameters;
    }

    /**
     * コンストラクタパラメータの初期値を取得する
     * @return コンストラクタパラメータの初期値の配列
     */
    public static String[] channelConstructorParameterDefaultValues()
    {        
        // コンストラクタパラメータの初期値を設定
        String[] values = new String[3];

        values[0] = DEFAULT_CHANNEL_NAME;
        values[1] = DEFAULT_CHANNEL_DESCRIPTION;
        values[2] = DEFAULT_FILENAME;

        return values;
    }

    /**
     * コンストラクタパラメータの説明を取得する
     * @return コンストラクタパラメータの説明の配列
     */
    public static String[] channelConstructorParameterDescriptions()
    {
        String[] descriptions = new String[3];

        descriptions[0] = "The LogChannel object name";
        descriptions[1] = "A description of the channel";
        descriptions[2] = "A local filename for the log file";

        return descriptions;
    }


    /**
     * FileLogChannel インスタンスを生成する
     * 
     * @param name  名前
     * @param description  説明
     * @param filename ログファイル名
     * @return LogChannel   FileLogChannel インスタンス
     */
    public static FileLogChannel newChannelInstance(String name, String description, String filename) {
        // A null name or description falls back to the defaults; a null filename is resolved by
        // the constructor instead.
        if(name == null){
            name = DEFAULT_CHANNEL_NAME;
        }
        if(description == null){
            description = DEFAULT_CHANNEL_DESCRIPTION;
        }
        FileLogChannel instance = new FileLogChannel(name, description, filename);
        return instance;
    }

    /**
     * 設定情報を取得する
     * @return 設定情報配列 
     */
    public String[] channelConstructorParameterActualValues() 
    {
        String conps[] = new String[3];
        conps[0] = getChannelName();
        conps[1] = getChannelDescription();
        // Reports the resolved filename, so a null given at creation shows here as
        // "ejbserver.log".
        conps[2] = filename;
        return conps;
    }
//============================ END 設定情報コマンド対応のChannelに必要なメソッド ============================

    public String getChannelFilename() {
        return filename;
    }

    /**
     * Synchronized so that concurrent first calls open the file only once. A FileNotFoundException
     * leaves out null, so the caller gets null and the next call tries to open the file again.
     */
    public synchronized OutputStream getOutputStream() {
        if(out == null) {
            try {
                out = new FileOutputStream(filename, append);
            }
            catch (FileNotFoundException e) {
                System.out.println("File Not Found: " + filename);
                e.printStackTrace();
                out = null;
            }
        }
        return out;
    }

    /**
     * Leaves the cached stream open so that later getOutputStream calls keep writing to the same
     * file.
     */
    protected void closeStream (OutputStream s) throws Exception {
        // Do Nothing. We need the output stream for subsequent use.
    }
}
