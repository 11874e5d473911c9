package com.cyrezo.ralbero.apis.commons.model.analysis.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxAddInsuredVoucher;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 加保凭证 服务类
 * </p>
 *
 */
public interface ApisBusiMxAddInsuredVoucherService extends IService<ApisBusiMxAddInsuredVoucher> {

    ApisBusiMxAddInsuredVoucher getToCheckClaimRegist(String mxPolicyNo, String insuredNo, String policyNo);

    /**
     * Each Yq or ToYq method takes the same three arguments as its plain counterpart; keep each
     * pair in step when either changes.
     */
    ApisBusiMxAddInsuredVoucher getToCheckClaimRegistYq(String mxPolicyNo, String insuredNo, String policyNo);

    String getPk(String mxPolicyNo, String insuredNo, String policyNo);

    String getPkToYq(String mxPolicyNo, String insuredNo, String policyNo);

    LocalDateTime getPolicyEffectiveTime(String mxPolicyNo, String insuredNo, String policyNo);

    LocalDateTime getPolicyEffectiveTimeToYq(String mxPolicyNo, String insuredNo, String policyNo);

    Map<String, String> getInsuredInfo(String mxPolicyNo, String insuredNo, String policyNo);

    Map<String, String> getInsuredInfoToYq(String mxPolicyNo, String insuredNo, String policyNo);

    /**
     * 查询投保人在该保单编号下的原投保凭证及历史加保凭证
     * @param orderNo
     * @param productCode
     * @return
     */
    List<ApisBusiMxAddInsuredVoucher> queryListByNos(String orderNo, String productCode, String mxPolicyNo, String insuredNo);

    List<ApisBusiMxAddInsuredVoucher> queryListByMxPolicyNoOrOrderNo(String orderNo, String productCode, String mxPolicyNo, String insuredNo);

    /**
     * Takes an existing voucher list plus a policyNo and returns a list of the same entity type.
     */
    List<ApisBusiMxAddInsuredVoucher> listAddInsuredVoucherByPolicyNoList(List<ApisBusiMxAddInsuredVoucher> voucherList, String policyNo);

    List<ApisBusiMxAddInsuredVoucher> queryListByMxPolicyNo(String orderNo, String productCode, String mxPolicyNo, String insuredNo);

    List<ApisBusiMxAddInsuredVoucher> queryAddInsuredListByMxPolicyNo(String orderNo, String productCode, String mxPolicyNo, String insuredNo, String riskCode, String riskPlanCode);

    List<ApisBusiMxAddInsuredVoucher> getExistAddInsuredByOrderNoAndMxPolicyNo(String orderNo, String productCode, String mxPolicyNo, String insuredNo);

    /**
     * Two-argument overload; it takes no mxPolicyNo or insuredNo, unlike the four-argument version
     * above.
     */
    List<ApisBusiMxAddInsuredVoucher> getExistAddInsuredByOrderNoAndMxPolicyNo(String orderNo, String productCode);

    /**
     * Returns a single voucher, unlike the list-returning lookups on the same keys.
     */
    ApisBusiMxAddInsuredVoucher getExistAddInsure(String orderNo, String productCode, String mxPolicyNo);

    String getMxProductCodeByOrderNo(String orderNo, String productCode);
}
