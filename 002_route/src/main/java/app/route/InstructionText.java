/*
 * Builds one English navigation sentence from numeric turn and action codes, optional street and
 * road names, and distance text that arrives already formatted. parse gets a turn phrase from
 * getTurnSimple and merges the two names into one label. buildIntruction then picks a sentence
 * pattern by action code, and any action without its own case uses the turn phrase. Turn codes 12
 * to 23 mark roundabout exits, which changes the default wording.
 */
package app.route;

/**
 * Map parsed values to meaningful instructions.
 */
public final class InstructionText {

	public final String parse(final int turn, final int action,
			final String distance, final String streetName,
			final String roadName) {
		// Unlisted turn codes give an empty phrase, which leaves the default sentence starting
		// with a space.
		final String turnText= getTurnSimple(turn);

		// Combine road and street name, e.g. "road (street)"
		String turnOnStreet= streetName;
		// With both names the label is "road (street)", so street "Main St" and road "A1" give "A1
		// (Main St)". With only a road name the label is that name. With neither it is null, and
		// each action then supplies its own fallback text.
		if (streetName != null && !"".equals(turnOnStreet)) {
			if (roadName != null && !"".equals(roadName)) {
				final StringBuffer combined= new StringBuffer(roadName);
				combined.append(" (");
				combined.append(turnOnStreet);
				combined.append(")");
				turnOnStreet= combined.toString();
			}
		} else if (roadName != null && !"".equals(roadName)) {
			turnOnStreet= roadName;
		} else {
			turnOnStreet= null;
		}

		// The roundabout flag tells the default branch to write "onto X", or nothing at all,
		// instead of the bare street name.
		return buildIntruction(turnText, turnOnStreet,
						action, turn >= 12 && turn <= 23, distance);
	}

	static String buildIntruction(final String turn,
			final String onStreet, final int action,
			final boolean roundaboutExit, final String distance) {
		final StringBuffer instruction= new StringBuffer();
		// Action 1 appends nothing, so its result is just ".". Actions 4 to 6 and any other code
		// fall to the default branch.
		switch (action) {
		case 0:
			instruction.append("Start at ");
			instruction.append(onStreet != null ? onStreet : "unnamed road");
			break;
		case 1:
			break;
		case 2:
			instruction.append("Reached destination at ");
			instruction.append(onStreet != null ? onStreet : "unnamed road");
			break;
		case 3:
			instruction.append("Reached stopover at ");
			instruction.append(onStreet != null ? onStreet : "unnamed road");
			break;
		case 7:
			instruction.append("Enter ");
			instruction.append(onStreet != null ? onStreet : "highway");
			instruction.append(" from right");
			instruction.append(". Continue for ");
			instruction.append(distance);
			break;
		case 8:
			instruction.append("Enter ");
			instruction.append(onStreet != null ? onStreet : "highway");
			instruction.append(" from left");
			instruction.append(". Continue for ");
			instruction.append(distance);
			break;
		case 9:
			instruction.append("Enter ");
			instruction.append(onStreet != null ? onStreet : "highway");
			instruction.append(". Continue for ");
			instruction.append(distance);
			break;
		case 10:
			instruction.append("Leave ");
			instruction.append(onStreet != null ? onStreet : "highway");
			instruction.append(". Continue for ");
			instruction.append(distance);
			break;
		case 11:
			instruction.append("Change onto ");
			instruction.append(onStreet != null ? onStreet : "highway");
			instruction.append(". Continue for ");
			instruction.append(distance);
			break;
		case 12:
			instruction.append("Continue on ");
			instruction.append(onStreet != null ? onStreet : "highway");
			instruction.append(". Continue for ");
			instruction.append(distance);
			break;
		case 13:
			instruction.append("Take ferry ");
			instruction.append(onStreet != null ? "to " + onStreet : "");
			instruction.append(". Continue for ");
			instruction.append(distance);
			break;
		default:
			// Example: turn 4, street "Elm", distance "200 m" give "Turn right Elm. Follow for 200
			// m.", and turn 13 with no name gives "Take 2nd exit at roundabout . Follow for 200
			// m.".
			instruction.append(turn);
			instruction.append(" ");
			instruction.append(roundaboutExit ?

			(onStreet != null ? "onto " + onStreet : "")

			: (onStreet != null ? onStreet : "unnamed road"));

			instruction.append(". Follow for ");
			instruction.append(distance);
		}
		// Every branch ends with this period.
		instruction.append(".");
		return instruction.toString();
	}

	/**
	 * Turn codes 0, 1, 11 and any value outside 2..23 match no case and return an empty string.
	 */
	private String getTurnSimple(final int turn) {
		switch (turn) {
		case 4:
		case 5:
		case 6:
			return "Turn right";

		case 8:
		case 9:
		case 10:
			return "Turn left";

		case 2:
			return "Keep middle lane";

		case 7:
			return "Keep left";

		case 3:
			return "Keep right";
		}

		// Roundabout exits
		if (12 <= turn
				&& turn <= 23) {
			// The exit ordinal is turn minus 11, so 12 is the 1st exit and 23 the 12th.
			switch (turn) {
			case 12:
				return "Take 1st exit at roundabout";
			case 13:
				return "Take 2nd exit at roundabout";
			case 14:
				return "Take 3rd exit at roundabout";
			case 15:
				return "Take 4th exit at roundabout";
			case 16:
				return "Take 5th exit at roundabout";
			case 17:
				return "Take 6th exit at roundabout";
			case 18:
				return "Take 7th exit at roundabout";
			case 19:
				return "Take 8th exit at roundabout";
			case 20:
				return "Take 9th exit at roundabout";
			case 21:
				return "Take 10th exit at roundabout";
			case 22:
				return "Take 11th exit at roundabout";
			case 23:
				return "Take 12th exit at roundabout";
			default:
				break;
			}
		}

		return "";
	}

}
