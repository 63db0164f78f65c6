package com.zenrezo.core.data.mapper.domain;

import com.zenrezo.core.data.db.model.SyncRecordModel;
import com.zenrezo.core.domain.model.Proposal;

/**
 * Convierte un SyncRecordModel (entidad local) en el modelo de dominio Proposal.
 * Mapeo directo campo a campo, sin transformaciones.
 */
public class AttributeMapper {
   /**
    * Fields are assigned directly with no null checks, so a null source throws
    * NullPointerException.
    */
   public Proposal toDomain(SyncRecordModel source) {
      Proposal proposal = new Proposal();
      proposal.id = source.id;
      proposal.campaignId = source.lastSyncedAt;
      proposal.templateId = source.createdAt;
      proposal.maxTickets = source.updatedAt;
      proposal.description = source.description;
      proposal.name = source.name;
      return proposal;
   }
}
