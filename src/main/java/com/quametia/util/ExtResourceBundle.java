/*
 * Wraps a ResourceBundle that the constructor loads once, and passes every lookup through to it.
 * The getString overloads that take arguments also fill the text's numbered placeholders using
 * MessageFormat. A missing key makes every lookup throw MissingResourceException from the bundle.
 */
package com.quametia.util;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;

public class ExtResourceBundle {
    private ResourceBundle res = null;

    /**
     * getBundle throws MissingResourceException, not the declared IOException, when no bundle
     * matches.
     */
    public ExtResourceBundle(String baseName) throws IOException {
        res = ResourceBundle.getBundle(baseName);
    }

    public ExtResourceBundle(String baseName, Locale locale) throws IOException {
        res = ResourceBundle.getBundle(baseName, locale);
    }

    public ExtResourceBundle(String baseName, Locale locale, ClassLoader loader) throws IOException {
        res = ResourceBundle.getBundle(baseName, locale, loader);
    }

    public String getString(String key){
        return res.getString(key);
    }

    public String[] getStringArray(String key){
        return res.getStringArray(key);
    }

    public Enumeration getKeys(){
        return res.getKeys();
    }

    public Locale getLocale(){
        return res.getLocale();
    }

    public Object getObject(String key){
        return res.getObject(key);
    }

    public String getString(String key, Object arg){
        String strTek = res.getString(key);
        MessageFormat mf = new MessageFormat(strTek);
        // A new MessageFormat parses the pattern on each call and uses the default locale, not the
        // bundle's.
        return mf.format( new Object[]{arg});
    }

    /**
     * Example: text 'Row {0} of {1}' with 3 and 10 gives 'Row 3 of 10'.
     */
    public String getString(String key, Object arg1, Object arg2){
        String strTek = res.getString(key);
        MessageFormat mf = new MessageFormat(strTek);
        return mf.format( new Object[]{arg1, arg2});
    }

    public String getString(String key, Object arg1, Object arg2, Object arg3){
        String strTek = res.getString(key);
        MessageFormat mf = new MessageFormat(strTek);
        return mf.format( new Object[]{arg1, arg2, arg3});
    }


    public String getString(String key, Object arg1, Object arg2, Object arg3, Object arg4) {
        String strTek = res.getString(key);
        MessageFormat mf = new MessageFormat(strTek);
        return mf.format( new Object[]{arg1, arg2, arg3, arg4});
    }

    /**
     * args fills the placeholders by index; a placeholder with no matching argument stays as {n}
     * in the output.
     */
    public String getString(String key, Object[] args) {
        String strTek = res.getString(key);
        MessageFormat mf = new MessageFormat(strTek);
        return mf.format( args);
    }

}
