package com.cyrezo.ralbero.apis.business.app.insureapp.utils;

import org.springframework.stereotype.Component;

/**
 * Injected into DataCompletionUtil; no member of it is called.
 */
@Component
public class SignUtil {
}
