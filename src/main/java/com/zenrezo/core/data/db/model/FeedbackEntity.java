package com.zenrezo.core.data.db.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

/**
 * Feedback kept until it is uploaded. type codes: 0 view, 1 recommended view, 2 like, 3 dislike,
 * 4 share, 5 impression, 6 recommended impression, 8 phone call, 9 e-mail, 10 push open, 11 push
 * received in foreground, 12 push received in background, 13 WhatsApp.
 */
public class FeedbackEntity extends BaseModel {

    public long id;

    public Date date;

    public int type;

    public String objectId;

    public String uuid;
}
