/*
 * A counter-table mapper that reads a counter row by contract number and writes a new count value
 * for that contract.
 */
package com.cyrezo.ralbero.apis.commons.model.analysis.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiCounter;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 明锐流水计数表 Mapper 接口
 * </p>
 *
 */
public interface ApisBusiCounterMapper extends BaseMapper<ApisBusiCounter> {

	ApisBusiCounter getByContractNo(@Param("contractNo") String contractNo);

	/**
	 * If this is bound to an update statement, MyBatis returns the number of rows changed, so zero
	 * means no row matched contractNo.
	 */
	Integer updateByContractNoAndCountValue(@Param("countValue") Integer countValue, @Param("contractNo") String contractNo);

}
