package com.zenrezo.core.data.mapper.domain;

import android.util.SparseArray;

import com.zenrezo.core.data.db.model.CategoryTable;
import com.zenrezo.core.data.db.model.StoreExtraModel;
import com.zenrezo.core.data.db.model.StoreExtraModel_Table;
import com.zenrezo.core.data.db.model.StoreModel;
import com.zenrezo.core.data.db.model.SyncRecordModel;
import com.zenrezo.core.domain.model.Proposal;
import com.zenrezo.core.domain.model.ProposalOwner;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Mapper para StoreModel + CategoryTable → ProposalOwner.
 *
 * Función principal:
 * - Copiar los campos de StoreModel al modelo de dominio propietario.
 * - Convertir los registros de las categorías de la tienda a Proposal usando AttributeMapper.
 * - Cargar los atributos extra de la tienda desde la base local.
 *
 * Reglas:
 * - Cualquier error durante el mapeo se ignora y se devuelve el propietario parcial.
 */
public class VenueMapper {
   public AttributeMapper attributeMapper;
   public ExtraAttributeListMapper extraAttributeMapper;

   public VenueMapper(AttributeMapper attributeMapper, ExtraAttributeListMapper extraAttributeMapper) {
      this.attributeMapper = attributeMapper;
      this.extraAttributeMapper = extraAttributeMapper;
   }

   /**
    * Because everything sits in one try, fields assigned before a failure stay set and the later
    * ones stay at their defaults. A null storeModel returns an owner with only defaults.
    */
   public ProposalOwner toDomain(StoreModel storeModel, List<CategoryTable> categories) {
      ProposalOwner propietario = new ProposalOwner();

      try {
         propietario.id = storeModel.id;
         propietario.name = storeModel.name;
         propietario.phone = storeModel.phone;
         propietario.email = storeModel.email;
         propietario.latitude = storeModel.latitude;
         propietario.whatsappPhone = storeModel.whatsappPhone;
         propietario.whatsappMessage = storeModel.whatsappMessage;
         propietario.twitterUrl = storeModel.twitterUrl;
         propietario.instagramUrl = storeModel.instagramUrl;
         propietario.youtubeUrl = storeModel.youtubeUrl;
         propietario.facebookUrl = storeModel.facebookUrl;
         propietario.linkedinUrl = storeModel.linkedinUrl;
         propietario.description = storeModel.description;
         propietario.zoneCode = storeModel.zoneCode;
         propietario.zoneDescription = storeModel.zoneDescription;
         propietario.proposalCount = storeModel.proposalCount;
         propietario.mapImageUrl = storeModel.mapImageUrl;
         // website is set only when parsing succeeds. For example, "shop" has no protocol, throws
         // MalformedURLException, and leaves website unset.
         if (storeModel.webUrl != null && !storeModel.webUrl.isEmpty()) {
            try {
               propietario.website = new URL(storeModel.webUrl).toString();
            } catch (MalformedURLException e) {
            }
         }

         // Null or empty categories leave proposals unset rather than empty. Rows with a null
         // category are skipped, so three rows with one null give two proposals.
         if (categories != null && !categories.isEmpty()) {
            ArrayList<SyncRecordModel> records = new ArrayList<>();

            for (CategoryTable category : categories) {
               if (category.category != null) {
                  records.add(category.category);
               }
            }

            ArrayList<Proposal> proposals = new ArrayList<>();

            for (SyncRecordModel record : records) {
               proposals.add(this.attributeMapper.toDomain(record));
            }

            propietario.proposals = proposals;
         }

         // Runs one query per store on the calling thread. An empty result leaves extraAttributes
         // unset.
         List extraAttributes = SQLite.select().from(StoreExtraModel.class).where(StoreExtraModel_Table.store_id.eq(storeModel.id)).queryList();
         if (!extraAttributes.isEmpty()) {
            propietario.extraAttributes = this.extraAttributeMapper.toDomainList(extraAttributes);
         }
      } catch (Exception e) {
      }
      return propietario;
   }

   public List<ProposalOwner> toDomainList(List<StoreModel> stores, List<CategoryTable> categories) {
      // Keys are store ids narrowed to int; the lookup below narrows the same way, so both sides
      // match.
      SparseArray<List<CategoryTable>> categoriesByStore = new SparseArray<>();

      // Runs outside any try: a null categories list or a row with a null store throws to the
      // caller.
      for (CategoryTable category : categories) {
         int key = (int) category.store.id;
         List<CategoryTable> storeCategories = categoriesByStore.get(key);
         if (storeCategories == null) {
            storeCategories = new ArrayList<>();
            categoriesByStore.put(key, storeCategories);
         }

         storeCategories.add(category);
      }

      ArrayList<ProposalOwner> owners = new ArrayList<>();

      for (StoreModel storeModel : stores) {
         // A store with no categories gets null here, so its proposals stay unset. Output order
         // follows the stores list.
         owners.add(toDomain(storeModel, categoriesByStore.get((int) storeModel.id)));
      }

      return owners;
   }
}
