/*
 * JUnit tests of the basketball and football period-state list providers, including when
 * dataChanged reports a change. They also test CommandConverter, whose command and event mappings
 * must convert back to the same value except for the listed codes.
 */
package co.vallerel.common.constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import co.vallerel.common.bean.PeriodBean;

import java.util.List;

import org.junit.Test;

public class MatchConstantsTest {

    @Test
    public void basketballStateListFollowsTheQuarterCountAndOvertime() {
        // Built with 2, the list starts with 上半场.
        BasketballMatchStateListProvider provider = new BasketballMatchStateListProvider(2);
        assertTrue(provider.dataChanged());
        List<PeriodBean> halves = provider.get();
        assertEquals("上半场", halves.get(0).getPeriodName());
        // Index 3 has type 4, index 4 has type 9, and the last state has type 0.
        assertEquals(4, halves.get(3).getPeriodType());
        assertEquals(9, halves.get(4).getPeriodType());
        assertEquals(0, halves.get(halves.size() - 1).getPeriodType());

        // Setting two overtime periods marks the list changed. Index 6 then has type 11 and the
        // name 加时2(完).
        provider.setOtQuarter(2);
        assertTrue(provider.dataChanged());
        PeriodBean overtimeFinish = provider.get().get(6);
        assertEquals(11, overtimeFinish.getPeriodType());
        assertEquals("加时2(完)", overtimeFinish.getPeriodName());
        // Setting the same value again leaves dataChanged false, so only a different value flags a
        // change.
        provider.setOtQuarter(2);
        assertFalse(provider.dataChanged());

        // Four quarters give 17 states.
        assertEquals(8 + 9, new BasketballMatchStateListProvider(4).get().size());
    }

    @Test
    public void footballStateListIsBuiltOnceAndSkipsUnofferedStates() {
        FootballMatchStateListProvider provider = new FootballMatchStateListProvider();
        assertTrue(provider.dataChanged());
        List<PeriodBean> states = provider.get();
        // After the first get, dataChanged turns false. A second get returns the same list
        // instance, so the list is built once.
        assertFalse(provider.dataChanged());
        assertEquals(15, states.size());
        for (PeriodBean bean : states) {
            // Types 7 and 17 never appear, and every name matches
            // MatchState.Football.getStatusName for its type.
            assertFalse(bean.getPeriodType() == 7 || bean.getPeriodType() == 17);
            assertEquals(MatchState.Football.getStatusName(bean.getPeriodType()), bean.getPeriodName());
        }
        assertTrue(states == provider.get());
    }

    @Test
    public void commandsAndEventsConvertBothWays() {
        // Basketball commands 0 to 27 round-trip, except 19, which comes back from event 101.
        for (int cmd = 0; cmd <= 27; cmd++) {
            if (cmd == 19) {
                continue;
            }
            assertEquals(cmd, CommandConverter.basketballEventToCommand(CommandConverter.basketballCommandToEvent(cmd)));
        }
        assertEquals(19, CommandConverter.basketballEventToCommand(101));
        // Command 28 gives -1, and event 6 gives -1000.
        assertEquals(-1, CommandConverter.basketballCommandToEvent(28));
        assertEquals(-1000, CommandConverter.basketballEventToCommand(6));

        // Football commands 0 to 30 round-trip, except 8, which maps to -1, and 15, whose event
        // converts back to command 3.
        for (int cmd = 0; cmd <= 30; cmd++) {
            if (cmd == 8 || cmd == 15) {
                continue;
            }
            assertEquals(cmd, CommandConverter.footballEventTypeToCommand(CommandConverter.footballCommandToEvent(cmd)));
        }
        // Command 22 maps to event 5022.
        assertEquals(5022, CommandConverter.footballCommandToEvent(22));
        assertEquals(3, CommandConverter.footballEventTypeToCommand(CommandConverter.footballCommandToEvent(15)));
        assertEquals(-1, CommandConverter.footballCommandToEvent(8));
    }
}
