/*
 * Assigns each EJB QL token kind a fixed int code. In tokenImage, the printable text for each code
 * sits at the index equal to that code. A kind number can then be shown as readable text; for
 * example, tokenImage[EQUALS] is the quoted "=" sign.
 */
package com.elbelio.software.ejb.porting1_3_1.ejb.ejbql.parser;

public interface EjbQLParserConstants
{
    /**
     * Codes 1 to 4 have no named constant; their tokenImage entries are a space, tab, newline and
     * carriage return.
     */
    int EOF = 0;
    int EQUALS = 5;
    int GREATER_THAN = 6;
    int GREATER_THAN_OR_EQ = 7;
    int LESS_THAN = 8;
    int LESS_THAN_OR_EQ = 9;
    int NOT_EQUAL = 10;
    int PLUS = 11;
    int MINUS = 12;
    int TIMES = 13;
    int DIVIDE = 14;
    int OPEN_PAREN = 15;
    int CLOSE_PAREN = 16;
    int COMMA = 17;
    int LOCAL_NAVIGATION_OP = 18;
    int CHAR_LITERAL = 19;
    int STRING_LITERAL = 20;
    int EXPONENT = 21;
    int HEX_DIGIT = 22;
    int INT_TYPE_SUFFIX = 23;
    int OCTAL_DIGIT = 24;
    int FLOAT_TYPE_SUFFIX = 25;
    int INTEGER_LITERAL = 26;
    int DECIMAL_LITERAL = 27;
    int OCTAL_LITERAL = 28;
    int HEX_LITERAL = 29;
    int FP_LITERAL = 30;
    int INPUT_PARAM = 31;
    int LETTER = 32;
    int DIGIT = 33;
    /**
     * Code 35 has no name; its tokenImage slot holds an empty quoted string, so every later code
     * still lines up with its entry.
     */
    int IDENTIFIER = 34;
    int SINGLE_VALUED_CMR_FIELD = 36;
    int COLLECTION_VALUED_CMR_FIELD = 37;
    int CMP_FIELD = 38;
    int ABSTRACT_SCHEMA_NAME = 39;
    int IDENTIFICATION_VAR = 40;
    int NEW_IDENTIFICATION_VAR = 41;
    int PRIVATE_FIELD = 42;
    int NULL = 43;
    int TRUE = 44;
    int FALSE = 45;
    int NOT = 46;
    int AND = 47;
    int OR = 48;
    int BETWEEN = 49;
    int LIKE = 50;
    int IN = 51;
    int AS = 52;
    int FROM = 53;
    int WHERE = 54;
    int UNKNOWN = 55;
    int IS = 56;
    int ESCAPE = 57;
    int EMPTY = 58;
    int SELECT = 59;
    int CONCAT = 60;
    int SUBSTRING = 61;
    int LENGTH = 62;
    int LOCATE = 63;
    int ABS = 64;
    int SQRT = 65;
    int NEW = 66;

    /**
     * Codes 67 to 73 keep the mixed case of the wrapper type names in their images, such as
     * Boolean, unlike the upper-case keywords around them.
     */
    int BOOLEAN = 67;
    int BYTE = 68;
    int INTEGER = 69;
    int LONG = 70;
    int SHORT = 71;
    int FLOAT = 72;
    int DOUBLE = 73;
    int OBJECT = 74;
    int MEMBER = 75;
    int OF = 76; 

    int DISTINCT = 77;

    /**
     * These two reuse the values 0 and 1 that tokenImage also uses for end of input and a space,
     * so compare them only with values of their own numbering, not with token kinds.
     */
    int DEFAULT = 0;
    int RESOLVE_TOKEN = 1;

    /**
     * Every named constant equals its index here, from EOF at 0 to DISTINCT at 77, so the array
     * holds 78 entries. A new kind must go at its matching index, or every later lookup shifts.
     * Fixed symbols and keywords keep their quotes, while literal and identifier classes appear in
     * angle brackets.
     */
    String[] tokenImage = {
        "<EOF>",
        "\" \"",
        "\"\\t\"",
        "\"\\n\"",
        "\"\\r\"",
        "\"=\"",
        "\">\"",
        "\">=\"",
        "\"<\"",
        "\"<=\"",
        "\"<>\"",
        "\"+\"",
        "\"-\"",
        "\"*\"",
        "\"/\"",
        "\"(\"",
        "\")\"",
        "\",\"",
        "\".\"",
        "<CHAR_LITERAL>",
        "<STRING_LITERAL>",
        "<EXPONENT>",
        "<HEX_DIGIT>",
        "<INT_TYPE_SUFFIX>",
        "<OCTAL_DIGIT>",
        "<FLOAT_TYPE_SUFFIX>",
        "<INTEGER_LITERAL>",
        "<DECIMAL_LITERAL>",
        "<OCTAL_LITERAL>",
        "<HEX_LITERAL>",
        "<FP_LITERAL>",
        "<INPUT_PARAM>",
        "<LETTER>",
        "<DIGIT>",
        "<IDENTIFIER>",
        "\"\"",
        "\"SingleValuedCmrField\"",
        "\"CollectionValuedCmrField\"",
        "\"CmpField\"",
        "\"AbstractSchemaName\"",
        "\"IdentificationVar\"",
        "\"NewIdentificationVar\"",
        "\"Private Field\"",
        "\"NULL\"",
        "\"TRUE\"",
        "\"FALSE\"",
        "\"NOT\"",
        "\"AND\"",
        "\"OR\"",
        "\"BETWEEN\"",
        "\"LIKE\"",
        "\"IN\"",
        "\"AS\"",
        "\"FROM\"",
        "\"WHERE\"",
        "\"UNKNOWN\"",
        "\"IS\"",
        "\"ESCAPE\"",
        "\"EMPTY\"",
        "\"SELECT\"",
        "\"CONCAT\"",
        "\"SUBSTRING\"",
        "\"LENGTH\"",
        "\"LOCATE\"",
        "\"ABS\"",
        "\"SQRT\"",
        "\"new\"",
        "\"Boolean\"",
        "\"Byte\"",
        "\"Integer\"",
        "\"Long\"",
        "\"Short\"",
        "\"Float\"",
        "\"Double\"",
        "\"OBJECT\"",
        "\"MEMBER\"",
        "\"OF\"",
        "\"DISTINCT\"",
    };
}
