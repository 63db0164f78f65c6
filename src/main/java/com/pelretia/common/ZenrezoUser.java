package com.pelretia.common;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class ZenrezoUser {

    public static final DateFormat USER_BIRTHDAY_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    public String email;
    public String password;
    public String name;
    public String gender;
    public String zipCode;
    public String maritalStatus;
    public long birthday;
    public boolean anonymous;
    public String code;
    public String token;
    public String userId;
}
