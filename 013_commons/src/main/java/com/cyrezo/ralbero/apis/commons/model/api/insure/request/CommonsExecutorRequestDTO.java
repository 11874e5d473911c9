package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import java.util.Map;
import lombok.Data;

@Data
public class CommonsExecutorRequestDTO<T, R> {

    private String url;

    private Map<String, Object> request;

    private Class<Map> response;

    private String optType;
}
