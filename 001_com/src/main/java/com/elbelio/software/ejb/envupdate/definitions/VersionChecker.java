/*
 * Compares version strings of four to six characters: a two-digit major, a two-digit minor, then
 * optional single characters S1 and S2. isVersion checks and splits a string, and compareVVRR
 * compares major then minor as numbers. compareVVRRSS refines an equal major and minor result
 * using S1 and S2. Results are the VUP, VDOWN, VSAME and VERROR codes, always read as the second
 * argument relative to the first.
 */
package com.elbelio.software.ejb.envupdate.definitions;

import java.util.ArrayList;

/**
 * 本クラスは2つのストリングのバージョンを比較するユーティリティクラスである。<br/>
 * 
 */
public final class VersionChecker {

    /**
     * コンストラクタ.
     */
    private VersionChecker() {
    }

    /**
     * 比較対象の方が新しいバージョンであることを示す.
     */
    public static final int VUP = 10;

    /**
     * 比較対象の方が古いバージョンであることを示す.
     */
    public static final int VDOWN = 20;

    /**
     * 同じバージョンであることを示す.
     */
    public static final int VSAME = 30;

    /**
     * バージョンが不正であることを示す.
     */
    public static final int VERROR = 40;

    /**
     * 解析結果リスト中のメジャーバージョン(VV)の位置.
     */
    private static final int VV = 0;

    /**
     * 解析結果リスト中のマイナーバージョン(RR)の位置.
     */
    private static final int RR = VV + 1;

    /**
     * 解析結果リスト中の5文字目(S1)の位置.
     */
    private static final int S1 = RR + 1;

    /**
     * 解析結果リスト中の6文字目(S2)の位置.
     */
    private static final int S2 = S1 + 1;

    /**
     * バージョン文字列中のメジャーバージョン部の終了位置.
     */
    private static final int VVFIN = 2;

    /**
     * バージョン文字列中のマイナーバージョン部の終了位置.
     */
    private static final int RRFIN = 4;

    /**
     * バージョン文字列中のS1部の終了位置.
     */
    private static final int S1FIN = 5;

    /**
     * バージョン文字列中のS2部の終了位置.
     */
    private static final int S2FIN = 6;

    /**
     * バージョンを解析確認する。<br>
     * 4～6文字で先頭4文字が数字の形式で無ければ <code>false</code> を返す <br>
     * 各バージョン要素 (VV, RR, S1, S2) は aryList に取る <br>
     * 
     * @param osVer
     *            バージョン
     * @param aryList
     *            (OUT)
     * @return <p/><ul>
     * <li><code>true</code>バージョンが有効の場合, <li><code>false</code> バージョンが無効の場合
     */
    public static boolean isVersion(String osVer, ArrayList aryList) {
        if ((osVer == null) || (aryList == null)) {
            return false;
        }

        String s1 = "";
        String s2 = "";
        boolean isOK = true;

        // Length is checked before any substring, so 4 to 6 characters are required; 0700 leaves
        // S1 and S2 empty, and 0700S gives S1 = S with S2 empty.
        if ((osVer.length() >= 4) && (osVer.length() <= 6)) {
            String nstr = osVer.substring(0, 2);
            String mstr = osVer.substring(2, 4);

            if (osVer.length() >= 5) {
                s1 = osVer.substring(4, 5);
            }

            if (osVer.length() >= 6) {
                s2 = osVer.substring(5, 6);
            }

            try {
                // aryList is cleared and filled only after both fields parse, so a rejected
                // version leaves its earlier content as it was.
                Integer.parseInt(nstr);
                Integer.parseInt(mstr);
                aryList.clear();
                aryList.add(nstr);
                aryList.add(mstr);
                aryList.add(s1);
                aryList.add(s2);
            } catch (NumberFormatException e) {
                isOK = false;
            }
        } else {
            isOK = false;
        }

        return isOK;
    }

    /**
     * バージョンを比較 (フル形式)<br>
     * 
     * @param cur
     *            検査元バージョン
     * @param comp
     *            比較対象バージョン
     * @return <p/><ul>
     * <li><code>VUP</code> 検査元<比較対象, <li><code>VSAME</code> 検査元==比較対象,
     * <li><code>VDOWN</code> 検査元>比較対象, <li><code>VERROR</code> 不正
     */
    public static int compareVVRRSS(String cur, String comp) {
        int type = VERROR;
        ArrayList<String> aryA = new ArrayList<String>();
        ArrayList<String> aryB = new ArrayList<String>();

        if ((isVersion(cur, aryA) == false) || (isVersion(comp, aryB) == false)) {
            return type;
        }

        // S1 and S2 come from the lists filled by isVersion, while compareVVRR parses both
        // versions again for the major and minor result.
        String as1 = aryA.get(S1).toString();
        String as2 = aryA.get(S2).toString();

        String bs1 = aryB.get(S1).toString();
        String bs2 = aryB.get(S2).toString();

        type = compareVVRR(cur, comp);
        if (type == VSAME) {
            // Empty, S, P and / form one class for S1, so 0700 and 0700S1 differ only in S2; an
            // empty S2 sorts before any other, so comp 0700S1 against cur 0700 gives VUP.
            if (((as1.equals("")) || (as1.equals("S")) || (as1.equals("P")) || (as1
                    .equals("/")))
                    && ((bs1.equals("")) || (bs1.equals("S"))
                            || (bs1.equals("P")) || (bs1.equals("/")))) {
                // S1がどちらも空,S,P,/ の場合は、S2のみを比較する
                if (bs2.compareTo(as2) == 0) {
                    type = VSAME;
                } else if (bs2.compareTo(as2) > 0) {
                    type = VUP;
                } else {
                    type = VDOWN;
                }
            } else {
                // S2 is compared as a string, which for single characters is their character
                // order, so comp 0700A1 against cur 0700A2 gives VDOWN.
                if (as1.equals(bs1)) { // 同一S1の場合はS2を比較する
                    if (bs2.compareTo(as2) == 0) {
                        type = VSAME;
                    } else if (bs2.compareTo(as2) > 0) {
                        type = VUP;
                    } else {
                        type = VDOWN;
                    }
                } else {
                    // Different S1 values outside that class give VUP in either argument order, so
                    // swapping the arguments still gives VUP.
                    type = VUP; // S1が異なる場合はVUPとする
                }
            }
        }

        return type;
    }

    /**
     * バージョンを比較 (VV + RR)<br>
     * 
     * @param cur
     *            検査元バージョン
     * @param comp
     *            比較対象バージョン
     * @return <code>cur<comp</code> : VUP , <code>cur==comp</code> : VSAME ,
     *         <code>cur>comp</code> : VDOWN , ERR : VERROR
     * @see #VUP
     * @see #VDOWN
     * @see #VSAME
     * @see #VERROR
     */
    public static int compareVVRR(String cur, String comp) {
        int type = VERROR;
        ArrayList<String> aryA = new ArrayList<String>();
        ArrayList<String> aryB = new ArrayList<String>();

        // An invalid version on either side returns VERROR before any parsing.
        if ((isVersion(cur, aryA) == false) || (isVersion(comp, aryB) == false)) {
            return type;
        }

        // isVersion has already checked the fields, so parseInt cannot fail here; 0710 against
        // 0800 gives 7 < 8 and VUP before the minor parts are looked at.
        int ma = Integer.parseInt(aryA.get(VV).toString());
        int ra = Integer.parseInt(aryA.get(RR).toString());

        int mb = Integer.parseInt(aryB.get(VV).toString());
        int rb = Integer.parseInt(aryB.get(RR).toString());

        // メジャーバージョン比較
        if (ma < mb) {
            type = VUP;
        } else if (ma > mb) {
            type = VDOWN;

            // マイナーバージョン比較
        } else if (ra < rb) {
            // Minor parts decide only when the majors are equal; for example 0705 against 0710
            // gives 5 < 10 and VUP.
            type = VUP;
        } else if (ra > rb) {
            type = VDOWN;

            // 同じバージョン
        } else {
            type = VSAME;
        }

        return type;
    }
}
