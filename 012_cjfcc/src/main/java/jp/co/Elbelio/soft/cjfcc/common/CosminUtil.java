package jp.co.Elbelio.soft.cjfcc.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.faces.component.UIComponent;
import javax.faces.component.UIInput;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.webapp.UIComponentTag;

import jp.co.Elbelio.soft.cjfcc.common.message.MessageFormatter;
import jp.co.Elbelio.soft.cjfcc.common.trace.Trace;
import jp.co.Elbelio.soft.cjfcc.common.trace.TraceManager;
import jp.co.Elbelio.soft.cjfcc.component.UIDate;
import jp.co.Elbelio.soft.cjfcc.component.UITime;

public class CosminUtil {
	
    private static Trace m_objTrace = TraceManager.getTrace();
    
	private static final String ID_PREFIX = "cjfcc";
	private static final String ROW_ID_PREFIX = "_";
	private static final String NODE_ID_SUFFIX = "N";

	/**
	* パラメータ関連のバリデーション
	* 
	* @param facesContext
	*   コンテキスト
	* @param aUIComponent
	*   ＵＩコンポーネント
	* @throws NullPointerException
	*   パラメータがnullの場合
	* */
    public static void validateParam(FacesContext facesContext, UIComponent aUIComponent)
            throws NullPointerException {
        
        if (facesContext == null) {
            m_objTrace.putTrace("KDCJ0006");
            throw new NullPointerException(MessageFormatter.formatMessageWithId("KDCJ0006"));
        }
        if (aUIComponent == null) {
            m_objTrace.putTrace("KDCJ0007");
            throw new NullPointerException(MessageFormatter.formatMessageWithId("KDCJ0007"));
        }
    }

	/**
	* 値をカレンダに変換する
	*
	* @param f_objContext コンテキスト
	* @param f_objComponent コンポーネント
	* @param f_objValue 値
	* @return カレンダ
	* @throws ParseException 値の解析に失敗した場合
	*/
	public static Calendar getCalendar(FacesContext f_objContext, UIComponent f_objComponent, Object f_objValue) throws ParseException {
		Calendar l_objCalendar = Calendar.getInstance();
		Converter l_objConverter = ((UIInput)f_objComponent).getConverter();
		SimpleDateFormat  l_objFormat = null;
		if (f_objValue instanceof Date){
			l_objCalendar.setTime((Date) f_objValue);
		}else{
			Object l_objValue = f_objValue;
			if (l_objConverter != null){
				l_objValue = l_objConverter.getAsString(f_objContext, f_objComponent, f_objValue);
			}else{
				if(!(f_objValue instanceof String)){
				throw new CjfccException(MessageFormatter.formatMessageWithId("KDCJ0502"));
				}
			}
			//全角文字判定
			if (CosminUtil.hasMultibyte((String)l_objValue)) {
				throw new CjfccException(MessageFormatter.formatMessageWithId("KDCJ0502"));
			}
			//マスキングのフォーマット形式の取得
			if( f_objComponent instanceof UIDate){
				l_objFormat = new SimpleDateFormat("yyyy/MM/dd");
			}else if ( f_objComponent instanceof UITime){
				l_objFormat = new SimpleDateFormat("HH:mm:ss");
			}
			//指定フォーマット形式で時刻をセット
			Date l_objTemp = null;
			//同期処置
			synchronized(l_objFormat){
				l_objTemp = l_objFormat.parse((String)l_objValue);
			}
			//Calendarオブジェクトに時刻をセット
			l_objCalendar.setTime(l_objTemp);
		}
		return l_objCalendar;
	}
	
	/**
	 * 値参照を評価します。
	 * @param f_strValue 値参照文字列（#{・・・}の形式）または通常の文字列
	 * @return 評価された値
	 */
	public static String evaluateExpressions(String f_strValue) {
		String l_strValue = null;
		// nullの場合はnullを返却
		if(f_strValue == null){
			return null;
		}
		
		if (UIComponentTag.isValueReference(f_strValue)) {
			FacesContext l_objFacesContext = FacesContext.getCurrentInstance();
			if(l_objFacesContext != null){
				Object l_objValue = l_objFacesContext.getApplication().
										createValueBinding(f_strValue).getValue(l_objFacesContext);
				// 評価後の値を返す
				l_strValue = (String)l_objValue;
			}
		} else {
			l_strValue = f_strValue;
		}
		return l_strValue;
	}
	
	/**
	 * コンテキストの取得を行う
	 * @return FacesContext
	 */
	public static FacesContext getContext() {
		return FacesContext.getCurrentInstance();
	}
	/**
	 * ユニークIDを生成する。
	 * <p>
	 * 接頭辞"cjfcc"にビュールートが生成するユニークIDを連結する。
	 */
	public static String getUniqueId(FacesContext f_objContext) {
		StringBuffer l_strTemp = new StringBuffer();
		l_strTemp.append(ID_PREFIX);
		l_strTemp.append(f_objContext.getViewRoot().createUniqueId());

		return l_strTemp.toString();
	}
	/**
	 * ノードのリーフコンテンツ識別IDを取得する
	 * 
	 * @param aRow　行位置
	 * @return コンテンツ識別ID
	 */
	public static String getRowId(int aRow) {
		return new StringBuffer().append(ROW_ID_PREFIX).append(aRow).toString();
	}

	/**
	 * ノードの識別IDを取得する
	 * 
	 * @param aRow　行位置
	 * @return ノード識別ID
	 */
	public static String getNodeId(int aRow) {
		return new StringBuffer().append(ROW_ID_PREFIX).append(aRow).append(
				NODE_ID_SUFFIX).toString();
	}
	
	/**
	 * 半角以外の文字が含まれているかをチェックする
	 * 
	 * @param f_strData
	 * 	判定対象の文字列
	 * @return 半角以外の文字が含まれているときは「true」
	 * 	半角文字のみの時は「false」
	 */
	public static boolean isMultibyte(String f_strData){

		String[] l_nCharacterCode = new String[f_strData.length()];

		for (int l_nCounter=0; l_nCounter <f_strData.length(); l_nCounter++){

			char[] l_chArray = new char[1];

			//フロー処理中のコントロールから取得したデータを1文字ずつ取り出す。
			l_chArray[0] = f_strData.charAt(l_nCounter);

			//文字列配列に格納
			l_nCharacterCode[l_nCounter] = new String(l_chArray);

		}
		//半角文字列、全角文字列の判定
		String l_chrCode = null;
		boolean l_bFlag = false;
		//カウンタ
		int l_nCounter = 0;
		for (l_nCounter=0; l_nCounter<f_strData.length(); l_nCounter++) {
			l_chrCode = l_nCharacterCode[l_nCounter];
			//半角文字以外を判定
			if (!l_chrCode.matches(".*[\\u0000-\\u007e\\u00a5\\u203e\\uff61-\\uff9f].*")) {
				//半角文字以外が含まれる時は「true」をセット
				l_bFlag = true;
				break;
			}
		}
		return l_bFlag;
	}
	
	/**
	 * 全角文字判定<br/>
	 * 
	 * @param f_strValue
	 * @return true:全角含/false:半角文字のみ
	 */
	public static boolean hasMultibyte(String f_strValue) {
		
		if (f_strValue != null && f_strValue.getBytes() != null && f_strValue.getBytes().length > f_strValue.length()) {
			
				return true;
		}
		return false;
	}
}
