/*
 * Holds one name value with its language code and converts between it and the JAXR string types.
 * convertStringsToName flattens a collection of String, LocalizedString and InternationalString
 * values into a name array, and each InternationalString expands into one entry per
 * LocalizedString it holds. The String overload wraps a single value. In the other direction,
 * convertNamesToInternationalString and convertNameToInternationalString build an
 * InternationalStringImpl with one LocalizedStringImpl per name.
 * convertInternationalStringToString reduces an InternationalString to the value of its last
 * LocalizedString. The language code set through setlang becomes the locale of each
 * LocalizedString on the way out.
 */
package com.prirelia.xml.registry.uddi.bindings;

import com.prirelia.xml.registry.common.Helper;
import com.prirelia.xml.registry.common.Trace;
import com.prirelia.xml.registry.common.infomodel.InternationalStringImpl;
import com.prirelia.xml.registry.common.infomodel.LocalizedStringImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;

import javax.xml.registry.JAXRException;
import javax.xml.registry.UnexpectedObjectException;
import javax.xml.registry.infomodel.InternationalString;
import javax.xml.registry.infomodel.LocalizedString;

/**
 * データ構造　name用クラス
 */
public final class name {

    /** m_strContent
     * 名前
     */
    private String m_strContent;

    /**
     * Language code, as returned by Locale.getLanguage(). It is stored as given and is not
     * trimmed, unlike the content.
     */
    private String m_strLang;

    /**
     * Returns the content with leading and trailing whitespace trimmed, so "  Acme " gives "Acme",
     * and null stays null. The raw value passed to setContent stays unchanged in the field.
     */
    public String getContent() {
    	if (m_strContent != null) {
    		return m_strContent.trim();
    	} else {
    		return m_strContent;
    	}
    }

    public String get00lang() {
        return m_strLang;
    }

    public void setContent(String f_strContent) {
        m_strContent = f_strContent;
    }

    public void setlang(String f_strLang) {
        m_strLang = f_strLang;
    }

    /**
     * コレクションに格納されたString,InternationalString,
     *  またはLocalizedStringをname型配列にする。
     * @param f_objNamePatterns
     *      引数
     * @return name type data
     *      コレクションに格納されたString,InternationalString
     * @throws JAXRException 一般的なJAXRの例外
     *      ClassCastExceptionは、JAXRExceptionへ変換される。
     */
    public static name[] convertStringsToName(Collection f_objNamePatterns)
                                                        throws JAXRException {
        // A null or empty collection yields null rather than an empty array, so callers must
        // handle null.
        if (f_objNamePatterns == null || f_objNamePatterns.isEmpty()) {
            return null;
        } else {
            try{
                Object[] objArray = f_objNamePatterns.toArray();
                // InternationalStringは格納されたLocalizedStringの数だけ要素を占める
                int l_nSize = objArray.length;
                // l_nNamePattSize keeps the input count for both loops, while l_nSize grows into
                // the output length.
                int l_nNamePattSize = l_nSize;
                for (int j = 0; j < l_nNamePattSize; j++){
                    if (objArray[j] instanceof InternationalString) {
                        InternationalString l_objIString
                                = (InternationalString) objArray[j];
                        Collection l_objLocaleNames
                            = l_objIString.getLocalizedStrings();
                        // An InternationalString with n LocalizedStrings takes n slots instead of
                        // one, so n - 1 is added, and an empty one adds -1 and takes none. For
                        // ["a", an InternationalString of 3, a LocalizedString] the length becomes
                        // 3 + 2 = 5. The collection returned by getLocalizedStrings must not be
                        // null here, since size() is called on it.
                        l_nSize = l_nSize + l_objLocaleNames.size() - 1;
                    }
                }
                name[] names = new name[l_nSize];
                Locale locale = Locale.getDefault();
                String language = locale.getLanguage();
                // 入力位置と出力位置のずれ
                int l_nOffset = 0;
                // Each input i is written at i + l_nOffset. The offset is the net number of slots
                // added or removed by earlier InternationalStrings, so in the example above the
                // entries land at 0, at 1 to 3, and at 4.
                for(int i=0; i < l_nNamePattSize; i++) {
                    // A null element is skipped, but its slot still counts in the length, so the
                    // returned array keeps a null at that position.
                    if (objArray[i] == null) {
                        continue;
                    } else {
                        if (objArray[i] instanceof String) {
                            // A plain String gets the default locale's language, which is read
                            // once before the loop.
                            names[i + l_nOffset] = new name();
                            names[i + l_nOffset].setlang(language);
                            names[i + l_nOffset].setContent((String) objArray[i]);
                            continue;
                        } else if (objArray[i] instanceof InternationalString) {
                            InternationalString l_objIString
                                                = (InternationalString)objArray[i];
                            Collection l_objLocaleNames
                                = l_objIString.getLocalizedStrings();
                            if (l_objLocaleNames == null
                                    || l_objLocaleNames.isEmpty()) {
                                // An empty InternationalString took no slot in the length, so the
                                // offset moves back by one to keep later entries packed. For ["a",
                                // empty, "b"] the array has length 2 and "b" lands at index 1.
                                l_nOffset = l_nOffset - 1;
                                continue;
                            }
                            Object[] l_objIntStrArr
                                = l_objLocaleNames.toArray();
                            int k = 0;
                            // c starts at this input's output slot and advances for each
                            // LocalizedString, null ones included, and a null one leaves its slot
                            // null.
                            int c = i + l_nOffset;
                            while (k < l_objLocaleNames.size()) {
                                // An element inside the InternationalString that is not a
                                // LocalizedString raises ClassCastException, which the catch below
                                // turns into UnexpectedObjectException.
                                LocalizedString l_objStr
                                    = (LocalizedString)l_objIntStrArr[k];
                                if (l_objStr != null) {
                                    Locale l_objLocale = l_objStr.getLocale();
                                    names[c] = new name();
                                    // A LocalizedString without a locale falls back to the default
                                    // locale's language.
                                    if (l_objLocale != null) {
                                        names[c].setlang
                                            (l_objLocale.getLanguage());
                                    } else {
                                        names[c].setlang
                                            (Locale.getDefault().getLanguage());
                                    }
                                    names[c].setContent(l_objStr.getValue());
                                }
                                k = k + 1;
                                c = c + 1;
                            }
                            // Records the n - 1 extra slots just filled, so the next input is
                            // written after them.
                            l_nOffset = l_nOffset + l_objLocaleNames.size() - 1;
                        } else if (objArray[i] instanceof LocalizedString) {
                            names[i + l_nOffset] = new name();
                            LocalizedString l_objStr
                                = (LocalizedString) objArray[i];
                            Locale l_objLocale = l_objStr.getLocale();
                            if (l_objLocale != null) {
                                names[i + l_nOffset].setlang(l_objLocale.getLanguage());
                            } else {
                                names[i + l_nOffset].setlang(
                                    Locale.getDefault().getLanguage());
                            }
                            names[i + l_nOffset].setContent(l_objStr.getValue());
                        } else {
                            //String,InternationalString,LocalizedStringのどれか
                            //でないとき
                            Trace.addLog(2,
                                            "KDCCR2001-E",
                                            "ER",
                                            "name::convertStringsToName");
                            // Any other element type aborts the whole conversion.
                            // UnexpectedObjectException is a JAXRException, so the JAXRException
                            // catch below also catches it, logs it a second time and rethrows it.
                            throw new UnexpectedObjectException(
                                Helper.loadStringWithMsgID("KDCCR2001-E"));
                        }
                    }
                }
                return names;
            } catch (ClassCastException l_objClassCastException) {
                Trace.addLog(2,
                                "KDCCR2001-E",
                                "EC",
                                "name::convertStringsToName",
                                l_objClassCastException);
                // A ClassCastException from any cast in the loops is logged and wrapped, so
                // callers only see JAXRException.
                throw new UnexpectedObjectException(
                            Helper.loadStringWithMsgID("KDCCR2001-E"),
                            l_objClassCastException);
            } catch (JAXRException l_objJAXRException) {
                Trace.addLog(2,
                                "KDCCR3005-E",
                                "ER",
                                "name::convertStringsToName",
                                l_objJAXRException);
                throw l_objJAXRException;
            }
        }
    }

    /**
     * 文字列をデフォルトロケールの言語を持つname型にする。
     * @param f_strNamePatterns
     *      引数
     * @return name
     */
    static name convertStringsToName(String f_strNamePatterns) {
        // Wraps one string with the current default locale's language. The string may be null.
        name l_objname = new name();
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        l_objname.setlang(language);
        l_objname.setContent(f_strNamePatterns);
        return l_objname;
    }

    /**
     * name型配列をInternationalStringにする。
     * @param l_objNames
     *      引数
     * @return InternationalString
     * @throws JAXRException 一般的なJAXRの例外
     *     JAXRException Unexpected Exception発生
     */
    static InternationalString convertNamesToInternationalString(
                                            name[] l_objNames)
            throws JAXRException {
            // Builds one LocalizedStringImpl per name in array order and adds them all at once.
            // The array and each element must be non-null, since both are dereferenced. Failures
            // from the setters and from addLocalizedStrings are only logged, so the method returns
            // a possibly incomplete InternationalString instead of throwing.
            Collection l_objColNames = new ArrayList();
            InternationalStringImpl l_objIS = new InternationalStringImpl();
            for (int ii = 0; ii < l_objNames.length; ii++){
                String t_lang = l_objNames[ii].get00lang();
                String t_content = l_objNames[ii].getContent();
                LocalizedStringImpl l_objLS = new LocalizedStringImpl();
                try {
                    l_objLS.setValue(t_content);
                } catch (JAXRException l_objJAXRException){
                    Trace.addLog(2,
                                "KDCCR3005-E",
                                "ER",
                                "name::convertNamesToInternationalString",
                                l_objJAXRException);
                }
                Locale loc1 = null;
                // A name with a null language gets no setLocale call at all.
                if (t_lang != null) {
                    Locale loc2 = Locale.getDefault();
                    // A language equal to the default locale's language, ignoring case, reuses the
                    // full default Locale with its country. Any other language keeps only the
                    // language. With a default of ja_JP, "JA" gives ja_JP, while "en" gives a
                    // Locale with language en and no country.
                    if (loc2.getLanguage().equalsIgnoreCase(t_lang)) {
                        try {
                            l_objLS.setLocale(loc2);
                        } catch (JAXRException l_objJAXRException){
                            Trace.addLog(2,
                                        "KDCCR3005-E",
                                        "ER",
                                        "name::"
                                        + "convertNamesToInternationalString",
                                        l_objJAXRException);
                        }
                    } else {
                        loc1 = new Locale(t_lang,"");
                        try {
                            l_objLS.setLocale(loc1);
                        } catch (JAXRException l_objJAXRException){
                            Trace.addLog(2,
                                                "KDCCR3005-E",
                                                "ER",
                                                "name::"
                                                + "convertNamesToInternationalString",
                                                l_objJAXRException);
                        }
                    }
                }
                l_objColNames.add(l_objLS);
            }
            try {
                l_objIS.addLocalizedStrings(l_objColNames);
            } catch (JAXRException l_objJAXRException){
                Trace.addLog(2,
                                            "KDCCR3005-E",
                                            "ER",
                                            "name::"
                                            + "convertNamesToInternationalString",
                                            l_objJAXRException);
            }
            return l_objIS;
    }

    /**
     * name型をInternationalStringにする。
     * @param l_objNames
     *      引数
     * @return InternationalString
     * @throws JAXRException 一般的なJAXRの例外
     *     JAXRException Unexpected Exceptionが発生
     */
    static InternationalString convertNameToInternationalString(
                                            name l_objNames)
            throws JAXRException {
            // Uses the same mapping as convertNamesToInternationalString for a single name, with
            // three differences: null input gives null, a null content skips setValue, and JAXR
            // exceptions from the setters propagate instead of being logged.
            if (l_objNames == null) {
                return null;
            }
            Collection l_objColNames = new ArrayList();
            InternationalStringImpl l_objIS = new InternationalStringImpl();
            String t_lang = l_objNames.get00lang();
            String t_content = l_objNames.getContent();
            LocalizedStringImpl l_objLS = new LocalizedStringImpl();
            if (t_content != null) {
                l_objLS.setValue(t_content);
            }
            Locale loc1 = null;
            if (t_lang != null) {
                Locale loc2 = Locale.getDefault();
                if (loc2.getLanguage().equalsIgnoreCase(t_lang)) {
                    l_objLS.setLocale(loc2);
                } else {
                    loc1 = new Locale(t_lang,"");
                    l_objLS.setLocale(loc1);
                }
            }
            l_objColNames.add(l_objLS);
            l_objIS.addLocalizedStrings(l_objColNames);
            return l_objIS;
    }

    /**
     * InternationalStringをString型に変換する。
     * @param l_objIStr
     *      InternationalString型のオブジェクト
     * @return コレクションに格納されたValue
     *         Stringの内の最後を返す。
     *         コレクションが空の場合nullを返す。
     * @throws JAXRException JAXRの例外
     *         Unexpected Exceptionが発生
     */
    static String convertInternationalStringToString(
                                    InternationalString l_objIStr)
            throws JAXRException {
            if (l_objIStr == null) {
                return null;
            }
            Collection l_arrLocalizedString
                = l_objIStr.getLocalizedStrings();
            if(l_arrLocalizedString != null
                    && l_arrLocalizedString.size() > 0) {
                Iterator l_objIter = l_arrLocalizedString.iterator();
                LocalizedString l_LStr = null;
                // Walks to the end, so only the last LocalizedString in iteration order is kept.
                // For an unordered collection, which element is last depends on the collection.
                while (l_objIter.hasNext()) {
                    l_LStr = (LocalizedString)l_objIter.next();
                }
                String l_strValue = null;
                // A null last element yields null, even if earlier elements had values.
                if (l_LStr != null) {
                    l_strValue = l_LStr.getValue();
                }
                return l_strValue;
            }
            // A null or empty set of localized strings gives null.
            return null;
    }
}
