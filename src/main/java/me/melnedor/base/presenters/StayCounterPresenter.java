/*
 * Steps the person count of a StayActivity up or down and writes the new value to both its
 * personCount field and its counter text.
 */
package me.melnedor.base.presenters;

import me.melnedor.base.activities.StayActivity;
import me.melnedor.base.views.ViewMarker;

public class StayCounterPresenter {

    public ViewMarker view;

    public StayCounterPresenter(ViewMarker view){
        this.view = view;
    }

    public void adjustCount(int mode, int count){

        // Any mode other than MODE_DECREASE increments with no upper bound; decreasing from 1
        // keeps 1, while decreasing from 3 gives 2.
        if(mode == StayActivity.MODE_DECREASE.intValue()){

            // At least one person stays
            if(count > 1){
                count--;
            }

        }
        else{

            count++;
        }

        StayActivity sact = (StayActivity)view;
        sact.personCount = count;
        sact.personCountText.setText(String.valueOf(count));

    }
}
