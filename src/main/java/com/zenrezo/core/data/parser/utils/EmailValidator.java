package com.zenrezo.core.data.parser.utils;

import java.util.regex.Pattern;

/**
 * Checks e-mail addresses. The pattern is anchored, so find() only matches a whole address.
 */
public class EmailValidator {
    public static final Pattern EMAIL_PATTERN = Pattern.compile(
            "^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    public EmailValidator() {
    }
}
