/*
 * Forwards payment gateway calls over HTTP. Each method takes one sub-request from StanderRequest
 * and passes it to HttpRequestService.convertAndSend with the "paymentGateway" server key, an
 * optional path and the class to map the reply into. The two methods that return StanderResponse
 * wrap the typed reply together with the caller's header. The class keeps no state of its own
 * beyond the injected service.
 */
package com.cyrezo.ralbero.coreapi.payment.impl;

import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PayContractSendSmsResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PaymentContractResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PaymentGatewayResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.payment.RenewalContractResponse;
import com.cyrezo.ralbero.coreapi.common.service.HttpRequestService;
import com.cyrezo.ralbero.coreapi.payment.PaymentGatewayApi;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PaymentGatewayApiImpl implements PaymentGatewayApi {
	/**
	 * Server key passed as the first argument of every call in this class.
	 */
	private static final String PAYMENT_GATEWAY_SERVER = "paymentGateway";
	/**
	 * Path used only by paymentNoApply; the other three methods pass null instead.
	 */
	private static final String PAYMENT_GATEWAY_METHOD = "/method";

	/**
	 * Field injection, so an instance made with new outside Spring has a null service and fails on
	 * first use.
	 */
	@Autowired
	HttpRequestService httpRequestService;

	@Override
	public PaymentGatewayResponse paymentNoApply(StanderRequest standerRequest) {
		return httpRequestService.convertAndSend(
				PAYMENT_GATEWAY_SERVER, PAYMENT_GATEWAY_METHOD,
				standerRequest.getPaymentGateWayServiceRequest(),
				PaymentGatewayResponse.class);
	}

	@Override
	public PaymentContractResponse paymentContract(StanderRequest standerRequest) {
		// Passes null as the path, unlike paymentNoApply.
		return httpRequestService.convertAndSend(
				PAYMENT_GATEWAY_SERVER, null,
				standerRequest.getPaymentContractServiceRequest(),
				PaymentContractResponse.class);
	}

	@Override
	public StanderResponse payContractSendMsg(StanderRequest standerRequest) {
		PayContractSendSmsResponse response = httpRequestService.convertAndSend(
				PAYMENT_GATEWAY_SERVER, null,
				standerRequest.getPayContractSendSmsRequest(),
				PayContractSendSmsResponse.class);
		// The caller's header is copied into the reply so the SMS result goes back under the same
		// header.
		return StanderResponse.builder()
				.header(standerRequest.getHeader())
				.payContractSendSmsResponse(response)
				.build();
	}

	@Override
	public StanderResponse renewalContract(StanderRequest standerRequest) {
		RenewalContractResponse response = httpRequestService.convertAndSend(
				PAYMENT_GATEWAY_SERVER, null,
				standerRequest.getRenewalContractRequest(),
				RenewalContractResponse.class);
		// Same wrapping as payContractSendMsg, with the renewal result in its own field of the
		// envelope.
		return StanderResponse.builder()
				.header(standerRequest.getHeader())
				.renewalContractResponse(response)
				.build();
	}
}
