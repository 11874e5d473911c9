/*
 * Generic third-party envelope: a ThirdpHead, agency info and a data payload of type T, which the
 * caller chooses.
 */
package com.cyrezo.ralbero.apis.commons.model.api.analysis.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ThirdpRequest<T> {

    private ThirdpHead head;

    private ThirdpAgencyInfo agency;

    private T data;
}
