package me.melnedor.base;

import com.zenrezo.core.data.parser.utils.date.Iso8601DateFormatter;

import me.melnedor.base.model.mapper.UserProfileMapper;

/**
 * The user profile mapper shared by the profile screens, built over the shared model factory.
 */
public class MapperProvider {

    public static MapperProvider instance;

    public UserProfileMapper userMapper;

    public MapperProvider() {
        if (FactoryHolder.instance == null) {
            FactoryHolder.instance = new FactoryHolder();
        }
        userMapper = new UserProfileMapper(FactoryHolder.instance.modelFactory, new Iso8601DateFormatter());
    }
}
