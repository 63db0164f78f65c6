/*
 * Holds one time slot: its id, date, start and end hours, weekday and label.
 */
package com.zenrezo.core.domain.model;

import java.util.Date;

public class TimeSlotRecord {
    public long slotId;
    public Date slotDate;
    public int startHour;
    public int endHour;
    public int dayOfWeek;
    public String label;
}
