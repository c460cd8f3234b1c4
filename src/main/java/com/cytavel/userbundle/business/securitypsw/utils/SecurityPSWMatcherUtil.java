/*
 * Sorts a candidate security password into one status from SecurityPSWMatchStatus. The checks run
 * in a fixed order: empty input or a length outside 6 to 12, then the allowed character set, then
 * the need for at least one letter and one digit.
 */
package com.cytavel.userbundle.business.securitypsw.utils;

import android.text.TextUtils;

import com.cytavel.userbundle.business.securitypsw.model.entity.SecurityPSWMatchStatus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SecurityPSWMatcherUtil {

    public static SecurityPSWMatchStatus matchStatus(String pWord) {

        int length;
        if (TextUtils.isEmpty(pWord)) {
            return SecurityPSWMatchStatus.LENGTH_ERROR;
        } else {
            length = pWord.length();
        }

        // Both bounds are inclusive. "abc12" (5 characters) gives LENGTH_ERROR, while "abc123"
        // passes on to the content checks.
        if (length >= 6 && length <= 12) {
            // This check runs before the letter-and-digit check. So "abc 12" fails here with
            // CONTENT_ERROR because of the space, whereas "abcdef" passes here and then gets
            // NUM_LETTERS_ERROR.
            if (!matches("^([0-9]|[a-zA-Z]|[-/:;()_$&\"~,^@!;.?])+$", pWord)) {
                return SecurityPSWMatchStatus.CONTENT_ERROR;
            } else if (!matches("^(?=.*[a-zA-Z])(?=.*[0-9]).*$", pWord)) {
                return SecurityPSWMatchStatus.NUM_LETTERS_ERROR;
            } else {
                return SecurityPSWMatchStatus.SUCCESS;
            }
        } else {
            return SecurityPSWMatchStatus.LENGTH_ERROR;
        }
    }

    /**
     * Compiles the pattern again on every call. matches() requires the whole input to fit the
     * regex.
     */
    private static boolean matches(String regex, String input) {
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(input);
        return matcher.matches();
    }


}
