package com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation;

import java.util.List;

import lombok.Data;

@Data
public class LitigationChangeGuaOfflineDTO {
  /**
   * 申请人信息
   *
   * <p>subjectType -以下简称subject int 类型
   *
   * <p>subject 0 申请人/原告 subject 1 申请财产保全人(非原告) subject 0 或 1 被告 subject 2 第三人
   */
  private List<DsrDTO> sqrList;

  private List<DsrDTO> dsrList;

  private LitigationPolicyDto jbxx;

  private List<CcxsDTO> ccxsList;

  private List<SqclDTO> sqclList;

  private BdxxDTO bdxx;
}
