package com.cyrezo.ralbero.apis.commons.model.busi.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment.ApisChannelUserDTO;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiChannelOrder;

import org.apache.ibatis.annotations.Param;

/**
 * 渠道保单表 Mapper 接口
 *
 */
public interface ApisBusiChannelOrderMapper extends BaseMapper<ApisBusiChannelOrder> {

    /**
     * 根据投保单号查询渠道保单信息
     */
    ApisBusiChannelOrder findOneByProposalNo(@Param("proposalNo") String proposalNo);

    /**
     * 根据id更新渠道保单中的payNo
     */
    int updatePayNoById(ApisBusiChannelOrder channelOrder);

    /**
     * 获取渠道保单中关联的渠道用户信息
     * @param userCode
     * @return
     */
    ApisChannelUserDTO selectChannelUserInfo(@Param("userCode") String userCode);

    /**
     * 根据承保单号查询渠道保单信息
     * @param policyNo
     * @return
     */
    ApisBusiChannelOrder findOneByPolicyNo(@Param("policyNo") String policyNo);

    /**
     * 根据订单号查询渠道订单信息
     * @param orderNo
     * @return
     */
    ApisBusiChannelOrder findOneByOrderNo(@Param("orderNo") String orderNo);
}
