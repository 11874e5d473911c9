package com.cyrezo.ralbero.apis.commons.model.api.fxq.request;

import lombok.Data;

@Data
public class CustomerDTO {

}
