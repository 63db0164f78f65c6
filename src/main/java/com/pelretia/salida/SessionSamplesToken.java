package com.pelretia.salida;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/** Type for serializing TrackingSample list to JSON */
public class SessionSamplesToken extends TypeToken<List<TrackingSampleWifiNet>> { }
