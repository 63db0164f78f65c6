// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): not served by any registry.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public class Method extends Property<Object> {
    private final String methodName;

    public Method(String methodName, IProperty... properties) {
        super(null, NameAlias.rawBuilder(methodQuery(methodName, properties)).build());
        this.methodName = methodName;
    }

    public static Method count(IProperty... properties) {
        return new Method("COUNT", properties);
    }

    boolean isCount() {
        return "COUNT".equals(methodName);
    }

    private static String methodQuery(String methodName, IProperty[] properties) {
        StringBuilder query = new StringBuilder(methodName).append("(");
        if (properties == null || properties.length == 0) {
            query.append("*");
        } else {
            for (int i = 0; i < properties.length; i++) {
                query.append(i > 0 ? "," : "").append(properties[i].getQuery());
            }
        }
        return query.append(")").toString();
    }
}
