/*
 * Converts a stored StaffContactEntity into a domain StaffContactInfo for use as an RxJava
 * Function. It copies id, name, email and phone, maps the role string to a StaffContactLevel, and
 * parses the avatar as a URL.
 */
package com.zenrezo.core.data.datasource.staff_contact;

import com.zenrezo.core.data.db.model.StaffContactEntity;
import com.zenrezo.core.domain.model.StaffContactLevel;
import com.zenrezo.core.domain.model.StaffContactInfo;

import io.reactivex.functions.Function;

import java.net.MalformedURLException;
import java.net.URL;

public class StaffContactConverter implements Function<StaffContactEntity, StaffContactInfo> {

  public final StaffContactDependencies dependencies;

  public StaffContactConverter(StaffContactDependencies dependencies) {
    this.dependencies = dependencies;
  }

  @Override
  public StaffContactInfo apply(StaffContactEntity model) throws Exception {
    StaffContactLevel level = null;
    StaffContactInfo contact = new StaffContactInfo();
    contact.staffId = model.id;
    contact.firstName = model.name;
    // The role strings must match exactly, including case. An unknown role leaves level null, and
    // a null role throws a NullPointerException from the String switch.
    switch (model.role) {
      case "admin":
        level = StaffContactLevel.ADMINISTRATOR;
        break;
      case "manager":
        level = StaffContactLevel.CENTER_MANAGER;
        break;
      case "crmmanager":
        level = StaffContactLevel.CRM_MANAGER;
        break;
      case "crmoperator":
        level = StaffContactLevel.CRM_OPERATOR;
        break;
      case "owner":
        level = StaffContactLevel.OWNER;
        break;
      case "commerce":
        level = StaffContactLevel.SHOP_OPERATOR;
        break;
      default:
        break;
    }
    contact.level = level;
    contact.email = model.email;
    contact.phone = model.phone;
    // A malformed avatar URL leaves the contact without one.
    try {
      contact.avatarUrl = new URL(model.avatarUrl);
    } catch (MalformedURLException e) {
    }
    return contact;
  }
}
