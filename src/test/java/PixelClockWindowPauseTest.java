import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

// The window test of a pause longer than 35,791 minutes, in a JVM of its own because the program reads its pause time once at the start.
public class PixelClockWindowPauseTest {

	@Test
	public void longPauseKeepsTheDot() throws Exception {

		// 40000 minutes is 666 h 40 min, more than Integer.MAX_VALUE in milliseconds, which 35,791
		// minutes is not.
		PixelClockWindow window = PixelClockWindowTest.startAndDoubleClick("1", "40000");
		PixelClockWindowTest.choose("Pause 666 h and 40 min");

		// The timer checks the pause each second: for some seconds the clock stays the dot.
		for (int check = 0; check < 40; check++) {
			Thread.sleep(100);
			assertEquals(PixelClockWindowTest.dot_size, window.getSize());
		}
	}
}
