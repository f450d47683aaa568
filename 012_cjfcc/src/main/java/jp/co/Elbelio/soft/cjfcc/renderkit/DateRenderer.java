/*
 * Renders a date input as three spin boxes for year, month and day, separated by "/" labels inside
 * an inline panel grid, followed by a "..." button that opens a client-side calendar. encodeBegin
 * rebuilds the component's children on each render from its resolved value and stores the three
 * spin boxes back on the UIDate. encodeEnd reads those spin boxes to put their text fields' client
 * IDs into the button's onclick script, together with weekday names for the view locale and an
 * optional holiday list read from a properties file. decode reads the same three text fields from
 * the request parameters, joins them as "year/month/day" and passes that string through the
 * component's converter, if one is set.
 */
package jp.co.Elbelio.soft.cjfcc.renderkit;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.component.html.HtmlInputText;
import javax.faces.component.html.HtmlOutputLabel;
import javax.faces.component.html.HtmlPanelGrid;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;
import javax.faces.el.ValueBinding;
import javax.servlet.ServletContext;

import jp.co.Elbelio.soft.cjfcc.common.CjfccException;
import jp.co.Elbelio.soft.cjfcc.common.Constants;
import jp.co.Elbelio.soft.cjfcc.common.CosminUtil;
import jp.co.Elbelio.soft.cjfcc.common.ResourceUtil;
import jp.co.Elbelio.soft.cjfcc.common.ValueBindUtil;
import jp.co.Elbelio.soft.cjfcc.common.message.MessageFormatter;
import jp.co.Elbelio.soft.cjfcc.common.trace.Trace;
import jp.co.Elbelio.soft.cjfcc.common.trace.TraceManager;
import jp.co.Elbelio.soft.cjfcc.component.UIDate;
import jp.co.Elbelio.soft.cjfcc.component.html.HtmlSpinBox;

/**
 * UIDateコンポーネントを表示するクラス
 */
public class DateRenderer extends CosminInputRenderer
{

	// ==================================
	// 定数定義
	// ==================================
    
	/** 曜日を設定する配列 */
	private static final int[] CALENDAR_WDAYS = { 
		Calendar.SUNDAY, Calendar.MONDAY, Calendar.TUESDAY,
        Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY,
        Calendar.SATURDAY
    };

	/** トレース */
	private static Trace m_objTrace = TraceManager.getTrace();
	
	/** メソッド名：getWDaysString */
	private static String GETWEEKDAYS_METHOD = "getWDaysString";

	/** メソッド名：getHDaysString */
	private static String GETHOLIDAYS_METHOD = "getHDaysString";

	/** メソッド名：setPanelProperties */
	private static String SET_PANEL_PROP = "setPanelProperties";

	/** メソッド名：setComponentProperty */
	private static String SET_COMP_PROP = "setComponentProperty";

	/** 未変換時コンポーネントサイズ（年） */
	private static int COMPONENT_YEAR_SIZE = 4;

	/** 未変換時コンポーネントサイズ（月、日） */
	private static int COMPONENT_MONTH_DAY_SIZE = 2;

	/** ボタンのスタイル */
	private static final String BUTTON_STYLE = "height: 1.5em;vertical-align:center;";

    /**
     * jsに渡す曜日を、ロケールに応じた曜日表記の文字列に変換する メソッド
     * 
     * @param f_objContext
     *            FacesContext
     */
    private String getWDaysString(FacesContext f_objContext)
    {
        m_objTrace.putBegin(GETWEEKDAYS_METHOD, this.getClass());
        // Result is a comma-separated list of quoted names that is placed between "new Array(" and
        // ")" in the onclick script.
        StringBuffer l_strbufResult = new StringBuffer();
        /** ロケールを取得 */
        Locale l_objLocale = f_objContext.getViewRoot().getLocale();
        /**
         * SimpleDateFormatで、EEE(例 テキスト:金曜日 / 例 例:金)形式に変換する
         */
        SimpleDateFormat l_objDateFormat = new SimpleDateFormat("EEE",
                l_objLocale);
        try
        {
            // The calendar starts at the current moment. Setting DAY_OF_WEEK moves it within that
            // week, so each formatted date carries the requested weekday.
            Calendar l_objCalendar = Calendar.getInstance();
            
            /** セパレータ */
            String l_strComma = "";
            // CALENDAR_WDAYS runs from Sunday to Saturday, so the array is always in that order no
            // matter which weekday is today.
            for (int i = 0; i < CALENDAR_WDAYS.length; i++)
            {
                l_objCalendar.set(Calendar.DAY_OF_WEEK, CALENDAR_WDAYS[i]);
                /** フォーマット結果 */
                String l_strTime = null;
                synchronized (l_objDateFormat)
                {
                    l_strTime = l_objDateFormat.format(l_objCalendar.getTime());
                }
                // The separator is empty before the first name and a comma after it. The result
                // looks like "Sun","Mon",… with seven entries, here in an English locale.
                l_strbufResult.append(l_strComma).append("\"").append(
                        l_strTime).append("\"");
                l_strComma = ",";
            }
        }
        catch (Exception f_objException)
        {
            m_objTrace.putStack("KDCJ0011", f_objException.getMessage(),
                    f_objException);
            // Any failure throws away the partial list and writes the fixed English short names
            // instead, so the script still gets seven entries.
            l_strbufResult.delete(0, l_strbufResult.length());
            l_strbufResult
                    .append("\"SUN\",\"MON\",\"TUE\",\"WED\",\"THU\",\"FRI\",\"SAT\"");
        }
        m_objTrace.putEnd(GETWEEKDAYS_METHOD, this.getClass(),
                Constants.CJFCC_SEQUENCE);

        return l_strbufResult.toString();
    }

    /**
     * jsに渡す休日を、プロパティファイル(*.properties) に設定された休日リストから取得する 
     * メソッド
     * 
     * @param f_objContext
     *            FacesContext
     * @param f_strFilePath
     *            プロパティファイルパス
     */
    private String getHDaysString(FacesContext f_objContext, String f_strFilePath)
            throws CjfccException
    {
        // Returns an empty string when the file has no "holiday" keys. Every other failure,
        // including a malformed value, is thrown as CjfccException.
        m_objTrace.putBegin(GETHOLIDAYS_METHOD, this.getClass());
        /** プロパティファイルストリーム */
        FileInputStream l_objFileStream = null;
        /** セパレータ */
        String l_strComma = "";
        /** プロパティファイルキー */
        String l_strType = null;
        String l_strKey = null;
        /** プロパティファイルValue */
        String l_strValue = null;
        /** 休日情報用バッファ */
        StringBuffer l_strbuffHolidayResult = new StringBuffer();
        /** サーブレットコンテキスト */
        ServletContext l_objServletCtx = (ServletContext) f_objContext
                .getExternalContext().getContext();
       
        // A missing file and other IO errors are turned into CjfccException with their own message
        // IDs. The finally block closes the stream on every path that opened it.
        try
        {
    		// プロパティファイルパスは.propertiesで終わることを確認する
    		if (!f_strFilePath.endsWith(".properties"))
    		{
                // A path without the .properties suffix is rejected before the servlet context or
                // the file system is touched.
                m_objTrace.putTrace("KDCJ1006");
    			throw new CjfccException(MessageFormatter.formatMessageWithId("KDCJ1006"));
    		}
            
            /** ロケール情報 */
            String l_strCurrentLocale = f_objContext.getViewRoot().getLocale()
                    .toString();
            /** プロパティファイルパス */
            String l_strPropFilePath = l_objServletCtx.getRealPath(f_strFilePath);
            /** プロパティファイルパスの前半 */
            String l_strFilePathIntial = l_strPropFilePath.substring(0,
                    l_strPropFilePath.lastIndexOf("."));
            // The locale file name is built from the real path. For example,
            // ".../holiday.properties" with view locale "ja_JP" becomes
            // ".../holiday_ja_JP.properties". lastIndexOf(".") cuts at the last dot, which the
            // suffix check above guarantees is the extension's.
            String l_strPropFilePathWithLocale = new StringBuffer().append(
                    l_strFilePathIntial).append("_").append(l_strCurrentLocale)
                    .append(".properties").toString();
            File l_objHolidayFile = new File(l_strPropFilePathWithLocale);
            // The locale-specific file wins when it exists. Otherwise the file named in the
            // attribute is used, and there is no language-only fallback.
            if (l_objHolidayFile.exists())
            {
                l_objFileStream = new FileInputStream(l_strPropFilePathWithLocale);
            }
            else
            {
                l_objFileStream = new FileInputStream(l_strPropFilePath);
            }
            Properties l_objProp = new Properties();
            l_objProp.load(l_objFileStream);
            // Properties is a Hashtable, so keys come back in no defined order. The holiday list
            // does not follow the file's order.
            Enumeration l_objEnum = l_objProp.keys();
            while (l_objEnum.hasMoreElements())
            {
                l_strKey = l_objEnum.nextElement().toString().trim();
                // The type is the part of the key before its first dot, so "holiday.1" and
                // "holiday.newyear" both count as holidays. A key must contain a dot, because
                // indexOf returning -1 makes substring throw here.
                l_strType = l_strKey.substring(0, l_strKey.indexOf(".")).trim();
                // 文字列はholidayではない，次へ
                if (!l_strType.equals("holiday"))
                {
                    continue;
                }
                l_strValue = l_objProp.getProperty(l_strKey);
                // String.matches tests the whole value: four digits, a slash, one or two digits, a
                // slash, one or two digits. Only the format is checked, not whether the month or
                // day exists. Any bad holiday value aborts the whole list with KDCJ1004.
                if (!l_strValue.matches("[\\d]{4}[/][\\d]{1,2}[/][\\d]{1,2}"))
                {
                    m_objTrace.putTrace("KDCJ1004", l_strKey, l_strValue);
                	throw new CjfccException(MessageFormatter.formatMessageWithId("KDCJ1004", l_strKey,
                			l_strValue, null));
                }
                // Uses the same quoted, comma-joined form as the weekday list, so the string drops
                // straight into a JavaScript array literal.
                l_strbuffHolidayResult.append(l_strComma).append("\"").append(
                        l_strValue.trim()).append("\"");
                l_strComma = ",";
            }
		}
		catch (FileNotFoundException f_objExp)
		{
	        // Reached when the chosen file, whether locale-specific or the base one, cannot be
	        // opened.
	        m_objTrace.putStack("KDCJ1003", f_objExp);            
			throw new CjfccException(MessageFormatter.formatMessageWithId("KDCJ1003"));
		}
        catch(IOException f_objExp)
        {
            m_objTrace.putStack("KDCJ0011", f_objExp.getMessage(), f_objExp);            
    		throw new CjfccException(MessageFormatter.formatMessageWithId("KDCJ0011", f_objExp.getMessage(), null, null));
        }
		finally
		{
	        // プロパティファイルストリームを閉じる
			if (l_objFileStream != null)
			{
				// A failure to close is only logged. This way it cannot replace the list already
				// built or an exception already being thrown.
				try
				{
					l_objFileStream.close();
				}

				catch (IOException f_objIOExp)
				{
			        m_objTrace.putStack("KDCJ0011", f_objIOExp.getMessage(), f_objIOExp);
				}
			}
		}
        // Not reached when an exception leaves the method, so the end trace is written only on
        // success.
        m_objTrace.putEnd(GETHOLIDAYS_METHOD, this.getClass(),Constants.CJFCC_SEQUENCE * 2);

        return l_strbuffHolidayResult.toString();
    }

    /**
     * コンポーネントに入力された情報をクライアントからデコードを行う。
     * 
     * @param f_objContext
     *            FacesContext
     * @param f_objComponent
     *            UIComponent
     */
    public void decode(FacesContext f_objContext, UIComponent f_objComponent)
    {
        m_objTrace.putBegin("decode", this.getClass());
        
        CosminUtil.validateParam(f_objContext, f_objComponent);

        // Each spin box's inner text field posts its value under that field's client ID. Those IDs
        // are the keys looked up below.
        Map l_objMap = f_objContext.getExternalContext().getRequestParameterMap();
        /** uiコンポーネント */
        UIDate l_objInputDate = (UIDate) f_objComponent;

        /** spinbox */
        HtmlSpinBox l_objSpinBoxYear = l_objInputDate.getYear();
        HtmlSpinBox l_objSpinBoxMonth = l_objInputDate.getMonth();
        HtmlSpinBox l_objSpinBoxDay = l_objInputDate.getMDay();
        
        /** htmlinputtext */
        HtmlInputText l_objYearText = l_objSpinBoxYear.getInputtext();
        HtmlInputText l_objMonthText = l_objSpinBoxMonth.getInputtext();
        HtmlInputText l_objDayText = l_objSpinBoxDay.getInputtext();
        
        /** htmlinputtextのid */
    	String l_strYearId = l_objYearText.getClientId(f_objContext);
    	// The IDs come from the spin boxes held on the UIDate, so they must match the fields that
    	// were rendered.
    	String l_strMonthId = l_objMonthText.getClientId(f_objContext);
    	String l_strDayId = l_objDayText.getClientId(f_objContext);

        /** 画面から指定したコンポーネントのidに対応した情報を取得する */
    	if (!l_objMap.containsKey(l_strYearId) || 
    			!l_objMap.containsKey(l_strMonthId) || !l_objMap.containsKey(l_strDayId))
    	{
            // If any of the three fields is missing, the component was not part of this submit.
            // The method returns without setting a submitted value, and the component keeps its
            // previous one.
            m_objTrace.putEnd("decode", this.getClass(), Constants.CJFCC_SEQUENCE * 3);
    		return;
    	}
        // The strings are used as posted, including empty strings or leading zeros. Without a
        // converter the joined text itself becomes the submitted value.
        String l_strYear = (String) l_objMap.get(l_strYearId);
        String l_strMonth = (String) l_objMap.get(l_strMonthId);
        String l_strDay = (String) l_objMap.get(l_strDayId);

        /** 文字列結合 */
        Object l_objValue = new StringBuffer().append(l_strYear).append("/")
                .append(l_strMonth).append("/").append(l_strDay).toString();
        /** Converter */
        Converter l_objConverter = l_objInputDate.getConverter();
        // For year "2000", month "1" and day "2" the joined string is "2000/1/2", and only the
        // converter turns it into an object.
        if (l_objConverter != null)
        {
            try
            {
                /** 年の検証はここで行う */
            	int l_nYear = Integer.parseInt(l_strYear);
				// The year is checked here against the same 1900–9999 range that encodeBegin gives
				// the year spin box. A non-numeric year makes parseInt throw, and that is handled
				// below like a range or conversion failure. Month and day ranges are left to the
				// converter.
				if (l_nYear < 1900 || l_nYear > 9999)
                {
                    throw new ConverterException();
                }
                l_objValue = l_objConverter.getAsObject(f_objContext,
                        f_objComponent, (String) l_objValue);
            }
            catch (Exception l_objException)
            {
                // Every failure is reported the same way: message KDCJ1001 is queued under the
                // UIDate's client ID, the component is marked invalid, and no submitted value is
                // set.
                m_objTrace.putStack("KDCJ1001", l_objException);
                f_objContext.addMessage(l_objInputDate
                        .getClientId(f_objContext), new FacesMessage(
                        MessageFormatter.formatMessage("KDCJ1001")));
                l_objInputDate.setValid(false);
                return;
            }
        }
        /** 値を設定する */
        l_objInputDate.setSubmittedValue(l_objValue);
        // Reached only on success or when there is no converter.
        m_objTrace.putEnd("decode", this.getClass(), Constants.CJFCC_SEQUENCE * 3);
    }

    /**
     * コンポーネントの表示情報をエンコードすの前に行う処理を実施する。
     * 
     * @param f_objContext
     *            FacesContext
     * @param f_objComponent
     *            UIComponent
     */
    public void encodeBegin(FacesContext f_objContext,
            UIComponent f_objComponent) throws IOException
    {            
        // Any Throwable from the body is caught below and sorted by type before being rethrown.
        m_objTrace.putBegin("encodeBegin", this.getClass());

        try
        {
            CosminUtil.validateParam(f_objContext, f_objComponent);

            /** uiコンポーネント */
            UIDate l_objInputDate = (UIDate) f_objComponent;
            // The children are cleared so that each render rebuilds one fresh panel. Without this,
            // a second render of the same view would add another panel next to the first.
            l_objInputDate.getChildren().clear();
            
            /** value 属性 */
            Object l_objValue = ValueBindUtil.getBind(f_objContext,
                    l_objInputDate, "value");

            /** value 属性バインド */
            ValueBinding l_objValueBind = f_objComponent.getValueBinding("value");

            /** エラーメッセージ用の準備 */
            String[] l_strMessages =
			{
				"value",
				"inputDate"
            };

            /** value属性、ValueBindのどちらも設定されていない時 */
            if (l_objValue == null && l_objValueBind == null)
            {
                // Message KDCJ0010 gets the attribute name "value" and the tag name "inputDate" as
                // its arguments.
                m_objTrace.putTrace("KDCJ0010", l_strMessages);                
             	throw new CjfccException(MessageFormatter.formatMessageWithId(
            			"KDCJ0010", l_strMessages));
            }

            /** カレンダー情報を取得する */
            Calendar l_objCalendar = CosminUtil.getCalendar(f_objContext,
                    f_objComponent, l_objValue);

            // Adds the shared script to the page, since the button's onclick calls a function by
            // name.
            ResourceUtil.includeCommonJavaScript(f_objContext);
            
            /** 領域を描画する */
            HtmlPanelGrid l_objPanel = new HtmlPanelGrid();
            // The panel is attached before its spin boxes are added. If the year check below
            // throws, the component is left holding an empty panel.
            setPanelProperties(l_objPanel);
            l_objInputDate.getChildren().add(l_objPanel);

            /** 年 */
            HtmlSpinBox l_objYear = new HtmlSpinBox();
            String l_strYear = Integer.toString(l_objCalendar
                    .get(Calendar.YEAR));
        	// The year the calendar returns must lie in the spin box's 1900–9999 range. Otherwise
        	// rendering stops with KDCJ1005 rather than showing a value the spin box could not
        	// hold.
        	int l_nYear = Integer.parseInt(l_strYear);
			if (l_nYear < 1900 || l_nYear > 9999)
            {
	            m_objTrace.putTrace("KDCJ1005");                
	         	throw new CjfccException(MessageFormatter.formatMessageWithId(
	        			"KDCJ1005"));
            }
            
            // Year spin box with id "year": display size 4, maximum 9999, minimum 1900, four input
            // digits at most, wraparound on.
            setComponentProperty(l_objYear, l_strYear, "year",
                    COMPONENT_YEAR_SIZE, 9999, 1900, 4);
            l_objPanel.getChildren().add(l_objYear);

            /** / */
            HtmlOutputLabel l_objLabel = new HtmlOutputLabel();
            l_objLabel.setValue("/");
            l_objPanel.getChildren().add(l_objLabel);

            /** 月 */
            HtmlSpinBox l_objMonth = new HtmlSpinBox();
            // Calendar.MONTH counts from 0, so 1 is added. January, stored as 0, is shown as "1".
            // The values are not zero-padded.
            setComponentProperty(l_objMonth, Integer.toString(l_objCalendar
                    .get(Calendar.MONTH) + 1), "month",
                    COMPONENT_MONTH_DAY_SIZE, 12,
					1, 2);
            l_objPanel.getChildren().add(l_objMonth);

            /** / */
            HtmlOutputLabel l_objSecondLabel = new HtmlOutputLabel();
            l_objSecondLabel.setValue("/");
            l_objPanel.getChildren().add(l_objSecondLabel);

            /** 日 */
            HtmlSpinBox l_objDay = new HtmlSpinBox();
            // The day maximum is 31 for every month. Whether a day such as 31 exists in the chosen
            // month is left to the converter in decode.
            setComponentProperty(l_objDay, Integer.toString(l_objCalendar
                    .get(Calendar.DATE)), "mday", COMPONENT_MONTH_DAY_SIZE,
                    31, 1, 2);
            l_objPanel.getChildren().add(l_objDay);

            // The spin boxes are stored on the component so that encodeEnd can write their field
            // IDs into the script and decode can find the posted values.
            l_objInputDate.setYear(l_objYear);
            l_objInputDate.setMonth(l_objMonth);
            l_objInputDate.setMDay(l_objDay);
        }
        catch (Throwable f_objException)
        {
            // ParseException is mapped to KDCJ1002. IOException, RuntimeException and Error are
            // logged and rethrown as they are. CjfccException is rethrown without another trace,
            // because the throw sites above already logged it.
            if (f_objException instanceof ParseException)
            {
                m_objTrace.putStack("KDCJ1002", f_objException);
            	throw new CjfccException(MessageFormatter
                        .formatMessageWithId("KDCJ1002"));
            }
            if (f_objException instanceof IOException)
            {
                m_objTrace.putStack("KDCJ0011", f_objException.getMessage(),
                        f_objException);
                throw (IOException) f_objException;
            }
            if (f_objException instanceof CjfccException)
            {
                throw (CjfccException) f_objException;
            }

            if (f_objException instanceof RuntimeException)
            {
                m_objTrace.putStack("KDCJ0011", f_objException.getMessage(),
                        f_objException);
                throw (RuntimeException) f_objException;
            }
            if (f_objException instanceof Error)
            {
                m_objTrace.putStack("KDCJ0011", f_objException.getMessage(),
                        f_objException);
                throw (Error) f_objException;
            }

        }
                
        // The end trace is written only when no exception left the try block.
        m_objTrace.putEnd("encodeBegin", this.getClass(), Constants.CJFCC_SEQUENCE * 4);

    }

    /**
     * コンポーネントの表示情報をエンコードする。
     * 
     * @param f_objContext
     *            FacesContext
     * @param f_objComponent
     *            UIComponent
     */
    public void encodeEnd(FacesContext f_objContext,
            UIComponent f_objComponent) throws IOException
    {
        // Writes the calendar button after the spin boxes produced by the children, and relies on
        // encodeBegin having set them on the component.
        m_objTrace.putBegin("encodeEnd",
                this.getClass());
        try
        {
            /** uiコンポーネント */
            UIDate l_objInputDate = (UIDate) f_objComponent;
            CosminUtil.validateParam(f_objContext, f_objComponent);

            /** responseに書き込むレスポンスライタ（javascript埋め込み用） */
            ResponseWriter l_objWriter = f_objContext.getResponseWriter();

            /** テーブルタグを開始する */
            l_objWriter.startElement("table", null);
            // The inline table keeps the button on the same line as the inline panel of spin
            // boxes.
            l_objWriter.writeAttribute("style", "display: inline", null);
            l_objWriter.writeAttribute("0pt", "0pt", null);
            l_objWriter.writeAttribute("0pt", "0pt", null);

            /** tr */
            l_objWriter.startElement("tr", null);
            /** td */
            l_objWriter.startElement("td", null);

            /** input */
            l_objWriter.startElement(Constants.CJFCC_INPUT_TAB, null);
            // A plain button: it does not submit the form, only runs the onclick script.
            l_objWriter.writeAttribute("type", "button", null);

            // A bound or literal buttonStyle replaces BUTTON_STYLE completely. The two are not
            // merged.
            Object l_strBtnStyle = ValueBindUtil.getBind(f_objContext,
                    l_objInputDate, "buttonStyle");
            if (l_strBtnStyle != null)
            {
                l_objWriter
                        .writeAttribute("style", l_strBtnStyle.toString(),
                                null);
            }
            else
            {
                l_objWriter.writeAttribute("style",
                        BUTTON_STYLE,
                        null);
            }

            // A class attribute is written only when buttonStyleClass is set.
            Object l_strBtnStyleClass = ValueBindUtil.getBind(f_objContext,
                    l_objInputDate, "buttonStyleClass");
            if (l_strBtnStyleClass != null)
            {
                l_objWriter.writeAttribute("class",
                        l_strBtnStyleClass.toString(), null);
            }

            /** 休日情報プロパティファイルのパス */
            Object l_strProperties = ValueBindUtil.getBind(f_objContext,
                    l_objInputDate, "properties");
            // With no "properties" attribute this stays null. StringBuffer.append of a null String
            // writes the text "null", so the script then receives new Array(null).
            String l_strHoliday = null;
            if (l_strProperties != null)
            {
            	// The holiday file is read again on every render of the button. Its errors arrive
            	// as CjfccException and stop the render.
            	l_strHoliday = getHDaysString(f_objContext,
            		l_strProperties.toString());
            }
            
            /** input要素の値を描画する */
            l_objWriter.writeAttribute("value", "...", null);

            /** 年 */
            HtmlSpinBox l_objYear = l_objInputDate.getYear();
            /** 月 */
            HtmlSpinBox l_objMonth = l_objInputDate.getMonth();
            /** 日 */
            HtmlSpinBox l_objDay = l_objInputDate.getMDay();

            // The script call passes: null, the year, month and day input elements, their current
            // values joined with "/" as the displayed date, the common CSS path in single quotes,
            // the weekday array and the holiday array. Client IDs and the CSS path are inserted
            // into the quoted strings without escaping.
            l_objWriter.writeAttribute("onclick", new StringBuffer()
                    .append("_cjfccCalendarDisplay")
                    .append("(").append("null, ")
                    .append("document.getElementById('").append(
                            l_objYear.getInputtext().getClientId(f_objContext))
                    .append("'), ")
                    .append("document.getElementById('").append(
                            l_objMonth.getInputtext().getClientId(f_objContext))
                    .append("'), ")
                    .append("document.getElementById('").append(
                            l_objDay.getInputtext().getClientId(f_objContext))
                    .append("'), ")
                    .append("document.getElementById('").append(
                            l_objYear.getInputtext().getClientId(f_objContext))
                    .append("').value").append(" + '/' + ")
                    .append("document.getElementById('").append(
                            l_objMonth.getInputtext().getClientId(f_objContext))
                    .append("').value").append(" + '/' + ")
                    .append("document.getElementById('").append(
                            l_objDay.getInputtext().getClientId(f_objContext))
                    .append("').value").append(", ")
                    .append("'")
                    .append(ResourceUtil.getCommonCSSPath(f_objContext))
                    .append("'").append(", ")
                    .append("new Array(").append(getWDaysString(f_objContext))
                    .append("),")
                    .append("new Array(").append(l_strHoliday)
                    .append(") )").toString(), null);
            
           /** inputを閉じる */
            l_objWriter.endElement(Constants.CJFCC_INPUT_TAB);
            // The elements close in reverse order of opening: input, then td, tr and table.
            l_objWriter.endElement("td");
            l_objWriter.endElement("tr");

            /** テーブルを閉じる */
            l_objWriter.endElement("table");
        }
        catch (Throwable f_objException)
        {
            // Errors are mapped as in encodeBegin, except that ParseException is converted to
            // KDCJ1002 without a stack trace being logged.
            if (f_objException instanceof ParseException)
            {
            	throw new CjfccException(MessageFormatter
                        .formatMessageWithId("KDCJ1002"));
            }
            if (f_objException instanceof IOException)
            {
                m_objTrace.putStack("KDCJ0011", f_objException.getMessage(),
                        f_objException);
                throw (IOException) f_objException;
            }
            if (f_objException instanceof CjfccException)
            {
                throw (CjfccException) f_objException;
            }

            if (f_objException instanceof RuntimeException)
            {
                m_objTrace.putStack("KDCJ0011", f_objException.getMessage(),
                        f_objException);
                throw (RuntimeException) f_objException;
            }
            if (f_objException instanceof Error)
            {
                m_objTrace.putStack("KDCJ0011", f_objException.getMessage(),
                        f_objException);
                throw (Error) f_objException;
            }

        }

        // The end trace is written only when no exception left the try block.
        m_objTrace.putEnd("encodeEnd", this.getClass(),Constants.CJFCC_SEQUENCE * 5);
    }

    /**
     * HtmlPanelGridのプロパティをセット
     * 
     * @param f_objPanel
     *            HtmlPanelGrid
     */
    private void setPanelProperties(HtmlPanelGrid f_objPanel)
    {
    	// Five columns hold year, "/", month, "/" and day, so the whole date sits in one row. The
    	// fixed id "panel0" is used for the panel on every render.
    	m_objTrace.putBegin(SET_PANEL_PROP,this.getClass());

        f_objPanel.setCellpadding("0pt");
        f_objPanel.setCellspacing("0pt");
        f_objPanel.setColumns(5);
        f_objPanel.setId("panel0");
        f_objPanel.setStyle("display: inline");

        m_objTrace.putEnd(SET_PANEL_PROP,this.getClass(),Constants.CJFCC_SEQUENCE * 6);
    }

    /**
     * HtmlSpinBoxのプロパティをセットす
     * 
     * @param f_objHtmlSpinBox
     *            HtmlSpinBox
     * @param f_strValue
     *            value属性の値
     * @param f_strID
     *            ID属性の値
     * @param f_nSize
     *            スピンボックスの大きさ
     * @param f_nMaximum
     *            スピンボックスの最大値
     * @param f_nMinium
     *            スピンボックスの最小値
     * @param f_nMaxLength
     *            スピンボックスの入力最大桁数
     */
    private void setComponentProperty(HtmlSpinBox f_objHtmlSpinBox,
            String f_strValue, String f_strID, int f_nSize, int f_nMaximum,
            int f_nMinium, int f_nMaxLength)
    {
        // Wraparound is turned on for every spin box. Only the value, id, size, limits and digit
        // count differ between year, month and day.
        m_objTrace.putBegin(SET_COMP_PROP,this.getClass());

    	// The value is set as a String; encodeBegin passes the number in its decimal text form.
    	f_objHtmlSpinBox.setValue(f_strValue);
        f_objHtmlSpinBox.setId(f_strID);
        f_objHtmlSpinBox.setSize(f_nSize);
        f_objHtmlSpinBox.setMaximum(f_nMaximum);
        f_objHtmlSpinBox.setMinimum(f_nMinium);
        f_objHtmlSpinBox.setWraparound(true);
        f_objHtmlSpinBox.setMaxlength(f_nMaxLength);

        m_objTrace.putEnd(SET_COMP_PROP,this.getClass(),Constants.CJFCC_SEQUENCE * 7);
    }
}
