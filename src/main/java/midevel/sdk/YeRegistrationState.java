/*
 * Mirrors linphone's registration states for callers of Midevel.getRegistrationState. fromInt
 * converts a RegistrationState, throws for any unlisted state, and toInt returns the stored
 * number.
 */
package midevel.sdk;

import org.linphone.core.RegistrationState;

public enum YeRegistrationState {
    None(0),
    Progress(1),
    Ok(2),
    Cleared(3),
    Failed(4);

    public final int mValue;

    YeRegistrationState(int value) {
        mValue = value;
    }

    static public YeRegistrationState fromInt(RegistrationState state) throws RuntimeException {
        switch (state) {
            case None: return None;
            case Progress: return Progress;
            case Ok: return Ok;
            case Cleared: return Cleared;
            case Failed: return Failed;
        }
        throw new RuntimeException("Unhandled enum value " + state + " for YeRegistrationState");
    }

    public int toInt() {
        return mValue;
    }
}
