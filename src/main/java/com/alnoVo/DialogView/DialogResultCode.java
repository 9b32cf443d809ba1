package com.alnoVo.DialogView;

/**
 * Result codes the dialog activities of this package finish with.
 */
public class DialogResultCode {
    /** Set by UpdateEnforceActivity when it closes. */
    public static final int RESULT_CODE = 2;
}
