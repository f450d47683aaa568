package jp.co.Elbelio.soft.cjfcc.common.message;

/**
 *メッセージＩＤクラス
 *メッセージＩＤとメッセージの対応定義ＸＸＸ_Message.propertiesを使用してMessageFormatterクラスを取り扱う
 */
public class MessageId {

	// **系
	public static final String KDCJ0000 = "KDCJ0000"; // possible DB Equipment

	/**
	 * Each constant's value is identical to its name, because the value is used directly as the
	 * key looked up in the message properties bundle. A new ID needs a matching entry in every
	 * language file, or callers get the fallback text.
	 */
	public static final String KDCJ0001 = "KDCJ0001"; // NullPointerException
	public static final String KDCJ0002 = "KDCJ0002"; // RuntimeException
	public static final String KDCJ0003 = "KDCJ0003"; // IOException 
	public static final String KDCJ0004 = "KDCJ0004"; // SQLException
	public static final String KDCJ0005 = "KDCJ0005"; // IndexOutOfBoundsException
	public static final String KDCJ0006 = "KDCJ0006"; // FileNotFoundException
	/**
	 * Its trailing comment is the same as KDCJ0006's. The two are still distinct keys with their
	 * own bundle entries.
	 */
	public static final String KDCJ0007 = "KDCJ0007"; // FileNotFoundException	
	/**
	 * MessageFormatter itself traces under this ID whenever a key cannot be found in the bundle.
	 * If this key is missing too, that trace has no text of its own.
	 */
	public static final String KDCJ0008 = "KDCJ0008"; // ResourceBundleKeyNotFoundException
	public static final String KDCJ0010 = "KDCJ0010"; // PDFゲート／PDFクローズ
	public static final String KDCJ0011 = "KDCJ0011"; // PDF作成／PDF作成
	public static final String KDCJ0012 = "KDCJ0012"; // PDFゲート／PDFゲート
	public static final String KDCJ0013 = "KDCJ0013"; // ReportException
	public static final String KDCJ0014 = "KDCJ0014"; // ClassCastException
	
	/**
	 * The IDs are grouped in numeric ranges by area, as the surrounding range markers show. New
	 * IDs should go inside the matching range so the numbering stays readable.
	 */
	public static final String KDCJ0501 = "KDCJ0501"; // VersionUp/Update Error
	public static final String KDCJ0502 = "KDCJ0502"; // VersionUp/Transaction Error
	// **系 ここまで

	// 10**系
	public static final String KDCJ1001 = "KDCJ1001"; // 添付ファイルアップロード／ファイル例外
	public static final String KDCJ1002 = "KDCJ1002"; // 添付ファイルアップロード／ファイル無し
	public static final String KDCJ1003 = "KDCJ1003"; // 添付ファイルダウンロード／ファイル無し
	public static final String KDCJ1004 = "KDCJ1004"; // 添付ファイル削除／削除異常
	public static final String KDCJ1005 = "KDCJ1005"; // 添付ファイルダウンロード／例外
	public static final String KDCJ1006 = "KDCJ1006"; // 添付ファイルダウンロード／例外
	

	public static final String KDCJ1501 = "KDCJ1501"; // ログイン／例外
	public static final String KDCJ1502 = "KDCJ1502"; // パスワード再設定／例外
	public static final String KDCJ1503 = "KDCJ1503"; // パスワード設定／例外
	public static final String KDCJ1504 = "KDCJ1504"; // バッチパスワード設定／開発中エラー例外

	// 10**系 ここまで

	// 20**系
	public static final String KDCJ2001 = "KDCJ2001"; // 受注／例外
	/**
	 * IDs with the same trailing comment, such as 2002 and 2008, are separate keys. Merging them
	 * would change which bundle text each caller shows.
	 */
	public static final String KDCJ2002 = "KDCJ2002"; // 受注／DB Equipment
	public static final String KDCJ2003 = "KDCJ2003"; // 受注修正／３回以上更新
	public static final String KDCJ2004 = "KDCJ2004"; // 受注／製品ＩＤエラー
	public static final String KDCJ2005 = "KDCJ2005"; // 受注／製品ＩＤエラー
	public static final String KDCJ2006 = "KDCJ2006"; // 受注／製品ＩＤエラー
	public static final String KDCJ2007 = "KDCJ2007"; // 受注／例外
	public static final String KDCJ2008 = "KDCJ2008"; // 受注／DB Equipment
	public static final String KDCJ2009 = "KDCJ2009"; // 受注／ReportException
	
	public static final String KDCJ2501 = "KDCJ2501"; // 部品(申)／例外
	public static final String KDCJ2502 = "KDCJ2502"; // 部品(受)／例外
	public static final String KDCJ2503 = "KDCJ2503"; // TRM物品・部品選択／例外
	public static final String KDCJ2504 = "KDCJ2504"; // TRM物品・部品選択／物品を指定して下さい。
	public static final String KDCJ2505 = "KDCJ2505"; // B2B部品／例外
	public static final String KDCJ2506 = "KDCJ2506"; // B2B受注部品／例外
	public static final String KDCJ2507 = "KDCJ2507"; // 受注／例外

	// 20**系 ここまで

	// 35**系
	public static final String KDCJ3501 = "KDCJ3501"; // SONO／例外
	public static final String KDCJ3502 = "KDCJ3502"; // SONO追加／例外
	public static final String KDCJ3503 = "KDCJ3503"; // SONO／物品定義対象外
	public static final String KDCJ3504 = "KDCJ3504"; // SONO... 成功
	public static final String KDCJ3505 = "KDCJ3505"; // SONO／B2B部品調達／例外
	
	// 35**系 ここまで

	// 45**系
	public static final String KDCJ4501 = "KDCJ4501"; // 申請／例外
	
	// 55**系
	public static final String KDCJ5501 = "KDCJ5501"; // 在庫／例外
	public static final String KDCJ5502 = "KDCJ5502"; // B2B在庫／在庫増減パターンエラー
	public static final String KDCJ5503 = "KDCJ5503"; // 在庫／在庫増減パターンエラー
	// 55**系 ここまで

	// 60**系
	public static final String KDCJ6001 = "KDCJ6001"; // 調達(購)／例外
	public static final String KDCJ6002 = "KDCJ6002"; // 調達(決)／例外
	public static final String KDCJ6003 = "KDCJ6003"; // 調達(集)／例外
	public static final String KDCJ6004 = "KDCJ6004"; // 契約(決)／例外
	public static final String KDCJ6005 = "KDCJ6005"; // 実装配置／例外
	public static final String KDCJ6006 = "KDCJ6006"; // 調達(集)／異常な集荷先選択処理
	/**
	 * This ID has no description. Its meaning is given only by its entry in the properties file.
	 */
	public static final String KDCJ6007 = "KDCJ6007";
	public static final String KDCJ6008 = "KDCJ6008"; // B2B物品／エラー
	public static final String KDCJ6009 = "KDCJ6009"; // B2B部品調達・部品調達／例外
	public static final String KDCJ6010 = "KDCJ6010"; // B2B部品／例外
	public static final String KDCJ6011 = "KDCJ6011"; // B2B調達／不整合が発生していたからロールバック
	public static final String KDCJ6012 = "KDCJ6012"; // B2B調達／例外ロールバック
	
	public static final String KDCJ6501 = "KDCJ6501"; // 認定(申)／例外
	public static final String KDCJ6502 = "KDCJ6502"; // 認定(受)／例外
	public static final String KDCJ6503 = "KDCJ6503"; // 認定(受)／例外
	public static final String KDCJ6504 = "KDCJ6504"; // 認定(決)／例外
	public static final String KDCJ6505 = "KDCJ6505"; // 認定(決)／例外
	public static final String KDCJ6506 = "KDCJ6506"; // 研修実施(受)／例外
	public static final String KDCJ6507 = "KDCJ6507"; // 研修実施(受)／例外
	public static final String KDCJ6508 = "KDCJ6508"; // 研修実施(決)／例外
	/**
	 * Several adjacent pairs share one description, here 6510 and 6511. Each still needs its own
	 * key in every language file.
	 */
	public static final String KDCJ6510 = "KDCJ6510"; // 認定(決)(SP)／修正不可
	public static final String KDCJ6511 = "KDCJ6511"; // 認定(決)(SP)／修正不可
	public static final String KDCJ6512 = "KDCJ6512"; // 認定(決)(SP)／例外
	public static final String KDCJ6513 = "KDCJ6513"; // 認定(決)(SP)／例外
	public static final String KDCJ6514 = "KDCJ6514"; // 認定保留(SP)(申)／例外
	public static final String KDCJ6515 = "KDCJ6515"; // 認定保留(SP)(受)／例外
	public static final String KDCJ6516 = "KDCJ6516"; // 認定保留(SP)(受)／例外
	public static final String KDCJ6517 = "KDCJ6517"; // 認定保留(SP)(決)／例外
	public static final String KDCJ6518 = "KDCJ6518"; // 認定保留(SP)(決)／例外
	public static final String KDCJ6519 = "KDCJ6519"; // 認定保留(決)／例外
	public static final String KDCJ6520 = "KDCJ6520"; // 認定保留(受)／例外
	public static final String KDCJ6521 = "KDCJ6521"; // 認定保留(受)／例外
	public static final String KDCJ6522 = "KDCJ6522"; // 認定保留(申)／例外
	public static final String KDCJ6523 = "KDCJ6523"; // 認定保留(申)／例外
	public static final String KDCJ6524 = "KDCJ6524"; // 再認定保留／例外
	
	public static final String KDCJ6525 = "KDCJ6525"; // 部品(認申)／エラー
	// 60**系 ここまで

	// 70**系
	public static final String KDCJ7001 = "KDCJ7001"; // 支払／例外
	/**
	 * The trailing comment here is message text rather than a category label. The text actually
	 * shown still comes from the bundle entry, not from this comment.
	 */
	public static final String KDCJ7002 = "KDCJ7002"; // 物品の指定に失敗しました。
	
	public static final String KDCJ7501 = "KDCJ7501"; // POTSP／例外
	public static final String KDCJ7502 = "KDCJ7502"; // POTSP／POTSPファイル不存在
	public static final String KDCJ7503 = "KDCJ7503"; // POTSP／POTSPファイル不正
	// 70**系 ここまで
	
	// 80**系
	public static final String KDCJ8001 = "KDCJ8001"; // 実装／例外
	public static final String KDCJ8002 = "KDCJ8002"; // 実装／実装エラー
	public static final String KDCJ8003 = "KDCJ8003"; // 実装／配置エラー
	// 80**系 ここまで

}
