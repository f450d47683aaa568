package com.elbelio.software.web.container;

/**
 * デプロイ処理の結果を表します。
 * このクラスはコンテナのデプロイ処理の結果を表現するものであり、
 * 特に有用なメソッドは提供されません。
 *
 */
public final class DeployResult
{
}

/* end of DeployResult.java */
