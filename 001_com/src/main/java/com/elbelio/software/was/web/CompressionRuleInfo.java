package com.elbelio.software.was.web;

/**
圧縮設定ファイルの圧縮情報を保持するクラスです。
*/
public class CompressionRuleInfo
{

/** 圧縮対象の拡張子パターンをCollection形式で格納しているURLパターンであるかを判断する指標 */
private int matchPattern;

/** 拡張子・ファイル名パターン の名前 */
private String ruleName;

/** 拡張子・ファイル名パターン */
private String urlPattern;

/**
 コンストラクタです。<br>
 <br>
 @param urlPattern 拡張子・ファイル名パターン
 @param matchPattern 圧縮対象の拡張子パターンをCollection形式で格納しているURLパターンであるかを判断する指標
 @param ruleName 拡張子・ファイル名パターン の名前
 */
public CompressionRuleInfo(String urlPattern, int matchPattern, String ruleName)
{
	// Stored as given, with no checks; there are no setters, so an instance never changes after
	// construction.
	this.urlPattern = urlPattern;
	this.matchPattern = matchPattern;
	this.ruleName = ruleName;
}

/**
 拡張子・ファイル名パターン が Collection で管理されていれば、拡張子・ファイル名パターン を導く拡張子配列のインデックス値<br>
 <br>
 @return 上記説明を参照
 */
protected int getMatchPattern()
{
	return matchPattern;
}

/**
 拡張子・ファイル名パターン の名前<br>
 <br>
 @return 上記説明を参照
 */
protected String getRuleName()
{
	return ruleName;
}

/**
 拡張子・ファイル名パターン<br>
 <br>
 @return 上記説明を参照
 */
protected String getUrlPattern()
{
	return urlPattern;
}

}
