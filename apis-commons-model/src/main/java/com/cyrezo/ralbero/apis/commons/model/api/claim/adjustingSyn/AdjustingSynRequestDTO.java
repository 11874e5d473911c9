/*
 * Groups one claim sync request into single-valued codes, two single customer objects and several
 * lists of related records. Lombok generates accessors, equality, toString and a builder, and
 * there is no no-argument constructor, so instances come from the builder or the all-arguments
 * constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.adjustingSyn;

import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request.CcustomerBeneficiaryInfo;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request.CcustomerCertifyInfo;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request.CcustomerInfo;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request.DisabilityDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request.LossHealthInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request.PayPersonInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request.PcustomerInfo;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.util.List;

/**
 * @Description任务同步
 */
@Data
@AllArgsConstructor
@Builder
public class AdjustingSynRequestDTO {
    /**
     * 报案号
     */
    private String registNo;
    /**
     * 赔款类型
     */
    private String compensateType;
    /**
     * 币种
     */
    private String currency;
    /**
     * 零赔原因代码
     */
    private String zeroReasonCode;
    /**
     * Any list left unset in the builder stays null rather than empty, so code that reads it must
     * check for null before iterating.
     */
    private List<PayPersonInfoDTO> payPersonInfoList;
    private PcustomerInfo pcustomerInfo;
    private CcustomerInfo ccustomerInfo;

    /**
     * This field holds a list despite its singular name, and the generated accessors keep that
     * name.
     */
    private List<CcustomerCertifyInfo> ccustomerCertifyInfo;

    private List<CcustomerBeneficiaryInfo> ccustomerBeneficiaryInfo;
    private List<LossHealthInfoDTO> lossHealthInfoList;
    private List<DisabilityDTO> disabilityList;
    /**
     * LossPropInfo and LossPersonInfo are not imported, so they resolve to types in this same
     * package.
     */
    private List<LossPropInfo> lossPropInfoList;
    private List<LossPersonInfo> lossPersonInfoList;
}
