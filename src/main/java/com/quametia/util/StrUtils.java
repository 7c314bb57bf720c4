/*
 * Helpers for fixed-width text fields, for cutting URL-like strings at slashes, for re-encoding
 * strings and for whole-string regex checks. formatString pads right with spaces and extractString
 * strips them; formatNumber pads left with zeros and extractNumber strips them.
 */
package com.quametia.util;

import java.io.UnsupportedEncodingException;
import java.util.regex.Pattern;

public class StrUtils {
 public StrUtils() {
 }
 /**
  * Strings already at or above length come back unchanged, never truncated: ("ab", 4) gives "ab
  * ".
  */
 public static String formatString(String str,int length) {
  if (str.length()<length) {
   int n=length-str.length();
   for(int i=0;i<n;i++) {
    str=str+" ";
   }
  }
  return str;
 }
 public static String formatNumber(String str,int length) {
  if (str.length()<length) {
   int n=length-str.length();
   for(int i=0;i<n;i++) {
    str="0"+str;
   }
  }
  return str;
 }
 public static String extractString(String str) {
  int length=str.length();
  while(str.endsWith(" ")) {
   length--;
   str=str.substring(0,length);
  }
  return str;
 }
 public static String extractNumber(String str) {
  while(str.startsWith("0")) {
   str=str.substring(1);
  }
  return str;
 }
 /**
  * True when s has exactly length characters, at most dim of them non-spaces, and those come
  * first: ("ab  ", 4, 2) passes, while " ab " fails.
  */
 public static boolean isCorrectString(String s,int length, int dim) {
  if (length==s.length()) {
   int n=0;
   for(int i=0;i<length;i++)
    if (s.charAt(i)!=' ') n++;
   if (n>dim) return false;
   for(int i=0;i<n;i++)
    if (s.charAt(i)==' ') return false;
   return true;
  } else {
   return false;
  }
 }
 /**
  * Besides parsing as an int, at most dim characters may differ from '0', and the first length-n
  * characters must all be '0': "0012" with length 4 and dim 2 passes, while "0102" fails.
  */
 public static boolean isCorrectNumber(String s,int length, int dim) {
  if (length==s.length()) {
   int n=0;
   try {
    Integer.parseInt(s);
   } catch(NumberFormatException e) {
    return false;
   }
   for(int i=0;i<length;i++)
    if (s.charAt(i)!='0') n++;
   if (n>dim) return false;
   n=length-n;
   for(int i=0;i<n;i++)
    if (s.charAt(i)!='0') return false;
   return true;
  } else {
   return false;
  }
 }
 public static String filledString(char c,int length) {
  String result="";
  for(int i=0;i<length;i++)
    result=result+c;
  return result;
 }

 // true, если в строке нет ни одного символа '/'
 private static boolean hasNoSlash(String s) {
  for (int i=0;i<s.length();i++)
   if (s.charAt(i)=='/') return false;
  return true;
 }

 public static String truncReferer(String referer) {
  String tmp=new String();
  if (hasNoSlash(referer)) return referer;
  for (int i=0;i<referer.length();i++)
   if (referer.charAt(i)=='/' && i+1<referer.length() && referer.charAt(i+1)=='/') {
    tmp=referer.substring(i+2);
    break;
   }
  if (hasNoSlash(tmp)) return referer;
  for (int i=0;i<tmp.length();i++)
   if (tmp.charAt(i)=='/') {
    return tmp.substring(i);
   }
  return referer;
 }
 /**
  * Cuts at the last slash: "/app/page" gives "/app".
  */
 public static String getContext(String referer) {
  if (hasNoSlash(referer)) return referer;
  int n=referer.length();
  for (int i=1;i<=n;i++)
   if (referer.charAt(n - i) == '/') {
    return referer.substring(0,n - i);
   }
  return referer;
 }
 public static String convertEncoding(
     String str,
     String from,
     String to) throws UnsupportedEncodingException {
  if (str == null) {
      return null;
  } else {
      return new String(str.getBytes(from), to);
  }
 }

 public static boolean isValidInputFormat(
     String sInputFormat,
     String strPattern) {
    return Pattern.compile(strPattern).matcher(sInputFormat).matches();
 }
}
