/*
 * Japanese message catalog, selected by the standard ResourceBundle lookup for a Japanese locale
 * under the base name ending in MessageResource. A flat string table holds one entry per message
 * as a key, a message id and a Japanese text with numbered placeholders such as {0}. When
 * ListResourceBundle asks for its contents, getContents regroups that table into key/value rows,
 * and each value is a Message built from the id and the text. Callers then fetch entries by the
 * five-digit key through the inherited getObject.
 */
package com.prirelia.was.impl.logging;

import java.util.ListResourceBundle;

/**
 * The bundle holds no mutable state: every row is rebuilt from the static DATA table whenever
 * ListResourceBundle calls getContents. Values are Message objects, not strings, so callers must
 * use getObject and cast the result. The inherited getString would fail with a ClassCastException
 * on these values. A key with no entry here, and none in any parent bundle, makes getObject throw
 * MissingResourceException.
 */
public class MessageResource_ja extends ListResourceBundle {

  /**
   * Flat table read in steps of three: key, message id, then text. Its length must stay a multiple
   * of three, because getContents reads DATA[i + 1] and DATA[i + 2] for every i that is a multiple
   * of three. To add a message, append all three strings together, or every later entry shifts and
   * keys pair with the wrong texts. Keys are grouped by subsystem in numbered blocks with gaps
   * between them, such as 00005 followed by 00020, so new messages can be placed in their block.
   * Each key must be unique, because a bundle maps a key to a single value. In the entries here
   * the id repeats the key, for example 00021 and KDSS00021-E. Strings split across lines with +
   * are constant expressions and become one literal, so 00140 is a single text. Placeholders are
   * numbered from {0}, and the caller must pass that many arguments in the listed order.
   */
  private static final String[] DATA = {
    "00001", "KDSS00001-E", "内部エラーが発生しました。 (原因 = {0})",
    "00002", "KDSS00002-E", "引数にnullが指定されました。 (引数 = {0})",
    "00003", "KDSS00003-E", "引数に負の値が指定されました。 (引数 = {0})",
    "00004", "KDSS00004-E", "引数に不正な値が指定されました。 (引数 = {0})",
    "00005", "KDSS00005-E", "引数に範囲外の値が指定されました。",
    
    "00020", "KDSS00020-E", "ストリームがクローズされています。",
    "00021", "KDSS00021-E", "予期しないEOFです。",
    "00022", "KDSS00022-E", "CRLFがありません。",
    "00023", "KDSS00023-E", "mark/resetはサポートしていません。",
    
    "00050", "KDSS00050-I", "_>{0}",
    "00051", "KDSS00051-I", "_<{0}",
    
    "00100", "KDSS00100-E", "不正なフィルタ初期化パラメタ名が指定されました。 (パラメタ = {0})",
    "00101", "KDSS00101-E", "不正なフィルタ初期化パラメタの値が指定されました。 (パラメタ = {0}, 値 = {1})",
    "00102", "KDSS00102-E", "セキュリティフィルタの初期化処理に失敗しました。 (詳細 = {0})",
    "00103", "KDSS00103-E", "動作定義ファイルが存在しません。 (ファイル = {0})",
    "00104", "KDSS00104-E", "動作定義ファイルの解析に失敗しました。 (ファイル = {0}, 詳細 = {1})",
    "00105", "KDSS00105-E", "不正なワイルドカードパターンが指定されました。 (パターン = {0})",
    "00106", "KDSS00106-E", "動作定義ファイルで不正な名前空間を持つ要素が指定されました。 (ファイル = {0}, 行 = {1}, 要素 = {2}, 名前空間 = {3})",
    "00107", "KDSS00107-E", "動作定義ファイルで不正な要素が指定されました。 (ファイル = {0}, 行 = {1}, 親要素 = {2}, 不正要素 = {3})",
    "00108", "KDSS00108-E", "動作定義ファイルで不正な属性が指定されました。 (ファイル = {0}, 行 = {1}, 要素 = {2}, 不正属性 = {3})",
    "00109", "KDSS00109-E", "動作定義ファイルで不正な属性値が指定されました。 (ファイル = {0}, 行 = {1}, 要素 = {2}, 属性 = {3}, 不正値 = {4})",
    "00110", "KDSS00110-E", "動作定義ファイルで必須の要素が指定されていません。 (ファイル = {0}, 行 = {1}, 親要素 = {2}, 必須要素 = {3})",
    "00111", "KDSS00111-E", "動作定義ファイルで必須の属性が指定されていません。 (ファイル = {0}, 行 = {1}, 要素 = {2}, 必須属性 = {3})",
    "00112", "KDSS00112-E", "ウィルスチェックコンポーネントの構成に失敗しました。 (詳細 = {0})",
    "00113", "KDSS00113-E", "リクエストデータの処理でエラーが発生しました。 (詳細 = {0})",
    "00114", "KDSS00114-E", "ウィルスチェックの実行に失敗しました。 (詳細 = {0})",
    "00115", "KDSS00115-E", "getInputStream()とgetReader()の両方が呼ばれました。",
    
    "00140", "KDSS00140-I", "[VirusCheck] result = {0}, request URL = {1}, field = {2}, " +
    	"session ID = {3}, description = {4}, virus definition version = {5}",
    "00141", "KDSS00141-I", "[VirusCheck] virus file = {0}, virus name = {1}",
    
    "00150", "KDSS00150-I", "セキュリティフィルタの初期化処理を開始します。",
    "00151", "KDSS00151-I", "セキュリティフィルタの初期化処理を終了しました。",
    "00152", "KDSS00152-I", "セキュリティフィルタの終了処理を開始します。",
    "00153", "KDSS00153-I", "セキュリティフィルタの終了処理を終了しました。",
    "00154", "KDSS00154-I", "ウィルスチェック動作定義ファイルの解析を開始します。 (ファイル = {0})",
    "00155", "KDSS00155-I", "ウィルスチェック動作定義ファイルの解析を終了しました。",
    "00156", "KDSS00156-I", "ウィルスチェックコンポーネントの構成を開始します。 (description = {0})",
    "00157", "KDSS00157-I", "ウィルスチェックコンポーネントの構成を終了しました。",
    "00158", "KDSS00158-I", "ウィルスチェッカのプロパティを設定します。 (名前 = {0}, 値 = {1})",
    "00159", "KDSS00159-I", "対象URLを設定します。 (パターン = {0}, エンコーディング = {1}, auto = {2})",
    "00160", "KDSS00160-I", "対象フィールドを設定します。 (フィールド = {0})",
    "00161", "KDSS00161-I", "アクションを設定します。 (条件 = {0}, アクション = {1})",
    "00162", "KDSS00162-I", "リクエストをチェックしました。 (メソッド = {0}, Content-Type = {1})",
    "00163", "KDSS00163-I", "URLをチェックしました。 (URL = {0}, 結果 = {1})",
    "00164", "KDSS00164-I", "フィールドをチェックしました。 (フィールド = {0}, 結果 = {1})",
    "00165", "KDSS00165-I", "ウィルスチェックを実行しました。 (URL = {0}, フィールド = {1}, " +
    	"スキャン識別子 = {2}, 結果 = {3})",
    "00166", "KDSS00166-I", "ログ出力アクションを実行しました。 (URL = {0})",
    "00167", "KDSS00167-I", "情報通知アクションを実行しました。 (URL = {0})",
    "00168", "KDSS00168-W", "フィールドを空のファイルに置換しました。 (URL = {0}, フィールド = {1})",
    "00169", "KDSS00169-W", "エラー送信アクションを実行しました。 (URL = {0}, ステータスコード = {1}, " +
    	"メッセージ = {2})",
    "00170", "KDSS00170-W", "リダイレクト送信アクションを実行しました。 (URL = {0}, location = {1})",
    "00171", "KDSS00171-W", "同一の対象URLが複数設定されました。この設定は無視されます。 " +
    	"(ファイル = {0}, 行 = {1}, パターン = {2})",
    
    "00200", "KDSS00200-E", "不正なプロパティが指定されました。 (プロパティ名 = {0})",
    "00201", "KDSS00201-E", "不正なICAP OPTIONSレスポンスヘッダを受信しました。 (ヘッダ名 = {0}, " +
    	"ヘッダ値 = {1})",
    "00202", "KDSS00202-E", "OPTIONSメソッドでエラーが発生しました。 (ステータスコード = {0}, メッセージ = {1})",
    "00203", "KDSS00203-E", "不正なICAPリクエストヘッダが指定されました。" +
    	"リクエストヘッダ名がnullです。",
    "00204", "KDSS00204-E", "不正なICAPリクエストヘッダが指定されました。" +
    	"リクエストヘッダ名が不正な型です。",
    "00205", "KDSS00205-E", "Previewヘッダは指定できません。",
    "00206", "KDSS00206-E", "不正なICAPリクエストヘッダが指定されました。リクエストヘッダの値が不正な型です。 (ヘッダ名 = {0})",
    "00207", "KDSS00207-E", "\"Allow: 204\"ヘッダは指定できません。",
    "00208", "KDSS00208-E", "不正なICAPレスポンスヘッダを受信しました。 (ヘッダ名 = {0})",
    "00209", "KDSS00209-E", "必須のICAPレスポンスヘッダが存在しません。 (ヘッダ名 = {0})",
    "00210", "KDSS00210-E", "無効なホストが指定されました。 (ホスト = {0})",
    "00211", "KDSS00211-E", "無効なポート番号が指定されました。 (ポート番号 = {0})",
    "00212", "KDSS00212-E", "必須のプロパティが指定されていません。 (プロパティ名 = {0})",
    "00213", "KDSS00213-E", "無効なタイムアウトが指定されました。 (タイムアウト = {0})",
    "00214", "KDSS00214-E", "ウィルススキャンエンジンがウィルススキャンに失敗しました。 (ステータスコード = {0}, メッセージ = {1})",
    "00215", "KDSS00215-E", "スキャン対象ファイル名がリクエストとレスポンスで一致しません。 (送信ファイル名 = {0}, 受信ファイル名 = {1})",
    "00216", "KDSS00216-E", "X-Violations-Foundヘッダが不正です。",
    "00217", "KDSS00217-E", "無効なベンダが指定されました。 (ベンダ = {0})",
    "00218", "KDSS00218-E", "Methodsヘッダは\"OPTIONS\"を含んではいけません。",
    "00219", "KDSS00219-E", "ウィルススキャンエンジンは指定されたICAPメソッドをサポートしていません。 (メソッド = {0})",
    
    "00250", "KDSS00250-I", "VirusScannerFactoryを生成します。 (ベンダ名 = {0})",
    "00251", "KDSS00251-I", "VirusScannerを生成します。",
    "00252", "KDSS00252-I", "VirusScannerを生成しました。",
    "00253", "KDSS00253-I", "ICAP通信を開始します。 (メソッド = {0}, URL = {1})",
    "00254", "KDSS00254-I", "ICAP通信を終了します。 (メソッド = {0}, URL = {1})",
    "00255", "KDSS00255-I", "VirusScanner: 名前 = {0}, 値 = {1}",
    "00256", "KDSS00256-I", "ICAPレスポンスヘッダ: 名前 = {0}, 値 = {1}",
    "00257", "KDSS00257-I", "VirusScanSource: 名前 = {0}, 値 = {1}",
    "00258", "KDSS00258-I", "VirusScanResult: 名前 = {0}, 値 = {1}",
    
    "00280", "KDSS00280-I", "ウィルス定義ファイルが更新されました。 (バージョン情報 = {0})",
    "00281", "KDSS00281-W", "ウィルス定義ファイルのバージョンを取得できません。",
    
    "00300", "KDSS00300-E", "ファイルアップロードリクエストの処理中にI/Oエラーが発生しました。 (詳細 = {0})",
    "00301", "KDSS00301-E", "不正なファイルアップロードリクエストのContent-Typeヘッダです。 (Content-Type = {0})",
    "00302", "KDSS00302-E", "マルチパートメッセージの形式が不正です。",
    "00303", "KDSS00303-E", "マルチパートメッセージ内のMIMEパートヘッダ部が不正です。",
    "00304", "KDSS00304-E", "Content-Dispositionヘッダがありません。",
    "00305", "KDSS00305-E", "不正なContent-Dispositionヘッダです。 (Content-Disposition = {0})",
    "00306", "KDSS00306-E", "Formフィールドが長すぎます。 (フィールド = {0})",
    "00307", "KDSS00307-I", "ファイルアップロードリクエストのマルチパートメッセージの解析を開始します。",
    "00308", "KDSS00308-I", "フィールド: 名前 = {0}, ファイル名 = {1}, サイズ = {2}, 一時ファイル = {3}",
    "00309", "KDSS00309-I", "ファイルアップロードリクエストのマルチパートメッセージの解析を終了しました。",
    "00350", "KDSS00350-E", "未サポートの文字エンコーディング: {0}",
    "00351", "KDSS00351-E", "入力ストリームがありません。",
    "00352", "KDSS00352-E", "無効なmaxFieldLengthOnMemory: {0}",
    "00353", "KDSS00353-E", "無効なmaxFieldLength: {0}",
    "00354", "KDSS00354-E", "Formフィールド長がバイト配列の最大長を超えています。" +
     	" (contentLength = {0})",
    "00355", "KDSS00355-E", "Formフィールドのサイズが一致しません。",
    "00356", "KDSS00356-E", "すでにdeleteされたFormFieldからフィールドの内容は取得できません。",
    "00357", "KDSS00357-E", "一時ファイルの削除に失敗しました。 (ファイル = {0})",
    "00358", "KDSS00358-E", "boundaryが設定されていません。",
    
    "00400", "KDSS00400-E", "不正なチャンクストリームです。 (詳細 = {0})",
    "00401", "KDSS00401-E", "無効なチャンクサイズです。",
    "00402", "KDSS00402-E", "チャンクサイズが一致しません。",
    "00408", "KDSS00408-E", "チャンクサイズが大きすぎます。",
    "00409", "KDSS00409-E", "不正なEncapsulatedヘッダです。 (Encapsulated = {0})",
    "00410", "KDSS00410-E", "ICAPのEncapsulatedヘッダのオフセットが一致しません。",
    "00411", "KDSS00411-E", "ICAPレスポンスのステータス行が不正です。 (ステータス行 = {0})",
    "00412", "KDSS00412-E", "予期しない\"100 Continue\"レスポンスです。",
    "00413", "KDSS00413-E", "ICAPサーバとの接続に失敗しました。 (ホスト = {0}, ポート = {1}, 詳細 = {2})",
    "00414", "KDSS00414-E", "ICAPサーバとの接続に失敗しました。再試行します。 (ホスト = {0}, ポート = {1}, 詳細 = {2})",
    "00415", "KDSS00415-I", "URL.openConnection: URL = {0}",
    "00416", "KDSS00416-I", "IcapURLConnection.connect: URL = {0}, method = {1}, " +
    	"doOutput = {2}, doInput = {3}, previewLength = {4}, autoPreviewMode = {5}, noContentResponseAllowed = {6}",
    "00417", "KDSS00417-I", "接続開始: host = {0}, port = {1}, connectTimeout = {2}, readTimeout = {3}",
    "00418", "KDSS00418-I", "接続確立: addr = {0}, port = {1}, local-port = {2}",
    "00419", "KDSS00419-I", "接続切断: addr = {0}, port = {1}, local-port = {2}",
    "00420", "KDSS00420-I", "ICAP> {0}",
    "00421", "KDSS00421-I", "プレビュー送信: size = {0}, ieof = {1}",
    "00422", "KDSS00422-I", "チャンク受信開始: size = {0}",
    "00423", "KDSS00423-I", "チャンク送信開始: size = {0}",
    "00424", "KDSS00424-I", "ICAP接続リトライ設定: {0} = {1}",
    "00425", "KDSS00425-E", "ICAP接続の再試行待ちが中断されました。",
    "00426", "KDSS00426-E", "予期しない\"204 No Content\"レスポンスです。",
    
    "00450", "KDSS00450-E", "すでに接続されています。",
    "00451", "KDSS00451-E", "負のタイムアウト: {0}",
    "00452", "KDSS00452-E", "不正なプレビュー長: {0}",
    "00453", "KDSS00453-E", "不正なICAPメソッド: {0}",
    "00454", "KDSS00454-E", "許されないカプセル化されたHTTPヘッダがあります。 (メソッド = {0}, HTTPヘッダ = {1})",
    "00455", "KDSS00455-E", "許されないカプセル化されたHTTPボディがあります。 (メソッド = {0})",
    "00456", "KDSS00456-E", "プロトコルの指定は\"icap\"である必要があります。 (URL = {0})",
    "00457", "KDSS00457-E", "プレビューするバイト数が多すぎます。",
    "00458", "KDSS00458-E", "プレビューするバイト数が少なすぎます。",
    "00459", "KDSS00459-E", "これ以上データを書き込めません。",
    "00460", "KDSS00460-E", "プレビューを実行していません。",
    "00461", "KDSS00461-E", "プレビューは許されません。 (メソッド = {0})",
    "00462", "KDSS00462-E", "doOutput = falseの場合はプレビューを実行できません。setDoOutput(true)を呼んでください。",
    "00463", "KDSS00463-E", "AutoPreviewModeではプレビュー長の設定が必要です。",
    "00464", "KDSS00464-E", "doOutput = falseの場合はURLConnectionへ書き込むことはできません。setDoOutput(true)を呼んでください。",
    "00465", "KDSS00465-E", "doInput = falseの場合はURLConnectionから読み込むことはできません。setDoInput(true)を呼んでください。",
    "00466", "KDSS00466-E", "プレビューモードではありません。",
    "00467", "KDSS00467-E", "プレビューはすでに実行されています。",
    "00468", "KDSS00468-E", "レスポンスボディを取得できません。",
    "00469", "KDSS00469-E", "doOutput = trueの場合は自動プレビューモードを実行できません。setDoOutput(false)を呼んでください。",
    "00470", "KDSS00470-E", "自動プレビューモードでは，performPreview()は使用できません。",
  };

  /**
   * ListResourceBundle calls this to build its key lookup, and it then serves getObject and
   * getKeys from that lookup. Each call returns a freshly built array, so changes to it do not
   * affect DATA.
   */
  @Override
  protected Object[][] getContents() {
    // One row per triple: 177 strings give 59 rows. The integer division would silently drop a
    // trailing partial triple, which is why the table must hold whole triples.
    Object[][] contents = new Object[DATA.length / 3][];
    // i visits only the key slot of each triple, so i / 3 is the row index. For example, i = 0
    // fills row 0 and i = 3 fills row 1.
    for (int i = 0; i < DATA.length; i += 3) {
      // Row layout is {key, value}, the two-element form ListResourceBundle expects. The key stays
      // a String so callers can look it up by the five-digit code, and the id and text are wrapped
      // together into one Message value. For i = 0 this builds {"00001", Message("KDSS00001-E",
      // "内部エラーが発生しました。 (原因 = {0})")}.
      contents[i / 3] = new Object[] { DATA[i],
        new Message(DATA[i + 1], DATA[i + 2])
      };
    }
    // Every row is filled before the array is returned, because the loop covers all triples. No
    // null rows reach ListResourceBundle, which would reject a null key or value when it builds
    // the lookup.
    return contents;
  }
}
