package com.cyrezo.ralbero.apis.commons.model.analysis.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxSubInsuredVoucher;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 减被保险人 Mapper 接口
 * </p>
 *
 */
public interface ApisBusiMxSubInsuredVoucherMapper extends BaseMapper<ApisBusiMxSubInsuredVoucher> {

    /**
     * 通过ID更新状态
     * @param voucherList 减员凭证集合
     * @return int
     */
    int updateStatusChgByIds(@Param("voucherList") List<ApisBusiMxSubInsuredVoucher> voucherList);

    /**
     * 通过保单号更新状态
     * @param voucherList 减员凭证集合
     * @param isEqStatus 是否相等状态
     * @return int
     */
    int updateStatusChgByPolicyNo(@Param("voucherList") List<ApisBusiMxSubInsuredVoucher> voucherList,
                                  @Param("isEqStatus") boolean isEqStatus);
}
