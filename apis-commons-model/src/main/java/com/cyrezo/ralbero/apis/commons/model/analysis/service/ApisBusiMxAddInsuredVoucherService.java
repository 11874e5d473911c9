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

    ApisBusiMxAddInsuredVoucher getToCheckClaimRegist(String contractNo, String mxPolicyNo, String orderNo);

    /**
     * Each Yq or ToYq method takes a policyNo where its plain counterpart takes an orderNo; keep
     * each pair in step when either changes.
     */
    ApisBusiMxAddInsuredVoucher getToCheckClaimRegistYq(String contractNo, String policyNo, String mxPolicyNo);

    String getPk(String contractNo, String mxPolicyNo, String orderNo);

    String getPkToYq(String contractNo, String policyNo, String mxPolicyNo);

    LocalDateTime getPolicyEffectiveTime(String contractNo, String mxPolicyNo, String orderNo);

    LocalDateTime getPolicyEffectiveTimeToYq(String contractNo, String policyNo, String mxPolicyNo);

    Map<String, String> getInsuredInfo(String contractNo, String mxPolicyNo, String orderNo);

    Map<String, String> getInsuredInfoToYq(String contractNo, String policyNo, String mxPolicyNo);

    /**
     * 查询投保人在该保单编号下的原投保凭证及历史加保凭证
     * @param mxContractNo
     * @param policyNo
     * @return
     */
    List<ApisBusiMxAddInsuredVoucher> queryListByNos(String mxContractNo, String policyNo, String mxPolicyNo, String projectCode);

    List<ApisBusiMxAddInsuredVoucher> queryListByMxPolicyNoOrOrderNo(String mxContractNo, String mxPolicyNo, String orderNo, String projectCode);

    /**
     * Takes an existing voucher list plus a projectCode and returns a list of the same entity type.
     */
    List<ApisBusiMxAddInsuredVoucher> listAddInsuredVoucherByPolicyNoList(List<ApisBusiMxAddInsuredVoucher> voucherList, String projectCode);

    List<ApisBusiMxAddInsuredVoucher> queryListByMxPolicyNo(String mxContractNo, String mxPolicyNo, String policyNo, String projectCode);

    List<ApisBusiMxAddInsuredVoucher> queryAddInsuredListByMxPolicyNo(String mxContractNo, String mxPolicyNo, String policyNo, String orderNo, String projectCode, String productCode);

    List<ApisBusiMxAddInsuredVoucher> getExistAddInsuredByOrderNoAndMxPolicyNo(String mxContractNo, String mxPolicyNo, String policyNo, String projectCode);

    /**
     * Two-argument overload; it takes an orderNo instead of the contract, policy and project of the
     * four-argument version above.
     */
    List<ApisBusiMxAddInsuredVoucher> getExistAddInsuredByOrderNoAndMxPolicyNo(String orderNo, String mxPolicyNo);

    /**
     * Returns a single voucher, unlike the list-returning lookups on the same keys.
     */
    ApisBusiMxAddInsuredVoucher getExistAddInsure(String mxContractNo, String mxPolicyNo, String projectCode);

    String getMxProductCodeByOrderNo(String orderNo, String projectCode);
}
