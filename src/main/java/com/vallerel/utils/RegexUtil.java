/*
 * Regex helpers that compile the rule afresh on every call.
 */
package com.vallerel.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexUtil {

    /**
     * Returns the text of the first match, or null when nothing matches or input is null; an
     * invalid rule throws PatternSyntaxException.
     */
    public static String findString(String rule, CharSequence input) {
        if(null == input) {
            return null;
        }

        Pattern pattern = Pattern.compile(rule);
        Matcher matcher = pattern.matcher(input);
        if (matcher.find()) {
            return input.toString().substring(matcher.start(), matcher.end());
        }
        return null;
    }

    public static boolean found(String rule, CharSequence input) {
        if(null == input) {
            return false;
        }

        return Pattern.compile(rule).matcher(input).find();
    }
}
