package velvitro.reader.notification.model;

/**
 * Push message types: the number is the message's click_action, the string the intent action that
 * opens MainActivity.
 */
public enum NOTIFICATION_TYPE {
  NOTIFICATION_UNLINKED(0, "action_notification_unlinked"),
  NOTIFICATION_HOLD(1, "action_notification_hold"),
  NOTIFICATION_EXPIRED(2, "action_notification_expired"),
  NOTIFICATION_NORMAL(3, "action_notification_normal");

  private final int numVal;
  private final String stringVal;

  NOTIFICATION_TYPE(int numVal, String stringVal) {
    this.numVal = numVal;
    this.stringVal = stringVal;
  }

  public int getNumVal() {
    return numVal;
  }

  public String getStringVal() {
    return stringVal;
  }

  /**
   * An unknown number is a normal notification.
   */
  public static NOTIFICATION_TYPE valueOf(int numVal) {
    for (NOTIFICATION_TYPE type : values()) {
      if (type.numVal == numVal) return type;
    }
    return NOTIFICATION_NORMAL;
  }
}
