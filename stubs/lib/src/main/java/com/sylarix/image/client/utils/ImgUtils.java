// Stand-in for the image service client's argument checks, run before a request is sent.
package com.sylarix.image.client.utils;

import com.sylarix.image.exception.ImgClientException;

public final class ImgUtils {
    private ImgUtils() {
    }

    public static void assertParameterNotNull(Object value, String name) {
        if (value == null) {
            throw new ImgClientException(name + " must not be null");
        }
    }

    public static void assertStringNotNull(String value, String name) {
        if (value == null || value.trim().isEmpty()) {
            throw new ImgClientException(name + " must not be empty");
        }
    }
}
