/*
 * Writes history rows for channel code records, copying each record into a history entity and
 * stamping the action code, time and user, then inserting through the history mapper. Delete
 * history reads each stored row by id, so it must run before the rows are deleted. Add or update
 * history copies the passed object, except that code C reloads the stored row first.
 */
package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisChannelCode;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisChannelCodeHist;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisChannelCodeHistMapper;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisChannelCodeMapper;
import com.cyrezo.ralbero.apis.adminapp.service.ApisChannelCodeHistService;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ApisChannelCodeHistServiceImpl extends ServiceImpl<ApisChannelCodeHistMapper, ApisChannelCodeHist> implements ApisChannelCodeHistService {
    @Autowired
    private ApisChannelCodeHistMapper apisChannelCodeHistMapper;
    @Autowired
    private ApisChannelCodeMapper apisChannelCodeMapper;

    @Override
    public void saveDeleteHist(List<String> ids, String histUser) {
        for (String id : ids) {
            // An id with no stored record gives null here, and copyProperties then throws and ends
            // the loop. Whether history rows inserted earlier in the loop stay depends on the
            // caller's transaction.
            ApisChannelCode apisChannelCode = apisChannelCodeMapper.selectById(id);
            ApisChannelCodeHist apisChannelCodeHist = new ApisChannelCodeHist();
            BeanUtils.copyProperties(apisChannelCode,apisChannelCodeHist);
            apisChannelCodeHist.setId(null);
            apisChannelCodeHist.setHistActionCode("D");
            apisChannelCodeHist.setHistCreateTime(LocalDateTime.now());
            apisChannelCodeHist.setHistCreator(histUser);
            apisChannelCodeHistMapper.insert(apisChannelCodeHist);
        }
    }

    @Override
    public void saveAddOrUpdateHist(ApisChannelCode apisChannelCode, String histUser,String operateType) {
        // Code C copies the stored row with its id cleared, so the insert gets a new key; other
        // codes copy the passed object as given.
        if ("C".equals(operateType)){
            apisChannelCode = apisChannelCodeMapper.selectById(apisChannelCode.getId());
            apisChannelCode.setId(null);
        }

        ApisChannelCodeHist apisChannelCodeHist = new ApisChannelCodeHist();
        BeanUtils.copyProperties(apisChannelCode,apisChannelCodeHist);
        apisChannelCodeHist.setHistActionCode(operateType);
        apisChannelCodeHist.setHistCreateTime(LocalDateTime.now());
        apisChannelCodeHist.setHistCreator(histUser);
        apisChannelCodeHistMapper.insert(apisChannelCodeHist);

    }
}
