/*
 * Looks up CIF policy rows for one customer id by passing it to a mapper, while the class-level
 * data-source annotation sends those queries to the data source named "db2".
 */
package com.cyrezo.ralbero.apis.business.app.ecifapp.service.impl;

import com.baomidou.dynamic.datasource.annotation.DS;
import com.cyrezo.ralbero.apis.business.app.ecifapp.service.QueryCifService;
import com.cyrezo.ralbero.apis.commons.model.api.ecif.resp.EcifPolicySearchResponse;
import com.cyrezo.ralbero.apis.commons.model.cif.mapper.QueryCifMapper;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@DS(value = "db2")
public class QueryCifServiceImpl implements QueryCifService {
private static final Logger log = LoggerFactory.getLogger(QueryCifServiceImpl.class);
  /**
   * Injected by Spring; getCif is its only use in this class.
   */
  @Autowired
  private QueryCifMapper queryCifMapper;

  @Override
  public List<EcifPolicySearchResponse> getCif(String customerId) {
    // Logged at warn level on every call, so each CIF lookup shows in the logs.
    log.warn("使用db2查询cif车险数据");
    // The mapper result is returned as is, with no tagging; the caller sets the source.
    return queryCifMapper.getCifQuery(customerId);
  }
}
