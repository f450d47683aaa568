package com.elbelio.software.ejb.application;

/**
 * CJContainer での初期処理および終末処理を行うためのインタフェースです
 */
public interface InitTermProcess {

    /**
     *  サーバ立ち上がり処理を行うインターフェースです。
     *  @throws InitTermException 起動処理で例外が発生したことを示す
     */
    public void serverInitializing() throws InitTermException;

    /**
     *  サーバ終了処理を行うインターフェースです。
     *  @throws InitTermException 終端処理で例外が発生したことを示す
     */
    public void serverTerminating() throws InitTermException;
}
