package com.pelretia.salida;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Keeps the generic List of BuildingNetEntity type for Gson, which erasure would otherwise lose.
 */
public class BuildingListToken extends TypeToken<List<BuildingNetEntity>> { }
