package me.melnedor.base;

import com.google.gson.reflect.TypeToken;
import com.zenrezo.core.data.rest.entity.UserType;

import java.util.List;

/**
 * Gson type of a stored list of user types.
 */
public class UserTypeListToken extends TypeToken<List<UserType>> {
}
