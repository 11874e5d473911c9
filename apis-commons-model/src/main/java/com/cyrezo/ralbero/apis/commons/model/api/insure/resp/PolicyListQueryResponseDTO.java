/*
 * Body of a policy list query reply: one page of policies with paging counters, plus main-risk,
 * applicant and insured details reused from the request model package, and two string flags.
 * Lombok generates no no-arg constructor, so instances come from the builder or the all-args
 * constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import com.cyrezo.ralbero.apis.commons.model.api.insure.request.AppliClientDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.InsuredDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.MainDTO;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@AllArgsConstructor
@Data
@Builder
public class PolicyListQueryResponseDTO implements Serializable {

	/**
	 * The builder has no defaults, so this list is null unless it is set.
	 */
	private List<PolicyListDTO> policyList; // 保单列表
	private Integer count; // 总记录数
	private Integer pageIndex; // 页码
	private Integer pageSize; // 每页条数
	private MainDTO main; // 主险信息
	private List<AppliClientDTO> applicant; // 投保人
	private List<InsuredDTO> insured; // 被保人
	private String holderFlag; // 投保人标志位
	private String insuredFlag; // 被保人标志位

}
