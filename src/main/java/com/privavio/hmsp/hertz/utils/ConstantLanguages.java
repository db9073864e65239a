/*
 * Integer language ids used as keys of the locale map in AppLanguageUtils: 0 follows the system
 * default, 1 to 5 select fixed languages.
 */
package com.privavio.hmsp.hertz.utils;

public class ConstantLanguages {
    /**
     * 跟随系统
     */
    public static final Integer AUTO = 0;
    /**
     * 英语
     */
    public static final Integer ENGLISH = 1;
    /**
     * 西班牙语
     */
    public static final Integer SPANISH = 2;
    /**
     * 德意志语
     */
    public static final Integer GERMAN = 3;
    /**
     * 法语
     */
    public static final Integer FRENCH = 4;
    /**
     * 意大利语
     */
    public static final Integer ITALIAN = 5;
}
