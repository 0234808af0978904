/*
 * Checked exception that, whenever its stack trace is printed, first reports itself to Crashlytics
 * as a logged exception and then prints the trace as usual.
 */
package com.sl.android.dukandiet.exceptions;

import com.crashlytics.android.Crashlytics;

public class DDIllegalStateException extends Exception {

    private static final long serialVersionUID = 1L;

    public DDIllegalStateException() {
        super();
    }

    public DDIllegalStateException(String detailMessage) {
        super(detailMessage);
    }

    @Override
    public void printStackTrace() {
        Crashlytics.logException(this);
        super.printStackTrace();
    }
}
