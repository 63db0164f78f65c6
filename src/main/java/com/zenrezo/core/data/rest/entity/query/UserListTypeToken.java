/*
 * Gson TypeToken subclass capturing List<Address2> as its type; the constructor ignores its
 * argument.
 */
package com.zenrezo.core.data.rest.entity.query;

import com.google.gson.reflect.TypeToken;
import com.zenrezo.core.data.rest.entity.Address2;

import java.util.List;

public class UserListTypeToken extends TypeToken<List<Address2>> {

    public UserListTypeToken(UserStorageContext storageContext) {
    }
}
