/*
 * Reports an EJB QL parse failure. The three-argument form takes the current token, the expected
 * token-kind sequences and an image table, and getMessage builds a report from them. The report
 * gives the line and column of the next token, echoes the input from there, and lists every
 * sequence that would have been accepted. The other constructors keep a plain message, which
 * getMessage returns unchanged.
 */
package com.elbelio.software.ejb.porting1_3_1.ejb.ejbql.parser;

public class ParseException extends Exception {

  /**
   * True only after the three-argument constructor; it makes getMessage build the expected-token
   * report instead of returning the stored message.
   */
  protected boolean specialConstructor;

  public Token currentToken;

  public int[][] expectedTokenSequences;

  public String[] tokenImage;

  public ParseException(Token currentToken, int[][] expectedTokenSequences, 
                        String[] tokenImage){
    super("");
    specialConstructor = true;
    this.currentToken = currentToken;
    this.expectedTokenSequences = expectedTokenSequences;
    this.tokenImage = tokenImage;
  }

  public ParseException() {
    specialConstructor = false;
  }

  public ParseException(String message) {
    super(message);
    specialConstructor = false;
  }

  public String getMessage() {
    if (!specialConstructor)
       return super.getMessage();

    String expected = "";
    int maxSize = 0;

    // Each sequence is printed as its images joined by spaces, followed by "..." unless it ends
    // with kind 0, end of input. Every sequence must be non-empty because its last element is
    // read. maxSize records the longest length for the echo below.
    for (int i = 0; i < expectedTokenSequences.length; i++) {
      if (maxSize < expectedTokenSequences[i].length) {
        maxSize = expectedTokenSequences[i].length;
      }
      for (int j = 0; j < expectedTokenSequences[i].length; j++) {
        expected += tokenImage[expectedTokenSequences[i][j]] + " ";
      }
      if (expectedTokenSequences[i][expectedTokenSequences[i].length - 1] != 0) {
        expected += "...";
      }
      expected += eol + "    ";
    }

    // The position comes from currentToken.next, so that link must be set whenever the
    // three-argument constructor is used.
    String retval =  "line " + currentToken.next.beginLine + " column " + currentToken.next.beginColumn + " : \"";
    Token tok = currentToken.next;
    // Echoes up to maxSize tokens after currentToken and stops at kind 0, writing tokenImage[0]
    // instead. With maxSize 2 and next tokens a and b, the quoted text reads "a b".
    for (int i = 0; i < maxSize; i++) {
      if (i != 0)
        retval += " ";
      if (tok.kind == 0) {
        retval += tokenImage[0];
        break;
      }
      retval += add_escapes(tok.image);
      tok = tok.next; 
    }

    retval = retval + "\"" + eol;

    if (expectedTokenSequences.length == 1) 
       retval += "Was expecting:" + eol + "    ";
    else
       retval += "Was expecting one of:" + eol + "    ";

    return retval + expected;
  }

  protected String eol = System.getProperty("line.separator", "\n");

  protected String add_escapes(String str) {
      StringBuffer retval = new StringBuffer();
      char ch;
      for (int i = 0; i < str.length(); i++) {
        switch (str.charAt(i))
        {
           case '\0' : 
              break;
           case '\b':
              retval.append("\\b");
              break;
           case '\t':
              retval.append("\\t");
              break;
           case '\n':
              retval.append("\\n");
              break;
           case '\f':
              retval.append("\\f");
              break;
           case '\r':
              retval.append("\\r");
              break;
           case '\"':
              retval.append("\\\"");
              break;
           case '\'':
              retval.append("\\\'");
              break;
           case '\\':
              retval.append("\\\\");
              break;
           default:
              if ((ch = str.charAt(i)) < 0x20 || ch > 0x7e) {
                 String s = "0000" + Integer.toString(ch, 16);
                 retval.append("\\u" + s.substring(s.length() - 4, s.length()));
              } else {
                 retval.append(ch);
              }
              break;
        }
      }
      return retval.toString();
   }

}
