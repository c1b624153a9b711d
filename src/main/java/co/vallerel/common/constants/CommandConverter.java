/*
 * Translates between command codes and event codes, with separate basketball and football tables
 * in each direction, all as fixed switch lookups with no state. The tables are not exact inverses:
 * some commands share an event, and some events exist in only one direction. Unmatched input gives
 * -1 from the command-to-event methods but -1000 from the event-to-command methods, so a caller
 * must check the sentinel that matches the method it called.
 */
package co.vallerel.common.constants;

public class CommandConverter {

    /**
     * 将 CMD 换成 Event
     */
    public static int basketballCommandToEvent(int cmd) {
        // Commands 0 to 27 each map to an event. Most of 11 to 27 map to themselves, while the low
        // commands are reordered, e.g. 1 gives 31, 4 gives 30 and 5 gives 32.
        switch (cmd) {
            case 0:
                return 1;
            case 1:
                return 31;
            case 2:
                return 2;
            case 3:
                return 4;
            case 4:
                return 30;
            case 5:
                return 32;
            case 6:
                return 7;
            case 7:
                return 3;
            case 8:
                return 8;
            case 9:
                return 5;
            case 10:
                return 9;
            case 11:
                return 11;
            case 12:
                return 12;
            case 13:
                return 13;
            case 14:
                return 14;
            case 15:
                return 15;
            case 16:
                return 16;
            case 17:
                return 17;
            case 18:
                return 18;
            // Command 19 becomes event 106, which the reverse method does not list, so it comes
            // back as -1000; events 101 and 102 map to 19 instead.
            case 19:
                return 106;
            case 20:
                return 20;
            case 21:
                return 21;
            case 22:
                return 22;
            case 23:
                return 23;
            case 24:
                return 24;
            case 25:
                return 25;
            case 26:
                return 26;
            case 27:
                return 27;

            // Any command outside 0 to 27, negatives included, yields -1.
            default:
                return -1;
        }
    }

    /**
     * 将Event换成CMD
     */
    public static int basketballEventToCommand(int event) {
        // Reverses the table above for the events it lists, and adds 101 and 102; events 6, 10, 19
        // and 106 have no case.
        switch (event) {
            case 1:
                return 0;
            case 2:
                return 2;
            case 3:
                return 7;
            case 4:
                return 3;
            case 5:
                return 9;
            case 7:
                return 6;
            case 8:
                return 8;
            case 9:
                return 10;
            case 101:
            case 102:
                return 19;
            case 11:
                return 11;
            case 12:
                return 12;
            case 13:
                return 13;
            case 14:
                return 14;
            case 15:
                return 15;
            case 16:
                return 16;
            case 17:
                return 17;
            case 18:
                return 18;
            case 20:
                return 20;
            case 21:
                return 21;
            case 22:
                return 22;
            case 23:
                return 23;
            case 24:
                return 24;
            case 25:
                return 25;
            case 26:
                return 26;
            case 27:
                return 27;
            case 30:
                return 4;
            case 31:
                return 1;
            case 32:
                return 5;
            // -1000 rather than -1 marks an unmatched event here, so a test for -1 will not catch
            // it.
            default:
                return -1000;
        }
    }

    /**
     * 将 CMD 换成 Event
     */
    public static int footballCommandToEvent(int cmd) {
        // Commands 0 to 2 map to events 2, 0 and 1. Commands 16 to 30 map to 5000 plus the
        // command, e.g. 22 gives 5022. Command 8 has no case and yields -1.
        switch (cmd) {
            case 0:
                return 2;
            case 1:
                return 0;
            case 2:
                return 1;
            case 3:
            // Commands 3 and 15 share event 8, and the reverse maps 8 back to 3 only, so 15 does
            // not survive a round trip.
            case 15:
                return 8;
            case 4:
                return 18;
            case 5:
                return 19;
            case 6:
                return 4;
            case 7:
                return 110;
            case 9:
                return 3;
            case 10:
                return 21;
            case 11:
                return 20;
            case 12:
                return 10;
            case 13:
                return 13;
            case 14:
                return 7;
            case 16:
                return 5016;
            case 17:
                return 5017;
            case 18:
                return 5018;
            case 19:
                return 5019;
            case 20:
                return 5020;
            case 21:
                return 5021;
            case 22:
                return 5022;
            case 23:
                return 5023;
            case 24:
                return 5024;
            case 25:
                return 5025;
            case 26:
                return 5026;
            case 27:
                return 5027;
            case 28:
                return 5028;
            case 29:
                return 5029;
            case 30:
                return 5030;
            default:
                return -1;
        }
    }

    /**
     * 将Event换成CMD
     */
    public static int footballEventTypeToCommand(int event) {
        // Inverts footballCommandToEvent case for case except for event 8, which gives 3; for
        // example, 5022 gives 22.
        switch (event) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 0;
            case 3:
                return 9;
            case 4:
                return 6;
            case 7:
                return 14;
            case 8:
                return 3;
            case 10:
                return 12;
            case 13:
                return 13;
            case 110:
                return 7;
            case 18:
                return 4;
            case 19:
                return 5;
            case 20:
                return 11;
            case 21:
                return 10;
            case 5016:
                return 16;
            case 5017:
                return 17;
            case 5018:
                return 18;
            case 5019:
                return 19;
            case 5020:
                return 20;
            case 5021:
                return 21;
            case 5022:
                return 22;
            case 5023:
                return 23;
            case 5024:
                return 24;
            case 5025:
                return 25;
            case 5026:
                return 26;
            case 5027:
                return 27;
            case 5028:
                return 28;
            case 5029:
                return 29;
            case 5030:
                return 30;
            // Unmatched events return -1000, as in basketballEventToCommand, not the -1 returned
            // by the command methods.
            default:
                return -1000;
        }
    }
}
