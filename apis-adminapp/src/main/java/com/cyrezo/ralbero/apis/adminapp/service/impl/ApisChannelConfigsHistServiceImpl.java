/*
 * Writes audit history rows for channel configuration records, each tagged with an action code and
 * the acting user. The batch method copies each given record into a new history entity and inserts
 * them together; for action code C it copies the current database row for that id instead. The
 * delete method reads each id from the database and saves one D-tagged history row per id, so each
 * row must still be readable when it is called.
 */
package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisChannelConfigsHist;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisChannelConfigsHistMapper;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisChannelConfigsMapper;
import com.cyrezo.ralbero.apis.adminapp.service.ApisChannelConfigsHistService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ApisChannelConfigsHistServiceImpl extends ServiceImpl<ApisChannelConfigsHistMapper, ApisChannelConfigsHist> implements ApisChannelConfigsHistService {

    @Autowired
    ApisChannelConfigsMapper apisChannelConfigsMapper;
    @Override
    public void saveBachApisChannelConfigs(List<ApisChannelConfigs> list, String user,String type) {
        List<ApisChannelConfigsHist> apisChannelConfigsHistList = new ArrayList<>();
        for (ApisChannelConfigs channelConfigs : list){
            // For C the passed object supplies only its id; the history copy is taken from the
            // stored row.
            if("C".equals(type)){
                channelConfigs = apisChannelConfigsMapper.selectById(channelConfigs.getId());
                channelConfigs.setId(null);
            }
            ApisChannelConfigsHist apisChannelConfigsHist = new ApisChannelConfigsHist();
            BeanUtils.copyProperties(channelConfigs, apisChannelConfigsHist);
            // Cleared after copying so the insert gets a fresh key instead of reusing the source
            // record's id.
            apisChannelConfigsHist.setId(null);
            apisChannelConfigsHist.setHistActionCode(type);
            apisChannelConfigsHist.setHistCreator(user);
            apisChannelConfigsHistList.add(apisChannelConfigsHist);
        }

        // Skips the insert when the input list is empty.
        if (apisChannelConfigsHistList.size() > 0){
            this.saveBatch(apisChannelConfigsHistList);
        }
    }
    @Override
    public void saveDeleteApisChannelConfigsHist(List<String> ids, String user) {
        for (String id : ids){
            ApisChannelConfigs channelConfigs = apisChannelConfigsMapper.selectById(id);
            ApisChannelConfigsHist apisChannelConfigsHist = new ApisChannelConfigsHist();
            BeanUtils.copyProperties(channelConfigs, apisChannelConfigsHist);
            apisChannelConfigsHist.setId(null);
            apisChannelConfigsHist.setHistActionCode("D");
            apisChannelConfigsHist.setHistCreator(user);

            this.save(apisChannelConfigsHist);
        }
    }
}
