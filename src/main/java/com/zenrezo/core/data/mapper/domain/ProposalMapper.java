package com.zenrezo.core.data.mapper.domain;

import com.zenrezo.core.data.db.model.StoreModel;
import com.zenrezo.core.domain.model.DomainLikeStatus;
import com.zenrezo.core.domain.model.ProposalEntity;
import com.zenrezo.core.domain.model.ProposalOwner;
import com.zenrezo.core.domain.model.ProposalTypeDomain;

import java.util.ArrayList;
import java.util.List;

/**
 * Mapper principal de propuestas.
 *
 * Función principal:
 * - Mapear entidades de propuesta de la base local al modelo de dominio.
 * - Incluye fechas, campos de texto, relaciones y enums.
 *
 * Reglas:
 *  - Los campos de texto y fechas nulos no se copian.
 *  - Los enums se convierten explícitamente del valor de la entidad → enum de dominio.
 *  - La relación owner se mapea a un modelo de dominio ProposalOwner.
 */
public class ProposalMapper {
   /**
    * Used only to convert the category record into proposalType.
    */
   public AttributeMapper attributeMapper;

   public ProposalMapper(AttributeMapper attributeMapper) {
      this.attributeMapper = attributeMapper;
   }

   public ProposalEntity toDomain(com.zenrezo.core.data.db.model.ProposalEntity source) {
      ProposalEntity proposal = new ProposalEntity();
      // The id is copied unconditionally; most other fields are copied only when non-null, so
      // domain defaults survive otherwise.
      proposal.proposalId = source.id;
      if (source.name != null) {
         proposal.title = source.name;
      }

      String typeName = source.type;
      if (typeName != null) {
         ProposalTypeDomain type = null;
         // Each case re-checks the string with equals, so another string with the same hash gets a
         // null type. "commerce" maps to STORE. A null typeName leaves type untouched, while an
         // unknown string sets it to null.
         switch (typeName.hashCode()) {
            case -1364013995:
               if (typeName.equals("center")) {
                  type = ProposalTypeDomain.CENTER;
               }
               break;
            case -602412325:
               if (typeName.equals("commerce")) {
                  type = ProposalTypeDomain.STORE;
               }
               break;
            case 96891546:
               if (typeName.equals("event")) {
                  type = ProposalTypeDomain.EVENT;
               }
               break;
         }

         proposal.type = type;
      }

      // The dates cross over: startDate goes to createdDate, endDate to updatedDate, publishDate
      // to dueDate and expirationDate to closedDate.
      if (source.startDate != null) {
         proposal.createdDate = source.startDate;
      }

      if (source.endDate != null) {
         proposal.updatedDate = source.endDate;
      }

      if (source.publishDate != null) {
         proposal.dueDate = source.publishDate;
      }

      if (source.expirationDate != null) {
         proposal.closedDate = source.expirationDate;
      }

      if (source.description != null) {
         proposal.description = source.description;
      }

      // The coupons left to the user; the ones used are already taken off them.
      proposal.createdAt = source.remainingCoupons;
      // Always reset to zero, whatever the source holds.
      proposal.updatedAt = 0;
      if (source.reference != null) {
         proposal.reference = source.reference;
      }

      if (source.imageUrl != null) {
         // The image URL is stored in the category field.
         proposal.category = source.imageUrl;
      }

      if (source.code != null) {
         proposal.code = source.code;
      }

      // featured fills isArchived and premium fills isPinned.
      proposal.isArchived = source.featured;
      proposal.isPinned = source.premium;
      proposal.isUrgent = source.isUrgent;
      proposal.isShared = source.isShared;
      proposal.deadline = source.deadline;
      proposal.isLocked = source.isLocked;
      // Zero means absent. A nonzero value is read as milliseconds since the epoch and becomes
      // startDate.
      if (source.updatedAt != 0) {
         proposal.startDate = new java.util.Date(source.updatedAt);
      }

      if (source.usageDate != null) {
         proposal.endDate = source.usageDate;
      }

      proposal.isRead = source.isRead;
      proposal.notes = source.notes;
      // The owner gets only id, name, phone, email, WhatsApp phone and message, Facebook and
      // YouTube. Other store fields stay unset.
      if (source.store != null) {
         ProposalOwner proposalOwner = new ProposalOwner();
         StoreModel store = source.store;
         proposalOwner.id = store.id;
         proposalOwner.name = store.name;
         proposalOwner.phone = store.phone;
         proposalOwner.email = store.email;
         proposalOwner.whatsappPhone = store.whatsappPhone;
         proposalOwner.whatsappMessage = store.whatsappMessage;
         proposalOwner.facebookUrl = store.facebookUrl;
         proposalOwner.youtubeUrl = store.youtubeUrl;
         proposal.owner = proposalOwner;
      }

      if (source.category != null) {
         proposal.proposalType = this.attributeMapper.toDomain(source.category);
      }

      // Valores desconocidos dejan el estado sin asignar.
      switch (source.status) {
         case 0:
            proposal.status = DomainLikeStatus.NONE;
            break;
         case 1:
            proposal.status = DomainLikeStatus.LIKED;
            break;
         case 2:
            proposal.status = DomainLikeStatus.DISLIKED;
            break;
      }

      return proposal;
   }

   /**
    * Keeps input order, one result per entity; an empty list gives an empty result.
    */
   public List<ProposalEntity> toDomainList(List<com.zenrezo.core.data.db.model.ProposalEntity> entities) {
      ArrayList<ProposalEntity> proposals = new ArrayList<>();

      for (com.zenrezo.core.data.db.model.ProposalEntity entity : entities) {
         proposals.add(this.toDomain(entity));
      }

      return proposals;
   }
}
