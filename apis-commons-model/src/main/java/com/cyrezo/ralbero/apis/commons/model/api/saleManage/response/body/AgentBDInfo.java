package com.cyrezo.ralbero.apis.commons.model.api.saleManage.response.body;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * BDไฟกๆฏ
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class AgentBDInfo {
    /**
     * ๆฏไฟก-BDๆๆๅไปฃ็ ๏ผ็ปไป็ผ็ ๏ผ
     */
    @JsonProperty("BDCode")
    private String bdCode;
    /**
     * ๆฏไฟก-BDๆๆๅๅๅญ๏ผๅชๅบๅไธไบๅ ็ผไธไธๅฃๅ็็๏ผ
     */
    @JsonProperty("BDName")
    private String bdName;
    /**
     * ๆฏไฟก-BDTEAMๆๆๅไปฃ็ ๏ผ็ปไป็ผ็ ๏ผ
     */
    @JsonProperty("BDTeamCode")
    private String bdTeamCode;
    /**
     * ๆฏไฟก-BDTEAMๆๅๅๅญ๏ผๅชๅบๅไธไบๅ ็ผไธไธๅฃๅ็็๏ผ
     */
    @JsonProperty("BDTeamName")
    private String bdTeamName;
    /**
     * ๆฏไฟก-BDๆๅก็งฏๅๆๆๅไปฃ็ ๏ผ็ปไป็ผ็ ๏ผ
     */
    @JsonProperty("BDProfitCode")
    private String bdProfitCode;
    /**
     * ๆฏไฟก-BDๆๅก็งฏๅๆๆๅๅๅญ
     */
    @JsonProperty("BDProfitName")
    private String bdProfitName;
    /**
     * ไธญๆๅ้ๅนฟๅทๅจ้้จๅฐๅบ็ผ็ ๏ผไปๅจๆฏไฟก-BDๆๆๅไธบๆๅๆบๆๆๅๆฌ้จๆถ๏ผ
     */
    private List<String> comCodeList;
}
