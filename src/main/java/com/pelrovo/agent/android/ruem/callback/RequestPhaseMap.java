/*
 * Builds a lookup table once, at class load, that turns an execution phase into the small integer
 * code TrackedRequest.updateFromEvent switches on. Each assignment has its own guard, so a phase
 * constant that cannot be resolved leaves only its own slot unset.
 */
package com.pelrovo.agent.android.ruem.callback;

/**
 * Maps ExecPhase ordinals to the switch codes in TrackedRequest.updateFromEvent; entries left
 * unset stay 0.
 */
class RequestPhaseMap {

    static final int[] phaseOrdinals;

    static {
        // Sized by the number of phase constants, so any phase ordinal is a valid index.
        phaseOrdinals = new int[ExecPhase.values().length];

        try {
            // For example, PRE_EXEC gets code 1, the case in updateFromEvent that records the
            // start time; a slot left at 0 matches no case there, so that phase changes no timing.
            phaseOrdinals[ExecPhase.PRE_EXEC.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            phaseOrdinals[ExecPhase.POST_EXEC_ERR.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            phaseOrdinals[ExecPhase.POST_EXEC_OK.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            phaseOrdinals[ExecPhase.POST_EXEC_FINALIZE.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
