/*
 * Makes ApisBusiUwQuestion rows reachable only through the CRUD methods inherited from BaseMapper.
 */
package com.cyrezo.ralbero.apis.commons.model.busi.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiUwQuestion;

public interface ApisBusiUwQuestionMapper extends BaseMapper<ApisBusiUwQuestion> {

}
