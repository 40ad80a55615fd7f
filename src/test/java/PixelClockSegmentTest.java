import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

// Tests of the pixels of a segment, as PixelClockSegmentGenerator places them and PixelClockSegment moves them.
public class PixelClockSegmentTest {

	/**
	 * Keeps the index order, so two lists match only if every pixel has its own place.
	 */
	static List<Point> positions(PixelClockSegment segment) {

		List<Point> points = new ArrayList<>();
		for (int i = 0; i < segment.getPixelCount(); i++) {
			points.add(new Point(segment.getX(i), segment.getY(i)));
		}
		return points;
	}

	// The expected places of a diamond of x_count by y_count with triangles of the given depth at its ends, at origin (10, 20) and spacing 2.
	static Set<Point> diamond(int x_count, int y_count, int depth, boolean vertical) {

		Set<Point> points = new HashSet<>();
		for (int i = 0; i < x_count; i++) {
			for (int j = 0; j < y_count; j++) {
				points.add(new Point(10 + 2 * i, 20 + 2 * j));
			}
		}
		// Layer k of a triangle holds count - 2k pixels: with 7 across and depth 3 that is 5 + 3 +
		// 1 = 9 at each end, 18 in all.
		for (int k = 1; k <= depth; k++) {
			// Vertical diamonds get their triangles above and below, horizontal ones left and
			// right.
			for (int i = k; i < (vertical ? x_count : y_count) - k; i++) {
				points.add(vertical ? new Point(10 + 2 * i, 20 - 2 * k) : new Point(10 - 2 * k, 20 + 2 * i));
				points.add(vertical ? new Point(10 + 2 * i, 20 + 2 * (y_count - 1 + k)) : new Point(10 + 2 * (x_count - 1 + k), 20 + 2 * i));
			}
		}
		return points;
	}

	@Test
	public void diamondsAndDotHaveTheirShape() {

		PixelClockSegment vertical = new PixelClockSegment(10, 20, 7, 12, 2, 0, 500, 0, 500, true, false);
		PixelClockSegment horizontal = new PixelClockSegment(10, 20, 12, 7, 2, 0, 500, 0, 500, false, false);
		PixelClockSegment dot = new PixelClockSegment(10, 20, 4, 4, 2, 0, 500, 0, 500, false, true);

		assertEquals(7 * 12 + 18, vertical.getPixelCount());
		assertEquals(diamond(7, 12, 3, true), new HashSet<>(positions(vertical)));
		assertEquals(12 * 7 + 18, horizontal.getPixelCount());
		assertEquals(diamond(12, 7, 3, false), new HashSet<>(positions(horizontal)));
		// A dot is the bare 4 by 4 block, with no triangles.
		assertEquals(16, dot.getPixelCount());
		assertEquals(diamond(4, 4, 0, false), new HashSet<>(positions(dot)));
	}

	@Test
	public void smashOutAndBackRestoresThePixels() {

		// The vectors of the clock's smash events: random, same motion and opposite motion.
		int[][] vectors = {{-1, -1}, {2, 0}, {-2, -4}};
		for (int[] vector : vectors) {

			// Tight limits, so that pixels turn at them on the way out.
			PixelClockSegment segment = new PixelClockSegment(10, 20, 7, 12, 2, 4, 42, 10, 60, true, false);
			List<Point> start = positions(segment);
			segment.setSmashVector(vector[0], vector[1]);

			// Reversed at the reverse point, as PixelClockPanel.repaintPanel does it.
			int reverse_point = 25;
			boolean vector_switch = false;
			// The switch is set after step 25 and passed on step 26, so there are 25 steps out and
			// 25 back.
			for (int incr = 1; incr <= 2 * reverse_point; incr++) {
				segment.smash(vector_switch);
				vector_switch = (incr == reverse_point);
			}

			// Same list, same order: every pixel is back at its own starting place.
			assertEquals(start, positions(segment), "vector " + vector[0] + ", " + vector[1]);
		}
	}

	@Test
	public void pixelAtALimitTurnsBackAndStaysInside() {

		// A single pixel of spacing 3 at the upper left limits (5, 7), moving up and left; its right and lower bounds are 50 and 40.
		PixelClockSegment pixel = new PixelClockSegment(5, 7, 1, 1, 3, 5, 50, 7, 40, false, true);
		pixel.setSmashVector(0, 0);

		pixel.smash(false);
		// After one step the pixel has moved one right and one down, away from both limits.
		assertEquals(new Point(6, 8), positions(pixel).get(0));

		for (int i = 0; i < 200; i++) {
			pixel.smash(false);
			// The right and lower bounds include the spacing: x + 3 must not pass 50, y + 3 must
			// not pass 40.
			assertTrue(pixel.getX(0) >= 5 && pixel.getX(0) + 3 <= 50 && pixel.getY(0) >= 7 && pixel.getY(0) + 3 <= 40, "pixel at " + positions(pixel).get(0));
		}
	}
}
