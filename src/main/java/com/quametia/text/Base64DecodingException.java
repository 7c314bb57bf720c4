/*
 * Decoding error carrying the offending character, read back through getChar; as an IOException it
 * fits I/O throws clauses.
 */
package com.quametia.text;

import java.io.IOException;

public class Base64DecodingException extends IOException {
    private char badChar;

  public Base64DecodingException(String s, char badChar) {
    super(s);
    this.badChar = badChar;
  }

  public char getChar() {
       return badChar;
  }
}
