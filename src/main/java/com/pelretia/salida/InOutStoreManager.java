package com.pelretia.salida;

import android.content.Context;

/**
 * Holds the context used to open the in/out result repository.
 */
public class InOutStoreManager{
    public static InOutStoreManager instance;
    public InOutStoreManager(Context context){
        this.context = context;
    }
    public Context context;

    public interface InOutStoreCallback{
    }
}
