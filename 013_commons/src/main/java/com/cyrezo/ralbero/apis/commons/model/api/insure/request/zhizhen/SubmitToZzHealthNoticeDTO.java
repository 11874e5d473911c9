package com.cyrezo.ralbero.apis.commons.model.api.insure.request.zhizhen;

import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
public class SubmitToZzHealthNoticeDTO {

}
