/*
 * Generic envelope: a ZhizhenReqHead head plus a body of any type T.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.zhizhen;

import lombok.Data;

@Data
public class ZhizhenRequest<T> {

    private ZhizhenReqHead head;

    private T body;
}
