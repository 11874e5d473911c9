/*
 * Writes history rows for data-dictionary changes. Each row is a property copy of a dictionary
 * entry stamped with an action code, the current time and the acting user. saveDeleteHist reads
 * the entries by id, so it must run before they are deleted. saveAddOrUpdateHist with code "C"
 * likewise reloads the stored row, so the insert must already be persisted.
 */
package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisSystemDataDict;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisSystemDataDictHist;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisSystemDataDictHistMapper;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisSystemDataDictMapper;
import com.cyrezo.ralbero.apis.adminapp.service.ApisSystemDataDictHistService;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 数据字典配置表历史日志表 服务实现类
 * </p>
 *
 */
@Service
public class ApisSystemDataDictHistServiceImpl extends ServiceImpl<ApisSystemDataDictHistMapper, ApisSystemDataDictHist> implements ApisSystemDataDictHistService {

  @Autowired
  private ApisSystemDataDictMapper apisSystemDataDictMapper;

  @Override
  public void saveDeleteHist(List<String> ids,String histUser) {
    for(String id:ids){
      // A missing id yields null here, and Spring's copyProperties then rejects the null source,
      // stopping the loop partway.
      ApisSystemDataDict apisSystemDataDict = apisSystemDataDictMapper.selectById(id);
      ApisSystemDataDictHist apisSystemDataDictHist = new ApisSystemDataDictHist();
      BeanUtils.copyProperties(apisSystemDataDict,apisSystemDataDictHist);
      apisSystemDataDictHist.setHistActionCode("D");
      // Clears the copied dictionary key so the history row does not reuse it.
      apisSystemDataDictHist.setId(null);
      apisSystemDataDictHist.setHistCreateTime(LocalDateTime.now());
      apisSystemDataDictHist.setHistCreator(histUser);
      this.save(apisSystemDataDictHist);
    }
  }

  @Override
  public void saveAddOrUpdateHist(ApisSystemDataDict apisSystemDataDict,String histUser,String operateType) {
    // For "C" the row is reloaded and its key cleared; the caller's object stays unchanged. Any
    // other code copies the passed object as given, without a reload.
    if("C".equals(operateType)) {
      apisSystemDataDict = apisSystemDataDictMapper.selectById(apisSystemDataDict.getId());
      // 历史记录的主键置为null
      apisSystemDataDict.setId(null);
    }
    ApisSystemDataDictHist apisSystemDataDictHist = new ApisSystemDataDictHist();
    BeanUtils.copyProperties(apisSystemDataDict,apisSystemDataDictHist);
    apisSystemDataDictHist.setHistActionCode(operateType);
    apisSystemDataDictHist.setHistCreateTime(LocalDateTime.now());
    apisSystemDataDictHist.setHistCreator(histUser);
    this.save(apisSystemDataDictHist);

  }
}
