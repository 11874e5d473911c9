package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 理赔信息补录请求dto
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class ClaimDataCompletionRequestDTO {


    //报案类型 02补充报案
    private String reportType;

    //信息补录类型:1-非即时结算，2-追偿，3-补录银行信息,4先赔后付,5收费信息
    private String suplementType;

    //过程状态：1-理赔公司处理，2-发起机构处理
    private String status;

    //报案号/赔案号
    private String registNo;
    
    //逻辑标识符
    private String externalID;
    
    //追偿信息
    private List<ClaimRecoveryInfoDTO> recoveryInfoList;
    
    //收费信息
    private List<ClaimCollectInfoDTO> collectInfoList;
    
    //追偿退票信息
    private List<ClaimReturnTickteInfoDTO> returnTickteInfoList;
    
    //先赔后付信息
    private List<ClaimAFRInfoDTO> afrInfo;

    //理算信息
    private List<ClaimCompensateInfoDTO> compensateInfoList;
    
    //结算信息
    private PayPersonVo payPersonVo;

    //立案信息
    private String claimTransactionId;
}
