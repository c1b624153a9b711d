/*
 * Stateless switch from football command codes to highlight type codes. Several commands can share
 * one type, so a result cannot be turned back into a single command. Commands that are not listed
 * give NiceEventType.UNKNOWN.
 */
package com.vallerel.scoreboard.nicetime;

import co.vallerel.common.constants.MatchCommand;

/**
 * Football commands (MatchCommand.Football) to highlight event types.
 */
public class FBNiceEventConverter implements NiceEventConverter {

    @Override
    public int toNiceEvent(int commandType) {
        switch (commandType) {
            case MatchCommand.Football.SCORE:
                return NiceEventType.Football.SCORE;
            case MatchCommand.Football.OWN:
                return NiceEventType.Football.OWN;
            // PENALTY and PENALTY_KICK stack onto one type, as do the two missed variants below,
            // so both a penalty command and a penalty-kick command report PENALTY.
            case MatchCommand.Football.PENALTY:
            case MatchCommand.Football.PENALTY_KICK:
                return NiceEventType.Football.PENALTY;
            case MatchCommand.Football.PENALTY_MISSED:
            case MatchCommand.Football.PENALTY_KICK_MISSED:
                return NiceEventType.Football.PENALTY_MISSED;
            // Goals by header and by free kick get their own types rather than SCORE, so a header
            // goal is tagged HEADER only.
            case MatchCommand.Football.SCORE_BY_HEADER:
                return NiceEventType.Football.HEADER;
            case MatchCommand.Football.SCORE_BY_FREE_KICK:
                return NiceEventType.Football.FREE_KICK;
            case MatchCommand.Football.SHOOT:
                return NiceEventType.Football.SHOOT_FRAME;
            case MatchCommand.Football.SHOOT_MISSED:
                return NiceEventType.Football.SHOOT_MISSED;
            case MatchCommand.Football.SHOOT_FRAME:
                return NiceEventType.Football.SHOOTING;
            case MatchCommand.Football.RED_CARD:
                return NiceEventType.Football.RED_CARD;
            case MatchCommand.Football.YELLOW_CARD:
                return NiceEventType.Football.YELLOW_CARD;
            // Names differ between the two constant sets here and below: BREAK_RULES gives FOUL,
            // DANGER_ATTACK gives DANGER_OFFENSE, EXCHANGE gives SUBSTITUTION and LONG_PASS gives
            // CENTER_PASS, so match by this table, not by name.
            case MatchCommand.Football.BREAK_RULES:
                return NiceEventType.Football.FOUL;
            case MatchCommand.Football.OFFSIDE:
                return NiceEventType.Football.OFFSIDE;
            case MatchCommand.Football.DANGER_ATTACK:
                return NiceEventType.Football.DANGER_OFFENSE;
            case MatchCommand.Football.ATTACK:
                return NiceEventType.Football.ATTACK;
            case MatchCommand.Football.CORNER_BALL:
                return NiceEventType.Football.CORNER_KICK;
            case MatchCommand.Football.EXCHANGE:
                return NiceEventType.Football.SUBSTITUTION;
            case MatchCommand.Football.TRY_THROUGH:
                return NiceEventType.Football.TRY_THROUGH;
            case MatchCommand.Football.THROUGH:
                return NiceEventType.Football.THROUGH;
            case MatchCommand.Football.STRAIGHT:
                return NiceEventType.Football.STRAIGHT;
            case MatchCommand.Football.LONG_PASS:
                return NiceEventType.Football.CENTER_PASS;
            case MatchCommand.Football.BLOCK:
                return NiceEventType.Football.BLOCK;
            case MatchCommand.Football.TACKLE:
                return NiceEventType.Football.TACKLE;
            case MatchCommand.Football.STEALS:
                return NiceEventType.Football.STEALS;
            case MatchCommand.Football.CLEAR:
                return NiceEventType.Football.CLEAR;
            // No case yields ASSIST, though NiceEventLoader offers it; per EventBuilder, a goal's
            // assist travels as the event's second player rather than as a command of its own.
            case MatchCommand.Football.SAVES:
                return NiceEventType.Football.SAVES;
            case MatchCommand.Football.PASS_BALL:
                return NiceEventType.Football.PASS_BALL;
            case MatchCommand.Football.PASS_BALL_FAILED:
                return NiceEventType.Football.PASS_BALL_MISSED;
            // The default keeps the method total: it never throws for an unknown command.
            default:
                return NiceEventType.UNKNOWN;
        }
    }
}
