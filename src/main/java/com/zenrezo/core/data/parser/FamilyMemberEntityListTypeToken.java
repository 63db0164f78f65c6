/*
 * Captures List<FamilyMember>, element type included, so Gson can read it at runtime.
 */
package com.zenrezo.core.data.parser;

import com.google.gson.reflect.TypeToken;
import com.zenrezo.core.data.rest.entity.FamilyMember;

import java.util.List;

public class FamilyMemberEntityListTypeToken extends TypeToken<List<FamilyMember>> {}
