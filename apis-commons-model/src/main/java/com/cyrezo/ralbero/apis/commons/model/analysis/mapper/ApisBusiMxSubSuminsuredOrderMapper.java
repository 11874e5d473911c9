package com.cyrezo.ralbero.apis.commons.model.analysis.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxSubSuminsuredOrder;

import java.math.BigDecimal;
import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 减额批单信息 Mapper 接口
 * </p>
 *
 */
public interface ApisBusiMxSubSuminsuredOrderMapper extends BaseMapper<ApisBusiMxSubSuminsuredOrder> {

    /**
     * 通过ID更新状态
     * @param apisBusiMxSubSuminsuredOrderList 凭证信息
     * @return int
     */
    int updateStatusChgByIds(@Param("list")List<ApisBusiMxSubSuminsuredOrder> apisBusiMxSubSuminsuredOrderList);

    /**
     * 得到剩余的保额
     * @param mxContractNo 明锐合同号
     * @param mxPolicyNo 保单号
     * @param projectCode 运营方
     * @return BigDecimal
     */
    BigDecimal getRemainderOfFaceAmount(@Param("mxContractNo") String mxContractNo, @Param("mxPolicyNo") String mxPolicyNo,@Param("projectCode") String projectCode);
}
