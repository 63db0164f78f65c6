/*
 * Adds a proposal as an event in the device calendar through the Android ContentResolver, and
 * gives it two reminders. It first queries calendar instances in the start to end range that match
 * the title. If any exist, it refuses to add a duplicate. It then inserts the event and uses the
 * id from the returned Uri to attach reminders at 60 and 120 minutes. Any exception is logged and
 * rethrown, so the RxJava Action fails.
 */
package com.zenrezo.core.data.datasource.proposal;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.util.Log;

import com.zenrezo.core.data.datasource.content_resolver.ContentResolverHolder;

import io.reactivex.functions.Action;

import java.util.Date;
import java.util.TimeZone;

public class ProposalCalendarEventAction implements Action {

  public final ProposalLocalDependencies dependencies;
  public final Date start;
  public final Date end;
  public final String title;
  public final String description;
  public final String location;

  public ProposalCalendarEventAction(
      ProposalLocalDependencies dependencies,
      Date start,
      Date end,
      String title,
      String description,
      String location
  ) {
    this.dependencies = dependencies;
    this.start = start;
    this.end = end;
    this.title = title;
    this.description = description;
    this.location = location;
  }

  @Override
  public void run() {
    ContentResolverHolder contentResolver = dependencies.contentResolver;
    try {
      String[] projection = {"_id", "begin", "end", "event_id"};
      // The title is passed as the search term, so the duplicate check matches by text within the
      // time range.
      Cursor instances = CalendarContract.Instances.query(
          contentResolver.context.getContentResolver(), projection, start.getTime(), end.getTime(), title);
      // The cursor is closed before the exception below, so a duplicate does not leave it open.
      boolean eventExists = instances.getCount() > 0;
      instances.close();
      if (eventExists) {
        throw new IllegalStateException("Event already exists");
      }
      ContentValues event = new ContentValues();
      event.put("calendar_id", Integer.valueOf(1));
      event.put("title", title);
      event.put("dtstart", Long.valueOf(start.getTime()));
      event.put("dtend", Long.valueOf(end.getTime()));
      event.put("description", description);
      event.put("eventTimezone", TimeZone.getDefault().getID());
      event.put("eventLocation", location);
      // The last segment of the Uri returned by the insert is the new event's row id. The reminder
      // rows need it.
      int eventId = Integer.parseInt(contentResolver.context.getContentResolver()
          .insert(CalendarContract.Events.CONTENT_URI, event)
          .getLastPathSegment());
      ContentValues firstReminder = new ContentValues();
      firstReminder.put("event_id", Integer.valueOf(eventId));
      // Method 1 is Reminders.METHOD_ALERT. Minutes count back from dtstart.
      firstReminder.put("method", Integer.valueOf(1));
      firstReminder.put("minutes", Integer.valueOf(60));
      contentResolver.context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, firstReminder);
      ContentValues secondReminder = new ContentValues();
      secondReminder.put("event_id", Integer.valueOf(eventId));
      secondReminder.put("method", Integer.valueOf(1));
      secondReminder.put("minutes", Integer.valueOf(120));
      contentResolver.context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, secondReminder);
    } catch (Exception e) {
      Log.e("CntntRslvr", "Error while adding event to the calendar: ", e);
      throw e;
    }
  }
}
