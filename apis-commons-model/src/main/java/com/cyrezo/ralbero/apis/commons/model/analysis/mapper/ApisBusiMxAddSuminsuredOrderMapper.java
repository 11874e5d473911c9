package com.cyrezo.ralbero.apis.commons.model.analysis.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxAddSuminsuredOrder;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 加减保批单号 Mapper 接口
 * </p>
 *
 */
public interface ApisBusiMxAddSuminsuredOrderMapper extends BaseMapper<ApisBusiMxAddSuminsuredOrder> {

    /**
     * 通过保单号获取所有的批单
     *
     * @param mxPolicyNo 明锐保单号
     * @return java.util.List<com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxAddSuminsuredOrder>
     */
    List<ApisBusiMxAddSuminsuredOrder> getTotalSumInsuredByPolicyNo(@Param("mxContractNo") String mxContractNo,
                                                                    @Param("mxPolicyNo") String mxPolicyNo,
                                                                    @Param("projectCode") String projectCode);

    /**
     * 通过保单号和批单号查
     * @param orderNo 批单号
     * @param mxPolicyNo 保单号
     * @return List<ApisBusiMxAddSuminsuredOrder>
     */
    List<ApisBusiMxAddSuminsuredOrder> getExistAddSumInsuredByOrderNoAndMxPolicyNo(@Param("orderNo") String orderNo,
                                                                                    @Param("mxPolicyNo") String mxPolicyNo);
}
