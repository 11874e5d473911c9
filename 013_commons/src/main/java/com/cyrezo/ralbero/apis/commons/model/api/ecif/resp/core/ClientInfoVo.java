package com.cyrezo.ralbero.apis.commons.model.api.ecif.resp.core;

import lombok.Data;

@Data
public class ClientInfoVo {

}
