/*
 * Serializable request holding general info, an e-invoice claim report and a list of extension
 * entries, with Lombok-generated accessors, all-args constructor and builder.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@AllArgsConstructor
@Builder
public class ClaimOpenBillEcoRequest implements Serializable{
	/**
	 * Changing this value makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 6832070374515783705L;
	
	/**
	 * 基础信息
	 */
	private EcoGeneralInfoDTO generalInfo;
	
	/**
	 * 电子发票报案信息
	 */
	private ClaimOpenBillEcoDTO claimOpenBillEco;
	
	/**
	 * 拓展信息
	 */
	private List<EcoExtendInfoDTO> extendInfos;

	
}
