import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

// Tests of the clock window as a user meets it under Xvfb: the dot, the double-click dialog and its pause choices.
// Each test class runs in a JVM of its own (see pom.xml), so each starts the program once.
public class PixelClockWindowTest {

	static final Dimension dot_size = new Dimension(4, 4);

	// Waits up to the given time for a value that is not null.
	static <T> T waitFor(Supplier<T> supplier, long millis, String what) throws Exception {

		long end = System.currentTimeMillis() + millis;
		// Asks again every 100 ms until the time is up.
		for (T value = supplier.get(); System.currentTimeMillis() < end; value = supplier.get()) {
			if (value != null) return value;
			Thread.sleep(100);
		}
		throw new AssertionError("Not seen within " + millis + " ms: " + what);
	}

	// Starts the program with the settings, waits until it shows the 4x4 dot in the upper left corner and double-clicks on it.
	static PixelClockWindow startAndDoubleClick(String idle_time, String pause_time) throws Exception {

		// Index 6 is the idle time and index 7 the pause time of the settings.
		String[] values = PixelClockPanelTest.settings(6, idle_time);
		values[7] = pause_time;
		PixelClockPanelTest.writeIni(values);
		// Starts the program in this JVM, which is why each test class starts it only once.
		PixelClockWindow.main(new String[0]);

		PixelClockWindow window = waitFor(() -> {
			for (Window w : Window.getWindows()) {
				// The dot is known by its 4x4 size at the screen origin.
				if (w instanceof PixelClockWindow && w.isShowing() && w.getSize().equals(dot_size) && w.getLocationOnScreen().equals(new Point(0, 0))) return (PixelClockWindow) w;
			}
			return null;
		}, 10000, "the 4x4 dot");

		// The timer sets the pause time of the settings within the first moments.
		Thread.sleep(1000);

		Robot robot = new Robot();
		// Every robot event is followed by a 60 ms wait.
		robot.setAutoDelay(60);
		// The point (1, 1) lies inside the dot.
		robot.mouseMove(1, 1);
		for (int click = 0; click < 2; click++) {
			robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
			robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		}
		return window;
	}

	static AbstractButton findButton(Component component, String text) {

		// Depth-first; the first button with the exact text is returned.
		if (component instanceof AbstractButton && text.equals(((AbstractButton) component).getText())) return (AbstractButton) component;
		if (component instanceof Container) {
			for (Component child : ((Container) component).getComponents()) {
				AbstractButton button = findButton(child, text);
				if (button != null) return button;
			}
		}
		return null;
	}

	// Waits for a shown dialog with the button.
	static AbstractButton button(String text) throws Exception {

		return waitFor(() -> {
			for (Window w : Window.getWindows()) {
				// Only shown windows count, so a dialog that was already closed is not matched.
				AbstractButton found = w.isShowing() ? findButton(w, text) : null;
				if (found != null) return found;
			}
			return null;
		}, 5000, "a dialog with the button " + text);
	}

	static void choose(String text) throws Exception {

		// Clicks on the event dispatch thread and returns without waiting for the click to be
		// handled.
		SwingUtilities.invokeLater(button(text)::doClick);
	}

	@Test
	public void dotDialogPauseDownAndStopPausing() throws Exception {

		PixelClockWindow window = startAndDoubleClick("1", "60");

		// Pause down shows the dialog again, with the pause time 5 minutes shorter.
		choose("Pause \u2193");
		// Waits for the dialog to show again with the shorter pause time.
		button("Pause 55 min");

		// Stop pausing shows the clock at the next check of the timer, long before the idle minute is over.
		choose("Stop pausing");
		Dimension screen_size = Toolkit.getDefaultToolkit().getScreenSize();
		// The clock is shown once the window fills the whole screen.
		waitFor(() -> window.getSize().equals(screen_size) ? window : null, 5000, "the clock filling the screen");
	}
}
