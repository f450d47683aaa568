package com.prirelia.was.impl.virusscan;

import com.prirelia.was.virusscan.VirusScanResult;

/**
 * 
 * <p>
 * VirusScan機能のAPIを実装する際のジェネリックなクラス．
 * VirusScan機能の<code>VirusScanResult.getInfectedInfo()</code>に対する実装クラス．
 * 一つのファイルに複数のウイルスが検出された場合に，ウイルス毎の情報を保持する．
 * </p>
 *
 */
public class InfectedInfoImpl implements VirusScanResult.InfectedInfo {

    /** 検出されたファイル名 */
    private String infectedFilename;

    /** 検出されたウイルス名 */
    private String virusname;

    /**
     * <p>
     * 検出されたファイル名の返却．
     * </p>
     * 
     * @return 検出されたファイル名
     */
    public String getInfectedFilename() {
        return infectedFilename;
    }

    /**
     * <p>
     * 検出されたファイル名の格納．
     * </p>
     * 
     * @param infectedFilename 検出されたファイル名
     */
    public void setInfectedFilename(String infectedFilename) {
        this.infectedFilename = infectedFilename;
    }

    /**
     * <p>
     * 検出されたウイルス名の返却．
     * </p>
     * 
     * @return 検出されたウイルス名
     */
    public String getVirusname() {
        return virusname;
    }

    /**
     * <p>
     * 検出されたウイルス名の格納．
     * </p>
     * 
     * @param virusname 検出されたウイルス名
     */
    public void setVirusname(String virusname) {
        this.virusname = virusname;
    }

}
