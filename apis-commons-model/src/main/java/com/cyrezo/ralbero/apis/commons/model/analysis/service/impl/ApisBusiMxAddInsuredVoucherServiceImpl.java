/*
 * Reads voucher records for insured persons added under an mx contract and answers claim-time
 * questions about them: the voucher itself, its pk, its endorsement effective time and the insured
 * person's details. Each of those has two variants. One is keyed by contract number, mx policy
 * number and order number, and falls back to add-sum-insured orders or new-order vouchers. The
 * other is a YQ variant that resolves the mx contract number through the add-insured order service
 * and has no fallback. Most wrapper queries keep only rows whose deleted flag equals
 * DELETE_FLAG_FALSE, and blank required keys make the lookup methods return null rather than
 * throw.
 */
package com.cyrezo.ralbero.apis.commons.model.analysis.service.impl;

import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxAddInsuredVoucher;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxAddSuminsuredOrder;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxNewOrderVoucher;
import com.cyrezo.ralbero.apis.commons.model.analysis.mapper.ApisBusiMxAddInsuredVoucherMapper;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiMxAddInsuredOrderService;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiMxAddInsuredVoucherService;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiMxAddSuminsuredOrderService;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiMxNewOrderService;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiMxNewOrderVoucherService;

import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 满血追加被保人凭证信息ServiceImpl
 *
 */
@Service
@Transactional(rollbackFor = Exception.class)
public class ApisBusiMxAddInsuredVoucherServiceImpl extends ServiceImpl<ApisBusiMxAddInsuredVoucherMapper, ApisBusiMxAddInsuredVoucher> implements ApisBusiMxAddInsuredVoucherService {

    /**
     * Used only to map a contract number to its mx contract number in getInsuredInfo.
     */
    @Autowired
    ApisBusiMxNewOrderService apisBusiMxNewOrderService;

    /**
     * Supplies the fallback pk and effective time when no usable add-insured voucher is found.
     */
    @Autowired
    ApisBusiMxAddSuminsuredOrderService apisBusiMxAddSuminsuredOrderService;

    /**
     * Source of the new-order voucher used as the insured-details fallback in getInsuredInfo.
     */
    @Autowired
    ApisBusiMxNewOrderVoucherService apisBusiMxNewOrderVoucherService;

    /**
     * Maps a contract number to its mx contract number for the YQ lookups.
     */
    @Autowired
    ApisBusiMxAddInsuredOrderService apisBusiMxAddInsuredOrderService;

    /**
     * contractNo is only checked for blank and takes no part in the query. The query filters on
     * order number, mx policy number and the not-deleted flag, and returns the first row in list
     * order, or null when none match.
     */
    @Override
    public ApisBusiMxAddInsuredVoucher getToCheckClaimRegist(String contractNo, String mxPolicyNo, String orderNo) {
        if(StringUtils.isBlank(contractNo) || StringUtils.isBlank(mxPolicyNo)){
            return null;
        }
        QueryWrapper<ApisBusiMxAddInsuredVoucher> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("order_no", orderNo);
        queryWrapper.eq("mx_policy_no", mxPolicyNo);
        queryWrapper.eq("deleted",ApisBusiMxAddInsuredVoucher.DELETE_FLAG_FALSE);
        List<ApisBusiMxAddInsuredVoucher> vouchers= list(queryWrapper);
        if (ObjectUtils.isEmpty(vouchers)){
            return null;
        }
        return vouchers.stream().findFirst().orElse(null);
    }

    /**
     * Resolves the mx contract number from the add-insured order table, then looks for the YQ
     * voucher with that contract, policy and mx policy number. No deleted-flag filter is applied
     * here, and getOne raises an error if more than one row matches.
     */
    @Override
    public ApisBusiMxAddInsuredVoucher getToCheckClaimRegistYq(String contractNo, String policyNo, String mxPolicyNo) {
        if(StringUtils.isBlank(policyNo) || StringUtils.isBlank(mxPolicyNo)){
            return null;
        }
        String mxContractNo = apisBusiMxAddInsuredOrderService.getMxContractNo(contractNo);
        // Without an mx contract number the voucher cannot be located, so the call ends here.
        if(StringUtils.isBlank(mxContractNo)){
            return null;
        }
        QueryWrapper<ApisBusiMxAddInsuredVoucher> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("mx_contract_no", mxContractNo);
        queryWrapper.eq("policy_no", policyNo);
        queryWrapper.eq("mx_policy_no", mxPolicyNo);
        queryWrapper.eq("project_code", "YQ");
        return this.getOne(queryWrapper);
    }

    /**
     * Prefers the pk on the matching add-insured voucher. If there is none, or its pk is blank, it
     * uses the pk of the first add-sum-insured order for the same order number and mx policy
     * number; otherwise it returns null.
     */
    @Override
    public String getPk(String contractNo, String mxPolicyNo, String orderNo) {
        if(StringUtils.isBlank(contractNo) || StringUtils.isBlank(mxPolicyNo)){
            return null;
        }
        ApisBusiMxAddInsuredVoucher voucher =getToCheckClaimRegist(contractNo, mxPolicyNo, orderNo);
        if(ObjectUtils.isNotEmpty(voucher) && StringUtils.isNotBlank(voucher.getPk())){
            return voucher.getPk();
        }
        List<ApisBusiMxAddSuminsuredOrder> suminsuredOrders = apisBusiMxAddSuminsuredOrderService.getAddSumInsuredInfoByOrderNoAndMxPolicyNo(orderNo,mxPolicyNo);
        if(ObjectUtils.isNotEmpty(suminsuredOrders) && StringUtils.isNotBlank(suminsuredOrders.get(0).getPk())){
            return suminsuredOrders.get(0).getPk();
        }
        return null;
    }

    /**
     * YQ variant: only the voucher's pk is consulted, with no add-sum-insured fallback.
     */
    @Override
    public String getPkToYq(String contractNo, String policyNo, String mxPolicyNo) {
        if(StringUtils.isBlank(policyNo) || StringUtils.isBlank(mxPolicyNo)){
            return null;
        }
        ApisBusiMxAddInsuredVoucher voucher =getToCheckClaimRegistYq(contractNo, policyNo, mxPolicyNo);
        if(ObjectUtils.isNotEmpty(voucher) && StringUtils.isNotBlank(voucher.getPk())){
            return voucher.getPk();
        }
        return null;
    }

    /**
     * Same two-step fallback as getPk, but it returns the endorsement effective time instead.
     */
    @Override
    public LocalDateTime getPolicyEffectiveTime(String contractNo, String mxPolicyNo, String orderNo) {
        if(StringUtils.isBlank(contractNo) || StringUtils.isBlank(mxPolicyNo)){
            return null;
        }
        ApisBusiMxAddInsuredVoucher voucher =getToCheckClaimRegist(contractNo, mxPolicyNo, orderNo);
        if(ObjectUtils.isNotEmpty(voucher) && ObjectUtils.isNotEmpty(voucher.getEndorseEffectiveTime())){
            return voucher.getEndorseEffectiveTime();
        }
        List<ApisBusiMxAddSuminsuredOrder> suminsuredOrders = apisBusiMxAddSuminsuredOrderService.getAddSumInsuredInfoByOrderNoAndMxPolicyNo(orderNo, mxPolicyNo);
        if(ObjectUtils.isNotEmpty(suminsuredOrders) && ObjectUtils.isNotEmpty(suminsuredOrders.get(0).getEndorseEffectiveTime())){
            return suminsuredOrders.get(0).getEndorseEffectiveTime();
        }
        return null;
    }

    /**
     * Returns the YQ voucher's endorsement effective time, or null when the voucher or the time is
     * missing.
     */
    @Override
    public LocalDateTime getPolicyEffectiveTimeToYq(String contractNo, String policyNo, String mxPolicyNo) {
        if(StringUtils.isBlank(policyNo) || StringUtils.isBlank(mxPolicyNo)){
            return null;
        }
        ApisBusiMxAddInsuredVoucher voucher =getToCheckClaimRegistYq(contractNo, policyNo, mxPolicyNo);
        if(ObjectUtils.isNotEmpty(voucher) && ObjectUtils.isNotEmpty(voucher.getEndorseEffectiveTime())){
            return voucher.getEndorseEffectiveTime();
        }
        return null;
    }

    /**
     * The mx contract number here comes from the new-order service, and the add-insured voucher is
     * searched under project code YKF. Only a non-empty insured name decides which source is used,
     * so gender and credential values may still be null in the returned map.
     */
    @Override
    public Map<String, String> getInsuredInfo(String contractNo, String mxPolicyNo, String orderNo) {
        if(StringUtils.isBlank(contractNo) || StringUtils.isBlank(mxPolicyNo)){
            return null;
        }
        String mxContractNo = apisBusiMxNewOrderService.getMxContractNo(contractNo);
        ApisBusiMxAddInsuredVoucher voucher = getExistAddInsure(mxContractNo, mxPolicyNo, "YKF");
        Map<String, String> result = new HashMap<>();
        if(ObjectUtils.isNotEmpty(voucher) && ObjectUtils.isNotEmpty(voucher.getInsuredName())){
            result.put("insured_name",voucher.getInsuredName());
            result.put("gender",voucher.getGender());
            result.put("credential_type",voucher.getCredentialType());
            result.put("credential_no",voucher.getCredentialNo());
            return result;
        }
        // Fallback source when the add-insured voucher is missing or has no insured name: the
        // new-order voucher for the same mx contract and mx policy number.
        QueryWrapper<ApisBusiMxNewOrderVoucher> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("mx_contract_no", mxContractNo);
        queryWrapper.eq("mx_policy_no", mxPolicyNo);
        ApisBusiMxNewOrderVoucher newOrderVoucher = apisBusiMxNewOrderVoucherService.getOne(queryWrapper);
        if(ObjectUtils.isNotEmpty(newOrderVoucher) && ObjectUtils.isNotEmpty(newOrderVoucher.getInsuredName())){
            result.put("insured_name",newOrderVoucher.getInsuredName());
            result.put("gender",newOrderVoucher.getGender());
            result.put("credential_type",newOrderVoucher.getCredentialType());
            result.put("credential_no",newOrderVoucher.getCredentialNo());
            return result;
        }
        // Returns null, not an empty map, when neither source has an insured name.
        return null;
    }

    /**
     * YQ variant that reads only the add-insured voucher; it uses the same four keys as
     * getInsuredInfo.
     */
    @Override
    public Map<String, String> getInsuredInfoToYq(String contractNo, String policyNo, String mxPolicyNo) {
        if(StringUtils.isBlank(policyNo) || StringUtils.isBlank(mxPolicyNo)){
            return null;
        }
        ApisBusiMxAddInsuredVoucher voucher = getToCheckClaimRegistYq(contractNo, policyNo, mxPolicyNo);
        Map<String, String> result = new HashMap<>();
        if(ObjectUtils.isNotEmpty(voucher) && ObjectUtils.isNotEmpty(voucher.getInsuredName())){
            result.put("insured_name",voucher.getInsuredName());
            result.put("gender",voucher.getGender());
            result.put("credential_type",voucher.getCredentialType());
            result.put("credential_no",voucher.getCredentialNo());
            return result;
        }
        return null;
    }

    //根据mxContractNo、policyNo、mxPolicyNo 和 projectCode 来查询凭证
    @Override
    public List<ApisBusiMxAddInsuredVoucher> queryListByNos(String mxContractNo, String policyNo, String mxPolicyNo, String projectCode) {
        // mx_contract_no is always applied, even when null. The policy, project and mx policy
        // filters are added only when a value is given.
        QueryWrapper<ApisBusiMxAddInsuredVoucher> addInsuredVoucherQueryWrapper = new QueryWrapper<>();
        addInsuredVoucherQueryWrapper.eq("mx_contract_no", mxContractNo);
        // ObjectUtils.isNotEmpty skips null and empty strings but, unlike the blank checks beside
        // it, still applies a whitespace-only policy number.
        if (ObjectUtils.isNotEmpty(policyNo)) {
            addInsuredVoucherQueryWrapper.eq("policy_no", policyNo);
        }
        if(StrUtil.isNotBlank(projectCode)){
            addInsuredVoucherQueryWrapper.eq("project_code", projectCode);
        }
        if (StrUtil.isNotBlank(mxPolicyNo)) {
            addInsuredVoucherQueryWrapper.eq("mx_policy_no", mxPolicyNo);
        }
        addInsuredVoucherQueryWrapper.eq("deleted",ApisBusiMxAddInsuredVoucher.DELETE_FLAG_FALSE);
        return this.list(addInsuredVoucherQueryWrapper);
    }

    /**
     * 根据mxPolicyNo, mxContractNo 或 orderNo 来查询凭证
     */
    @Override
    public List<ApisBusiMxAddInsuredVoucher> queryListByMxPolicyNoOrOrderNo(String mxContractNo, String mxPolicyNo, String orderNo, String projectCode) {
        // Project code and the not-deleted flag apply in both branches below.
        QueryWrapper<ApisBusiMxAddInsuredVoucher> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("project_code", projectCode);
        queryWrapper.eq("deleted",ApisBusiMxAddInsuredVoucher.DELETE_FLAG_FALSE);
        // With an order number, the condition becomes ((mx_policy_no = ? AND mx_contract_no = ?)
        // OR order_no = ?), so a row matching the order number is returned even under another mx
        // policy. Without an order number, both mx keys must match.
        if(StrUtil.isNotBlank(orderNo)){
            queryWrapper.and(wrapper->{
                wrapper.eq("mx_policy_no", mxPolicyNo)
                    .eq("mx_contract_no", mxContractNo)
                    .or(qw->{
                        qw.eq("order_no", orderNo);
                    });
            });
        }else {
            queryWrapper.eq("mx_contract_no", mxContractNo);
            queryWrapper.eq("mx_policy_no", mxPolicyNo);
        }
        return this.list(queryWrapper);
    }

    //通过policyNo 查询凭证对象
    @Override
    public List<ApisBusiMxAddInsuredVoucher> listAddInsuredVoucherByPolicyNoList(List<ApisBusiMxAddInsuredVoucher> voucherList, String projectCode) {
        // Empty or null input yields null rather than an empty list, so callers must check for
        // null.
        if (ObjectUtil.isEmpty(voucherList)) {
            return null;
        }
        return this.baseMapper.listAddInsuredVoucherByPolicyNoList(voucherList, projectCode);
    }

    @Override
    public List<ApisBusiMxAddInsuredVoucher> queryListByMxPolicyNo(String mxContractNo, String mxPolicyNo, String policyNo, String projectCode) {
        // Every filter is applied unconditionally, unlike queryListByNos, which skips missing
        // values.
        QueryWrapper<ApisBusiMxAddInsuredVoucher> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("mx_contract_no", mxContractNo);
        queryWrapper.eq("mx_policy_no", mxPolicyNo);
        queryWrapper.eq("policy_no", policyNo);
        queryWrapper.eq("project_code", projectCode);
        queryWrapper.eq("deleted",ApisBusiMxAddInsuredVoucher.DELETE_FLAG_FALSE);
        return this.list(queryWrapper);
    }

    @Override
    public List<ApisBusiMxAddInsuredVoucher> queryAddInsuredListByMxPolicyNo(String mxContractNo, String mxPolicyNo, String policyNo,String orderNo, String projectCode, String productCode) {
        // Same unconditional filters as queryListByMxPolicyNo, plus order number and product code.
        QueryWrapper<ApisBusiMxAddInsuredVoucher> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("mx_contract_no", mxContractNo);
        queryWrapper.eq("mx_policy_no", mxPolicyNo);
        queryWrapper.eq("policy_no", policyNo);
        queryWrapper.eq("order_no", orderNo);
        queryWrapper.eq("project_code", projectCode);
        queryWrapper.eq("deleted",ApisBusiMxAddInsuredVoucher.DELETE_FLAG_FALSE);
        queryWrapper.eq("product_code",productCode);
        return this.list(queryWrapper);
    }

    /**
     * Passes only the order number and mx policy number; the mapper receives null for mx contract,
     * policy and project.
     */
    @Override
    public List<ApisBusiMxAddInsuredVoucher> getExistAddInsuredByOrderNoAndMxPolicyNo(String orderNo, String mxPolicyNo) {
        return baseMapper.getExistAddInsuredByOrderNoAndMxPolicyNo(orderNo,mxPolicyNo,null,null,null);
    }

    /**
     * Despite the shared name, this overload passes a null order number and filters by mx
     * contract, mx policy, policy and project. The mapper's parameter order is orderNo,
     * mxPolicyNo, mxContractNo, policyNo, projectCode.
     */
    @Override
    public List<ApisBusiMxAddInsuredVoucher> getExistAddInsuredByOrderNoAndMxPolicyNo(String mxContractNo, String mxPolicyNo, String policyNo, String projectCode) {
        return baseMapper.getExistAddInsuredByOrderNoAndMxPolicyNo(null,mxPolicyNo,mxContractNo,policyNo,projectCode);
    }

    /**
     * Blank mx keys give null. Otherwise it reuses queryListByNos with a null policy number, so
     * any policy under the contract matches, and returns the first undeleted row.
     */
    @Override
    public ApisBusiMxAddInsuredVoucher getExistAddInsure(String mxContractNo, String mxPolicyNo, String projectCode) {
        if(StringUtils.isBlank(mxContractNo) || StringUtils.isBlank(mxPolicyNo)){
            return null;
        }
        List<ApisBusiMxAddInsuredVoucher> vouchers= this.queryListByNos(mxContractNo, null, mxPolicyNo, projectCode);
        if (ObjectUtils.isEmpty(vouchers)){
            return null;
        }
        return vouchers.stream().findFirst().orElse(null);
    }

    /**
     * A blank order number gives null without a query; the project code is passed to the mapper
     * unchecked.
     */
    @Override
    public String getMxProductCodeByOrderNo(String orderNo, String projectCode) {
        if(StringUtils.isBlank(orderNo)){
            return null;
        }
        return baseMapper.getMxProductCodeByOrderNo(orderNo,projectCode);
    }
}
