package com.cyrezo.ralbero.apis.commons.model.analysis.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxAddInsuredOrder;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 增减员报文批单号 Mapper 接口
 * </p>
 *
 */
public interface ApisBusiMxAddInsuredOrderMapper extends BaseMapper<ApisBusiMxAddInsuredOrder> {

    /**
     * 根据明锐团体合同号获取合同号
     * @param mxContractNo 明锐团体合同号
     * @param contractNo 合同号
     * @param projectCode 运营方
     * @return 合同号集合
     */
    List<ApisBusiMxAddInsuredOrder> getContractNoListByMxContractNo(@Param("mxContractNo") String mxContractNo, @Param("contractNo") String contractNo,@Param("projectCode") String projectCode);
}
