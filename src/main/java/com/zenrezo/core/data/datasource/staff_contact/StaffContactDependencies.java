/*
 * Holds the query and mapper objects for the staff contact classes. StaffContactConverter takes
 * this holder in its constructor.
 */
package com.zenrezo.core.data.datasource.staff_contact;

import com.zenrezo.core.data.db.query.QueryPlaceholder;
import com.zenrezo.core.data.mapper.domain.EmptyMapper;

public class StaffContactDependencies {

  public QueryPlaceholder query;
  public EmptyMapper mapper;

  public StaffContactDependencies(QueryPlaceholder query, EmptyMapper mapper) {
    this.query = query;
    this.mapper = mapper;
  }
}
