/*
 * Holds one lazily created pool of 1 MB byte arrays, filled with ten arrays at first, that callers
 * borrow with getBuffer and hand back with releaseBuffer. Both paths zero the array. The list is
 * guarded by synchronizing on the list itself, while getInstance synchronizes on the class.
 */
package com.elbelio.software.was.sfo.tool;

import java.util.ArrayList;
import java.util.Arrays;

/**
 *
 * グローバル・セッション情報を保存するためのバッファプールクラス<br>
 * 生成時に１０個のbyte[]をプールする<br>
 * 　１つのByte配列のサイズは1MB固定となる
 *
 */
final public class GSessionInfoBufferPool {

    ///Singleton Pattern
    private static GSessionInfoBufferPool instance = null;

    private ArrayList<byte[]> bufferPool = null;

    /**
     * privateコンストラクタ
     *
     */
    private GSessionInfoBufferPool(){
        bufferPool = new ArrayList<byte[]>();
        for(int i=0; i<10; i++){
        	bufferPool.add(new byte[1048576]);
        }
    }

    /**
     * インスタンスを取得する
     *
     * @return GSessionBufferPoolオブジェクト
     */
    public static synchronized GSessionInfoBufferPool getInstance(){
        if (instance == null) {
            instance = new GSessionInfoBufferPool();
        }
        return instance;
    }

    /**
     * プールからバイト配列を取り出し、返却する<br>
     * プールにバイト配列がある場合初期化（0をセット）して返す<br>
     * プールが空の場合新規でByte[]を生成し返却する
     *
     * @return byte配列
     */
    public byte[] getBuffer(){

    	synchronized(bufferPool){
    		int size = bufferPool.size();
    		if(size > 0){
    			// Taking the last element avoids shifting the ArrayList, so arrays are reused
    			// last-in, first-out.
    			byte[] returnBuffer = bufferPool.remove(size -1);
        		Arrays.fill(returnBuffer, (byte)0);
    			return returnBuffer;
    		}
    	}

    	//キューの中身が空の場合新規生成
    	return new byte[1048576];
    }

    /**
     * バイト配列をプールに返却する<br>
     * バイト配列の内容を初期化する（0をセット）
     *
     * @param buffer 返却するバイト配列
     */
    public void releaseBuffer(byte[] buffer){
        // Zeroing runs outside the lock. Any array passed here is added as is, whatever its
        // length, and getBuffer can later hand it out.
        Arrays.fill(buffer, (byte)0);

        synchronized(bufferPool){
        	bufferPool.add(buffer);
        }
    }


}
