package me.melnedor.base.model;

import java.util.Date;

/**
 * Plain holder with no parcelling; dueDate is a mutable Date shared by reference.
 */
public class ScheduledItem {
    public String itemName;
    public Date dueDate;
}
