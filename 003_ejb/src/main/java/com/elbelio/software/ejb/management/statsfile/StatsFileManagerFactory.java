/*
 * Builds the statistics file output manager by reflection from a class name, taken by default from
 * a string property. If the name cannot be loaded, cast or instantiated through a no-argument
 * constructor, a warning is logged and the default class is tried instead. If that fails too, the
 * error is logged and null is returned.
 */
package com.elbelio.software.ejb.management.statsfile;

import com.elbelio.software.ejb.management.util.LogUtil;
import com.elbelio.software.ejb.management.util.Logger;
import com.elbelio.software.ejb.management.util.prop.PropUtil;
import com.elbelio.software.ejb.management.util.prop.StrProperty;

/**
 * 生成クラス
 * 
 */
public final class StatsFileManagerFactory {

    /** ロガー */
    private static final Logger LOG = LogUtil.getLogger();
    
    /** 統計情報ファイル出力管理クラス プロパティ名 */
    public static final String PROP_IMPL_KEY = "ejbserver.management.stats_file.manager_impl";

    /** 統計情報ファイル出力デフォルトクラス */
    public static final String PROP_IMPL_DEF =
            "com.elbelio.software.ejb.management.statsfile.impl.PeriodicSFManager";

    /** 統計情報ファイル出力管理クラスプロパティ値 */
    private static final StrProperty PROP_MNG_IMPL =
            PropUtil.getStrProperty(PROP_IMPL_KEY, PROP_IMPL_DEF, null);

    /** private */
    private StatsFileManagerFactory() {
    }
    
    /** プロパティより統計ファイル出力クラスを生成 */
    public static final StatsFileManager createInstance() {
        return createInstance(PROP_MNG_IMPL.getValue());
    }
    
    /**
     * 統計ファイル出力クラスを生成
     * @param className 生成クラスの名称
     * @return 生成した統計ファイル出力クラスオブジェクト
     */
    public static final StatsFileManager createInstance(final String className) {
        if (LOG.isMntDbg()) {
            LOG.traceFB("className=" + className);
        }
        StatsFileManager sfm = null;
        try {
            // newInstance needs an accessible no-argument constructor; a null name, a missing
            // class or a wrong type all land in the catch.
            sfm = (StatsFileManager)Class.forName(className).newInstance();
        } catch (Exception ex) {
            if (LOG.isMntDbg()) {
                LOG.traceCE(ex);
            }
            LOG.msgErr("KDJE53800-W", PROP_MNG_IMPL.getKey(), PROP_MNG_IMPL.getDefault());
        }

        if (sfm == null) {
            try {
                // Runs even when the requested name was already the default, so the same class may
                // be tried twice.
                sfm = (StatsFileManager)Class.forName(PROP_MNG_IMPL.getDefault()).newInstance();
            } catch (Exception ex) {
                LOG.putEx(ex);
                LOG.msgErr("KDJE53812-E", ex.toString());
            }
        }

        if (LOG.isMntDbg()) {
            LOG.traceFE("sfm=" + sfm);
        }
        return sfm;
    }

}
