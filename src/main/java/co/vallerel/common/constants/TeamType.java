/*
 * Converts team sides between two int schemes: command values (UNKNOWN 0, HOME 1, AWAY 2, BOTH
 * -24000) and event values (EVENT_UNKNOWN -1, EVENT_HOME 0, EVENT_AWAY 1, EVENT_BOTH -5000). The
 * two methods undo each other for the four named sides, e.g. HOME 1 → EVENT_HOME 0 → HOME 1.
 */
package co.vallerel.common.constants;

/**
 * Team side values in two numbering schemes, with conversions between them.
 */

public class TeamType {
  public static final int UNKNOWN = 0;
  public static final int HOME = 1;
  public static final int AWAY = 2;

  public static final int EVENT_UNKNOWN = -1;
  public static final int EVENT_BOTH = -5000;
  public static final int EVENT_HOME = 0;
  public static final int EVENT_AWAY = 1;

  public static final int BOTH = -24000;

  /**
   * Any value outside the four named sides falls through the shared default to EVENT_UNKNOWN.
   */
  public static int toEventTeamType(@TeamTypeInt int teamType) {
    switch (teamType) {
      case UNKNOWN:
      default:
        return EVENT_UNKNOWN;
      case HOME:
        return EVENT_HOME;
      case AWAY:
        return EVENT_AWAY;
      case BOTH:
        return EVENT_BOTH;
    }
  }

  public static int toCommandTeamType(@EventTeamTypeInt int eventTeamType) {
    switch (eventTeamType) {
      case EVENT_BOTH:
        return BOTH;
      case EVENT_UNKNOWN:
      default:
        return UNKNOWN;
      case EVENT_HOME:
        return HOME;
      case EVENT_AWAY:
        return AWAY;
    }
  }
}
