/*
 * Proposal with a ticket limit, linked to a campaign and a template by id.
 */
package com.zenrezo.core.domain.model;

public class Proposal {

    public long id;
    public String name;
    public String description;
    public long maxTickets;
    public long campaignId;
    public long templateId;

}
