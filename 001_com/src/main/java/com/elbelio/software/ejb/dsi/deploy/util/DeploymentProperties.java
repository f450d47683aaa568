/*
 * Decides whether annotations are read during deployment, based on the system property
 * ejbserver.deploy.applications.metadata_complete. verifyStartingServerConfiguration reads the
 * property once and caches the result in the static flag metaDataComplete.
 * isPropertyMetadataComplete and isLoadAnnotation answer from that cached flag.
 * isLoadAnnotationCommand reads the property itself on every call. Only the exact strings "true"
 * and "false" are recognised; any other value is treated as "false".
 */
package com.elbelio.software.ejb.dsi.deploy.util;

import com.elbelio.software.ejb.server.LocalDeploymentException;
import com.elbelio.software.ejb.server.MessageLogger;

/**
 * システムプロパティ取り扱いクラス。
 */
public class DeploymentProperties
{
    // ************************************************************************
    // 定数
    // ************************************************************************
    /**
     * "true" 文字列。
     */
    public static final String APP_TRUE                 = "true";
    /**
     * "false" 文字列。
     */
    public static final String APP_FALSE                = "false";

    /**
     * システムプロパティ "ejbserver.deploy.applications.metadata_complete" 。
     * <p>
     * ＜値＞<br>
     * "true" (デフォルトは"false")
     */
    public static final String     APP_METADATA_COMPLETE  = "ejbserver.deploy.applications.metadata_complete";

    /**
     * メタデータ完全指定フラグ。
     */
    private static boolean    metaDataComplete;

    // ************************************************************************
    // パブリックメソッド
    // ************************************************************************
    /**
     * サーバ起動時のプロパティ設定を検証を行う。
     *
     * @throws LocalDeploymentException
     */
    public static final void verifyStartingServerConfiguration() throws LocalDeploymentException
    {
        // metadata_complete の設定確認
        checkMetaDataCompleteProperty();
    }
    
    /**
     * metadata-complete プロパティ取得。
     *
     * @return [true]     アノテーション処理を行わない。<br>
     *         [false]     アノテーション処理を行う。(default)
     */
    public static boolean isPropertyMetadataComplete()
    {
        // Until verifyStartingServerConfiguration has run, this returns the static field's default
        // of false, so isLoadAnnotation reports true.
        return metaDataComplete;
    }

    /**
     * アノテーションをロードするか?
     * @return アノテーションをロードする場合 true
     */
    public static boolean isLoadAnnotation()
    {
        boolean result;
        
        // The result is the inverse of the cached flag: when metadata is declared complete,
        // annotations are not loaded.
        if (isPropertyMetadataComplete() == true)
        {
            // アノテーションから情報を取得しない。
            result = false;
        }
        else
        {
            // デフォルトの動作(変化なし)
            result = true;
        }
        
        return result;
    }
    
    /**
     * ejbcコマンドでアノテーションをロードするか?
     * @return アノテーションをロードする場合 true
     */
    public static boolean isLoadAnnotationCommand()
    {
        boolean result        = true;
        String  systemValue   = null;

        // Unlike isLoadAnnotation, this reads the property afresh on each call, so it does not
        // depend on verifyStartingServerConfiguration having run, and it logs nothing.
        systemValue = System.
                getProperty(DeploymentProperties.APP_METADATA_COMPLETE, APP_FALSE);

        // The match is case-sensitive, so a value such as "TRUE" falls through to the last branch
        // and annotations are still loaded.
        if (systemValue.equals(DeploymentProperties.APP_TRUE) == true)
        {
            // ejbcコマンドの場合、アノテーション定義をチェックしない。
            result = false;
        }
        else if (systemValue.equals(DeploymentProperties.APP_FALSE) == true)
        {
            // デフォルトの動作(変化なし)
            result = true;
        }
        else
        {
            // デフォルトの動作(変化なし)
            // 値の設定が異常の場合は、アノテーション定義をチェックする。
            result = true;
        }
        
        return result;
    }

    // ************************************************************************
    // メタデータ完全指定フラグ設定
    // ************************************************************************
    /**
     * metadata-complete プロパティを確認し、フラグを設定する。
     */
    private static final void checkMetaDataCompleteProperty()
    {
        String systemValue = null;

        // The default of "false" applies when the property is unset, so systemValue is never null
        // and equals can be called on it.
        systemValue = System.getProperty(APP_METADATA_COMPLETE, APP_FALSE);

        if (systemValue.equals(DeploymentProperties.APP_TRUE) == true)
        {
            // An informational message is logged before the flag is set, so enabling the property
            // leaves a trace at server start.
            MessageLogger.logrb(1L, "KDJE42333-I");
            metaDataComplete = true;
        }
        else if (systemValue.equals(DeploymentProperties.APP_FALSE) == true)
        {
            metaDataComplete = false;
        }
        else
        {
            // 不正な値の場合、既定値を設定
            MessageLogger.logrb(1L,
                                "KDJE42257-W",
                                new Object[] {APP_METADATA_COMPLETE,
                                              systemValue,
                                              APP_FALSE});

            metaDataComplete = false;
        }
    }
}
