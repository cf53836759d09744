/*
 * Declares the callback that reports whether patron holds are auto-accepted.
 */
package velvitro.reader.settings.model;

public interface SettingsInteract {

    interface SettingsHoldsListener {
        void isAutoAcceptHoldListener(boolean isAutoAcceptHold);
    }
}
