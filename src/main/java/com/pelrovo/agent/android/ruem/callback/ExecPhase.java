package com.pelrovo.agent.android.ruem.callback;

/**
 * Where a web request call is: before it runs, after it failed or succeeded, or after its
 * response was read to the end.
 */
enum ExecPhase {
    PRE_EXEC, POST_EXEC_ERR, POST_EXEC_OK, POST_EXEC_FINALIZE
}
