/*
 * Holds the names of route features that can be avoided, and runs initialize once when the
 * interface itself is initialized.
 */
package app.route;

public interface RouteOptions {
	/**
	 * Interface fields are implicitly static and final, so this call runs once, during
	 * initialization of the interface.
	 */
	public static boolean initialized= initialize();
	public static final String[] avoidFeatureNames= {
			"tollroad",
			"motorway",
			"boatFerry",
			"railFerry",
			"publicTransport",
			"tunnel",
			"dirtRoad",
			"park",
			"HOVLane",
			"stairs",
			"gatedArea",
			"privateRoad",
			"station",
			"unpaved",
			"fourWheelDrive",
			"noThroughRoad",
			"scenic",
			"unknown"};

	/**
	 * Pairs each transport mode, routing type and traffic state name with the int at the same
	 * index, then returns true.
	 */
	static boolean initialize() {
		String[] transportModes= {
				"car",
				"pedestrian",
				"publicTransport",
				"truck",
				"bicycle" };
		int[] transportModeValues= {
				0,
				1,
				2,
				3,
				4 };

		String[] routingTypes= {
				"shortest",
				"fastest",
				"fastestNow",
				"directDrive",
				"economic",
				"scenic" };
		int[] routingTypeValues= {
				0,
				1,
				2,
				3,
				4,
				5 };

		String[] trafficStates= {
				"enabled",
				"disabled",
				"default" };
		int[] trafficValues= {
				0,
				1,
				2 };
		return true;
	}
}
