package com.elbelio.software.was.sfo.tool;

/**
 * SFOClientIDを生成するクラス
 *
 *
 */
final public class SFOClientIdUtil {

	/** SFOClientIDの区切り文字 */
	public static final char SFO_CLIENT_ID_DELEMITER = '+';

    /**
     * SFOClientIdの生成する<br>
     * システム環境に依存したクライアントIDを生成する<br>
     * 以下のフォーマットでIDを生成する<br>
     * ＜IPアドレス＞＋＜J2EEServer名＞＋＜タイムスタンプ（ミリ秒の１６進数表現）＞<br>
     * この関数はスタティックメソッドであることに注意すること<br>
     * 連続した同一システムIDの生成に関しては考慮していない<br>
     *
     * @param ipAddress IPアドレス
     * @param J2EEserverName J2EEServer名
     * @return 生成したSFOClientID
     */
    public static String createSFOClientId(String ipAddress, String J2EEserverName) {
        StringBuffer buffer = new StringBuffer(256);
        // The timestamp is upper-case hex milliseconds; e.g. 255 ms gives "FF". Two calls in the
        // same millisecond with the same arguments give the same ID.
        buffer.append(ipAddress).append('+').
            append(J2EEserverName).append('+').
            append(Long.toHexString(System.currentTimeMillis()).toUpperCase());

        return buffer.toString();
    }

    /**
     *
     * クライアント情報の一部として取得される <br>
     * クライアントIDの内部情報にあるクライアント環境情報が等しいか判定する
     *
     * @param anId 比較するクライアントID
     * @param anotherId 比較するクライアントID
     * @return 等しい場合は true を返す
     */
    public static boolean equalsHost(String anId, String anotherId) {
        // 区切り文字 2 つまで比較する
        int derimiterCount = 0;
        int offset = 0;
        int length = anId.length();

        // Compares char by char up to and including the second '+', so only the IP address and
        // server name are compared, not the timestamp.
        while (derimiterCount != 2) {
            if (anId.charAt(offset) != anotherId.charAt(offset)) {
                return false;
            }
            if (anId.charAt(offset) == SFO_CLIENT_ID_DELEMITER) {
                derimiterCount = derimiterCount + 1;
            }
            offset = offset + 1;
        }

        return true;
    }

}
