package com.elbelio.software.ejb.management.util;

import java.text.NumberFormat;

/**
 * 数値に関するユーティリティクラスです。<br>
 *
 */
public class NumberUtil {

    /**
     * 隠匿コンストラクタ。
     */
    private NumberUtil() {

    }

    /**
     * 浮動小数点数を小数第1位までの表示文字列に変換して返す。
     * @param value 変換する浮動小数点数
     * @return 変換した文字列
     */
    public static String float2str(float value) {
        // デフォルトの設定でフォーマットを行う。
        return float2str(value, 1, false);
    }

    /**
     * 浮動小数点数を表示文字列に変換して返す。
     * @param value 変換する浮動小数点数
     * @param maxFractionDigits 小数点の最大桁数
     * @param groupingUsed 桁区切りの有無
     * @return 変換した文字列
     */
    public static String float2str(float value, int maxFractionDigits,
        boolean groupingUsed) {
        // フォーマットオブジェクトをインスタンス化して設定する。
        NumberFormat nf = NumberFormat.getInstance();
        // Defaults to one digit through float2str(float). Example: 1.25f gives "1.2" under
        // HALF_EVEN rounding in the default locale.
        nf.setMaximumFractionDigits(maxFractionDigits); // 小数点以下の桁数
        nf.setGroupingUsed(groupingUsed); // 桁での区切文字(カンマ)の使用可否

        // The output depends on the default locale, including its decimal separator.
        return nf.format(value); // 値を文字列に変換する。
    }
}
