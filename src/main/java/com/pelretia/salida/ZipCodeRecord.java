package com.pelretia.salida;

import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

/**
 * DBFlow model whose zipCode is read from and written to the JSON key cp.
 */
public class ZipCodeRecord extends BaseModel implements Serializable {
    @SerializedName("cp")
    public String zipCode;

    public long lastUpdate;

    @Override
    public String toString(){
        return ("DISK ["+ ZipCodeRecord.class+", "+lastUpdate+"] ");
    }
}
