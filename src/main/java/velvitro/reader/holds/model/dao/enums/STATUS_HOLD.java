/*
 * Lists the three hold states, each tied to the string resource that labels it on screen.
 * Holds.getStatusHold matches server text against these constant names, so renaming a constant
 * changes which status text maps to it.
 */
package velvitro.reader.holds.model.dao.enums;

import velvitro.reader.R;

public enum STATUS_HOLD {
    WAITING(R.string.hold_status_waiting),
    EXPIRED(R.string.hold_status_expired),
    INFORMED(R.string.hold_status_informed);

    private final int stringId;

    STATUS_HOLD(int stringId) {
        this.stringId = stringId;
    }

    public int toStringId() {
        return stringId;
    }
}
