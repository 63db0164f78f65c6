package com.zenrezo.core.data.mapper.domain;

import com.zenrezo.core.data.db.model.ExtraAttributeEntity;
import com.zenrezo.core.domain.model.ExtraAttribute2;
import com.zenrezo.core.domain.model.ExtraAttributeTypeDomain;

import java.util.ArrayList;
import java.util.List;

/**
 * Mapper para conversión de lista de atributos extra.
 *
 * Función principal:
 * Convertir una lista de ExtraAttributeEntity a una lista de ExtraAttribute2 modelos de dominio.
 *
 * Reglas:
 * - Mapea campos básicos (key, value, label).
 * - Convierte el campo `type` (String) → ExtraAttributeTypeDomain (enum).
 * - Soporta tipos conocidos: ADDRESS, HTML, IMAGE, STRING, URL, FORM.
 * - Si no coincide ninguno, deja `type` en null.
 */
public class ExtraAttributeListMapper {
   /**
    * Keeps source order and size. An empty source gives an empty list, and a null source throws.
    */
   public List<ExtraAttribute2> toDomainList(List<? extends ExtraAttributeEntity> source) {
      ArrayList<ExtraAttribute2> attributes = new ArrayList<>();

      for (ExtraAttributeEntity entity : source) {
         ExtraAttribute2 attribute = new ExtraAttribute2();
         attribute.key = entity.key;
         attribute.value = entity.value;
         attribute.label = entity.label;
         ExtraAttributeTypeDomain type = null;
         // A String switch throws NullPointerException when entity.type is null. Matching is
         // case-sensitive, so "Text" stays unmapped and type is null.
         switch (entity.type) {
            case "address":
               type = ExtraAttributeTypeDomain.ADDRESS;
               break;
            case "url":
               type = ExtraAttributeTypeDomain.URL;
               break;
            case "form":
               type = ExtraAttributeTypeDomain.FORM;
               break;
            case "html":
               type = ExtraAttributeTypeDomain.HTML;
               break;
            // The stored value "text" corresponds to STRING.
            case "text":
               type = ExtraAttributeTypeDomain.STRING;
               break;
            case "image":
               type = ExtraAttributeTypeDomain.IMAGE;
               break;
            default:
               break;
         }

         attribute.type = type;
         attributes.add(attribute);
      }

      return attributes;
   }
}
