package com.cyrezo.ralbero.apis.commons.model.analysis.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxClaimMedia;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 理赔影像信息 Mapper 接口
 * </p>
 *
 */
public interface ApisBusiMxClaimMediaMapper extends BaseMapper<ApisBusiMxClaimMedia> {

	/**
	 * 获取需要上传的影像信息
	 *
	 * @param startDate 开始时间
	 * @param endDate   结束时间
	 * @return 影像信息
	 */
	List<ApisBusiMxClaimMedia> listNeedUpload(@Param("startDate")Date startDate, @Param("endDate")Date endDate);

	/**
	 * 获取发送重名
	 *
	 * @param endDate 结束日期
	 * @return 影像集合
	 */
	List<ApisBusiMxClaimMedia> listRepeatName(@Param("endDate")Date endDate);
}
