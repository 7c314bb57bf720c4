package com.quametia.io;

import com.quametia.ISYException;

/**
 * Thrown by FileUtil when a copy is refused. The code is one of FileUtil's FC_ERR_* values.
 */
public class FileCopyException extends ISYException {
    private int code;

    public FileCopyException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
