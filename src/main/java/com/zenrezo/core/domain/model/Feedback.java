package com.zenrezo.core.domain.model;

import java.util.Date;
import java.util.UUID;

public class Feedback {

    public long id;
    public Date date;
    public DomainFeedbackType type;
    public String comment;
    public UUID uuid;


    public Feedback() {}

    /**
     * Each feedback built this way gets a fresh random UUID; the empty constructor leaves uuid and
     * date null.
     */
    public Feedback(DomainFeedbackType type, String comment) {
        this.type = type;
        this.comment = comment;
        this.uuid= UUID.randomUUID();
    }


}
