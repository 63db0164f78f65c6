/*
 * Database model for one InOut event. toString prints type, source, network, accuracy and date in
 * brackets, separated by commas, for example [type, source, network, 12.5, date]. The inOutId is
 * left out.
 */
package com.pelretia.salida;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

public final class InOutRecord extends BaseModel {

    public long inOutId;

    public String type;

    public String source;

    public String network;

    public float accuracy;

    public Date date;

    @Override
    public String toString() {
        final StringBuffer buf = new StringBuffer();
        buf.append("[").append(type).append(", ");
        buf.append(source).append(", ").append(network).append(", ").append(accuracy).append(", ");
        buf.append(date).append("]");
        return buf.toString();
    }
}
