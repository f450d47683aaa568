package com.elbelio.software.ejb.application;

/**
 * システムの初期処理および終末処理を行うためのインタフェースです。
 */
public interface SystemInitTermProcess {

    /**
     *  サーバ立ち上がり処理を行うインターフェースです。
     *  @throws SystemInitTermException 起動処理で例外が発生したことを示す
     */
    public abstract void serverSystemInitializing() throws
        SystemInitTermException;

    /**
     *  サーバ終了処理を行うインターフェースです。
     *  @throws SystemInitTermException 終端処理で例外が発生したことを示す
     */
    public abstract void serverSystemTerminating() throws
        SystemInitTermException;
}
