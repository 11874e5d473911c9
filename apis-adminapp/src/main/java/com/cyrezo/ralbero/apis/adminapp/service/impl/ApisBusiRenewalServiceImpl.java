/*
 * Serves the admin pages for renewal settings: searchBy pages through records with a mapper query,
 * and uploadData upserts spreadsheet rows keyed by goods code. For each row, uploadData calls
 * findByGoodsCode to choose between updating the stored record and inserting a new one. All rows
 * run in one transaction, so a failure on any row undoes every row written before it. uploadData
 * reports failure as code -1 with the error text instead of throwing.
 */
package com.cyrezo.ralbero.apis.adminapp.service.impl;

import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.AjaxResultVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageResultVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisBusiRenewal;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisBusiRenewalMapper;
import com.cyrezo.ralbero.apis.adminapp.service.ApisBusiRenewalService;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * <p>
 *  服务实现类
 * </p>
 *
 */
@Service
public class ApisBusiRenewalServiceImpl extends ServiceImpl<ApisBusiRenewalMapper, ApisBusiRenewal> implements ApisBusiRenewalService {

    @Override
    public PageResultVo searchBy(Page page, ApisBusiRenewal queryVo) {
        // The page argument carries the requested page and size; getTotal is the count over all
        // matching rows, not just this page.
        Page<ApisBusiRenewal> pages = baseMapper.selectListQueryVo(page,queryVo);
        PageResultVo< ApisBusiRenewal> resultVo = new PageResultVo<>();
        resultVo.setCode(0);
        resultVo.setCount(pages.getTotal());
        resultVo.setMsg("success");
        resultVo.setData(pages.getRecords());
        return resultVo;
    }


    /**
     * 上传数据
     * @param dataList
     * @param operator
     * @return
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRED,rollbackFor = Exception.class)
    public AjaxResultVo uploadData(List<List<Object>> dataList, String operator) {
        AjaxResultVo ajaxResultVo = new AjaxResultVo();
        ajaxResultVo.setCode(0);
        ajaxResultVo.setMsg("操作成功");
        try {
            ApisBusiRenewal apisBusiRenewal;
            // Each row must hold at least eight cells in a fixed order: name, goods code, renewal
            // flag, notice flag and four upgrade goods code lists. A shorter row or a null cell
            // throws, and the outer catch turns that into a -1 result.
            for (int i = 0 ; i<dataList.size() ; i++) {
                // Starts from a blank entity, so a goods code not yet stored is inserted; when a
                // record exists it replaces this one and keeps its id, which selects the update
                // branch below.
                apisBusiRenewal = new ApisBusiRenewal();
                if(ObjectUtil.isNotEmpty(findByGoodsCode(dataList.get(i).get(1).toString()))){//有则更新没有则新增
                    apisBusiRenewal = findByGoodsCode(dataList.get(i).get(1).toString());
                }

                apisBusiRenewal.setGoodsCname(dataList.get(i).get(0).toString());
                apisBusiRenewal.setGoodsCode(dataList.get(i).get(1).toString());
                apisBusiRenewal.setRenewalFlag(dataList.get(i).get(2).toString());
                apisBusiRenewal.setRequiredNoticeFlag(dataList.get(i).get(3).toString());
                apisBusiRenewal.setOutSeciInsuDefUpgGosCods(dataList.get(i).get(4).toString());
                apisBusiRenewal.setInSeciInsuDefUpgGosCods(dataList.get(i).get(5).toString());
                apisBusiRenewal.setOutSeciInsuSelUpgGosCods(dataList.get(i).get(6).toString());
                apisBusiRenewal.setInSeciInsuSelUpgGosCods(dataList.get(i).get(7).toString());

                try {
                    // Example: if goods code G1 is already stored, its id is set, so updateTime
                    // and modifier are stamped along with the eight columns; otherwise creator and
                    // createTime are filled and a new row is saved.
                    if(ObjectUtil.isNotEmpty(apisBusiRenewal.getId())){
                        apisBusiRenewal.setUpdateTime(new Date());
                        apisBusiRenewal.setModifier(operator);
                        updateById(apisBusiRenewal);
                    }else{
                        apisBusiRenewal.setCreator(operator);
                        apisBusiRenewal.setCreateTime(new Date());
                        save(apisBusiRenewal);
                    }
                }catch (Exception e){
                    // Rethrown with the goods code so the outer catch can put the failing code
                    // into the message returned to the caller.
                    throw new Exception("上传失败，失败商品代码：" + apisBusiRenewal.getGoodsCode() + ",请检查");
                }
            }
        } catch (Exception e) {
            log.error("上传失败");
            // The exception is swallowed here, so the transaction is marked rollback-only below;
            // otherwise rows saved earlier in the loop would be committed.
            ajaxResultVo.setCode(-1);
            ajaxResultVo.setMsg(e.getMessage());
            //try catch 中使用事务回滚
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();

        }
        return ajaxResultVo ;
    }


    /**
     * Returns the first record whose goods code matches, or null when none does; any further
     * matches are ignored.
     */
    private ApisBusiRenewal findByGoodsCode(String goodsCode){
        QueryWrapper queryWrapper = new QueryWrapper();
        queryWrapper.eq("goodsCode",goodsCode);
        List<ApisBusiRenewal> apisBusiRenewals = list(queryWrapper);
        if(ObjectUtil.isNotEmpty(apisBusiRenewals) && apisBusiRenewals.size() >0){
            return apisBusiRenewals.get(0);
        }else{
            return null;
        }


    }



}
