/*
 * Holds shared constant values: level bit flags, short event identifiers, size and return codes,
 * dispatcher kinds and two name strings. Most identifiers come in start/finish or call/return
 * pairs, and each finish value is its start value plus 256, for example -32256 + 256 = -32000. The
 * session identifiers have no such partner. Only constants are declared, so nothing here holds
 * state or needs a call order.
 */
package com.elbelio.software.web.prf;

/**
 * Class that holds various shared values intrinsic to this package.
 */
public final class PrfConstants {
    /**
     * LEVEL_A is zero and sets no bits. LEVEL_B and LEVEL_C hold the two bits that LEVEL_MASK
     * covers (0x10000000 | 0x20000000 = 0x30000000), so value & LEVEL_MASK picks out the level.
     */
    public final static int LEVEL_A = 0x00000000;
    public final static int LEVEL_B = 0x10000000;
    public final static int LEVEL_C = 0x20000000;
    public final static int LEVEL_MASK = 0x30000000;

    /**
     * Each start identifier in this block pairs with the finish identifier 256 above it, for
     * example PRF_ID_CALL_SERVLET -32254 and PRF_ID_RETURN_SERVLET -31998.
     */
    public static final short	PRF_ID_RECEIVE_REQUEST_AJP		= -32256;
    public static final short	PRF_ID_FINISH_RESPONSE_AJP		= -32000;
    public static final short	PRF_ID_RECEIVE_REQUEST_HTTP		= -32255;
    public static final short	PRF_ID_FINISH_RESPONSE_HTTP		= -31999;
    public static final short	PRF_ID_CALL_SERVLET			= -32254;
    public static final short	PRF_ID_RETURN_SERVLET			= -31998;
    public static final short	PRF_ID_CALL_FILTER			= -32253;
    public static final short	PRF_ID_RETURN_FILTER			= -31997;
    public static final short	PRF_ID_START_RECEIVE			= -32252;
    public static final short	PRF_ID_FINISH_RECEIVE			= -31996;
    public static final short	PRF_ID_START_SEND			= -32251;
    public static final short	PRF_ID_FINISH_SEND			= -31995;
    public static final short	PRF_USE_DISPATCH			= -32250;
    public static final short	PRF_RETURN_DISPATCH			= -31994;
    public static final short	PRF_ID_CALL_DEF_SERVLET			= -32249;
    public static final short   PRF_ID_RETURN_DEF_SERVLET		= -31993;

    /**
     * These three session identifiers have no +256 partner in this class: -32248 + 256 = -31992 is
     * not declared.
     */
    public static final short	PRF_ID_SESSION_CREATE			= -32248;
    public static final short	PRF_ID_SESSION_INVALIDATE		= -32247;
    public static final short	PRF_ID_SESSION_TIMEOUT			= -32240;

    // グローバルセッション情報の直列化・展開 (+256 の対になる)
    public static final short	PRF_ID_START_SERIALIZE			= -32246;
    public static final short	PRF_ID_FINISH_SERIALIZE			= -31990;
    public static final short	PRF_ID_START_DESERIALIZE		= -32245;
    public static final short	PRF_ID_FINISH_DESERIALIZE		= -31989;

    public static final short   PRF_ID_RECEIVE_REQUEST_INPROCESS_HTTP = -32239;
    public static final short   PRF_ID_FINISH_RESPONSE_INPROCESS_HTTP = -31983;

    public static final short   PRF_ID_START_RECEIVE_INPROCESS_HTTP = -32238;
    public static final short   PRF_ID_FINISH_RECEIVE_INPROCESS_HTTP = -31982;
    public static final short   PRF_ID_START_SEND_INPROCESS_HTTP = -32237;
    public static final short   PRF_ID_FINISH_SEND_INPROCESS_HTTP = -31981;

    public final static int PRF_PACKET_SIZE           = 16;

    //
    // 内部単位からdispathcer区別のための
    public static final short	PRF_ID_CALL_FILTER_FORWARD    	= -32236;
    /**
     * These follow the same +256 pairing: -32236 + 256 = -31980, -32235 + 256 = -31979 and -32234
     * + 256 = -31978.
     */
    public static final short	PRF_ID_RETURN_FILTER_FORWARD    = -31980;
    public static final short	PRF_ID_CALL_FILTER_INCLUDE    	= -32235;
    public static final short	PRF_ID_RETURN_FILTER_INCLUDE  	= -31979;
    public static final short	PRF_ID_CALL_FILTER_ERROR	= -32234;
    public static final short	PRF_ID_RETURN_FILTER_ERROR	= -31978;


    // prf_data
    // return code
    public final static short RETURN_SUCCESS = 0;
    public final static short RETURN_FAILURE = 1;
    
    public final static int PRF_BUFF_SIZE = 33;


    // dispathcerの種別
    public final static int PRF_DP_NAMED_AND_FORWARD  	= 1;
    public final static int PRF_DP_NAMED_AND_INCLUDE    = 2;
    public final static int PRF_DP_REQUEST_AND_FORWARD	= 3;
    public final static int PRF_DP_REQUST_AND_INCLUDE   = 4;

    // プロセス名
    public final static String PROCESS_NAME = "-PrfProcessName";
    
    // GID Cookie Name
    public final static String GID_COOKIE_NAME = "com.elbelio.software.was.sfo.GIDCookieName";
}
