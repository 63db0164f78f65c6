/*
 * Callback contract that receives the new Calendar value through onDateChanged.
 */
package me.melnedor.base.interfaces;

import java.util.Calendar;

public interface DateListener {
    void onDateChanged(Calendar newDate);
}
