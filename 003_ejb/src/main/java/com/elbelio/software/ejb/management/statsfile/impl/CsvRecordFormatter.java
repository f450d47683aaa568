package com.elbelio.software.ejb.management.statsfile.impl;

/**
 * CSV形式に統計情報を書式化するフォーマッタ。
 *
 */
public class CsvRecordFormatter extends RecordStatsFormatter {

    // コンストラクタ //////////////////////////////////////////////////////////

    /**
     * 唯一のデフォルトコンストラクタ。
     */
    public CsvRecordFormatter() {
    }

    // 主要メソッド ///////////////////////////////////////////////////////////

    /**
     * {@inheritDoc}
     *
     * 値を","で繋ぐ($separator= ",")。
     */
    @Override
    protected String concat(final Object args[]) {
        // Starts every field with a comma and then drops the first character; an empty array would
        // make deleteCharAt throw.
        final StringBuilder sb = new StringBuilder(args.length * 32);
        for (final Object arg : args) {
            sb.append(",").append(quote(arg));
        }
        sb.deleteCharAt(0);
        return sb.toString();
    }

    /**
     * CSV形式における文字列のエスケープ処理。<br>
     * Escape string for CSV format.
     * <ol>
     * <li>フィールド内に","がある場合はフィールドは""で囲まれる<br>
     * double-quote appear if a field has "," (COMMA).</li>
     * <li>フィールドに"が含まれる場合ふたつの"で置換され、フィールドは必ず""で囲まれる<br>
     * field is enclosed with two double-quote, and two "" transposed for single one.</li>
     * </ol>
     *
     * がエスケープされる。
     *
     * @param field エスケープ対象文字列
     * @return エスケープ処理された文字列
     */
    private String quote(final Object field) {
        // A null field throws NullPointerException here.
        final String s = field.toString();
        final StringBuilder sb = new StringBuilder(s.length() + 4);

        boolean isInterposed = false;
        final int ppos = s.indexOf('"');
        // Only a comma or a double quote triggers enclosing; a newline inside a field is written
        // unquoted.
        if (s.indexOf(',') >= 0 || ppos >= 0) {
            isInterposed = true;
            sb.append('"');
        }

        // For example a"b becomes "a""b".
        sb.append(ppos < 0 ? s : s.replaceAll("\"", "\"\""));

        if (isInterposed) {
            sb.append('"');
        }

        return sb.toString();
    }

    /**
     * {@inheritDoc}
     * @return csv
     */
    public String getFormatName() {
        return "csv";
    }


}
