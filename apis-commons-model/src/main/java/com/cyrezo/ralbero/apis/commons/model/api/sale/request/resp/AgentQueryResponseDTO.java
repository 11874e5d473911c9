/*
 * Sale response head plus a list of SaleResponseDTO entries in data.
 */
package com.cyrezo.ralbero.apis.commons.model.api.sale.request.resp;

import java.util.List;
import lombok.Data;

@Data
public class AgentQueryResponseDTO {

    private SaleResponseHeadDTO head;

    private List<SaleResponseDTO> data;
}
