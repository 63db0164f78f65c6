package com.zenrezo.core.data.datasource.user;

/**
 * Turns the register response into its JSON body, as ParseLoginResponse does for the login.
 */
public class ParseRegisterResponse extends ParseLoginResponse {

    public ParseRegisterResponse(UserDataSourceContext dataSource) {
        super(dataSource);
    }
}
