/*
 * Chooses a single shared Narrower once, during class initialization, and getNarrower returns that
 * instance on every call. When ORB mode is on, VisiCorbaObjectNarrower is loaded and created by
 * reflection; without ORB mode, or if that fails, a DoNothingNarrower is used instead.
 */
package com.elbelio.software.ejb.ejb.lookup;

import com.elbelio.software.ejb.corba.CORBAUtil;
import com.elbelio.software.ejb.logger.ExceptionLog;

/**
 * Narrowerオブジェクトを、生成するクラスです。<br>
 * ORBの使用有無により生成すべきNarrowerオブジェクトの実装が異なります。<br>
 */
public class NarrowerFactory {

    /** 常用するNarrowerオブジェクト */
    private static Narrower narrower;

    /**
     * ORBを使用するモードであればVisiCorbaObjectNarrowerオブジェクトを生成します。<br>
     * ORBを使用しない場合、または生成に失敗した場合は、DoNothingNarrowerオブジェクトを生成します。
     */
    static {
        Narrower narrower = null;
        if (!CORBAUtil.isNoORBMode()) {
            try {
                // Loading by name means a missing class or a failing constructor is caught below
                // rather than breaking this class's initialization.
                Class cls = Class.forName("com.elbelio.software.ejb.ejb.lookup.VisiCorbaObjectNarrower");
                narrower = (Narrower) cls.newInstance();
            } catch (Throwable e) {
                ExceptionLog.putCatchTrace("Throwable", e,
                        "com.elbelio.software.ejb.ejb.lookup.NarrowerFactory.static",
                        "com/elbelio/software/ejb/ejb/lookup/NarrowerFactory.java", 29);
            }
        }
        // After this block, the shared field is never null.
        if (null != narrower) {
            NarrowerFactory.narrower = narrower;
        } else {
            narrower = new DoNothingNarrower();
            NarrowerFactory.narrower = narrower;
        }
    }

    /**
     * 設定に応じたNarrowerオブジェクトを返します。<br>
     * @return Narrowerオブジェクト
     */
    public static Narrower getNarrower() {
        return narrower;
    }
}
