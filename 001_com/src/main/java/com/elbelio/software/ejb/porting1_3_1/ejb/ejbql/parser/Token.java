package com.elbelio.software.ejb.porting1_3_1.ejb.ejbql.parser;

/**
 * A token of an EJB QL query: its kind (one of EjbQLParserConstants), its text and where it
 * starts, linked to the token after it.
 */
public class Token {

  /**
   * The kind of the token; 0 is the end of the input.
   */
  public int kind;

  /**
   * Line and column of the token's first character, counted from 1.
   */
  public int beginLine, beginColumn;

  /**
   * The text of the token as it stands in the query.
   */
  public String image;

  /**
   * The next token, or null when it has not been read yet.
   */
  public Token next;

  /**
   * The token's text as it stands in the query, so a token prints as written; null when image was
   * never set.
   */
  public String toString() {
    return image;
  }
}
