/*
 * Immutable snapshot of a pool's connection counts and configured minimum and maximum, filled once
 * by the package-private constructor and read back through plain getters.
 */
package com.elbelio.software.ejb.cm;

public class ResourcePoolStatus {
    /**
     * 使用中接続数。
     */
    private final int activeResourceSize;

    /**
     * 未使用接続数。
     */
    private final int freeResourceSize;
    
    /**
     * 現在の全コネクション数。
     */
    private final int currentSize;

    /**
     * 作成する接続プールの最小接続数。
     */
    private final int minSize;

    /**
     * 作成する接続プールの最大接続数。
     */
    private final int maxSize;

    /**
     * 存在するコネクション数。
     */
    private final int existResourceSize;

    /**
     * コネクションプール状態を保持します。
     */
    ResourcePoolStatus(int activeResourceSize
                    , int freeResourceSize
                    , int currentSize
                    , int minSize
                    , int maxSize
                    , int existResourceSize) {
        // Values are stored as given with no checks: currentSize is not derived from the active
        // and free counts, so consistency between them rests on the caller.
        this.activeResourceSize = activeResourceSize;
        this.freeResourceSize = freeResourceSize;
        this.currentSize = currentSize;
        this.minSize = minSize;
        this.maxSize = maxSize;
        this.existResourceSize = existResourceSize; 
    }

    /**
     * アクティブな接続数を返します。
     *
     * @return  アクティブな接続数
     */
    public int getActiveSize() {
        // Fixed at construction; later pool activity does not change a snapshot already taken.
        return activeResourceSize;
    }

    /**
     * 未使用の接続数を返します。
     *
     * @return  未使用の接続数
     */
    public int getFreeSize() {
        return freeResourceSize;
    }
    
    /**
     * 資源の現在のサイズを返します。
     *
     * @return 資源の現在のサイズ
     */
    public int getCurrentSize() {
        return currentSize;
    }

    /**
     * 作成する接続プールの最小接続数を返します。<br>
     * @return 作成する接続プールの最小接続数
     */
    public int getMinSize() {
        return minSize;
    }

    /**
     * 作成する接続プールの最大接続数を返します。<br>
     * @return 作成する接続プールの最大接続数
     */
    public int getMaxSize() {
        return maxSize;
    }

    /**
     * 存在するコネクション数を返します。
     */    
    public int getExistResourceSize(){
        // Supplied separately from currentSize; this class does not relate the two counts.
        return existResourceSize;
    }

}
