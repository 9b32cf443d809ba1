package com.alnoVo.dialogdata;

import com.alnoVo.service.ScriptResults;

/**
 * The float dialog result holders under the name DialogFactory uses: the nested types are those of
 * service/ScriptResults.
 */
public class DialogParams extends ScriptResults {
}
