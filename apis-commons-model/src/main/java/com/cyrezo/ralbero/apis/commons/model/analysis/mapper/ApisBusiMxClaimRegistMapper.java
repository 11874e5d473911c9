package com.cyrezo.ralbero.apis.commons.model.analysis.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxClaimRegist;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 理赔报案信息 Mapper 接口
 * </p>
 *
 */
public interface ApisBusiMxClaimRegistMapper extends BaseMapper<ApisBusiMxClaimRegist> {

	/**
	 * 抽取期间内 差异未推送三方人脸 的理赔信息
	 *
	 * @param startDate 开始时间
	 * @param endDate 结束时间
	 * @return 集合 待推送三方人脸理赔信息
	 */
	List<ApisBusiMxClaimRegist> listDiffNotPushThirdp(@Param("startDate") Date startDate, @Param("endDate") Date endDate);
}
