package com.elbelio.software.ejb.server;

import java.util.Properties;

import org.omg.CORBA.ORB;

/** 
 * PureなORBを生成し、保持するクラスです。<p>
 */
public final class PureORBHandle {
    private static ORB pureOrb;
    
    /** 
     * ORBを作成します。一度呼ばれれば以降は同じORBを返します。<br>
     * @param props 作成ORBプロパティ
     * @return org.omg.CORBA.ORB 作成ORB
     */
    public synchronized static ORB createORB(Properties props){
        
        //生成が初回の場合
        if(null == pureOrb){
            // ORB.init runs only once per JVM; props from later calls are ignored and the first
            // ORB is returned.
            pureOrb = ORB.init((String[])null,props);
        }
        return pureOrb;
    }
    
    /** 
     * pure ORBを取得します。<br>
     * @return pure ORB
     */
    public synchronized static ORB getORB(){
        // Returns null until createORB has been called.
        return pureOrb;
    }
    
}
