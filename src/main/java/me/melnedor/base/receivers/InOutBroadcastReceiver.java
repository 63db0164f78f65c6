/*
 * Handles broadcasts that carry an in/out code and an optional Building, comparing the code with
 * the one stored under last_inout. Only a change stores the new code, calls
 * ViewUtils.onBuildingEntered for an entry, and updates inside_any_building. A code of 0 counts as
 * inside, and the stored default is 1, so a first broadcast with 0 is a change while one with 1 is
 * ignored.
 */
package me.melnedor.base.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.pelretia.salida.Building;

import me.melnedor.base.common.ViewUtils;

/**
 * Receives building in/out broadcasts and stores the last in/out state.
 */
public class InOutBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String extraInfo = "Received Broadcast " + intent;

		if ( intent != null )
		if (intent.hasExtra("com.pelretia.salida.in_out")) {
            int flagValues = 1;
			int type = intent.getExtras().getInt("com.pelretia.salida.in_out");
			Building building = (Building) intent.getExtras().getSerializable("com.pelretia.salida.building");
			
			if ( building != null )
                extraInfo += "from building" + building.getName();
			
            int lastInOut = PreferenceManager.getDefaultSharedPreferences(context).getInt("last_inout", flagValues);
            if ( type != lastInOut ) {
            	
                PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putInt("last_inout", type)
                    .apply();


                // Entry needs both a building and code 0; a change to 0 without a building still
                // sets inside_any_building to true.
                if (building != null && type == 0) {
                	ViewUtils.onBuildingEntered(context, building);
                }

                // Any code other than 0, e.g. 1 or 2, stores false.
                PreferenceManager.getDefaultSharedPreferences(context)
                        .edit()
                        .putBoolean("inside_any_building", type == 0)
                        .apply();
            }
		}
	}
	
}
