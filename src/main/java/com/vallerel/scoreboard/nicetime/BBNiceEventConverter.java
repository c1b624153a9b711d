/*
 * Stateless switch from basketball command codes to highlight type codes. Any command not listed
 * falls to NiceEventType.UNKNOWN, so callers can tell unmapped commands apart by that value.
 */
package com.vallerel.scoreboard.nicetime;

import co.vallerel.common.constants.MatchCommand;

/**
 * Basketball commands (MatchCommand.Basketball) to highlight event types.
 */
public class BBNiceEventConverter implements NiceEventConverter {

    @Override
    public int toNiceEvent(int commandType) {
        // Case labels must be distinct compile-time constants, so a new command is added as its
        // own case; two commands can share a type only by stacking cases, as the football
        // converter does for penalties.
        switch (commandType) {
            case MatchCommand.Basketball.ONE_SHORTS:
                return NiceEventType.Basketball.ONE_SHOTS;
            case MatchCommand.Basketball.TWO_POINTS:
                return NiceEventType.Basketball.TWO_SHOTS;
            case MatchCommand.Basketball.THREE_POINTS:
                return NiceEventType.Basketball.THREE_SHOTS;
            case MatchCommand.Basketball.FREE_THROW:
                return NiceEventType.Basketball.FREE_THROWS;
            case MatchCommand.Basketball.ONE_SHORTS_MISSED:
                return NiceEventType.Basketball.ONE_SHOTS_MISSED;
            case MatchCommand.Basketball.TWO_POINTS_MISSED:
                return NiceEventType.Basketball.TWO_SHOTS_MISSED;
            case MatchCommand.Basketball.THREE_POINTS_MISSED:
                return NiceEventType.Basketball.THREE_SHOTS_MISSED;
            case MatchCommand.Basketball.FREE_THROWS_MISSED:
                return NiceEventType.Basketball.FREE_THROWS_MISSED;
            case MatchCommand.Basketball.FOUL:
                return NiceEventType.Basketball.FOUL;
            case MatchCommand.Basketball.FLAGRANT_FOUL:
                return NiceEventType.Basketball.FLAGRANT_FOUL;
            case MatchCommand.Basketball.TECHNICAL_FOUL:
                return NiceEventType.Basketball.TECHNICAL_FOUL;
            case MatchCommand.Basketball.SEIZE_POWER_FOUL:
                return NiceEventType.Basketball.SEIZE_POWER_FOUL;
            case MatchCommand.Basketball.ASSISTANT:
                return NiceEventType.Basketball.ASSISTS;
            // Type names do not follow command names: TURN_OVER gives ERROR and DUNK_SUCCESS gives
            // DUNK.
            case MatchCommand.Basketball.TURN_OVER:
                return NiceEventType.Basketball.ERROR;
            case MatchCommand.Basketball.STEAL:
                return NiceEventType.Basketball.STEALS;
            case MatchCommand.Basketball.BLOCK_SHOT:
                return NiceEventType.Basketball.BLOCKS;
            // Offensive and defensive rebounds map to the types NiceEventLoader labels as
            // front-court and back-court rebounds. Its plain BOARD and FAST_ATTACK entries, and
            // its STAR, TRIVIA, AWARD and LORE entries, have no case here that yields them.
            case MatchCommand.Basketball.ATTACK_REBOUND:
                return NiceEventType.Basketball.BEFORE_TOTAL_BOARDS;
            case MatchCommand.Basketball.DEFEND_REBOUND:
                return NiceEventType.Basketball.AFTER_TOTAL_BOARDS;
            case MatchCommand.Basketball.DUNK_SUCCESS:
                return NiceEventType.Basketball.DUNK;
            default:
                return NiceEventType.UNKNOWN;
        }
    }
}
