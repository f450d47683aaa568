/*
 * Copies the properties whose names start with one prefix into a new Properties object under a
 * second prefix, keeping the values. The two-argument constructor takes the on/off switch from
 * HiCSIv2Static.useBSS, which is read once at class load. convert returns null instead of a copy
 * when conversion is off or when an input is null.
 */
package com.elbelio.software.ejb.security.csiv2;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Properties;

/**
 * プロパティの接頭辞変換クラス。<br>
 * 変換元の接頭辞で始まるプロパティを、変換先の接頭辞に置き換えたプロパティとして出力する。
 */
public class HiCSIv2PropertyPrefixConverter {
    
    /**
     * 変換元の接頭辞
     */
    private String from;
    
    /**
     * 変換先の接頭辞
     */
    private String to;
    
    /**
     * 変換の有無
     */
    private boolean needConv;
    
    
    /**
     * 変換の有無をHiCSIv2Static.useBSSに従ってクラス生成
     * 
     * @param from 変換元の接頭辞
     * @param to 変換先の接頭辞
     */
    public HiCSIv2PropertyPrefixConverter(String from, String to){
        // Switched on only when the BSS system property is "true" at class load.
        this(from, to, HiCSIv2Static.useBSS);
    }
    
    /**
     * クラス生成
     * 
     * @param from 変換元の接頭辞
     * @param to 変換先の接頭辞
     * @param needConv 変換する? true->する,false->しない
     */
    public HiCSIv2PropertyPrefixConverter(String from, String to, boolean needConv){
        this.from = from;
        this.to   = to;
        this.needConv = needConv;
    }

    
    /**
     * 接頭辞を変換したpropertyを作成する
     * 
     * @param src 変換元のproperty
     * @return 変換後のproperty
     */
    public Properties convert(Properties src) {
        // null is returned for a null source, a null prefix or disabled conversion, so callers
        // must tell "no conversion" apart from an empty result.
        Properties property = null;
        // 引数チェック
        if (src == null) return property;
        if(from==null || to==null) return property;
        // 有効無効の確認
        if (!needConv) return property;
        
        // The result holds only renamed entries: keys without the prefix are dropped, and the
        // source object is not modified.
        property = new Properties();
        Enumeration enums = null;
        try{
            // 接頭辞を変換してpropertyを作成
            enums = src.propertyNames();
            while (enums.hasMoreElements()) {
                String key = (String) enums.nextElement();
                // propertyNames also lists keys that come only from the source's defaults, and
                // getProperty resolves their values from there, so those keys are copied as well.
                if (key.startsWith(from)){
                    try {
                        // Replaces the prefix only, keeping the rest of the key; with from "a."
                        // and to "b.", the key "a.x" becomes "b.x".
                        String newKey = to + key.substring(from.length());
                        String value = src.getProperty(key);
                        property.setProperty(newKey, value);
                    }catch(IndexOutOfBoundsException e){
                    }
                }
            }
        }catch(NoSuchElementException e){
        }
        
        return property;
    }
    
}
