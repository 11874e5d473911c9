/*
 * Checks insure API DTOs without Spring: JSON round trips through a plain Jackson ObjectMapper,
 * Java serialization of a DTO that holds a list of nested DTOs, and the static Q005 conversion to
 * a response DTO.
 */
package com.cyrezo.ralbero.apis.commons.model;

import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ClaimCollectInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ClaimCollectguideInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ClaimCompensateInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyConfirmRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.oldCoreSystem.Q005.PolicyQ005Vo;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.MainEndorResponseDTO;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * Request objects of the insure api: JSON and Java serialization, and the old-core Q005 conversion.
 */
class InsureRequestDtoTest {

    /**
     * A default ObjectMapper, with no extra modules or settings.
     */
    private final ObjectMapper mapper = new ObjectMapper();

    /**
     * Reads the JSON into the type, writes it back and parses the text into a tree, so fields can
     * be checked without regard to their order; a property the type drops or renames would be
     * missing from the tree.
     */
    private JsonNode roundTrip(String json, Class<?> type) throws Exception {
        return mapper.readTree(mapper.writeValueAsString(mapper.readValue(json, type)));
    }

    @Test
    void compensateInfoKeepsItsValuesThroughJson() throws Exception {
        JsonNode node = roundTrip("{\"claimNo\":\"C1\",\"sumRealPay\":\"12.50\"}", ClaimCompensateInfoDTO.class);
        assertThat(node.get("claimNo").asText()).isEqualTo("C1");
        // sumRealPay keeps its text "12.50", trailing zero included.
        assertThat(node.get("sumRealPay").asText()).isEqualTo("12.50");
    }

    @Test
    void policyConfirmRequestKeepsHeadAndBodyThroughJson() throws Exception {
        // Empty head and body objects must still come back as objects, not null or missing.
        JsonNode node = roundTrip("{\"requestHead\":{},\"requestBody\":{}}", PolicyConfirmRequest.class);
        assertThat(node.get("requestHead").isObject()).isTrue();
        assertThat(node.get("requestBody").isObject()).isTrue();
    }

    @Test
    void q005HolderIdNumberBecomesIdentifyNumber() {
        // Only the holder id number is set; it has to reappear as identifyNumber, and applyNo
        // stays null.
        MainEndorResponseDTO dto = PolicyQ005Vo.convertNewPolicy(PolicyQ005Vo.builder().holderIdNumber("110101199001011234").build());
        assertThat(dto.getIdentifyNumber()).isEqualTo("110101199001011234");
        assertThat(dto.getApplyNo()).isNull();
    }

    @Test
    void collectInfoWithGuidesIsJavaSerializable() throws Exception {
        ClaimCollectInfoDTO info = ClaimCollectInfoDTO.builder().registNo("R1")
                .collectguideInfo(Collections.singletonList(ClaimCollectguideInfoDTO.builder().docCode("99930").build())).build();
        // Writes into memory and reads back; the list and its elements must be serializable as
        // well, or writeObject throws NotSerializableException.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(info);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            assertThat(((ClaimCollectInfoDTO) in.readObject()).getCollectguideInfo().get(0).getDocCode()).isEqualTo("99930");
        }
    }
}
