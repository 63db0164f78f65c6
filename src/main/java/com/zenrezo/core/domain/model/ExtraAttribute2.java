/*
 * Keyed, labelled value string tagged with an ExtraAttributeTypeDomain.
 */
package com.zenrezo.core.domain.model;

public class ExtraAttribute2 {

    public String key;
    public String label;
    public String value;
    public ExtraAttributeTypeDomain type;

}
