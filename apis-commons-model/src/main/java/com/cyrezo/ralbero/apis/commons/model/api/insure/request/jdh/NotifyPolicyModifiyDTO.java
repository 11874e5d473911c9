/*
 * Describes a policy change notice: token, policy number and change time, plus the changed holder
 * and insured persons in shared modification types.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.jdh;

import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyModificationHolderDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyModificationInsuredDTO;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * The change time stays a raw string; nothing here parses or checks it.
 */
@Builder
@Data
@NoArgsConstructor
@AllArgsConstructor
public class NotifyPolicyModifiyDTO {
    // 互联网平台唯一码
    String companyToken;
    // 互联网平台保单号
    String policyNo;
    // 保单修改时间
    String changeTime;
    // 被保人信息
    List<PolicyModificationInsuredDTO> insuredInfoList;
    // 投保人信息
    PolicyModificationHolderDTO holderInfo;

}
