package com.pelretia.salida;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

/**
 * Re-maps Weka package to com.pelretia.weka package
 */
public class WekaClassRemapStream extends ObjectInputStream {
    public WekaClassRemapStream(InputStream stream) throws java.io.IOException {
        super(stream);
    }
    @Override
    public ObjectStreamClass readClassDescriptor() throws java.io.IOException, ClassNotFoundException {
        ObjectStreamClass desc = super.readClassDescriptor();
        if (desc.getName().contains("weka.") && !desc.getName().contains("com.pelretia.weka.")) {
            desc = ObjectStreamClass.lookup(Class.forName(desc.getName().replace("weka.", "com.pelretia.weka."),
                    false, WekaClassRemapStream.class.getClassLoader()));
        }
        return desc;

    }
}
