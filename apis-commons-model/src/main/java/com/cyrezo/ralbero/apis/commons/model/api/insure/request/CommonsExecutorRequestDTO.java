package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One call for the concurrent executor: where to send it, what to send and the class the answer
 * is read into.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class CommonsExecutorRequestDTO<T, R> {

    private String url;

    private T request;

    private String optType;

    private Class<R> response;

    public CommonsExecutorRequestDTO(String url, T request, Class<R> response) {
        this.url = url;
        this.request = request;
        this.response = response;
    }
}
