package com.prirelia.cscmng.framework.task.spi;

import com.prirelia.cscmng.framework.EasySetupEventListener;

import java.util.Properties;

/**
 * EasySetup コマンド実行用タスクSPI
 */
public interface Task {

    /**
     * @param	args        Easy Setup起動時のコマンド引数
     * @param   param       EasySetupタスクEntry用Context
     * @param   listener    イベントリスナ
     * @return
     * 終了コード
     */
    public int run(Properties args, Properties param,
            EasySetupEventListener listener);
}
