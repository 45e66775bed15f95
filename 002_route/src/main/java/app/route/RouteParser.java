package app.route;

import com.nokia.maps.common.GeoCoordinate;
import com.nokia.maps.core.MapMath;
import com.nokia.maps.routing.Route;
import com.nokia.maps.routing.RouteManeuver;
import com.nokia.maps.routing.RouteSegment;
import com.nokia.maps.routing.RouteSummary;

import java.io.IOException;
import java.util.Vector;

/**
 * Parses hexadecimal encoded routing data into Route objects.
 */
public final class RouteParser {
	private final InstructionText instructionBuilder;

	public RouteParser() {
		this.instructionBuilder= new InstructionText();
	}

	/**
	 * Parse an HexaDecimal-encoded stream of routing data into a Route.
	 * 
	 * @param reader The reader the routing data is read from.
	 * @param start The start point, is used to snap the route to this startpoint.
	 * @param end The destination, is used to snap the route to this destination.
	 * @return the route that was parsed. If the stream does not specify a valid
	 * route null is returned.
	 * @throws IOException If the stream can not be read.
	 */
	public final Route parseRoute(final HexReader reader, final GeoCoordinate start,
			final GeoCoordinate end) throws IOException{
		final Route route= new Route();

		final Vector shape= new Vector();

		// Segment data
		final Vector segmentShape= new Vector();
		final Vector segments= new Vector();
		int segmentTravelTime= -1;
		RouteSegment previousSegment= null;
		
		// Maneuver data
		int maneuverTime= 0;
		int beginMergeSegment= -1;
		int endMergeSegment= -1;
		byte maneuverTurn= -1;
		byte maneuverAction= -1;
		byte maneuverDirection= -1;
		String maneuverStreetName= null;
		String maneuverRouteName= null;
		boolean inSegment= false;
		boolean hasManeuver= false;

		// Each record is a code byte, then a 16-bit little-endian size. Fixed-width cases read
		// their 4 or 1 bytes and ignore size, so a size that disagrees puts every later read out
		// of step. Unknown codes are skipped by size. Code 0 ends the loop; running out of input
		// first throws IOException.
		for (boolean done= false; !done;) {
			final byte code= reader.readByte();
			final int size= reader.readShort();

			switch (code) {
			case -122: // skipped
				reader.readInt32();
				break;

			// Reverses and snaps the segment arrays in place. Maneuvers built before this record
			// have already copied the unoriented points.
			case -116: // orient and snap the collected segment shapes
				collectShapes(segments, shape, start, end);
				break;

			case -115: // skipped
				reader.readInt32();
				break;

			case -114:
				maneuverAction= reader.readByte();
				break;

			case -113:
				maneuverTurn= reader.readByte();
				break;

			case -112:
				maneuverTime= reader.readInt32();
				break;

			case -111: // skipped
				reader.readString(size);
				break;

			case -110:
				maneuverDirection= reader.readByte();
				break;

			case -109: // skipped
				reader.readInt32();
				break;

			case -108: // skipped
				reader.readInt32();
				break;

			case -107: // begin of a maneuver, first segment to merge
				hasManeuver= true;
				beginMergeSegment= reader.readInt32();
				break;

			case -106: // last segment to merge
				endMergeSegment= reader.readInt32();
				break;

			case -80: // skipped
				reader.readString(size);
				break;

			case -79: // skipped
				reader.readString(size);
				break;

			case -78: // skipped
				reader.readString(size);
				break;

			case -77:
				segmentTravelTime= reader.readInt32();
				break;

			case -73:
				reader.skip(size);
				break;

			case -2: // end of the current entity

				// A segment opened by 23 or 25 takes priority; otherwise a maneuver opened by -107
				// is built. With neither open nothing happens.
				if (inSegment) {
					RouteSegment segment= new RouteSegment();

					// Save segment data
					segment.setTravelTime(segmentTravelTime);

					GeoCoordinate[] geom= new GeoCoordinate[segmentShape.size()];
					segmentShape.copyInto(geom);
					segment.setShape(geom);

					// Save segments and reset data
					segments.addElement(segment);
					segmentTravelTime= -1;
					inSegment= false;
					segmentShape.setSize(0);

				} else if (hasManeuver) {

					final RouteManeuver maneuver= new RouteManeuver();

					hasManeuver= false;
					// The merged range must point at segments already read. A missing -106 leaves
					// end at -1, which fails the begin > end test.
					if (beginMergeSegment < 0
							|| endMergeSegment >= segments.size()
							|| beginMergeSegment > endMergeSegment) {
						throw new IOException("Malformed input");
					}
					final RouteSegment segment= mergeSegments(segments,
							beginMergeSegment, endMergeSegment);
					// The maneuver position is the merged shape's first point, so an empty shape
					// is rejected.
					if (segment.getShape().length == 0) {
						throw new IOException("Malformed input");
					}

					// Reset mergeSegments
					beginMergeSegment= -1;
					endMergeSegment= -1;

					// Save maneuver data
					maneuver.setPosition(segment.getShape()[0]);
					// Time, turn, action and direction are never reset between maneuvers, so a
					// maneuver without those records reuses the previous values. Only the names
					// are cleared.
					maneuver.setTime(maneuverTime);
					maneuver.setDirection(maneuverDirection);

					// Append maneuver and update the previous
					if (route.getFirstSegment() == null) {
						route.setFirstSegment(segment);
					}
					if (route.getFirstManeuver() == null) {
						route.setFirstManeuver(maneuver);
						maneuver.setDistanceFromPrevious(0);
						maneuver.setDistanceFromStart(maneuverTime);
					}
					if (previousSegment != null) {

						previousSegment.setNextSegment(segment);
						maneuver.setPreviousManeuver(previousSegment
								.getManeuver());
						previousSegment.getManeuver().setNextManeuver(maneuver);
						maneuver.setDistanceFromStart(maneuverTime);
						maneuver
								.setDistanceFromPrevious(maneuverTime
										- previousSegment.getManeuver()
												.getDistanceFromStart());
						// Length must be set before the instruction is built, because
						// getFormattedLength feeds into it. Example: a previous distanceFromStart
						// of 1200 and a maneuverTime of 1500 give 300 for both
						// distanceFromPrevious and length. The first maneuver gets no length here.
						maneuver
								.setLength(maneuver.getDistanceFromStart()
										- previousSegment.getManeuver()
												.getDistanceFromStart());

					}
					// Complete maneuver by building and assigning the
					// instruction
					maneuver.setTurn(maneuverTurn);
					maneuver.setAction(maneuverAction);
					maneuver.setStreetName(maneuverStreetName);
					maneuver.setRouteName(maneuverRouteName);

					final String instruction= instructionBuilder.parse(
							maneuver.getTurn(), maneuver.getAction(),
							maneuver.getFormattedLength(), maneuver
									.getStreetName(), maneuver.getRouteName());

					maneuver.setInstruction(instruction);

					segment.setManeuver(maneuver);
					previousSegment= segment;

					// Reset maneuver data
					maneuverStreetName= null;
					maneuverRouteName= null;

				}
				break;

			case -1: // nothing to read
				// No payload is read, so this record's size must be 0.
				break;

			case 0:
				done= true;
				break;

			case 1: // skipped
				reader.readInt32();
				break;

			case 8:
				maneuverStreetName= reader.readString(size);
				break;

			case 17:
				reader.skip(size);
				break;

			case 23: // begin of a segment
				inSegment= true;
				reader.readInt32();
				break;

			case 24:
				maneuverRouteName= reader.readString(size);
				break;

			case 25: // begin of a segment
				reader.readInt32();
				inSegment= true;
				break;

			case 26:

				shape.addElement(readShapeCoordinate(reader));
				segmentShape.addElement(shape.lastElement());
				break;

			case 108:
				reader.skip(size);
				break;

			default:

				reader.skip(size);
				break;
			}
		}

		if (segments.isEmpty() || previousSegment == null) {
			return null;
		}

		/*
		 * Create the final maneuver that specifies that the destination has
		 * been reached.
		 */

		final RouteSummary summary= new RouteSummary();
		// The summary and the final maneuver reuse the last maneuverTime read.
		summary.setDistance(maneuverTime);
		route.setSummary(summary);
		// Built from the segment list, so it includes the in-place reversal and snapping done by
		// code -116.
		route.setShape(concatShapes(segments));

		final RouteManeuver finalManeuver= new RouteManeuver();
		finalManeuver.setPosition(route.getShape()[route.getShape().length - 1]);
		finalManeuver.setTime(maneuverTime);
		finalManeuver.setInstruction("");
		finalManeuver.setDirection(maneuverDirection);
		finalManeuver.setPreviousManeuver(previousSegment.getManeuver());
		previousSegment.getManeuver().setNextManeuver(finalManeuver);
		finalManeuver.setDistanceFromStart(maneuverTime);
		finalManeuver.setDistanceFromPrevious(maneuverTime
				- previousSegment.getManeuver().getDistanceFromStart());
		finalManeuver.setInstruction("You have reached your destination.");
		finalManeuver.setLength(finalManeuver.getDistanceFromStart()
				- previousSegment.getManeuver().getDistanceFromStart());

		return route;
	}

	static private GeoCoordinate[] concatShapes(final Vector segmentList) {
		int len= 0;
		for (int i= 0; i < segmentList.size(); i++) {
			len+= ((RouteSegment) segmentList.elementAt(i)).getShape().length;
		}
		final GeoCoordinate[] geom= new GeoCoordinate[len];
		int copy= 0;
		for (int i= 0; i < segmentList.size(); i++) {
			final RouteSegment segment= (RouteSegment) segmentList.elementAt(i);
			for (int j= 0; j < segment.getShape().length; j++) {
				geom[copy++]= segment.getShape()[j];
			}
		}
		return geom;
	}

	/**
	 * Both ends are inclusive: from 2 to 4 merges three segments. Points are copied by reference
	 * into a new array.
	 */
	static private RouteSegment mergeSegments(final Vector segments,
			int from, final int to) {
		long travelTime= 0;
		double mergedLength= 0.0;

		final RouteSegment mergedSegment= new RouteSegment();

		int j= 0;
		for (int i= from; i <= to; i++) {
			j+= ((RouteSegment) segments.elementAt(i)).getShape().length;
		}

		final GeoCoordinate[] points= new GeoCoordinate[j];
		j= 0;
		for (int i= from; i <= to; i++) {
			final RouteSegment segment= (RouteSegment) segments.elementAt(i);
			for (int k= 0; k < segment.getShape().length; k++) {
				points[j++]= segment.getShape()[k];
			}
			mergedLength+= segment.getLength();
			travelTime+= Math.abs(segment.getTravelTime());
		}
		mergedSegment.setShape(points);
		mergedSegment.setLength(mergedLength);
		mergedSegment.setTravelTime(travelTime);

		return mergedSegment;
	}

	static private GeoCoordinate readShapeCoordinate(final HexReader reader)
			throws IOException {
		// 360 degrees spread over the 32 bit range
		final float factor= 8.381903e-08F;
		float lon= reader.readUInt32() * factor;
		// A raw value below 2^31 gives 0..180, which is shifted down to -180..0; one with the top
		// bit set gives 180..360, shifted down to 0..180.
		if (lon >= 0) {
			lon+= -180;
		} else {
			lon+= 180;
		}
		final double lat= reader.readUInt32() * factor - 90;
		return new GeoCoordinate(lat, lon, Float.NaN);
	}

	static private void reverseArray(final Object[] array) {
		for (int i= 0, j= array.length - 1; i < j; i++, j--) {
			final Object tmp= array[i];
			array[i]= array[j];
			array[j]= tmp;
		}
	}

	/**
	 * Orients each segment to continue from the end of the previous one, snaps the route ends
	 * toward start and end, and appends the joined points to result. Arrays are changed in place,
	 * so the segments in data change too.
	 */
	static private void collectShapes(final Vector data, final Vector result,
			final GeoCoordinate start, final GeoCoordinate end) {

		// Reverse start segment if needed
		if (data.size() > 1) {
			final RouteSegment first= (RouteSegment) data.elementAt(0);
			final RouteSegment second= (RouteSegment) data.elementAt(1);
			final GeoCoordinate[] left= first.getShape();
			final GeoCoordinate[] right= second.getShape();
			// The first segment has no predecessor to match, so it is reversed when its first
			// point lies nearer to either end of the second segment than its last point does.
			if (left.length > 1 && right.length > 0) {
				// Find nearest combination of before/before, before/after,
				// after/before, after/after
				final double beforeBefore= left[0].distanceTo(right[0]);
				final double beforeAfter=
						left[0].distanceTo(right[right.length - 1]);
				final double afterBefore=
						left[left.length - 1].distanceTo(right[0]);
				final double afterAfter=
						left[left.length - 1]
								.distanceTo(right[right.length - 1]);

				// If we have beforeBefore or beforeAfter nearest, then we
				// should reverse the left array
				if (Math.min(beforeBefore, beforeAfter) < Math.min(afterBefore,
						afterAfter)) {
					reverseArray(left);
				}
			}
		}
		// Try reverse each segment if it does not match with the previous one
		for (int i= 1; i < data.size(); ++i) {
			final RouteSegment left= (RouteSegment) data.elementAt(i - 1);
			final RouteSegment right= (RouteSegment) data.elementAt(i);
			final GeoCoordinate[] leftShape= left.getShape();
			final GeoCoordinate[] rightShape= right.getShape();
			if (leftShape.length > 0 && rightShape.length > 1) {
				double distanceBefore=
						leftShape[leftShape.length - 1].distanceTo(rightShape[0]);
				double distanceAfter=
						leftShape[leftShape.length - 1].distanceTo(rightShape[rightShape.length
								- 1]);
				// The loop runs in order, so this compares against the previous segment as already
				// oriented. Ties keep the current orientation.
				boolean shouldReverse= distanceBefore > distanceAfter;

				if (shouldReverse) {
					reverseArray(rightShape);
				}
			}
		}
		// Snap the start of the route to the beginning of the selected segment
		if (data.size() > 0) {
			final RouteSegment firstSegment=
					(RouteSegment) data.elementAt(0);
			final GeoCoordinate[] coordinates=
					firstSegment.getShape();
			if (coordinates.length > 1) {
				// Only the first point is replaced. The trimmed copy that is returned is
				// discarded, so the first segment keeps all its points.
				snapToStart(coordinates, start);
			}
		}

		// Snap the destination of the route to the last selected segment
		if (data.size() > 0) {
			final RouteSegment lastSegment=
					(RouteSegment) data.lastElement();
			GeoCoordinate[] coordinates= lastSegment.getShape();
			if (coordinates.length > 1) {
				// snapToStart works on the head of the array, so reversing lets it act on the
				// segment's end. The returned copy replaces the shape.
				reverseArray(coordinates);
				coordinates= snapToStart(coordinates, end);
				reverseArray(coordinates);
			}
			lastSegment.setShape(coordinates);
		}

		for (int i= 0; i < data.size(); ++i) {
			final RouteSegment segment=
					(RouteSegment) data.elementAt(i);
			// Index 0 of every later segment is treated as the joint shared with the previous
			// segment and left out. Null entries are dropped.
			final int first= i > 0 ? 1 : 0;
			final GeoCoordinate[] geometry= segment.getShape();
			for (int j= first; j < geometry.length; ++j) {
				if (null != geometry[j]) {
					result.addElement(geometry[j]);
				}
			}
		}

	}

	/*
	 * Finds the segment of the shape closest to coord, replaces the first
	 * point of the source by the closest point and returns the shape from that
	 * segment on.
	 */
	private static GeoCoordinate[] snapToStart(final GeoCoordinate[] source,
			final GeoCoordinate coord) {

		// source needs at least two points; the callers check length > 1.
		MapPoint coordPoint= new MapPoint(coord);
		MapPoint markPoint= new MapPoint(source[0]);
		MapPoint nextPoint= new MapPoint(source[1]);
		MapPoint fitPoint= coordPoint.closestPointOnSegment(markPoint, nextPoint);
		int offset= 0;

		double distance= fitPoint.distanceTo(coordPoint);

		for (int i= 1; i < source.length - 1; ++i) {
			markPoint= new MapPoint(source[i]);
			nextPoint= new MapPoint(source[i + 1]);

			MapPoint possibleFitPoint= coordPoint.closestPointOnSegment(
					markPoint, nextPoint);
			double possibleDistance= possibleFitPoint
					.distanceTo(coordPoint);
			// The strict comparison keeps the earliest piece on ties. offset is the index where
			// that piece starts.
			if (possibleDistance < distance) {
				distance= possibleDistance;
				fitPoint= possibleFitPoint;
				offset= i;
			}
		}

		double moduleLon;
		double moduleLat;

		// Convert the mercator point back to a geo coordinate
		if (fitPoint.y <= 0.0) {
			moduleLat= 90.0;
		} else if (fitPoint.y >= 1.0) {
			moduleLat= -90.0;
		} else {
			// Inverse Mercator: lat = 2·atan(e^(π(1−2y))) − π/2, converted from radians by 180/π.
			// Example: y = 0.5 gives atan(1) = π/4, so lat 0. y runs from 0 at the north edge to 1
			// at the south edge, and values outside that range are clamped to ±90.
			moduleLat= MapMath.exp(Math.PI
					* (1.0 - 2.0 * fitPoint.y));
			moduleLat= 57.29577951308232
					* (2.0 * MapMath.atan(moduleLat) - Math.PI / 2.0);
		}
		// x in [0, 1) maps to longitude x·360 − 180, so 0.5 gives 0. x at or past 1 is clamped to
		// 180.
		if (fitPoint.x >= 1.0) {
			moduleLon= 1.0;
		} else {
			moduleLon= MapMath.modulorizeToUnity(fitPoint.x);
		}

		final GeoCoordinate snappedPoint= 
				new GeoCoordinate(moduleLat, moduleLon * 360.0 - 180.0,
	                     Float.NaN);

		final GeoCoordinate[] snapped= new GeoCoordinate[source.length - offset];
		for (int i= 0; i < snapped.length; ++i) {
			snapped[i]= source[i + offset];
		}

		snapped[0]= source[0]= snappedPoint;

		return snapped;
	}

}
