/*
 * Maps the call core's Call.State onto the SDK's eight call states, each carrying a fixed int code
 * that toInt returns, so listeners get the SDK's own states rather than the core's type.
 */
package midevel.sdk;

import org.linphone.core.Call;

public enum YeCallState {
    /**
     * Codes run 0 to 7 in declaration order, so each mValue equals its ordinal; the codes stay
     * fixed even if the constants are reordered.
     */
    IncomingReceived(0),
    OutgoingProgress(1),
    OutgoingEarlyMedia(2),
    StreamsRunning(3),
    Paused(4),
    Error(5),
    End(6),
    Released(7);

    public final int mValue;

    YeCallState(int value) {
        mValue = value;
    }

    /**
     * Like YeRegistrationState.fromInt, this converts the core's Call.State by name. Any other core
     * state throws RuntimeException.
     */
    static public YeCallState fromInt(Call.State state) throws RuntimeException {
        switch (state) {
            case IncomingReceived: return IncomingReceived;
            case OutgoingProgress: return OutgoingProgress;
            case OutgoingEarlyMedia: return OutgoingEarlyMedia;
            case StreamsRunning: return StreamsRunning;
            case Paused: return Paused;
            case Error: return Error;
            case End: return End;
            case Released: return Released;
        }
        throw new RuntimeException("Unhandled enum value " + state + " for YeCallState");
    }

    /**
     * Returns the constructor's code, for example End gives 6.
     */
    public int toInt() {
        return mValue;
    }
}
