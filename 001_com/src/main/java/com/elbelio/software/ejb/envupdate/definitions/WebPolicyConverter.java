package com.elbelio.software.ejb.envupdate.definitions;

import com.elbelio.software.ejb.envupdate.ConvertException;

/**
 * Web サーバのpolicy ファイルの変更するクラスのインタフェース。<br>
 */

public interface WebPolicyConverter {

    /**
     * * Web サーバのpolicy ファイルを変更する。<br>
     * 
     * @param propFileEditorObj
     *            書き変えするpolicyファイルの書き変えEDITOR<br>
     * @throws ConvertException
     */
    void convertWebPolicy(PolicyFileEditor propFileEditorObj)
            throws ConvertException;
}
