/*
 * Pins InstructionText.parse, which takes a turn code, an action code, a distance text, a street
 * name and a route number, and returns one sentence. The first case shows the action choosing the
 * template. The second shows that for actions 4 and 5 the turn code supplies the phrase. The third
 * shows that turn codes from 12 upward count roundabout exits.
 */
package app.route;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** InstructionText's sentences for actions, turns and roundabout exits. */
public class InstructionTextTest {

    private final InstructionText text = new InstructionText();

    @Test
    public void actionsPickTheSentence() {
        // A null or empty name reads as unnamed road. When both a name and a number are given, the
        // number leads and the name follows in brackets.
        assertEquals("Start at Main.", text.parse(0, 0, "1 km", "Main", null));
        assertEquals("Start at unnamed road.", text.parse(0, 0, "1 km", "", ""));
        assertEquals("Reached destination at A1 (Main).", text.parse(0, 2, "1 km", "Main", "A1"));
        assertEquals("Reached stopover at A1.", text.parse(0, 3, "1 km", null, "A1"));
        // Actions 7 and 8 differ only in the side entered from. Without a number the road is
        // called highway.
        assertEquals("Enter highway from right. Continue for 2 km.", text.parse(0, 7, "2 km", null, null));
        assertEquals("Enter A1 from left. Continue for 2 km.", text.parse(0, 8, "2 km", null, "A1"));
        assertEquals("Leave highway. Continue for 300 m.", text.parse(0, 10, "300 m", null, null));
        assertEquals("Continue on Main. Continue for 300 m.", text.parse(0, 12, "300 m", "Main", null));
        // A missing ferry destination still leaves the space before the full stop.
        assertEquals("Take ferry . Continue for 5 km.", text.parse(0, 13, "5 km", null, null));
        assertEquals("Take ferry to Isle. Continue for 5 km.", text.parse(0, 13, "5 km", "Isle", null));
        // Action 1 with turn 4 gives only the closing full stop.
        assertEquals(".", text.parse(4, 1, "5 km", "Main", null));
    }

    @Test
    public void otherActionsFollowTheTurn() {
        // For action 4 the turn code picks the phrase, here 5 for right and 9 for left, and the
        // distance follows as Follow for.
        assertEquals("Turn right Main. Follow for 300 m.", text.parse(5, 4, "300 m", "Main", null));
        assertEquals("Turn left unnamed road. Follow for 300 m.", text.parse(9, 4, "300 m", null, null));
        // For action 5 the turn code picks the lane: 2 gives middle, 7 left and 3 right.
        assertEquals("Keep middle lane Main. Follow for 1 km.", text.parse(2, 5, "1 km", "Main", null));
        assertEquals("Keep left Main. Follow for 1 km.", text.parse(7, 5, "1 km", "Main", null));
        assertEquals("Keep right Main. Follow for 1 km.", text.parse(3, 5, "1 km", "Main", null));
        // Turn 11 has no keep phrase, so the sentence starts with the space before the name.
        assertEquals(" Main. Follow for 1 km.", text.parse(11, 5, "1 km", "Main", null));
    }

    @Test
    public void roundaboutExitsAreCountedAndLeaveOutAnUnnamedStreet() {
        // Exits count from turn 12 as the 1st, so 13 gives the 2nd and 23 the 12th. Suffixes past
        // the 3rd are th.
        assertEquals("Take 1st exit at roundabout onto Main. Follow for 1 km.", text.parse(12, 4, "1 km", "Main", null));
        assertEquals("Take 2nd exit at roundabout onto A1 (Main). Follow for 1 km.", text.parse(13, 4, "1 km", "Main", "A1"));
        // Without any street, onto is dropped but its space stays before the full stop.
        assertEquals("Take 3rd exit at roundabout . Follow for 1 km.", text.parse(14, 4, "1 km", null, null));
        assertEquals("Take 12th exit at roundabout onto Main. Follow for 1 km.", text.parse(23, 4, "1 km", "Main", null));
    }
}
