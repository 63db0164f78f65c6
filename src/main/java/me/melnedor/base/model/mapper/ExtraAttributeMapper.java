/*
 * Converts a list of domain extra attributes into the app's ExtraAttribute model, one output per
 * input, in the same order. Key, label and value are copied across, and the domain type enum is
 * translated case by case into ExtraAttributeType.
 */
package me.melnedor.base.model.mapper;

import com.zenrezo.core.domain.model.ExtraAttribute2;

import java.util.ArrayList;
import java.util.List;

import me.melnedor.base.model.ExtraAttribute;
import me.melnedor.base.model.ExtraAttributeType;

public class ExtraAttributeMapper {

    /**
     * Returns a new list, which is empty for an empty input. A null input list makes the for-each
     * throw NullPointerException.
     */
    public List<ExtraAttribute> toExtraAttributes(List<ExtraAttribute2> attributes) {
        List<ExtraAttribute> attributeList = new ArrayList<>();
        for (ExtraAttribute2 attribute : attributes) {
            ExtraAttribute extraAttribute = new ExtraAttribute();
            // The id is always 0 for attributes built here, and none is read from the source.
            extraAttribute.id = 0L;
            // The source key becomes the attribute code.
            extraAttribute.code = attribute.key;
            extraAttribute.label = attribute.label;
            extraAttribute.value = attribute.value;
            // A missing type, and types not listed below, map to a null type.
            if (attribute.type != null) switch (attribute.type) {
                case STRING:
                    extraAttribute.type = ExtraAttributeType.STRING;
                    break;
                case HTML:
                    extraAttribute.type = ExtraAttributeType.HTML;
                    break;
                case IMAGE:
                    extraAttribute.type = ExtraAttributeType.IMAGE;
                    break;
                case ADDRESS:
                    extraAttribute.type = ExtraAttributeType.ADDRESS;
                    break;
                case URL:
                    extraAttribute.type = ExtraAttributeType.URL;
                    break;
                case FORM:
                    extraAttribute.type = ExtraAttributeType.FORM;
                    break;
                default:
                    extraAttribute.type = null;
                    break;
            }
            attributeList.add(extraAttribute);
        }
        return attributeList;
    }
}
