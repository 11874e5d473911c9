package com.cyrezo.ralbero.apis.commons.model.api.insure.request.ePolicyDown;

import java.io.Serializable;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
public class ImageResponseHeadDTO implements Serializable {

    private static final long serialVersionUID = 1L;

}
