/*
 * Writes history rows for channel API records, copying each record's properties into a history
 * entity and stamping the action code, time and user. Delete history is read from the stored rows,
 * so it has to be written before the delete. Add or update history is taken from the passed
 * object, except for code C, where the stored row is reloaded.
 */
package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisChannelApi;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisChannelApiHist;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisChannelApiHistMapper;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisChannelApiMapper;
import com.cyrezo.ralbero.apis.adminapp.service.ApisChannelApiHistService;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ApisChannelApiHistServiceImpl extends ServiceImpl<ApisChannelApiHistMapper, ApisChannelApiHist> implements ApisChannelApiHistService {
    @Autowired
    ApisChannelApiMapper apisChannelApiMapper;

    /**
     * Writes one "D" history row per id, copied from the stored record. It must run before the
     * records are deleted, because each one is read back by id; an id with no stored record gets
     * no row. Returns the number of rows written.
     */
    @Override
    public int saveDeleteHist(List<String> ids, String histUser) {
        int written = 0;
        for (String id : ids) {
            ApisChannelApi apisChannelApi = apisChannelApiMapper.selectById(id);
            if (apisChannelApi == null) {
                continue;
            }
            ApisChannelApiHist apisChannelApiHist = new ApisChannelApiHist();
            BeanUtils.copyProperties(apisChannelApi,apisChannelApiHist);
            // Clearing the copied id lets save insert a new history row with its own key instead
            // of one keyed by the source record.
            apisChannelApiHist.setId(null);
            apisChannelApiHist.setHistActionCode("D");
            apisChannelApiHist.setHistCreateTime(LocalDateTime.now());
            apisChannelApiHist.setHistCreator(histUser);
            save(apisChannelApiHist);
            written++;
        }
        return written;
    }

    @Override
    public void saveAddOrUpdateHist(ApisChannelApi apisChannelApi, String histUser,String operateType) {
        // For C the stored record is read back by id and its id cleared, so history reflects the
        // database row rather than the incoming object. An id with no stored record makes
        // selectById return null and the next line throw.
        if ("C".equals(operateType)){
            apisChannelApi = apisChannelApiMapper.selectById(apisChannelApi.getId());
            apisChannelApi.setId(null);
        }

        ApisChannelApiHist apisChannelApiHist = new ApisChannelApiHist();
        BeanUtils.copyProperties(apisChannelApi,apisChannelApiHist);
        apisChannelApiHist.setHistActionCode(operateType);
        apisChannelApiHist.setHistCreateTime(LocalDateTime.now());
        apisChannelApiHist.setHistCreator(histUser);
        save(apisChannelApiHist);

    }
}
