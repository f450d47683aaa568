/*
 * Holds one response's content type and character encoding and rebuilds the Content-Type value
 * from them. setContentType splits an embedded charset parameter off into the encoding.
 * setCharacterEncoding and setDefaultCharacterEncoding set the encoding directly. The charsetSet
 * state, moved by these calls and by the media type, decides whether getContentType appends
 * ";charset=". recycle clears everything, while reset keeps the default encoding.
 */
package com.elbelio.software.web.tools;

public final class ResponseContentType {

    private static final String DEFAULT_CHARACTER_ENCODING = "ISO-8859-1";
    private static final String CONTENT_TYPE_CHARSET = ";charset=";
    /**
     * Length of the "charset=" token that setContentType looks for after each semicolon.
     */
    private static final int CHARSET_LENGTH = 8;
    /**
     * Length of "text"; the media-type check also tests the slash that follows it.
     */
    private static final int TEXT_MEDIA_TYPE_LENGTH = 4;

    /**
     * charsetSet states: INIT returns the type as given; CHARSET_ADD appends the encoding;
     * CHARSET_NOT suppresses it. CHARSET_ADD_BY_DEF appends it while a default is available, and
     * CHARSET_NOT_BUT_DEF suppresses it but remembers that a default exists.
     */
    private static final int INIT = 0;
    private static final int CHARSET_ADD = 1;
    private static final int CHARSET_NOT = 2;
    private static final int CHARSET_ADD_BY_DEF = 3;
    private static final int CHARSET_NOT_BUT_DEF = 4;

    private String contentType = null;
    private String characterEncoding = DEFAULT_CHARACTER_ENCODING;
    protected int charsetSet = INIT;
    private boolean isCharacterEncodingSet = false;
    private boolean isCharacterEncodingSetByLocale = false;
    private String defaultCharacterEncoding = null;
    private boolean isDefaultCharacterEncodingSet = false;
    private boolean defaultEncodingAvailable = true;
    
    public void setContentType(String type) {
	
	if(type==null){
	    contentType = type;
	    return;
	}
	int semicolonIndex = -1;
	boolean hasCharset = false;
	int len = type.length();

	int index = type.indexOf(';');
	while(index!=-1){
	    semicolonIndex = index;
	    ++index;
	    while(index<len && Character.isWhitespace(type.charAt(index))){
		++index;
	    }
	    // Matches only lowercase "charset=" and needs at least one character after '='; otherwise
	    // scanning resumes at the next semicolon.
	    if(index+CHARSET_LENGTH<len &&
	       type.charAt(index  )=='c' &&
	       type.charAt(index+1)=='h' &&
	       type.charAt(index+2)=='a' &&
	       type.charAt(index+3)=='r' &&
	       type.charAt(index+4)=='s' &&
	       type.charAt(index+5)=='e' &&
	       type.charAt(index+6)=='t' &&
	       type.charAt(index+7)=='='){
		hasCharset = true;
		break;
	    }
	    index = type.indexOf(';',index);
	}
    
	// Without a charset parameter the type is kept whole. In INIT the state stays INIT, so nothing
	// is appended later.
	if(!hasCharset){
	    contentType = type;
	    if(charsetSet!=INIT){

		// Determine whether the default character encoding can be applied.
		index = 0;
		while(index<len && Character.isWhitespace(type.charAt(index))){
		    ++index;
		}
		// Example: after setCharacterEncoding("UTF-8"), "text/plain" moves to CHARSET_ADD and
		// reads back as "text/plain;charset=UTF-8". By contrast, "image/png" moves to CHARSET_NOT
		// and reads back unchanged.
		if(index+TEXT_MEDIA_TYPE_LENGTH<len &&
		   type.charAt(index  )=='t' &&
		   type.charAt(index+1)=='e' &&
		   type.charAt(index+2)=='x' &&
		   type.charAt(index+3)=='t' &&
		   type.charAt(index+4)=='/'){
		    if ( charsetSet == CHARSET_NOT_BUT_DEF ||
		            charsetSet == CHARSET_ADD_BY_DEF ) {
			        charsetSet = CHARSET_ADD_BY_DEF;
			    } else {
			        charsetSet = CHARSET_ADD;
			    }
		} else {
                    // If media-type is not text/, not add.
		    if ( charsetSet == CHARSET_NOT_BUT_DEF ||
		            charsetSet == CHARSET_ADD_BY_DEF ) {
                        charsetSet = CHARSET_NOT_BUT_DEF;
                    } else {
                        charsetSet = CHARSET_NOT;
                    }
		}
	    }
	    return;
	}
	// Example: "text/html; charset=\"UTF-8\";level=1" yields contentType "text/html;level=1" and
	// encoding UTF-8, after the quotes become spaces and are trimmed.
	contentType = type.substring(0,semicolonIndex);
	String tail = type.substring(index+CHARSET_LENGTH);
	int nextParam = tail.indexOf(';');
	String charsetValue = null;
	if(nextParam!=-1){
	    contentType += tail.substring(nextParam);
	    charsetValue = tail.substring(0,nextParam);
	} else {
	    charsetValue = tail;
	}
	if(charsetValue!=null){
	    charsetValue = charsetValue.replace('\"',' ');
	    charsetValue = charsetValue.trim();
	    // A blank value leaves the state and encoding untouched, although the charset parameter
	    // has already been dropped from contentType.
	    if(charsetValue.length()>0){
		charsetSet = CHARSET_ADD;
		characterEncoding = charsetValue;
		isCharacterEncodingSet = true;
	    }
	}

    }
 
    public void setCharacterEncoding(String charset) {
    		setCharacterEncoding(charset, true);
    }

    /**
     * Null or blank input is ignored. With encodingSetFlag false the encoding counts as set by
     * locale: it still overrides the default but leaves isCharacterSetting false.
     */
    public void setCharacterEncoding(String charset, boolean encodingSetFlag) {
	if(charset==null) {
	    return;
        }
	charset = charset.replace('\"',' ');
	charset = charset.trim();
	if(charset.length()>0){
	    characterEncoding = charset;
	    charsetSet = CHARSET_ADD;
	    if(encodingSetFlag){ 
		isCharacterEncodingSet = true;
	    } else {
		isCharacterEncodingSetByLocale = true;
	    }
	}

    }

    public String getContentType() {
	String ret = contentType;
	// CHARSET_ADD_BY_DEF appends only while defaultEncodingAvailable is true. The appended value
	// comes from getCharacterEncoding, so it may be the default encoding.
	if(ret!=null && characterEncoding!=null &&
	   (charsetSet==CHARSET_ADD || (charsetSet==CHARSET_ADD_BY_DEF && defaultEncodingAvailable))){
	    String contentTypeCharEncoding = getCharacterEncoding();
	    StringBuffer buf = new StringBuffer(ret.length() +
				                CONTENT_TYPE_CHARSET.length() +
                                                contentTypeCharEncoding.length());
	    buf.append(ret).append(CONTENT_TYPE_CHARSET).append(contentTypeCharEncoding);
	    ret = buf.toString();
	}
	return ret;
    }

    public String getCharacterEncoding() {
        // Fall back to the default encoding when no encoding was set explicitly or by locale.
        if ( !isCharacterSetting()
               && !isCharacterEncodingSetByLocale
               && defaultEncodingAvailable
               && isDefaultCharacterEncodingSet ) {
           return defaultCharacterEncoding;
        }
	// Reached when an encoding was set explicitly, by locale or from a content-type charset, or
	// when no usable default exists. With nothing set, it is ISO-8859-1.
	return characterEncoding;
    }
	 
    // Returns to the initial state
    public void recycle(){
	contentType = null;
	characterEncoding = DEFAULT_CHARACTER_ENCODING;
	charsetSet = INIT;
	isCharacterEncodingSet = false;
	isCharacterEncodingSetByLocale = false;
	defaultCharacterEncoding = null;
	isDefaultCharacterEncodingSet = false;
	defaultEncodingAvailable = true;
    }

    // When reset is called, the charset is returned to the status before setCharacterEncoding / or to the init status.
    public void reset(boolean isClearEncoding){
	contentType = null;
	if (isClearEncoding) {
	    characterEncoding = DEFAULT_CHARACTER_ENCODING;
	    // The default encoding survives reset, so the response returns to appending it.
	    if (isDefaultCharacterEncodingSet) {
	        charsetSet = CHARSET_ADD_BY_DEF;
	    }else {
	        charsetSet = INIT;
	    }
	    isCharacterEncodingSet = false;
	    isCharacterEncodingSetByLocale = false;
	}
	defaultEncodingAvailable = true;
    }
	
    public boolean isCharacterSetting(){
	return isCharacterEncodingSet;
    }
	
    /**
     * The first non-null default wins. Later calls are ignored until recycle, and reset does not
     * clear it.
     */
    public void setDefaultCharacterEncoding( String encoding ) {
        if ( encoding == null ) {
          return;
        }

        if ( isDefaultCharacterEncodingSet ) {
         return;
        }
               
        defaultCharacterEncoding = encoding;
        charsetSet = CHARSET_ADD_BY_DEF;
        isDefaultCharacterEncodingSet = true;
    }
    public String getDefaultCharacterEncoding() {
        return defaultCharacterEncoding;
    }
    public boolean isDefaultCharacterSetting() {
        return isDefaultCharacterEncodingSet;
    }
    /**
     * Passing false suppresses the default in both getContentType and getCharacterEncoding; reset
     * and recycle restore true.
     */
    public void setDefaultEncodingAvailable(boolean available){
        defaultEncodingAvailable = available;
    }
}
