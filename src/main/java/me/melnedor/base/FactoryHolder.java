package me.melnedor.base;

import com.zenrezo.core.domain.model.factory.DefaultModelFactory;
import com.zenrezo.core.domain.model.factory.ModelFactory;

/**
 * The model factory shared by the profile screens.
 */
public class FactoryHolder {

    public static FactoryHolder instance;

    public ModelFactory modelFactory = new DefaultModelFactory();
}
