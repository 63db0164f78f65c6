package com.zenrezo.core.domain.model;

import java.util.Date;

/**
 * A user's visit to a shop, as the check-in and check-out answer it.
 */
public class Placeholder {
    public long id;
    public long commerceId;
    public long userId;
    public long code;
    public int visitors;
    public Date updatedDate;
    public Date createdDate;
    public Date checkOutDate;
}
