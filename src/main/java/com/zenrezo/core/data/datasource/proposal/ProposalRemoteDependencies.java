/*
 * Bundles the REST client and the query/mapper pair handed to remote proposal mappers such as
 * CouponExchangeMapper. The fields are public and can be reassigned.
 */
package com.zenrezo.core.data.datasource.proposal;

import com.zenrezo.core.data.parser.QueryMapperPair;
import com.zenrezo.core.data.rest.RestClient;

public class ProposalRemoteDependencies {

  public RestClient remoteApi;
  public QueryMapperPair parser;

  public ProposalRemoteDependencies(
      RestClient remoteApi,
      QueryMapperPair parser
  ) {
    this.remoteApi = remoteApi;
    this.parser = parser;
  }
}
