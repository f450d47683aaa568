package com.elbelio.software.ejb.envupdate.definitions;

import com.elbelio.software.ejb.envupdate.ConvertException;

/**
 * Web サーバcfg_server,cfginitファイルの変更するクラスのインタフェース。<br>
 */

public interface WebCfgConverter {

    /**
     * * Web サーバcfg_server,cfginitファイルを変更する。<br>
     * 
     * @param propFileEditorObj
     *            書き変えするcfgファイルの書き変えEDITOR<br>
     * @throws ConvertException
     */
    void convertWebCfg(CfgFileEditor propFileEditorObj)
            throws ConvertException;
}
