import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.util.Calendar;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import javax.imageio.ImageIO;
import javax.swing.JWindow;

// This class implements an obstruction free window to display an animated PixelClock.
public class PixelClockWindow extends JWindow implements Runnable, MouseListener {
	
	public static final long serialVersionUID = 17;
	
	private long idle_time, idle_start, pause_start;
	private double mouse_pos;
	private int pause_time;
	private boolean pause_clock;
	private volatile boolean runTimer;
	private String[] option_pane_values;
	private ThreadGroup thread_group;
	private PixelClockPanel clock_panel;

	private Dimension screen_size, minimized_size;
	
	private BufferedImage icon;
	private Cursor no_cursor;

	// The icon image is loaded from the jar file.
	public PixelClockWindow() {
		
		// A fully transparent 16x16 ARGB image is used as the cursor, which hides the pointer
		// while the clock is shown.
		no_cursor = Toolkit.getDefaultToolkit().createCustomCursor(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB), new Point(0, 0), "no_cursor");

		try {
            // The path is relative to the working directory. If the file or entry is missing, the
            // exception is ignored and icon stays null.
            JarFile jarFile = new JarFile("PixelClockWindow.jar");
			ZipEntry jarEntry = jarFile.getEntry("ClockIcon.bmp");
			
			icon = ImageIO.read(jarFile.getInputStream(jarEntry));
			jarFile.close();
		}
		catch (Exception e) {}
	}

	// Creates the clock window and launches it.
	public static void main(String arguments[]) {
		
		new PixelClockWindow().launch();
	}

	// launch handels all window, ThreadGroup and PixelClockPanel related setup methods and if no errors occurred the clock and its timer will be started here.
	private void launch() {

		screen_size = new Dimension((int) Toolkit.getDefaultToolkit().getScreenSize().getWidth(), (int) Toolkit.getDefaultToolkit().getScreenSize().getHeight());
		minimized_size = new Dimension(4, 4);
		
		thread_group = new ThreadGroup("PixelClockWindow_threads");
		thread_group.setDaemon(true);

		// In clock_panel the integrity of the parameter data will be checked.
		clock_panel = new PixelClockPanel(screen_size);
		
		// If the clock_panel recognizes that no parameter errors occurred all necessary method calls will follow to start the animation.
		if (!clock_panel.isParameterError()) {
			
			// The initial pause time is preset to 1 hour (60 minutes).
			pause_time = 60;
			
			// The values that will be shown in the JOptionPane are preset
			option_pane_values = new String[] {"Exit", "Pause " + getPauseTime(pause_time), "Pause \u2191", "Pause \u2193", "Stop pausing", "Cancel"};
			
			pause_clock = false;
			
			// clock_panel is added to the window, and the window color will be preset to the clock_panels background color.
			setBackground(clock_panel.getBackColor());
			add(clock_panel);

			setAlwaysOnTop(true);
			addMouseListener(this);
			
			// The clock will be started and with reset() the clock is now ready for interaction by the user.
			clock_panel.startClock(thread_group);
			reset();

			// The timer will be generated and started here.
			new Thread(thread_group, this).start();
		}
		else {

			runTimer = false;
			dispose();
		}
	}

	// The Runnable run() method implements a mouse movement detection timer.
	public void run() {

		runTimer = true;

		// The idle_time will be preset by the clock_panel.
		idle_time = clock_panel.getIdleTime() * 60000;
		pause_time = clock_panel.getPauseTime();
		option_pane_values[1] = "Pause " + getPauseTime(pause_time);
		
		// pause_start is the variable which will be used to determine how long the clock will pause after
		// the user chose to pause it.
		pause_start = System.currentTimeMillis();

		while (runTimer) {

			idle_start = System.currentTimeMillis();

			// The idle_start value is reset whenever a motion is detected, so the inner loop
			// only ends after the user was motionless for the idle_time.
			while ((System.currentTimeMillis() - idle_start) < idle_time) {

				// Recovering current mouse position in x and adding mouse position in y to look for movements.
				mouse_pos = getMousePos();

				try {
					Thread.sleep(1000);
				}
				catch (InterruptedException ignored) {}

				// If mouse was not moved in interval, then the sum of both mouse position
				// values is collected and then compared with the already recovered mouse
				// position. If there occurred an error while trying to get the mouse position
				// an invalid value will appear, these values will be filtered out here.
				if ((Math.abs(mouse_pos - getMousePos()) > 20) && (Math.abs(mouse_pos - getMousePos()) < 100000)) {

					idle_start = System.currentTimeMillis();
					reset();
				}
				
				// If the user signaled that he wants the clock to pause this will be executed
				// after pause_time ist over.
				if ((pause_clock == true) && ((System.currentTimeMillis() - pause_start) > (60000L * pause_time))) {
					
					pause_clock = false;
					
					// idle_start is set to zero so the idle loop ends and the clock is shown.
					idle_start = 0;
				
					System.out.println(Calendar.getInstance().getTime().toString() + ":  Pausing of clock has ended.\n");
				}
			}

			// If there was no movement within the idle interval
			// the animated clock will be shown on the screen.
			if (minimized_size.equals(getPreferredSize()) && (!pause_clock)) {

				setCursor(no_cursor);
				setPreferredSize(screen_size);
				setVisible(true);
				
				pack();
				requestFocus(true);
				clock_panel.haltClock(false);
				
				System.out.println(Calendar.getInstance().getTime().toString() + ":  Clock was set visible.\n");
			}
		}

	}

	// This method gets the current mouse position and passes it.
	private double getMousePos() {

		// Getting current mouse position in x and y.
		return (MouseInfo.getPointerInfo().getLocation().getX() + MouseInfo.getPointerInfo().getLocation().getY());
	}
	
	// reset() will resize the window to 4x4 pixel, which results in a single point of the last pixel color, and make the timer start counting.
	private void reset() {
		
		// Once the window is already minimized, a repeated reset has no effect.
		if (!minimized_size.equals(getPreferredSize())) {

			setCursor(Cursor.getDefaultCursor());
			setPreferredSize(minimized_size);
			setVisible(true);
			
			toFront();
			pack();
			
			clock_panel.haltClock(true);

			System.out.println(Calendar.getInstance().getTime().toString() + ":  Clock was minimized (4x4 pixel dot in upper left corner of the screen).\n");
		}
	}
	
	// This method will return the String message text for the given minutes.
	private String getPauseTime(int minutes) {
		
		String pause_hours = Integer.toString(minutes / 60);
		String pause_minutes = Integer.toString(minutes % 60);
		String pause_message = "";
		
		// Zero minutes matches no branch and returns an empty string. For example, 90 gives "1 h
		// and 30 min", 45 gives "45 min" and 120 gives "2 h".
		if (pause_hours.equals("0") && !pause_minutes.equals("0")) {
			pause_message = pause_minutes + " min";
		}
		if (!pause_hours.equals("0") && pause_minutes.equals("0")) {
			pause_message = pause_hours + " h";
		}
		if (!pause_hours.equals("0") && !pause_minutes.equals("0")) {
			pause_message = pause_hours + " h and " + pause_minutes + " min";
		}
		
		return pause_message;
	}
	
	// This method will return the String message text for date and time of the pausing end time.
	private String getPauseEndDate(int minutes) {
		
		Calendar expiry_date = Calendar.getInstance();
		expiry_date.add(Calendar.MINUTE, minutes);
		
		final int expiry_minute = expiry_date.get(Calendar.MINUTE);
		final int expiry_hour = expiry_date.get(Calendar.HOUR_OF_DAY);
		
		// Calendar.MONTH is zero-based, hence the + 1. Splitting into tens and units zero-pads the
		// time, so 9:05 prints as "09:05".
		final String expiry_date_time = expiry_date.get(Calendar.DAY_OF_MONTH) + "." + (expiry_date.get(Calendar.MONTH) + 1) + "." + expiry_date.get(Calendar.YEAR) + "   " + (expiry_hour / 10) + (expiry_hour % 10) + ":" + (expiry_minute / 10) + (expiry_minute % 10);
		
		return (expiry_date_time);
	}
	
	// This method shows a custom JOptionPane with a individual values to be passed to a PixelClockDialog object.
	// The value options are exit, pause, pause plus and pause minus if the pause values are changed.
	private int showOptionPane() {
		
		// Index 5 preselects "Cancel".
		final PixelClockDialog exit_dialog = new PixelClockDialog(icon, screen_size, option_pane_values, 5, getPauseEndDate(pause_time));
		
		Object option = exit_dialog.showDialog();
		exit_dialog.closeDialog();
		
		final int option_selection;
		
		// This compares by reference against the array passed to the dialog. A closed dialog, or
		// any other value, falls to 5.
		if (option == option_pane_values[0]) {
			
			option_selection = 0;
		}
		else if (option == option_pane_values[1]) {
			
			option_selection = 1;
		}
		else if (option == option_pane_values[2]) {
			
			option_selection = 2;
		}
		else if (option == option_pane_values[3]) {
			
			option_selection = 3;
		}
		else if (option == option_pane_values[4]) {
			
			option_selection = 4;
		}
		else if (option == option_pane_values[5]) {
			
			option_selection = 5;
		}
		else {
			
			option_selection = 5;
		}
		
		// Depending on the option_selection preset pause_time will be added or subtracted.
		switch (option_selection) {
		
			// Pause minutes decreased from current value
			case 3: 
				
				// The step size depends on the range: 1 minute down to a minimum of 1, then 5 up
				// to 60, then 60 up to 300, then 300. For example, 120 goes to 60 and 60 goes to
				// 55.
				if (pause_time <= 5) {
					
					pause_time--;
					
					if (pause_time < 1) {
						
						pause_time = 1;
					}
				}
				else if (pause_time <= 60) {
					
					pause_time = pause_time - 5;
				}
				else if (pause_time <= 300) {
					
					pause_time = pause_time - 60;
				}
				else {
							
					pause_time = pause_time - 300;
				}
				
				option_pane_values[1] = "Pause " + getPauseTime(pause_time);
				break;
				
			// Pause minutes increased with [1...60][61...300][301...]
			case 2:
			
				// A value of exactly 60 goes up by 60 to 120, so the up and down steps stay
				// symmetric around the range borders.
				if (pause_time < 5) {

					pause_time++;
				}
				else if (pause_time < 60) {
					
					pause_time = pause_time + 5;
				}
				else if (pause_time < 300) {
					
					pause_time = pause_time + 60;
				}
				else {
							
					pause_time = pause_time + 300;
					
					if (pause_time > (365 * 1440)) {
						
						// Pause time is limited to 525600 minutes, which is 365 days of continous
						// pausing of the animation.
						pause_time = 365 * 1440;
					}
				}
				
				option_pane_values[1] = "Pause " + getPauseTime(pause_time);
				break;
				
			default: break;
		}
		
		option = null;
		
		return option_selection;
	}

	// mouseClicked will be called when the user double clicks on the clock to exit or pause it.
	public void mouseClicked(MouseEvent event) {

		// If the user double-clicks on the clock the option dialog will be shown.
		if (event.getClickCount() > 1) {
		
			// The clock window drops always-on-top so the dialog can appear above it, and the flag
			// is restored afterwards.
			setAlwaysOnTop(false);
			
			// The dialog is shown again as long as the pause time is only being changed.
			int user_option_pane_selection;
			// The dialog reopens after "Pause ↑" (2) or "Pause ↓" (3) and closes on any other
			// choice.
			for (user_option_pane_selection = showOptionPane(); user_option_pane_selection > 1 && user_option_pane_selection < 4; user_option_pane_selection = showOptionPane()) {}
			
			switch (user_option_pane_selection) {
			
				// Exit: On clicking on 'Exit' the shutdown procedure of the clock will commence.
				case 0:
			
					System.out.println(Calendar.getInstance().getTime().toString() + ":  Shutdown sequence commencing.\n");
			
					clock_panel.haltClock(false);
					clock_panel.stopClock();
				
					try {
						Thread.sleep(500);
						// destroy throws if the group still has live threads. That exception is
						// ignored, and System.exit ends the process anyway.
						thread_group.interrupt();
						thread_group.destroy();
					}
					catch (Exception ignored) {}
				
					dispose();
					System.exit(0);
					break;
					
				// Pause or reset pause: Sets pause_clock to true to prevent the clock to show up while paused.
				case 1: 
					pause_clock = true;
					
					// pause_start is set to the current system time to calculate the pause end.
					pause_start = System.currentTimeMillis();
					reset();
					
					System.out.println(Calendar.getInstance().getTime().toString() + ":  Clock was minimized and will pause for " + getPauseTime(pause_time) + ", until " + getPauseEndDate(pause_time) + ".\n");
					break;
				
				// Stop pausing: pause_start is set to zero so the pause expires at the next timer check.
				case 4:
					
					// pause_clock must be true here. Otherwise the timer's pause branch never
					// runs, idle_start is never zeroed, and the clock would not reappear at once.
					pause_clock = true;
					pause_start = 0;
					break;
					
				// Nothing happens if cancel button is pressed.
				default: break;
			}
			
			setAlwaysOnTop(true);
		}
	}
	public void mouseEntered(MouseEvent event) {}
	public void mouseExited(MouseEvent event) {}
	public void mousePressed(MouseEvent event) {}
	public void mouseReleased(MouseEvent event) {}
}
