import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.jupiter.api.Test;

// Tests of the settings that PixelClockPanel reads and of the clock face it paints.
public class PixelClockPanelTest {

	// The settings in the order of the file: background colour, segment colour, vary colour, reverse point, smash delay, slowdown, idle time, pause time.
	static final String[] good_settings = {"#102030", "#FFFFFF", "false", "10", "1", "0", "3", "45"};

	// Writes PixelClockWindow.ini into the working folder of the test: two header lines, then a naming line and a value line for each given setting.
	static void writeIni(String... values) throws Exception {

		List<String> lines = new ArrayList<>(List.of(": PixelClock test settings", ": written by the test"));
		for (String value : values) {

			lines.add(": setting");
			lines.add(value);
		}
		Files.write(Path.of("PixelClockWindow.ini"), lines);
	}

	/**
	 * Returns a copy of good_settings with one value replaced, so the shared array stays the same
	 * for every test.
	 */
	static String[] settings(int index, String value) {

		String[] values = good_settings.clone();
		values[index] = value;
		return values;
	}

	@Test
	public void goodFileIsRead() throws Exception {

		writeIni(good_settings);
		PixelClockPanel panel = new PixelClockPanel(new Dimension(200, 100));

		assertFalse(panel.isParameterError());
		assertEquals(3, panel.getIdleTime());
		assertEquals(45, panel.getPauseTime());
		assertEquals(new Color(0x102030), panel.getBackColor());
	}

	@Test
	public void badFilesSetTheParameterError() throws Exception {

		// Deleted first, since an earlier test may have left a file behind.
		Files.deleteIfExists(Path.of("PixelClockWindow.ini"));
		assertTrue(new PixelClockPanel(new Dimension(200, 100)).isParameterError(), "missing file");

		writeIni(settings(1, "#GGGGGG"));
		assertTrue(new PixelClockPanel(new Dimension(200, 100)).isParameterError(), "malformed colour");

		writeIni(settings(3, "0"));
		assertTrue(new PixelClockPanel(new Dimension(200, 100)).isParameterError(), "reverse point 0");

		// Only the first seven settings, so the pause time is left out.
		writeIni(List.of(good_settings).subList(0, 7).toArray(new String[0]));
		assertTrue(new PixelClockPanel(new Dimension(200, 100)).isParameterError(), "file cut short");
	}

	// Segments of a digit as offsets from its origin in clock pixels: top, upper left, upper right, middle, lower left, lower right, bottom.
	static final int[][] segment_centres = {{18, 3}, {3, 23}, {33, 23}, {18, 42}, {3, 61}, {33, 61}, {18, 81}};

	// The lit segments of each decimal digit, in the order of segment_centres.
	static final String[] digit_segments = {"1110111", "0010010", "1011101", "1011011", "0111010", "1101011", "1101111", "1010010", "1111111", "1111011"};

	@Test
	public void clockFaceShowsTheCurrentTime() throws Exception {

		writeIni(good_settings);

		// At this size a clock pixel is 5 screen pixels, and the digits of HH:MM begin at these clock pixels.
		Dimension size = new Dimension(1020, 495);
		int[] digit_x = {7, 51, 116, 160};
		int digit_y = 7;

		PixelClockPanel panel = new PixelClockPanel(size);
		panel.setSize(size);
		panel.startClock(new ThreadGroup("PixelClockPanelTest"));

		// The intro is over after about four seconds, the first smash follows about ten seconds later.
		Thread.sleep(6000);

		BufferedImage image = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
		Calendar time;
		// Paints again whenever the minute changed between reading the time and finishing the
		// paint, so the image and time always agree.
		do {
			time = Calendar.getInstance();
			Graphics g = image.createGraphics();
			panel.paint(g);
			g.dispose();
		} while (time.get(Calendar.MINUTE) != Calendar.getInstance().get(Calendar.MINUTE));
		panel.stopClock();

		int hour = time.get(Calendar.HOUR_OF_DAY), minute = time.get(Calendar.MINUTE);
		// For example, 09:47 gives the digits {0, 9, 4, 7}.
		int[] digits = {hour / 10, hour % 10, minute / 10, minute % 10};

		for (int d = 0; d < 4; d++) {
			for (int s = 0; s < 7; s++) {

				// Adding 2 of the 5 screen pixels hits the middle of a clock pixel: the top
				// segment of the first digit is read at ((7 + 18) * 5 + 2, (7 + 3) * 5 + 2) =
				// (127, 52).
				int x = (digit_x[d] + segment_centres[s][0]) * 5 + 2;
				int y = (digit_y + segment_centres[s][1]) * 5 + 2;
				// Lit means the segment colour #FFFFFF of good_settings; the mask drops the alpha
				// byte.
				boolean lit = (image.getRGB(x, y) & 0xFFFFFF) == 0xFFFFFF;

				assertEquals(digit_segments[digits[d]].charAt(s) == '1', lit, "digit " + d + " showing " + digits[d] + ", segment " + s);
			}
		}
	}

	// stopClock, called before the clock thread reaches its main loop, waits until the thread has ended: during the intro, and while halted.
	@Test
	public void stopClockBeforeTheMainLoopEndsTheThread() throws Exception {

		writeIni(good_settings);
		// Runs once without and once with the clock halted before it starts.
		for (boolean halt : new boolean[] {false, true}) {

			PixelClockPanel panel = new PixelClockPanel(new Dimension(200, 100));
			ThreadGroup group = new ThreadGroup("PixelClockPanelTest_stop");
			panel.haltClock(halt);
			panel.startClock(group);
			// Fails if stopClock has not returned within 10 seconds.
			assertTimeoutPreemptively(Duration.ofSeconds(10), panel::stopClock, "halted " + halt);

			// Gives the thread time to end before the group is counted.
			Thread.sleep(1000);
			assertEquals(0, group.activeCount(), "halted " + halt);
		}
	}
}
