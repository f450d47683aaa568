/*
 * Fills the hour, minute and second spin boxes of a time component from a Calendar, using the
 * 24-hour clock. Each of the three methods makes one call to the inherited setComponentProperty
 * between a trace begin entry and a trace end entry. Each call passes the field's current value as
 * a decimal string, a property name and the allowed range: 0 to 23 for hours, and 0 to 59 for
 * minutes and seconds.
 */
package jp.co.Elbelio.soft.cjfcc.renderkit;

import java.util.Calendar;

import jp.co.Elbelio.soft.cjfcc.common.Constants;
import jp.co.Elbelio.soft.cjfcc.component.html.HtmlSpinBox;

/**
 * 時間コンポーネントレンダラクラス（24時間制用）<br>
 * 
 */
public class TwentyFourHrTimeRenderer extends TimeRenderer {
    
    /**
     * <p>
     * 時間入力スピンコンポーネントに対しての時間情報の設定を行う。
     * </p>
     * @param f_objHourSpinBox 時間入力スピンボックス<br>
     * @param f_objCalendar 時間情報<br>
     */
    public void setHourProperty(HtmlSpinBox f_objHourSpinBox, Calendar f_objCalendar) {
        // HOUR_OF_DAY counts from midnight, so 3:05 pm yields 15 and the box gets "15".
        // Integer.toString adds no zero padding, so 9 am gives "9", not "09".
        m_objTrace.putBegin("setHourProperty", this.getClass());
        
        // 24時間制で、時間を取得
        setComponentProperty(f_objHourSpinBox, 
                             Integer.toString(f_objCalendar.get(Calendar.HOUR_OF_DAY)),
                             "hour",
                             0,
                             23,
                             2);
        
        // Each setter ends its trace with a different multiple of CJFCC_SEQUENCE: one for the
        // hour, two for the minute and three for the second.
        m_objTrace.putEnd("setHourProperty", this.getClass(), 
                          Constants.CJFCC_SEQUENCE);
    }
    
    /**
     * <p>
     * 分入力スピンコンポーネントに対しての分情報の設定を行う。
     * </p>
     * @param f_objMinuteSpinBox 分入力スピンボックス<br>
     * @param f_objCalendar 時間情報<br>
     */
    public void setMinuteProperty(HtmlSpinBox f_objMinuteSpinBox, Calendar f_objCalendar) {
        m_objTrace.putBegin("setMinuteProperty", this.getClass());
        
        // 分を取得
        setComponentProperty(f_objMinuteSpinBox,
                             Integer.toString(f_objCalendar.get(Calendar.MINUTE)),
                             "minute",
                             0,
                             59,
                             2);
        
        m_objTrace.putEnd("setMinuteProperty", this.getClass(), 
                          2* Constants.CJFCC_SEQUENCE);
    }
    
    /**
     * <p>
     * 秒入力スピンコンポーネントに対しての秒情報の設定を行う。
     * </p>
     * @param f_objSecondSpinBox 秒入力スピンボックス<br>
     * @param f_objCalendar 時間情報<br>
     */
    public void setSecondProperty(HtmlSpinBox f_objSecondSpinBox, Calendar f_objCalendar) {
        // Calendar.SECOND ranges from 0 to 59, which matches the 0 to 59 bounds passed below.
        m_objTrace.putBegin("setSecondProperty", this.getClass());
        
        // 秒を取得
        setComponentProperty(f_objSecondSpinBox,
                             Integer.toString(f_objCalendar.get(Calendar.SECOND)),
                             "second",
                             0,
                             59,
                             2);
        
        m_objTrace.putEnd("setSecondProperty", this.getClass(), 
                          3* Constants.CJFCC_SEQUENCE);
    }
}
