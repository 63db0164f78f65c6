/*
 * Turns the stored districts JSON into an Observable of BlankRecord items, each carrying only its
 * district's name.
 */
package com.zenrezo.core.data.datasource.app_config;

import com.google.gson.Gson;
import com.zenrezo.core.data.rest.entity.Address2;
import com.zenrezo.core.data.rest.entity.query.UserListTypeToken;
import com.zenrezo.core.data.rest.entity.query.UserStorageContext;
import com.zenrezo.core.domain.model.BlankRecord;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class DistrictsLoadCallable implements Callable<Observable<BlankRecord>> {

    public final ConfigSourceDependencies holder;

    public DistrictsLoadCallable(ConfigSourceDependencies holder) {
        this.holder = holder;
    }

    @Override
    public Observable<BlankRecord> call() throws Exception {
        UserStorageContext preferences = holder.preferences;
        // The key is read when call runs, so the items match what is stored at that moment. A
        // missing key leaves the list empty, and the Observable then completes without items.
        String json = preferences.preferences.getString("disctricts", null);
        List<Address2> addresses = new ArrayList<>();
        if (json != null) {
            // Gson builds the list of Address2 objects using the type from UserListTypeToken.
            addresses = new Gson().fromJson(json, new UserListTypeToken(preferences).getType());
        }
        ArrayList<BlankRecord> districts = new ArrayList<>();
        for (Address2 address : addresses) {
            BlankRecord district = new BlankRecord();
            String name = address.name;
            district.name = name;
            districts.add(district);
        }
        return Observable.fromIterable(districts);
    }

}
