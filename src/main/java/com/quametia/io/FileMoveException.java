package com.quametia.io;

import com.quametia.ISYException;

/**
 * Thrown by FileUtil when a moved file cannot be removed from its source. The code is
 * FileUtil.FM_ERR_DELETE.
 */
public class FileMoveException extends ISYException {
    private int code;

    public FileMoveException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
