/*
 * Stores one catalog sync response. First it writes or clears nine contact and branding values in
 * the parser's restQuery preferences. Then it parses the commerces, categories and proposals
 * arrays with Gson and saves all three together through SyncTransaction in one database
 * transaction. The steps run in that order, so a failure while parsing the arrays leaves the
 * preference changes applied but writes no database rows. The parser's itemsById and nodesById
 * maps are reset here before the transaction receives the parser.
 */
package com.zenrezo.core.data.datasource.catalog;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenrezo.core.data.db.DatabaseMigrations;
import com.zenrezo.core.data.parser.CategoryListTypeToken;
import com.zenrezo.core.data.parser.EntityListTypeToken2;
import com.zenrezo.core.data.parser.EventListTypeToken;
import com.zenrezo.core.data.parser.SyncParser;
import com.zenrezo.core.data.parser.SyncTransaction;
import com.raizlabs.android.dbflow.config.FlowManager;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class CatalogSaveTask implements io.reactivex.functions.Action {
    public final CatalogDataSourceDeps holder;
    public final JsonObject json;

    public CatalogSaveTask(CatalogDataSourceDeps holder, JsonObject json) {
        this.holder = holder;
        this.json = json;
    }

    @Override
    public void run() {
        SyncParser parser = holder.parser;
        JsonObject json = this.json;
        // A null parser fails with a NullPointerException before any preference is touched.
        if (parser == null) {
            throw null;
        }

        // Save info contact: non-empty values are stored, missing or empty ones are cleared
        if (json.has("center_info") && !json.get("center_info").isJsonNull()) {
            // getAsString needs a primitive value or a one-element array. A JSON object here makes
            // it throw, and the keys after this one are then left as they were.
            String value = json.get("center_info").getAsString();
            if (value.isEmpty()) {
                parser.restQuery.preferences.edit().remove("center_info").apply();
            } else {
                parser.restQuery.preferences.edit().putString("center_info", value).apply();
            }
        } else {
            // A JSON null and an absent key are treated the same way: both remove the stored
            // value.
            parser.restQuery.preferences.edit().remove("center_info").apply();
        }
        // Every key below follows the same three-way rule. Adding a key means copying one block
        // and using the new key name in every place inside it.
        if (json.has("wallet_image") && !json.get("wallet_image").isJsonNull()) {
            String value = json.get("wallet_image").getAsString();
            if (value.isEmpty()) {
                parser.restQuery.preferences.edit().remove("wallet_image").apply();
            } else {
                parser.restQuery.preferences.edit().putString("wallet_image", value).apply();
            }
        } else {
            parser.restQuery.preferences.edit().remove("wallet_image").apply();
        }
        if (json.has("email") && !json.get("email").isJsonNull()) {
            String value = json.get("email").getAsString();
            if (value.isEmpty()) {
                parser.restQuery.preferences.edit().remove("email").apply();
            } else {
                parser.restQuery.preferences.edit().putString("email", value).apply();
            }
        } else {
            parser.restQuery.preferences.edit().remove("email").apply();
        }
        if (json.has("address") && !json.get("address").isJsonNull()) {
            String value = json.get("address").getAsString();
            if (value.isEmpty()) {
                parser.restQuery.preferences.edit().remove("address").apply();
            } else {
                parser.restQuery.preferences.edit().putString("address", value).apply();
            }
        } else {
            parser.restQuery.preferences.edit().remove("address").apply();
        }
        if (json.has("phone") && !json.get("phone").isJsonNull()) {
            String value = json.get("phone").getAsString();
            if (value.isEmpty()) {
                parser.restQuery.preferences.edit().remove("phone").apply();
            } else {
                parser.restQuery.preferences.edit().putString("phone", value).apply();
            }
        } else {
            parser.restQuery.preferences.edit().remove("phone").apply();
        }
        if (json.has("whatsapp_phone") && !json.get("whatsapp_phone").isJsonNull()) {
            String value = json.get("whatsapp_phone").getAsString();
            if (value.isEmpty()) {
                parser.restQuery.preferences.edit().remove("whatsapp_phone").apply();
            } else {
                parser.restQuery.preferences.edit().putString("whatsapp_phone", value).apply();
            }
        } else {
            parser.restQuery.preferences.edit().remove("whatsapp_phone").apply();
        }
        if (json.has("whatsapp_message") && !json.get("whatsapp_message").isJsonNull()) {
            String value = json.get("whatsapp_message").getAsString();
            if (value.isEmpty()) {
                parser.restQuery.preferences.edit().remove("whatsapp_message").apply();
            } else {
                parser.restQuery.preferences.edit().putString("whatsapp_message", value).apply();
            }
        } else {
            parser.restQuery.preferences.edit().remove("whatsapp_message").apply();
        }
        if (json.has("web_url") && !json.get("web_url").isJsonNull()) {
            String value = json.get("web_url").getAsString();
            if (value.isEmpty()) {
                parser.restQuery.preferences.edit().remove("web_url").apply();
            } else {
                parser.restQuery.preferences.edit().putString("web_url", value).apply();
            }
        } else {
            parser.restQuery.preferences.edit().remove("web_url").apply();
        }
        if (json.has("app_header_image") && !json.get("app_header_image").isJsonNull()) {
            String value = json.get("app_header_image").getAsString();
            if (value.isEmpty()) {
                parser.restQuery.preferences.edit().remove("app_header_image").apply();
            } else {
                parser.restQuery.preferences.edit().putString("app_header_image", value).apply();
            }
        } else {
            parser.restQuery.preferences.edit().remove("app_header_image").apply();
        }

        // Save places, categories, and proposals
        JsonElement commercesJson = json.get("commerces").getAsJsonArray();
        Type commercesType = new EntityListTypeToken2(parser).getType();
        // Each array is written back to text and reparsed with a fresh Gson into a raw List. The
        // element type comes from the token built on the parser.
        List commerces = (List) new Gson().fromJson(commercesJson.toString(), commercesType);
        JsonElement categoriesJson = json.get("categories").getAsJsonArray();
        Type categoriesType = new CategoryListTypeToken(parser).getType();
        List categories = (List) new Gson().fromJson(categoriesJson.toString(), categoriesType);
        // Proposals sit one level deeper than the other two lists, as an array under proposals
        // inside an object that is itself under proposals.
        JsonElement proposalsJson = json.get("proposals").getAsJsonObject().get("proposals").getAsJsonArray();
        Type proposalsType = new EventListTypeToken(parser).getType();
        List proposals = (List) new Gson().fromJson(proposalsJson.toString(), proposalsType);
        // Fresh empty maps replace whatever an earlier run left on the parser, so the transaction
        // starts without stale id lookups.
        parser.itemsById = new HashMap<>();
        parser.nodesById = new HashMap<>();
        // This check runs after the lists are parsed and both maps are reset. A null listQuery
        // therefore throws with the maps already emptied and nothing saved.
        if (parser.listQuery == null) {
            throw null;
        }
        // DatabaseMigrations selects the DBFlow database. executeTransaction runs SyncTransaction
        // with the three parsed lists inside one transaction on the calling thread.
        FlowManager.getDatabase(DatabaseMigrations.class)
                .executeTransaction(new SyncTransaction(parser, commerces, categories, proposals));
    }
}
