/*
 * A typed label and value pair; it is Serializable, so Proposal and Store parcels carry it as
 * serialized objects.
 */
package me.melnedor.base.model;

import java.io.Serializable;

public class ExtraAttribute implements Serializable {

    public long id;
    public String code;
    public String label;
    public String value;
    public ExtraAttributeType type;
}
