package com.zenrezo.core.data.datasource.user;

/**
 * Turns the Facebook login response into its JSON body, as ParseLoginResponse does for the login.
 */
public class ParseFacebookLoginResponse extends ParseLoginResponse {

    public ParseFacebookLoginResponse(UserDataSourceContext dataSource) {
        super(dataSource);
    }
}
