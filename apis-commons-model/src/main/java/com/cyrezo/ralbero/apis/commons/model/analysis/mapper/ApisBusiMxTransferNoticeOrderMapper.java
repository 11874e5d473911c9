package com.cyrezo.ralbero.apis.commons.model.analysis.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxTransferNoticeOrder;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 转账通知批单信息 Mapper 接口
 * </p>
 *
 */
public interface ApisBusiMxTransferNoticeOrderMapper extends BaseMapper<ApisBusiMxTransferNoticeOrder> {

	/**
	 * 抽取时间内的保费合计
	 *
	 * @param startDate 开始时间
	 * @param endDate 结束时间
	 * @return BigDecimal
	 */
	BigDecimal getSumPremium(@Param("startDate") Date startDate, @Param("endDate") Date endDate);

	/**
	 * 更新对账任务状态为成功
	 *
	 *
	 * @param checkTaskNo 对账任务号
	 * @param orderNos 订单号列表
	 */
	void updateCheckTaskStatusSuccess(@Param("checkTaskNo")String checkTaskNo, @Param("orderNos") List<String> orderNos);

	/**
	 * 通过开始时间和结束时间分页查询批单
	 * @param beginDate 开始时间
	 * @param endDate 结束时间
	 * @param startNum 开始数字
	 * @param pageSize 一页的数量大小
	 * @return 批单集合
	 */
	List<ApisBusiMxTransferNoticeOrder> getOrderListByPeriod(@Param("beginDate") Date beginDate,@Param("endDate") Date endDate,
																 @Param("startNum") Integer startNum,@Param("pageSize") Integer pageSize);
}
