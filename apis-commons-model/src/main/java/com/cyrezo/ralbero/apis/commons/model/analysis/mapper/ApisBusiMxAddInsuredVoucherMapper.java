/*
 * A mapper for add-insured voucher rows with three custom queries on top of BaseMapper's CRUD.
 * These list vouchers matching a given voucher list, find existing vouchers by order, policy and
 * contract numbers, and read a product code by order number. All three take projectCode as an
 * extra parameter. Despite its name, the first query's argument is a list of voucher objects
 * exposed to SQL as voucherList.
 */
package com.cyrezo.ralbero.apis.commons.model.analysis.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxAddInsuredVoucher;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 增加被保险人 Mapper 接口
 * </p>
 *
 */
public interface ApisBusiMxAddInsuredVoucherMapper extends BaseMapper<ApisBusiMxAddInsuredVoucher> {

    /**
     * 通过保单号查询加保险人列表
     * @param mxPolicyNoList 保单号
     * @param projectCode 运营方
     * @return ApisBusiMxAddInsuredVoucher
     */
    List<ApisBusiMxAddInsuredVoucher> listAddInsuredVoucherByPolicyNoList(@Param("voucherList") List<ApisBusiMxAddInsuredVoucher> mxPolicyNoList, @Param("projectCode") String projectCode);

    /**
     * 通过保单号查询加保险人列表
     *
     * @return ApisBusiMxAddInsuredVoucher
     */
    List<ApisBusiMxAddInsuredVoucher> getExistAddInsuredByOrderNoAndMxPolicyNo(@Param("orderNo") String orderNo,
                                                                               @Param("mxPolicyNo") String mxPolicyNo,
                                                                               @Param("mxContractNo") String mxContractNo,
                                                                               @Param("policyNo") String policyNo,
                                                                               @Param("projectCode") String projectCode);


    /**
     * The return type is a single String, so MyBatis yields null when no row matches and throws
     * TooManyResultsException when more than one row comes back.
     */
    String getMxProductCodeByOrderNo(@Param("orderNo") String orderNo,
                                     @Param("projectCode") String projectCode);
}
