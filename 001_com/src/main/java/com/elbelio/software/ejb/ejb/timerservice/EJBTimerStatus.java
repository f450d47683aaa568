package com.elbelio.software.ejb.ejb.timerservice;

/**
 * EJBタイマ登録状態を表す
 */
public enum EJBTimerStatus {

    /**
     * EJBタイマ未登録状態
     */
    NONE,

    /**
     * EJBタイマ登録中状態
     */
    CREATING,

    /**
     * EJBタイマ削除中状態
     */
    CANCELLING,

    /**
     * EJBタイマ存在状態
     */
    EXIST;
}
