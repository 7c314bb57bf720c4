/*
 * Checked exception raised for rejected input.
 */
package com.quametia.security;

public class DatacomCryptException extends Exception {

  public DatacomCryptException() {
  }

  public DatacomCryptException(String message) {
    super(message);
  }
}
