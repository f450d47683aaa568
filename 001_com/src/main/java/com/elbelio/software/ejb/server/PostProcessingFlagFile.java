/*
 * Represents one marker file, post-processing.flag, in the directory returned by the
 * FileOperationManager, and the presence of that file is the flag itself. The path is fixed at
 * construction. createNewFile and delete each require the opposite state first and throw
 * IllegalStateException otherwise, so callers that accept either state should check isFile
 * beforehand.
 */
package com.elbelio.software.ejb.server;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;

/**
 * <p>
 * フラグファイルを操作するクラスです。<br>
 * <p>
 * 管理形式：シングル<br>
 * スレッド　：全メソッドとも不要<br>
 * <p>
 */

public final class PostProcessingFlagFile {
    // =======
    // 定数
    // =======
    public static final String TERM_FILENAMEPOSTPROCESSINGFLAG = "post-processing.flag";
    /**
     * MessageFormat patterns; {0} is replaced with the flag file's path when an exception is
     * built.
     */
    private final String TEXT_FILEALREADYEXISTS = "File already exists. Path={0}";
    private final String TEXT_COULDNOTCREATEFILE = "Could not create file. Path={0}";
    private final String TEXT_COULDNOTFINDFILE = "Could not find file. Path={0}";
    private final String TEXT_COULDNOTDELETEFILE = "Could not delete file. Path={0}";
    
    // ======
    // 変数
    // ======
    private File postProcessingFlagFile = null;

    // ==============
    // コンストラクタ
    // ==============

    
    /**
     * 
     * クラスの初期化を行います。 <br/>
     * @param fileOperationManagerNew FileOperationManager
     */
    public PostProcessingFlagFile(FileOperationManager fileOperationManagerNew) {

        // 変数の割り当て
        File j2eeServerNameDirectory = fileOperationManagerNew.
          getJ2eeServerNameDirectory();
        
    	// The directory is read only once, here. If it is null, java.io.File uses the name alone,
    	// resolved against the working directory.
    	postProcessingFlagFile = new File(j2eeServerNameDirectory, TERM_FILENAMEPOSTPROCESSINGFLAG);
    }
    
    
    // ========
    // 公開系
    // ========
    
    
    /**
     * 
     * フラグファイルの有無を判定します。 <br/>
     * @return フラグファイルが存在する場合、true
     */
    public final boolean isFile() {
    	// 戻り値
    	return postProcessingFlagFile.isFile();
    }

    
    /**
     * 
     * フラグファイルを作成します。 <br/>
     * @return File
     * @throws IOException 
     * @throws IllegalStateException 
     */
    public final File createNewFile() throws IllegalStateException, IOException {
        // isFile is false for a directory at this path, so that case gets past this check and is
        // then reported by the creation step below.
        if (isFile()) {
            throw new IllegalStateException(MessageFormat.format(
              TEXT_FILEALREADYEXISTS,
              new String[] {postProcessingFlagFile.toString()}));
        }
        
        // Flagファイルの作成
        if (postProcessingFlagFile.createNewFile() == false) {
            // createNewFile also returns false if the file appears after the check above; an
            // IOException from it is passed up unchanged.
            throw new IllegalStateException(MessageFormat.format(
              TEXT_COULDNOTCREATEFILE,
              new String[] {postProcessingFlagFile.toString()}));
        }
        
        // Every successful call returns the same File instance that is held in the field.
        return postProcessingFlagFile;
    }
    
    
    /**
     * 
     * フラグファイルを削除します。 <br/>
     * @throws IllegalStateException 
     */
    public final void delete() throws IllegalStateException {
        // Deleting requires an existing regular file; a missing file is reported as an error, not
        // ignored.
        if (isFile() == false) {
            throw new IllegalStateException(MessageFormat.format(
              TEXT_COULDNOTFINDFILE,
              new String[] {postProcessingFlagFile.toString()}));
        }
        
        // Flagファイルの削除
        if (postProcessingFlagFile.delete() == false) {
            throw new IllegalStateException(MessageFormat.format(
              TEXT_COULDNOTDELETEFILE,
              new String[] {postProcessingFlagFile.toString()}));
        }
    }
    
    
    /**
     * 
     * Flagファイルパスを取得します。 <br/>
     * @return String
     */
    public final String getPath() {
        // 戻り値
        return postProcessingFlagFile.getPath();
    }
}
