/*
 * One feedback event: its type, the id of the object it concerns, a date and a UUID. The
 * two-argument constructor draws a random UUID and leaves id and date at their defaults. The empty
 * constructor leaves every field unset.
 */
package com.zenrezo.core.domain.model;

import java.util.Date;
import java.util.UUID;

public class Feedback {

    public long id;
    public Date date;
    public DomainFeedbackType type;
    public String objectId;
    public UUID uuid;


    public Feedback() {}

    public Feedback(DomainFeedbackType type, String objectId) {
        this.type = type;
        this.objectId = objectId;
        this.uuid= UUID.randomUUID();
    }


}
