// Stand-in for the image service client's unchecked error.
package com.sylarix.image.exception;

public class ImgClientException extends RuntimeException {
    public ImgClientException(String message) {
        super(message);
    }

    public ImgClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
