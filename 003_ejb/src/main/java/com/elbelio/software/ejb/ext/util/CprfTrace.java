package com.elbelio.software.ejb.ext.util;

import com.elbelio.software.ejb.prf.CprfBuffer;
import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.util.CprfWrapper;

/**
 * 
 * 性能解析情報出力機能のデータ取得を行うためのメソッドを提供します。
 * 
 */
public class CprfTrace {

	// インターフェイス・操作の引数の種別
	/**
	 * 本クラスのpublic定数として、デフォルトの指定を示す値を定義します。
	 * この値は、invokeOptionで、何も指定のない場合に性能解析情報にセットする値と同じです。
	 *
	 */
	public static final int CPRF_DEFAULT = 0x00000000;
	/**
	 * 照合・メッセージキューなどで使用される定数で、本定数にセットされた場合は、インターフェイスの引数が
	 * 省略されていることを表現する値です。
	 *
	 */
	public static final int CPRF_INTERFACE_FRONT_CUT = 0x00000001;
	/**
	 * 照合・メッセージキューなどで使用される定数で、本定数にセットされた場合は、操作の引数が
	 * 省略されていることを表現する値です。
	 *
	 */
	public static final int CPRF_OPERATION_FRONT_CUT = 0x00000010;
	/**
	 * 照合・メッセージキューなどで使用される定数で、本定数にセットされた場合は、インターフェイスの終端が
	 * 照合・メッセージキューの領域であることを表現する値です。
	 *
	 */
	public static final int CPRF_INTERFACE_BACK_CUT = 0x00000100;
	/**
	 * 照合・メッセージキューなどで使用される定数で、本定数にセットされた場合は、操作の終端が
	 * 照合・メッセージキューの領域であることを表現する値です。
	 *
	 */
	public static final int CPRF_OPERATION_BACK_CUT = 0x00001000;

	/**
	 * 性能解析機能の有効無効を取得します。
	 * 
	 */
	public static final boolean PRF_ENABLED = System.getProperty("ejbserver.server.prf.enabled","true").equals("true");
	/**
	 * The layer codes are even numbers from 6 up to 30, one per layer. They are passed as short to
	 * the putTrace methods, so callers must cast them.
	 */
	public static final int LAYER_REDIRECTOR = 30;
	public static final int LAYER_WEB = 28;
	public static final int LAYER_EJB = 26;
	public static final int LAYER_JNDI = 24;
	public static final int LAYER_JTA = 22;
	public static final int LAYER_CM = 20;
	public static final int LAYER_DBCONNECTOR = 18;
	public static final int LAYER_RMI = 16;
	public static final int LAYER_WEB_SERVICE = 14;
	public static final int LAYER_TP1_CONNECTOR = 12;
	public static final int LAYER_MQ_ACCESS = 10;	
	public static final int LAYER_RM = 8;
	public static final int LAYER_OTS = 6;

	/**
	 * トレース取得レベル(B)の取得有無をチェックします。
	 * (BまたはB,C)のトレース取得内容を含みます。（以下、onを表記）
	 * 
	 * @param apId 他のAPから連結されているAPID
	 * @return　トレース取得レベル(B)の指定がある場合はtrueを、無い場合はfalseを返す。
	 */
	public static final boolean isLevelB(int apId) {
		// All level checks are passed straight on to CprfWrapper and return whatever it returns.
		return CprfWrapper.isLevelB(apId);
	}
	/**
	 * トレース取得レベル(B)の取得有無をチェックします。
	 * (BまたはB,C)のトレース取得内容を含みます。（以下、onを表記）
	 * (拡張レベルを使用して判定する場合)
	 * 
	 * @param apId 他のAPから連結されているAPID
	 * @param levelEx 拡張レベル
	 * 
	 * @return　トレース取得レベル(B)の指定がある場合はtrueを、無い場合はfalseを返す。
	 */
	public static final boolean isLevelB(int apId,int levelEx) {
		return CprfWrapper.isLevelB(apId,levelEx);
	}
	/**
	 * トレース取得レベル(C)の取得有無をチェックします。
	 * (C)のトレース取得内容を含みます。（以下、onを表記）
	 * (レベルB,Cの判定をしない場合)
	 * 
	 * @param apId 他のAPから連結されているAPID
	 * @return　トレース取得レベル(C)の指定がある場合はtrueを、無い場合はfalseを返す。
	 */
	public static final boolean isLevelC(int apId) {
		return CprfWrapper.isLevelC(apId);
	}
	/**
	 * トレース取得レベル(C)の取得有無をチェックします。
	 * (C)のトレース取得内容を含みます。（以下、onを表記）
	 * (レベルB,Cの判定をしない場合)
	 * (拡張レベルを使用して判定する場合)
	 * 
	 * @param apId 他のAPから連結されているAPID
	 * @param levelEx 拡張レベル
	 * 
	 * @return　トレース取得レベル(C)の指定がある場合はtrueを、無い場合はfalseを返す。
	 */
	public static final boolean isLevelC(int apId,int levelEx) {
		return CprfWrapper.isLevelC(apId,levelEx);
	}
      
	/*
	 * CORBAと関係のない部分で要する性能測定のトレースを取得します。
	 * このAPを使用して取得した性能測定トレースは、境界層の性能測定とは別で取得されます。
	 * また、拡張PPの呼び出し関係を構成する情報を持っていないため、コンポーネントビルダの
	 * 資源関連情報統計/トラブルシュートフォーマット出力で直列情報として整形されます。
	 * 本APIを使用して取得した場合は、下された先の拡張PPで実行された回数のみを
	 * 数えることができます。呼び出し元の把握はできません。
	 * PUTしない場合を、D.I.パラメータにて測定できます。
	 * 1つのレイヤのイベントに対し、本APIを複数回呼び出すことは推奨しません。
	 * 
	 * (グループID/ポイントコード:[F]:[W])
	 */
	public static final CprfTime putTraceEnter( short layer ) {
		// With no names and option 0, this records only the layer. Keep the returned CprfTime for
		// the matching putTraceExit or putTraceException.
		return	CprfWrapper.putTraceEnterForExternalPP( layer, null, null, 0 );	
	}

 	/*
  	* CORBAと関係のない部分で要する性能測定のトレースを取得します。
	 * このAPを使用して取得した性能測定トレースは、境界層の性能測定とは別で取得されます。
	 * また、拡張PPの呼び出し関係を構成する情報を持っていないため、コンポーネントビルダの
	 * 資源関連情報統計/トラブルシュートフォーマット出力で直列情報として整形されます。
	 * 本APIを使用して取得した場合は、下された先の拡張PPで実行された回数のみを
	 * 数えることができます。呼び出し元の把握はできません。
	 * PUTしない場合を、D.I.パラメータにて測定できます。
	 * 1つのレイヤのイベントに対し、本APIを複数回呼び出すことは推奨しません。
	 *  
	 * (グループID/ポイントコード:[F]:[W])
	 */
	public static final CprfTime putTraceEnter( short layer, String interfaceName, String operationName ) {
		// invokeOption is 0 here, which is CPRF_DEFAULT.
		return	CprfWrapper.putTraceEnterForExternalPP( layer, interfaceName, operationName, 0 );	
	}

 	/*
  	* CORBAと関係のない部分で要する性能測定のトレースを取得します。
	 * このAPを使用して取得した性能測定トレースは、境界層の性能測定とは別で取得されます。
	 * また、拡張PPの呼び出し関係を構成する情報を持っていないため、コンポーネントビルダの
	 * 資源関連情報統計/トラブルシュートフォーマット出力で直列情報として整形されます。
	 * 本APIを使用して取得した場合は、下された先の拡張PPで実行された回数のみを
	 * 数えることができます。呼び出し元の把握はできません。
	 * PUTしない場合を、D.I.パラメータにて測定できます。
	 * 1つのレイヤのイベントに対し、本APIを複数回呼び出すことは推奨しません。
	 *  
	 * (グループID/ポイントコード:[F]:[W])
	 */
	public static final CprfTime putTraceEnter( short layer, String interfaceName, String operationName, int invokeOption ) {
		// invokeOption may combine the CUT flags with bitwise OR. For example,
		// 0x00000001|0x00000010 = 0x00000011 marks both the interface and the operation arguments
		// as omitted.
		return	CprfWrapper.putTraceEnterForExternalPP( layer, interfaceName, operationName, invokeOption );	
	}

	/*
	 * CORBAと関係のない部分で要する性能測定のトレースを取得します。
	 * このAPを使用して取得した性能測定トレースは、境界層の性能測定とは別で取得されます。
	 * また、拡張PPの呼び出し関係を構成する情報を持っていないため、コンポーネントビルダの
	 * 資源関連情報統計/トラブルシュートフォーマット出力で直列情報として整形されます。 
	 * PUTしない場合を、D.I.パラメータにて測定できます。
	 * 1つのレイヤのイベントに対し、putTraceEnter()を一度だけ呼び出し、本APIを
	 * 複数回呼び出すことは推奨しません。
	 * 
	 * (グループID/ポイントコード:[F]:[X])
	 */
	public static final void putTraceExit( short layer, CprfTime time ) {
		// time should be the value returned by the matching putTraceEnter on the same layer.
		CprfWrapper.putTraceExitForExternalPP( layer, time, null, null, 0 );	
	}

	/*
	 * CORBAと関係のない部分で要する性能測定のトレースを取得します。
	 * このAPを使用して取得した性能測定トレースは、境界層の性能測定とは別で取得されます。
	 * また、拡張PPの呼び出し関係を構成する情報を持っていないため、コンポーネントビルダの
	 * 資源関連情報統計/トラブルシュートフォーマット出力で直列情報として整形されます。
	 * PUTしない場合を、D.I.パラメータにて測定できます。
	 * 1つのレイヤのイベントに対し、putTraceEnter()を一度だけ呼び出し、本APIを
	 * 複数回呼び出すことは推奨しません。
	 * 
	 * (グループID/ポイントコード:[F]:[X])
	 */
	public static final void putTraceExit( short layer, CprfTime time, String interfaceName, String operationName ) {
		CprfWrapper.putTraceExitForExternalPP( layer, time, interfaceName, operationName, 0 );
	}

	/*
	 * CORBAと関係のない部分で要する性能測定のトレースを取得します。
	 * このAPを使用して取得した性能測定トレースは、境界層の性能測定とは別で取得されます。
	 * また、拡張PPの呼び出し関係を構成する情報を持っていないため、コンポーネントビルダの
	 * 資源関連情報統計/トラブルシュートフォーマット出力で直列情報として整形されます。
	 * PUTしない場合を、D.I.パラメータにて測定できます。
	 * 1つのレイヤのイベントに対し、putTraceEnter()を一度だけ呼び出し、本APIを
	 * 複数回呼び出すことは推奨しません。
	 * 
	 * (グループID/ポイントコード:[F]:[X])
	 */
	public static final void putTraceExit( short layer, CprfTime time, String interfaceName, String operationName, int invokeOption ) {
		CprfWrapper.putTraceExitForExternalPP( layer, time, interfaceName, operationName, invokeOption );
	}

	/**
	 * 例外発生時の性能測定のトレースを取得します。
	 * このAPを使用して取得した性能測定トレースは、境界層の性能測定とは別で取得されます。
	 * また、拡張PPの呼び出し関係を構成する情報を持っていないため、コンポーネントビルダの
	 * 資源関連情報統計/トラブルシュートフォーマット出力で直列情報として整形されます。
	 * 1つのレイヤのイベントに対し、putTraceEnter()を一度だけ呼び出し、本APIを
	 * 複数回呼び出すことは推奨しません。
	 * 
	 * (グループID/ポイントコード:[F]:[X])
	 * 
	 * @param layer		レイヤ定数
	 * @param time		性能測定スタートの時刻
	 * @param throwable	例外
	 * 
	 * @return なし
	 * 
	 */
	public static final void putTraceException( short layer, CprfTime time, Throwable throwable ) {
		// This is the exception counterpart of putTraceExit. It uses the same layer and time as
		// the matching enter.
		CprfWrapper.putTraceExceptionForExternalPP( layer, time, null, null, 0, throwable );
	}

	/**
	 * 例外発生時の性能測定のトレースを取得します。
	 * このAPを使用して取得した性能測定トレースは、境界層の性能測定とは別で取得されます。
	 * また、拡張PPの呼び出し関係を構成する情報を持っていないため、コンポーネントビルダの
	 * 資源関連情報統計/トラブルシュートフォーマット出力で直列情報として整形されます。
	 * 1つのレイヤのイベントに対し、putTraceEnter()を一度だけ呼び出し、本APIを
	 * 複数回呼び出すことは推奨しません。
	 * 
	 * (グループID/ポイントコード:[F]:[X])
	 * 
	 * @param layer		レイヤ定数
	 * @param time		性能測定スタートの時刻
	 * @param interfaceName	インターフェイス名
	 * @param operationName	操作名
	 * @param invokeOption	性能測定オプション
	 * @param throwable	例外
	 * 
	 * @return なし
	 * 
	 */
	public static final void putTraceException( short layer, CprfTime time, String interfaceName, String operationName, int invokeOption, Throwable throwable ) {
		CprfWrapper.putTraceExceptionForExternalPP( layer, time, interfaceName, operationName, invokeOption, throwable );
	}

	/**
	 * アプリケーションプロセス毎唯一の用例上のCprfBufferを得る。
	 * 時刻の情報以外は格納されていません。
	 * 
	 * @param なし
	 * 
	 * @return CprfBuffer オブジェクト
	 * @see CprfBuffer
	 */
	public static final CprfBuffer getCprfBuffer() {
		return CprfWrapper.getCprfBuffer();
	}
	
	/**
	 * 性能測定要素内のgetCprfBufferで取得したCprfBufferとユーザからのデータから性能測定トレースを出力します。
	 * (グループID/ポイントコード:[F]:[X])
	 * 
	 * @param layer		レイヤ定数
	 * @param cprfBuffer	CprfBuffer オブジェクト
	 * @param data		アプリが指定するユーザデータ
	 * @param interfaceName	インターフェイス名
	 * @param operationName	操作名
	 * @param invokeOption	性能測定スタートオプション
	 * 
	 * @return CprfWrapper.putTraceの戻り値
	 * @see CprfBuffer
	 */
	public static final int putTrace( short layer, CprfBuffer cprfBuffer,
									 int invokeOption, String interfaceName, String operationName, int data ) {
		// Note the parameter order here: invokeOption comes before the names and data comes last.
		// In putTraceEx the order is different.
		return CprfWrapper.putTrace( layer, cprfBuffer, invokeOption, interfaceName, operationName, data );
	}


	/**
	 * 引数で指定される上位のAPID情報をもとに拡張性能測定トレースを出力します。
	 * (グループID/ポイントコード:[F]:[X])
	 * 親となる性能測定における下位のメソッドから呼び出してください。
	 * 引数timeを取得する際に、進行中のサービスのAPIDを同時に取得しているため、
	 * 何回も呼び出しを行うことがないようにしてください。
	 * パフォーマンスが悪くなります。
	 * 
	 * @param layer		レイヤ定数
	 * @param time		性能測定スタートの時刻
	 * @param data		アプリが指定するユーザデータ
	 * @param invokeOption	性能測定スタートオプション
	 * @param interfaceName	インターフェイス名
	 * @param operationName	操作名
	 * 
	 * @return CprfWrapper.putTraceExの戻り値
	 * @see CprfTime
	 */
	public static final int putTraceEx( short layer, CprfBuffer cprfBuffer, CprfTime time,
							 int data, String interfaceName, String operationName, int invokeOption ) {
		// In this method data comes before the names and invokeOption comes last. The arguments
		// are passed through unchanged.
		return CprfWrapper.putTraceEx( layer, cprfBuffer, time,
											  data, interfaceName, operationName, invokeOption );
	}
	
	/**
	 * ルートAP情報の文字列を取得します。
	 * 
	 * @return　ルートAP情報の文字列
	 */
	public static final String getRootApInfo( ) {
		return CprfWrapper.getRootApInfoString();
	}

	/**
	 * 他サービスのプロセスより連結されるルートAPIDKeyStringを取得します。
	 * 
	 * @return　APIDKeyString 全体文字列
	 */
	public static final String getRootApKeyString( ) {
		return CprfWrapper.getRootApKeyString();
	}
	
	/**
	 * 他サービスのプロセスより連結されるクライアントAPIDKeyStringを取得します。
	 * 
	 * @return　APIDKeyString 全体文字列
	 */
	public static final String getClientApKeyString( ) {
		return CprfWrapper.getClientApKeyString();
	}
	
	/**
	 * "ルートAPID"を明示的に設定します。
	 * 
	 * @param AP APKey文字列
	 */
	public static final void setRootApKeyString(String AP) {
		CprfWrapper.setRootApKeyString(AP);
	}

	/**
	 * "クライアントAPID"を明示的に設定します。
	 * 
	 * @param AP APKey文字列
	 */
	public static final void setClientApKeyString(String AP) {
		CprfWrapper.setClientApKeyString(AP);
	}

	/*
	 * CORBAと関係のない部分で要する性能測定のトレースを取得し、APIDKeyString配列を取得します。
	 * また、拡張PPの呼び出し関係を構成する情報を持っていないため、コンポーネントビルダの
	 * 資源関連情報統計/トラブルシュートフォーマット出力で直列情報として整形されます。
	 * 本APIを使用して取得した場合は、下された先の拡張PPで実行された回数のみを
	 * 数えることができます。呼び出し元の把握はできません。
	 * PUTしない場合を、D.I.パラメータにて測定できます。
	 * 
	 * (グループID/ポイントコード:[F]:[X])
	 */
	public static final String[] putTraceAndGetApInfo( short layer, CprfBuffer cprfBuffer, CprfTime time,
													 int data, String interfaceName, String operationName, int invokeOption ) {
		// The returned array can be passed as apInfo to putTraceWithApInfo.
		return	CprfWrapper.putTraceAndGetApInfo( layer, cprfBuffer, time, data,
												interfaceName, operationName, invokeOption );
	}	


	/*
	 * CORBAと関係のない部分で要する性能測定のトレースを取得します。
	 * このAPを使用して取得した性能測定トレースは、境界層の性能測定とは別で取得されます。
	 * また、拡張PPの呼び出し関係を構成する情報を持っていないため、コンポーネントビルダの
	 * 資源関連情報統計/トラブルシュートフォーマット出力で直列情報として整形されます。
	 * 本APIを使用して取得した場合は、下された先の拡張PPで実行された回数のみを
	 * 数えることができます。呼び出し元の把握はできません。
	 * PUTしない場合を、D.I.パラメータにて測定できます。
	 * 
	 * (グループID/ポイントコード:[F]:[X])
	 */
	public static final void putTraceWithApInfo( short layer, CprfBuffer cprfBuffer, CprfTime time,
													 int data, String interfaceName, String operationName, int invokeOption, String[] apInfo ) {
		CprfWrapper.putTraceWithApInfo(layer, cprfBuffer, time, data, interfaceName, operationName, invokeOption, apInfo);
	}	

    /** 
     * BAPS情報出力機能の初期化を行います。(Serviceの開始相当）
     * #BAPS情報出力機能を使用しない場合は呼び出す必要がありません。
     * @param fname       帳票ファイル名
     * @param iKey        解析対象論理名
     * @return CprfWrapper.openServiceの戻り値
	 */
	public static int openService(String fname, String iKey) {
		// Call this only when BAPS output is used, and pair it with closeService.
		return CprfWrapper.openService( fname, iKey );
	}
	
	/** 
	 * BAPS情報出力機能の終了を行います。
	 * (Serviceの停止相当）
	 * BAPS情報出力機能を使用しない場合は呼び出す必要がありません。
	 */
     public static void closeService() {
    	 CprfWrapper.closeService( );
     }
	
	//--------------------------------------------------------------------------
	// コンストラクタの定義
	//--------------------------------------------------------------------------
	/**
	 * CprfTrace クラスのコンストラクタです。
	 * 外部からの呼び出しを抑止する為、privateとなっています。
	 */
	private CprfTrace() {
	}

}
