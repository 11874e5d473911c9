/*
 * Runs the ECIF policy list query end to end through HttpRequestServiceImpl in a small Spring
 * context, with the queryPolicyList service set to POST JSON to the server named by
 * apis.standin.base. The test sends one policy number and insured name and expects that server to
 * answer with a success code and exactly that policy.
 */
package com.cyrezo.ralbero.coreapi.ecif;

import com.cyrezo.ralbero.apis.commons.model.api.ecif.request.core.QueryPolicyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.ecif.resp.core.EcifResponse;
import com.cyrezo.ralbero.apis.commons.model.api.ecif.resp.core.PolicyInfoVo;
import com.cyrezo.ralbero.coreapi.common.configs.CoreApiProperties;
import com.cyrezo.ralbero.coreapi.common.factory.impl.GeneralCoreDtoConverterFactory;
import com.cyrezo.ralbero.coreapi.common.service.impl.HttpRequestServiceImpl;
import com.cyrezo.ralbero.coreapi.ecif.impl.CoreEcifPolicyListApiImpl;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.test.context.TestPropertySource;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** ECIF policy list query through HttpRequestService against the stand-in server. */
@SpringJUnitConfig(CoreEcifStandInTest.Config.class)
@TestPropertySource(properties = {
        "apis.coreapi.serv.queryPolicyList.url=${apis.standin.base:http://127.0.0.1:8090}/core/queryPolicyList",
        "apis.coreapi.serv.queryPolicyList.format=JSON",
        "apis.coreapi.serv.queryPolicyList.method=POST"})
class CoreEcifStandInTest {

    // Imports only the classes this call path needs; @EnableConfigurationProperties lets
    // CoreApiProperties be bound from the test properties above.
    @Configuration
    @EnableConfigurationProperties
    @Import({CoreApiProperties.class, GeneralCoreDtoConverterFactory.class, HttpRequestServiceImpl.class, CoreEcifPolicyListApiImpl.class})
    static class Config {
    }

    @Autowired
    CoreEcifPolicyListApi policyListApi;

    @Test
    @SuppressWarnings("unchecked")
    void policyListReturnsTheQueriedPolicy() {
        // The same policy number and insured name are checked in the reply, so the server must
        // answer with the data it was queried for.
        QueryPolicyDTO query = QueryPolicyDTO.builder().systemSource("APIS").policyNo("P2024000001").insuredName("张三").build();

        EcifResponse response = policyListApi.queryPolicyList(query);

        // "0000" is the success code the reply is expected to carry.
        assertEquals("0000", response.getCode());
        // getData is not typed to the list, so the cast is unchecked.
        List<PolicyInfoVo> policies = (List<PolicyInfoVo>) response.getData();
        assertEquals(1, policies.size());
        assertEquals("P2024000001", policies.get(0).getPolicyNo());
        assertEquals("张三", policies.get(0).getInsuredName());
    }
}
