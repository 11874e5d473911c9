/*
 * Persists synchronized ration and product messages into the database. handleRationMsg replaces
 * the ration main row that has the incoming code and flag, then maps each child list of the
 * message with the injected Orika facade and saves it. Child rows are linked to their parents
 * through ids generated by earlier saves, so parents must be saved before their children.
 * handleProductMsg maps a product main with a freshly built facade, flattens its list fields into
 * comma-separated text and saves it. Both methods run in a transaction that rolls back on any
 * exception, so an exception midway leaves none of that call's writes.
 */
package com.cyrezo.ralbero.apis.commons.service.pfp.service;

import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpProductMain;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpProductTemplate;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationClause;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationClauseKindFactory;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationEngage;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationHealth;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationKind;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationKindPayment;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationKindPaymentDetail;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationLimit;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationLimitDetail;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationMain;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationPaymentPlan;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationPfchealth;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationPlan;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationServices;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationServicesDetail;
import com.cyrezo.ralbero.apis.commons.service.pfp.dto.message.PfpProductMsgSyncDto;
import com.cyrezo.ralbero.apis.commons.service.pfp.dto.message.PfpRationMsgClause;
import com.cyrezo.ralbero.apis.commons.service.pfp.dto.message.PfpRationMsgEngage;
import com.cyrezo.ralbero.apis.commons.service.pfp.dto.message.PfpRationMsgHealth;
import com.cyrezo.ralbero.apis.commons.service.pfp.dto.message.PfpRationMsgKind;
import com.cyrezo.ralbero.apis.commons.service.pfp.dto.message.PfpRationMsgKindFactor;
import com.cyrezo.ralbero.apis.commons.service.pfp.dto.message.PfpRationMsgLimit;
import com.cyrezo.ralbero.apis.commons.service.pfp.dto.message.PfpRationMsgPayment;
import com.cyrezo.ralbero.apis.commons.service.pfp.dto.message.PfpRationMsgPaymentDetail;
import com.cyrezo.ralbero.apis.commons.service.pfp.dto.message.PfpRationMsgPaymentPlan;
import com.cyrezo.ralbero.apis.commons.service.pfp.dto.message.PfpRationMsgPlan;
import com.cyrezo.ralbero.apis.commons.service.pfp.dto.message.PfpRationMsgServices;
import com.cyrezo.ralbero.apis.commons.service.pfp.dto.message.PfpRationSyncDto;

import java.util.ArrayList;
import java.util.List;

import javax.transaction.Transactional;

import ma.glasnost.orika.MapperFacade;
import ma.glasnost.orika.MapperFactory;
import ma.glasnost.orika.impl.DefaultMapperFactory;
import ma.glasnost.orika.metadata.TypeFactory;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PfpMessageService {

    /**
     * Shared Orika facade that maps every ration message part onto its entity; handleProductMsg
     * does not use it and builds its own facade.
     */
    @Autowired
    MapperFacade rationOrikaMapperFacade;

    @Autowired
    ApisPfpRationMainService apisPfpRationMainService;

    @Autowired
    ApisPfpRationClauseService apisPfpRationClauseService;

    @Autowired
    ApisPfpRationKindService apisPfpRationKindService;

    @Autowired
    ApisPfpRationEngageService apisPfpRationEngageService;

    @Autowired
    ApisPfpRationHealthService apisPfpRationHealthService;

    @Autowired
    ApisPfpRationPfchealthService apisPfpRationPfchealthService;

    @Autowired
    ApisPfpRationClauseKindFactoryService apisPfpRationClauseKindFactoryService;

    @Autowired
    ApisPfpProductLimitService apisPfpProductLimitService;

    @Autowired
    ApisPfpRationKindPaymentService apisPfpRationKindPaymentService;

    @Autowired
    ApisPfpRationKindPaymentDetailService apisPfpRationKindPaymentDetailService;

    @Autowired
    ApisPfpRationServicesService apisPfpRationServicesService;

    @Autowired
    ApisPfpRationServicesDetailService apisPfpRationServicesDetailService;
    
    @Autowired
    ApisPfpProductMainService apisPfpProductMainService;
    
    @Autowired
    ApisPfsEpolicyFactorRateService apisPfsEpolicyFactorRateService;

    @Autowired
    ApisPfpRationPlanService apisPfpRationPlanService;

    @Autowired
    ApisPfpRationLimitService apisPfpRationLimitService;

    @Autowired
    ApisPfpRationLimitDetailService apisPfpRationLimitDetailService;

    @Autowired
    ApisPfpRationPaymentPlanService apisPfpRationPaymentPlanService;

    /**
     * Writes one ration and all its children. Every row gets creator "system" and a rationId,
     * limitId, servicesId, rationHealthId or paymentId taken from a row saved earlier in this
     * call. Because of rollbackOn, an exception from any mapping or save undoes the delete and all
     * inserts together.
     */
    @Transactional(rollbackOn = Exception.class)
    public void handleRationMsg(PfpRationSyncDto message) {
        ApisPfpRationMain rationMain = rationOrikaMapperFacade.map(message.getRation(), ApisPfpRationMain.class);
        rationMain.setCreator("system");
        // Deleting by code plus flag before the insert makes a repeated message replace its
        // earlier main row rather than add a second one.
        apisPfpRationMainService.remove(
                Wrappers.<ApisPfpRationMain>lambdaQuery()
                        .eq(ApisPfpRationMain::getRationCode, rationMain.getRationCode())
                        .eq(ApisPfpRationMain::getRationFlag, rationMain.getRationFlag())
        );
        // If the main row is not saved, the method returns with no child rows written, since they
        // would have no rationId to point to.
        if (!apisPfpRationMainService.save(rationMain)) {
            return;
        }

        List<ApisPfpRationClause> rationClauseList = new ArrayList<>();
        for(PfpRationMsgClause clause: message.getClauseList()) {
            ApisPfpRationClause rationClause = rationOrikaMapperFacade.map(clause, ApisPfpRationClause.class);
            // rationMain.getId() is only available here because the save above has already stored
            // the main row and given it its id.
            rationClause.setRationId(rationMain.getId());
            rationClause.setCreator("system");
            rationClauseList.add(rationClause);
        }
        apisPfpRationClauseService.saveBatch(rationClauseList);

        List<ApisPfpRationKind> rationKindList = rationOrikaMapperFacade.mapAsList(message.getKindList(),  TypeFactory.valueOf(PfpRationMsgKind.class),TypeFactory.valueOf(ApisPfpRationKind.class));
        rationKindList.forEach(it ->{
            it.setRationId(rationMain.getId());
            it.setCreator("system");
        });
        apisPfpRationKindService.saveBatch(rationKindList);

        // Plans are optional; with a null or empty list nothing is mapped or saved.
        if(ObjectUtil.isNotEmpty(message.getPfpRationPlanVoList()) && message.getPfpRationPlanVoList().size()>0){
            List<ApisPfpRationPlan> rationPlanList =rationOrikaMapperFacade.mapAsList(message.getPfpRationPlanVoList(),  TypeFactory.valueOf(PfpRationMsgPlan.class),TypeFactory.valueOf(ApisPfpRationPlan.class));
            rationPlanList.forEach(it ->{
                it.setRationId(rationMain.getId());
                it.setCreator("system");
            });
            apisPfpRationPlanService.saveBatch(rationPlanList);
        }
        

        List<ApisPfpRationEngage> rationEngageList = rationOrikaMapperFacade.mapAsList(message.getEngageList(),  TypeFactory.valueOf(PfpRationMsgEngage.class),TypeFactory.valueOf(ApisPfpRationEngage.class));
        rationEngageList.forEach(it ->{
            it.setRationId(rationMain.getId());
            it.setCreator("system");
        });
        apisPfpRationEngageService.saveBatch(rationEngageList);

        List<ApisPfpRationHealth> rationHealthList = rationOrikaMapperFacade.mapAsList(message.getHealthList(),  TypeFactory.valueOf(PfpRationMsgHealth.class),TypeFactory.valueOf(ApisPfpRationHealth.class));
        // Each health row is saved one at a time rather than in a batch, so its id exists before
        // the linked pfchealth row is built.
        for(PfpRationMsgHealth msgHealth: message.getHealthList()){
            ApisPfpRationHealth health = rationOrikaMapperFacade.map(msgHealth, ApisPfpRationHealth.class);
            health.setRationId(rationMain.getId());
            health.setCreator("system");
            apisPfpRationHealthService.save(health);
            
            if(ObjectUtil.isNotEmpty(msgHealth.getPfcHealth())) {
            	ApisPfpRationPfchealth pfchealth = rationOrikaMapperFacade.map(msgHealth.getPfcHealth(), ApisPfpRationPfchealth.class);
            	// Clearing the id copied from the message keeps the insert from reusing that id,
            	// so the row takes a newly assigned one.
            	pfchealth.setId(null);
            	pfchealth.setRationHealthId(health.getId());
            	pfchealth.setCreator("system");
            	apisPfpRationPfchealthService.save(pfchealth);
            }
        }

        List<ApisPfpRationClauseKindFactory> rationKindFactorList = rationOrikaMapperFacade.mapAsList(message.getKindFactorList(),  TypeFactory.valueOf(PfpRationMsgKindFactor.class),TypeFactory.valueOf(ApisPfpRationClauseKindFactory.class));
        rationKindFactorList.forEach(it ->{
            it.setRationId(rationMain.getId());
            it.setCreator("system");
        });
        apisPfpRationClauseKindFactoryService.saveBatch(rationKindFactorList);

        // Each limit is saved alone so its id can be set on its detail rows. Every limit gets one
        // detail row from pfcLimit, and a second from pfcLimit1 only when that is present.
        for(PfpRationMsgLimit msgLimit: message.getLimitList()){
            ApisPfpRationLimit limit = rationOrikaMapperFacade.map(msgLimit, ApisPfpRationLimit.class);
            limit.setRationId(rationMain.getId());
            limit.setCreator("system");
            apisPfpRationLimitService.save(limit);

            ApisPfpRationLimitDetail pfpLimit = rationOrikaMapperFacade.map(msgLimit.getPfcLimit(), ApisPfpRationLimitDetail.class);
            pfpLimit.setLimitId(limit.getId());
            pfpLimit.setCreator("system");
            apisPfpRationLimitDetailService.save(pfpLimit);

            if (ObjectUtil.isNotEmpty(msgLimit.getPfcLimit1())) {
                ApisPfpRationLimitDetail pfpLimit1 = rationOrikaMapperFacade.map(msgLimit.getPfcLimit1(), ApisPfpRationLimitDetail.class);
                pfpLimit1.setLimitId(limit.getId());
                pfpLimit1.setCreator("system");
                apisPfpRationLimitDetailService.save(pfpLimit1);
            }
        }
        

        // Payments are batch-saved before their details because the details below read the ids
        // that this save assigns.
        List<ApisPfpRationKindPayment> rationPaymentList = rationOrikaMapperFacade.mapAsList(message.getPaymentList(),  TypeFactory.valueOf(PfpRationMsgPayment.class),TypeFactory.valueOf(ApisPfpRationKindPayment.class));
        rationPaymentList.forEach(it ->{
            it.setRationId(rationMain.getId());
            it.setCreator("system");
        });
        apisPfpRationKindPaymentService.saveBatch(rationPaymentList);

        // Each detail is linked to the first saved payment with an equal paymentCode. For example,
        // with payments P1 and P2 and a detail coded P2, the detail gets P2's id. A detail whose
        // code matches no payment is still saved, but with paymentId and creator left unset. A
        // payment with a null code throws here and rolls back the whole call.
        List<ApisPfpRationKindPaymentDetail> rationKindPaymentDetailList = rationOrikaMapperFacade.mapAsList(message.getPaymentDetailList(),  TypeFactory.valueOf(PfpRationMsgPaymentDetail.class),TypeFactory.valueOf(ApisPfpRationKindPaymentDetail.class));
        rationKindPaymentDetailList.forEach(it ->{
            rationPaymentList.stream()
                    .filter(p -> p.getPaymentCode().equals(it.getPaymentCode()))
                    .findFirst()
                    .ifPresent(p -> {
                        it.setPaymentId(p.getId());
                        it.setCreator("system");

                    });

        });
        apisPfpRationKindPaymentDetailService.saveBatch(rationKindPaymentDetailList);

        // Like limits, each service is saved singly so its id can go onto the detail mapped from
        // pfcService, and each service always gets exactly one detail row.
        for(PfpRationMsgServices msgService: message.getServicesList()){
            ApisPfpRationServices apisPfpRationServices = rationOrikaMapperFacade.map(msgService, ApisPfpRationServices.class);
            apisPfpRationServices.setRationId(rationMain.getId());
            apisPfpRationServices.setCreator("system");
            apisPfpRationServicesService.save(apisPfpRationServices);

            ApisPfpRationServicesDetail apisPfpRationServicesDetail = rationOrikaMapperFacade.map(msgService.getPfcService(), ApisPfpRationServicesDetail.class);
            apisPfpRationServicesDetail.setServicesId(apisPfpRationServices.getId());
            apisPfpRationServicesDetail.setCreator("system");
            apisPfpRationServicesDetailService.save(apisPfpRationServicesDetail);
        }

        // Payment plans are optional; a null or empty list skips this step.
        if(ObjectUtil.isNotEmpty(message.getPaymentPlanList())){
            List<ApisPfpRationPaymentPlan> rationPaymentPlanList = rationOrikaMapperFacade.mapAsList(message.getPaymentPlanList(),  TypeFactory.valueOf(PfpRationMsgPaymentPlan.class),TypeFactory.valueOf(ApisPfpRationPaymentPlan.class));
            rationPaymentPlanList.forEach(it ->{
                it.setRationId(rationMain.getId());
                it.setCreator("system");
            });
            apisPfpRationPaymentPlanService.saveBatch(rationPaymentPlanList);
        }
    }
    
    /**
     * Saves a product main from the message. A null message or a message without a main returns
     * without writing anything.
     */
    @Transactional(rollbackOn = Exception.class)
    public void handleProductMsg(PfpProductMsgSyncDto pfpProductMsgSyncDto) {
    	if (pfpProductMsgSyncDto == null || pfpProductMsgSyncDto.getMain() == null) return;
	
    	MapperFactory factory = new DefaultMapperFactory.Builder().build();
        factory.getConverterFactory();
        MapperFacade facade = factory.getMapperFacade();
        ApisPfpProductMain productMain = facade.map(pfpProductMsgSyncDto.getMain(), ApisPfpProductMain.class);
        // Each list of codes is stored as one comma-joined string; for example, area codes A and B
        // are stored as "A,B". A null list throws inside String.join, which rolls back the save.
        productMain.setAreaCodes(String.join(",", pfpProductMsgSyncDto.getMain().getAreaCodes()));
        productMain.setBusinessTypes(String.join(",", pfpProductMsgSyncDto.getMain().getBusinessTypes()));
        productMain.setMultCountFlags(String.join(",", pfpProductMsgSyncDto.getMain().getMultCountFlags()));
		apisPfpProductMainService.save(productMain);
    	ApisPfpProductTemplate template = facade.map(pfpProductMsgSyncDto.getTemplate(), ApisPfpProductTemplate.class);
    }


}
