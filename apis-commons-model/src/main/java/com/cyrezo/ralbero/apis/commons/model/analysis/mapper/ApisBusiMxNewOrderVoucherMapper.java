/*
 * A mapper for new-order voucher rows. One query fetches vouchers by contract number alone, and
 * the other finds existing vouchers by contract and policy numbers within one projectCode.
 */
package com.cyrezo.ralbero.apis.commons.model.analysis.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxNewOrderVoucher;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 新保委托付款通知信息凭证 Mapper 接口
 * </p>
 *
 */
public interface ApisBusiMxNewOrderVoucherMapper extends BaseMapper<ApisBusiMxNewOrderVoucher> {

    /**
     * 根据合同号查询保单信息
     * @param mxContractNo 明锐合同号
     * @return ApisBusiMxNewOrderVoucher
     */
    List<ApisBusiMxNewOrderVoucher> getPolicyNoByMxContractNo(@Param("mxContractNo") String mxContractNo);


    /**
     * No order number is passed here, unlike the add-insured lookup. Results come back as a list,
     * so an empty list or several matches are both possible.
     */
    List<ApisBusiMxNewOrderVoucher> getExistNewInsuredByOrderNoAndMxPolicyNo(@Param("mxContractNo") String mxContractNo,
                                                                              @Param("mxPolicyNo") String mxPolicyNo,
                                                                              @Param("policyNo") String policyNo,
                                                                              @Param("projectCode") String projectCode);
}
