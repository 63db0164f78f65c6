package com.zenrezo.core.data.mapper.domain;

import com.zenrezo.core.data.db.model.FeedbackEntity;
import com.zenrezo.core.domain.model.Feedback;

import java.util.Date;

/**
 * Converts domain feedback into the row kept until it is uploaded.
 */
public class DomainMapper {

   public DomainMapper() {
   }

   /**
    * The stored type codes are the ones GetPendingFeedbacks reads back (0 view, 1 recommended
    * view, 2 like, 3 dislike, 4 share, 5 impression, 6 recommended impression, 8 phone call, 9
    * e-mail, 10 push open, 11 push in foreground, 12 push in background, 13 WhatsApp), not the enum
    * order. A null type is stored as -1.
    */
   public FeedbackEntity toEntity(Feedback feedback) {
      FeedbackEntity entity = new FeedbackEntity();
      entity.id = feedback.id;
      entity.date = feedback.date != null ? feedback.date : new Date();
      entity.objectId = feedback.objectId;
      entity.uuid = feedback.uuid != null ? feedback.uuid.toString() : null;
      int type = -1;
      if (feedback.type != null) {
         switch (feedback.type) {
            case VIEW:
               type = 0;
               break;
            case RECOMMENDED_VIEW:
               type = 1;
               break;
            case LIKE:
               type = 2;
               break;
            case DISLIKE:
               type = 3;
               break;
            case SHARE:
               type = 4;
               break;
            case IMPRESSION:
               type = 5;
               break;
            case RECOMMENDED_IMPRESSION:
               type = 6;
               break;
            case PHONE_CALL:
               type = 8;
               break;
            case SEND_EMAIL:
               type = 9;
               break;
            case PUSH_OPEN:
               type = 10;
               break;
            case PUSH_RECEIVED_FOREGROUND:
               type = 11;
               break;
            case PUSH_RECEIVED_BACKGROUND:
               type = 12;
               break;
            case WHATSAPP:
               type = 13;
               break;
         }
      }
      entity.type = type;
      return entity;
   }
}
