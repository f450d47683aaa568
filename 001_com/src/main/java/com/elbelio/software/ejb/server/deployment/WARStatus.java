/*
 * Tracks the state of one named item as a set of bit flags. STOPPED is zero, meaning no bits are
 * set. STARTED and ENV_CREATED are separate bits that orStatus and nandStatus set and clear
 * independently and testStatus checks. setStatus replaces the whole value at once.
 */
package com.elbelio.software.ejb.server.deployment;

public class WARStatus implements java.io.Serializable {

    //====================================================================
    //  定数定義
    //====================================================================
    // 未開始（つまりstartを呼んでいない）
    public static final int STOPPED = 0x00;
    // 開始されている（つまりstartが呼ばれている）
    public static final int STARTED = 0x01;
    
    /**
     * A bit of its own, independent of STARTED, so both can be set together (value 0x03).
     */
    public static final int ENV_CREATED = 0x02;
    
    
    //====================================================================
    //  クラス変数定義（ありません）
    //====================================================================
    
    
    //====================================================================
    //  インスタンス変数定義
    //====================================================================
    private int mStatus = STOPPED;
    private String mName;
    
    
    //====================================================================
    //  コンストラクタ
    //====================================================================
    public WARStatus(String name) {
        mName = name;
    }
    
    
    //====================================================================
    //  メソッド
    //====================================================================
    
    //--------------------------------------------------------------------
    //ステータス値設定
    //--------------------------------------------------------------------
    public void setStatus(int aStatus) {
        // Overwrites all bits at once, unlike orStatus and nandStatus, which change only the
        // masked bits.
        mStatus = aStatus;
    }
    
    //--------------------------------------------------------------------
    //ステータス値取得
    //--------------------------------------------------------------------
    public int getStatus() {
        return mStatus;
    }
    
    
    //--------------------------------------------------------------------
    //ステータスに指定ビットを立てる。
    //--------------------------------------------------------------------
    public void orStatus(int aMask) {
        // Adds bits without touching the others: starting from STARTED, orStatus(ENV_CREATED)
        // gives 0x01 | 0x02 = 0x03.
        mStatus = mStatus | aMask;
    }
    
    //--------------------------------------------------------------------
    // ステータスに指定のビットを外す。
    //--------------------------------------------------------------------
    public void nandStatus(int aMask) {
        // Clears only the masked bits: 0x03 with mask STARTED gives 0x03 & ~0x01 = 0x02.
        mStatus = mStatus & (~ aMask);
    }
    
    //--------------------------------------------------------------------
    // ステータスに指定のビットが立っているか否かをテストする
    //--------------------------------------------------------------------
    public boolean testStatus(int aMask) {
        // True when any masked bit is set, so a mask with several bits does not require all of
        // them. A mask of STOPPED (0) always yields false. A stopped state is detected by
        // comparing getStatus() with STOPPED.
        boolean b = (mStatus & aMask) != 0 ;
        return b;
    }

    /**
     * @return 名前
     */
    public String getName() {
        return mName;
    }

    /**
     * @param string 名前
     */
    public void setName(String string) {
        mName = string;
    }

}
