package com.elbelio.software.ejb.xml.converter;

import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.xml.application.ApplicationDescriptor;

import java.util.Vector;

/**
 *  <p>このクラスは、je rolloutの旧ツールで使用された実行時DDを変換するクラスです。 </p>
 *  <p> </p>
 */
public class Converter {
    
    /**
     *  <p>旧DDをWalkerする 変わりに新DDを更新するクラスです。</p>
     *  <p> </p>
     */
    NewRuntimeDDUpdater updater;
    
    /**
     *  <p>旧実行時DDを読み取るWalkerです。 </p>
     *  <p> </p>
     */
    OldRuntimeDDWalker walker; 

    /**
     *  <p>コンストラクタ </p>
     *  <p> </p>
     */
    public Converter() {
        // Both collaborators are created once per Converter and reused on every convert call, so
        // convert must reset shared state before each run.
        walker = new OldRuntimeDDWalker();
        updater = new NewRuntimeDDUpdater();
    }
    
    /**
     *  <p>JE rollout用旧DDの項目を新DDの項目に変換する。 </p>
     *  <p> </p>
     *  @param oldDD ApplicationDescriptor
     *  @param newDD Application
     *  @throws RuntimeDDConverterException 
     */
    public Vector convert(ApplicationDescriptor oldDD, Application newDD)
            throws RuntimeDDConverterException {

        //リセット
        reset();
        
        //NewDDを渡す。
        updater.setNewDD(newDD);
        
        //旧厚形用Walkerを使う。
        walker.walk(oldDD, updater);

        //エラー処理
        return walker.getExceptionList();

    }

    /**
     *  <p>リセットメソッド。 </p>
     *  <p> </p>
     */
    private void reset() {
        
        // Only the updater is cleared here; the walker keeps its own state, and the list returned
        // by convert comes from the walker, not from the updater.
        updater.reset();

    }
}
