/*
 * Converts a password of at most eight table characters into a 20-digit string and back. encode
 * reads the password as a number in a base equal to the table length, subtracts it from
 * 999999999999999, and mixes the resulting digits with four random digits and one digit for the
 * leading-zero count. decode checks the format, drops the random digits, undoes the subtraction,
 * rewrites the number in table characters and restores the leading zeros.
 */
package com.quametia.security;

import java.text.DecimalFormat;

public class DatacomCrypt {

  /**
   * A character's index in this string is its digit value, so the first character acts as zero.
   */
  private static String tbl = new String("ckP8sZlu46#qt2BpAEzo1eDX$I09SGLiwWUfmC3OVTgQa7NdhHY_n5yKRxbMJ!jvFr");

  public static String encode(String pwd) throws DatacomCryptException {

    double bcn = 0;
    int base = tbl.length();
    boolean all_valid = true;
    DecimalFormat df = new DecimalFormat("###############");
    boolean firstzero = true;
    int leadzeros = 0;

    if (pwd.length()>8) {
      throw new DatacomCryptException("The string length is over 8 characters");
    }

    for (int j=0;j<pwd.length();j++) {
      all_valid = all_valid && tbl.indexOf(pwd.charAt(j))>=0;
    }
    if (!all_valid) {
      throw new DatacomCryptException("Invalid symbol in the password");
    }

    for (int i=0;i<pwd.length();i++) {
      // Leading zero characters add nothing to the value, so they are counted here to be restored
      // by decode.
      if (pwd.charAt(i)==tbl.charAt(0) && firstzero) {
        leadzeros++;
      } else {
        firstzero=false;
      }
      bcn = bcn*base+tbl.indexOf(pwd.charAt(i));
    }

    // Stored as 9 minus the count, so two leading zeros give the digit 7.
    int ci = 9 - leadzeros;
    double bcn1 = 999999999999999d - bcn;
    df.setDecimalSeparatorAlwaysShown(false);
    String bcn1str = df.format(bcn1);

    bcn1str = bcn1str.trim();
    
    // Each random digit is a character from '0' to '9', found by adding a rounded value of 0 to 9
    // to the code 48.
    String result = String.valueOf((char)(Math.round(Math.random()*9)+48))+
             bcn1str.substring(0,1)+
             String.valueOf((char)(Math.round(Math.random()*9)+48))+
             bcn1str.substring(1,9)+
             String.valueOf((char)(Math.round(Math.random()*9)+48))+
             bcn1str.substring(9,12)+
             String.valueOf(ci)+
             bcn1str.substring(12,15)+
             String.valueOf((char)(Math.round(Math.random()*9)+48));

    //The result has 20 digits: random digits at positions 0, 2, 11 and 19,
    //the leading zero count at position 15 and the inverted number in the rest

    return result;
  }

  public static String decode(String s) throws DatacomCryptException {

    double inb = 0;
    int base = tbl.length();
    int b;
    String outs = "";

    //input string has 20 digits: random digits at positions 0, 2, 11 and 19,
    //the leading zero count at position 15 and the inverted number in the rest

    boolean all_digit = true;
    if (s.length()!=20) {
      throw new DatacomCryptException("The string length is not 20 characters");
    }
    String digits = "0123456789";
    for (int j=0;j<20;j++) {
      all_digit = all_digit && digits.indexOf(s.charAt(j))>=0;
    }
    if (!all_digit) {
      throw new DatacomCryptException("The string should contain only digits");
    }
    s = s.trim();
    // Recovers the leading-zero count; a digit of 7 gives 2.
    int ci = 9 - (s.charAt(15)-48);
    // Joins the 15 value digits at positions 1, 3 to 10, 12 to 14 and 16 to 18.
    inb = 999999999999999d - Double.valueOf(s.substring(1,2)+s.substring(3,11)+s.substring(12,15)+s.substring(16,19)).doubleValue();

    do {

      // Repeated division takes base digits from least to most significant, each put in front of
      // the text so far.
      b=(int)(inb%base);
      inb=Math.floor(inb/base);
      outs = tbl.charAt(b) + outs;

    } while (inb!=0);

    // A value of zero yields one zero character, which is removed because the counted zeros are
    // added back below; an empty password thus decodes to an empty string.
    if (outs.equals(String.valueOf(tbl.charAt(0))))
      outs = "";

// Leading zeros

    for (int j=0;j<ci;j++) {
      outs = tbl.charAt(0) + outs;

    }
    return outs;
  }
}
