/*
 * Maps integer result codes from three call families onto one ErrorAction, and computes a capped
 * exponential retry delay. Zero is SUCCESS in every classifier and any unlisted code falls to
 * RETRY, so only the listed STOP, VERIFY and COOLDOWN codes end plain retrying.
 */
package app.filter;

final class ErrorClassifier {

    static ErrorAction classifyBasic(int code) {
        switch (code) {
            case 0:     return ErrorAction.SUCCESS;
            case 30001:
            case 30004:
            case 30005:
            case 30006:
                return ErrorAction.RETRY;
            case 30002:
            case 30003:
            case 30007:
            case 30008:
                return ErrorAction.STOP;
            // Unknown codes retry, so the explicit RETRY cases above give the same result as this
            // default.
            default:    return ErrorAction.RETRY;
        }
    }

    static ErrorAction classifyDetailed(int code) {
        switch (code) {
            case 0:     return ErrorAction.SUCCESS;
            case 20003: return ErrorAction.VERIFY;
            case 20002: return ErrorAction.COOLDOWN;
            case 20001:
            case 20006:
            case 20007:
            case 20009:
            case 20010:
            case 20011:
                return ErrorAction.STOP;
            case 20004:
            case 20005:
            case 20008:
                return ErrorAction.RETRY;
            case 10099:
                return ErrorAction.RETRY;
            default:    return ErrorAction.RETRY;
        }
    }

    /**
     * Code 20002 retries here but maps to COOLDOWN in classifyDetailed; 20007 is STOP in both.
     */
    static ErrorAction classifyAccount(int code) {
        switch (code) {
            case 0:     return ErrorAction.SUCCESS;
            case 20002:
            case 10099:
                return ErrorAction.RETRY;
            case 20007:
                return ErrorAction.STOP;
            default:    return ErrorAction.RETRY;
        }
    }

    // Doubles the base delay per attempt, capped at 8x (attempts clamped to 1..4)
    static long backoffDelay(long baseDelay, int attemptIndex) {
        // With a base of 1000: attempt 0 or 1 gives 1000, attempt 3 gives 4000, and attempt 4 or
        // more gives 8000.
        int exponent = Math.max(1, Math.min(attemptIndex, 4));
        return baseDelay * (1L << (exponent - 1));
    }

    enum ErrorAction {
        SUCCESS,
        RETRY,
        VERIFY,
        COOLDOWN,
        STOP
    }
}
