/*
 * A staff contact REST data source built from a RestClient. It defines no fields or methods.
 */
package com.zenrezo.core.data.datasource.staff_contact;

import com.zenrezo.core.data.rest.RestClient;

public class StaffContactRestDataSource {

  public StaffContactRestDataSource(RestClient remoteApi) {
  }
}
