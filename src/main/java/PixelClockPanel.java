/*
 * Draws a four-digit 24-hour clock as a grid of enlarged square pixels on a Swing panel, and at
 * intervals animates the digit segments flying apart and back together. The constructor reads
 * colours and timing from PixelClockWindow.ini and records any failure in parameter_error.
 * startClock then lays out twelve horizontal segments, sixteen vertical segments and two dots, and
 * starts a thread on run. That thread drives all drawing through repaintPanel, which calls repaint
 * and then blocks on a shared lock until paintComponent, on the event thread, has drawn and
 * notified it. check_time and set_visibility turn the current hour and minute into the h_vis and
 * v_vis flags that paintComponent reads.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Calendar;
import java.util.Random;

import javax.swing.JPanel;

/**
 * This class provides a Swing panel that displays the Pixel- Clock.
 * 
 * @see PixelClockSegment
 * 
 */
public class PixelClockPanel extends JPanel implements Runnable {
	public static final long serialVersionUID = 17L;
	
	/**
	 * Panel size in screen pixels, taken once from the constructor's Dimension; all layout and the
	 * border are derived from it.
	 */
	private int x_size;
	private int y_size;
	
	/**
	 * Segment lengths, widths and gaps below are in logical pixels; startClock multiplies them by
	 * pixel_size to get screen coordinates.
	 */
	private int h_l = 23;
	private int h_w = 7;
	private int v_l = 32;
	private int v_w = 7;
	private int seg_gap = 7;
	private int dot_gap = 14;
	private int t_l = 4;
	private int t_w = 4;
	/**
	 * Vertical distance between the tops of the two colon dots.
	 */
	private int y_dist = 18;

	/**
	 * Minimum duration of one smash step, in nanoseconds after the constructor converts the file's
	 * millisecond value; repaintPanel raises and lowers it by slowdown during a smash.
	 */
	private volatile long smash_delay;
	
	/**
	 * Edge length in screen pixels of one logical pixel, never less than 1.
	 */
	private int pixel_size;
	/**
	 * Pixel counts of the first horizontal, vertical and dot segment, used by paintComponent as
	 * loop bounds for every segment of that kind.
	 */
	private int h_elem;
	private int v_elem;
	private int t_elem;
	
	/**
	 * For digit d (0 to 3, left to right), h holds top, middle and bottom at 3d, 3d+1 and 3d+2,
	 * and v holds left-up, left-down, right-up and right-down at 4d to 4d+3.
	 */
	private PixelClockSegment h[];
	private PixelClockSegment v[];
	private PixelClockSegment t1;
	private PixelClockSegment t2;
	/**
	 * back is the panel background; seg is the configured segment colour, which varyColor uses as
	 * the start of every colour transition.
	 */
	private Color back;
	private Color seg;
	/**
	 * Visibility flags indexed in parallel with h and v; the dots have no flag and are always
	 * drawn.
	 */
	private boolean h_vis[];
	private boolean v_vis[];
	private boolean do_smash;
	private boolean vary_color;
	private boolean in_transit;
	/**
	 * Minute last shown by check_time; 60 never matches a real minute, so it forces the next check
	 * to redraw.
	 */
	private int minute_last;
	private int reverse_point;
	private int char_size;
	private int slowdown;
	private int idle_time;
	private int pause_time;
	/**
	 * Position on the 1530-step hue ring walked by getRGBColor and varyColor.
	 */
	private int color_code;
	private int transit_counter;
	/**
	 * Per-channel step from seg toward a random target hue, scaled so the largest channel changes
	 * by 1 per call; vector_norm is that largest difference.
	 */
	private double vector_norm, r_vector, g_vector, b_vector;
	
	private BufferedReader reader; 
	private FileReader f_reader;
	/**
	 * Shared exception thrown only to jump to the error handling during parameter reading.
	 */
	private Exception pc_e;
	private String parameter_line;
	/**
	 * Volatile because the caller's thread sets these flags while the clock thread reads them, and
	 * the reverse for thread_terminated.
	 */
	private volatile boolean run_thread, thread_terminated, parameter_error, halt_thread;
	private volatile boolean paint_intro = true;
	
	/**
	 * Each flag is cleared while its repaintPanel case runs and set again afterwards; the run loop
	 * schedules work only when all three are true.
	 */
	private boolean paint_0_done, paint_1_done, paint_2_done;
	/**
	 * Monitor shared by repaintPanel and paintComponent: the clock thread waits on it and
	 * paintComponent notifies it after drawing.
	 */
	private Object lock = new Object();
	/**
	 * Selects the repaintPanel case: 0 smash animation, 1 plain repaint, 2 repaint on a minute
	 * change, -1 plain repaint used while a case runs.
	 */
	private int paint_switch;
	
	/**
	 * Per-segment x and y values passed to setSmashVector before each smash, refilled by run
	 * according to the current event.
	 */
	private int[] h_x_drift;
	private int[] h_y_drift;
	private int[] v_x_drift;
	private int[] v_y_drift;
	
	/**
	 * Construct a new PixelClockPanel according to the properties in a file PixelClockWindow.ini
	 * @param d the Dimension of the panel to be displayed
	 */
	public PixelClockPanel(Dimension d) {
		// Cleared here and set by any later failure, so callers can check isParameterError once
		// construction returns.
		parameter_error = false;

		this.setPreferredSize(d);
		
		x_size = (int)d.getWidth();
		y_size = (int)d.getHeight();
		
		// Reused as a marker for every validation failure below.
		pc_e = new Exception("PixelClock Exception");
		
		back = Color.WHITE;
		seg = Color.BLACK;
		////read parameters from file
		try {
			// The file is resolved relative to the working directory; if it cannot be opened, the
			// defaults white and black stay in place.
			f_reader = new FileReader("PixelClockWindow.ini");
			reader = new BufferedReader(f_reader);
		} catch (Exception e) { 
			parameter_error = true; 
			System.out.println("Error opening file PixelClockWindow.ini for reading.");  	}
		
		if(!parameter_error) {
			try {
				//background color, main segment color, vary color, reverse_point, smash_delay, slowdown, idle time, pause time
				System.out.println("Reading parameter" + readParameter(":"));
				System.out.println("Reading parameter" + readParameter(":"));
				System.out.println("Reading parameter" + readParameter(":"));
				// Color.decode accepts the '#' prefix, so the whole line is passed in; the ":
				// error" text from a failed read makes it throw.
				back = Color.decode(readParameter("#")); 
				System.out.println("Parameter was set to: " + back.toString());
				
				System.out.println("Reading parameter" + readParameter(":"));
					seg = Color.decode(readParameter("#"));
					System.out.println("Parameter was set to: " + seg.toString());
				
				System.out.println("Reading parameter" + readParameter(":"));
					vary_color = Boolean.valueOf(readParameter(""));
					System.out.println("Parameter was set to: " + vary_color);
				
				System.out.println("Reading parameter" + readParameter(":"));
					reverse_point = Integer.valueOf(readParameter(""));
					// reverse_point of at least 1 guarantees the smash loop has a forward and a
					// return half.
					if(reverse_point < 1) { throw  pc_e; }
					System.out.println("Parameter was set to: " + reverse_point);
				
				System.out.println("Reading parameter" + readParameter(":"));
					smash_delay = Integer.valueOf(readParameter(""));
					if(smash_delay < 0) { throw  pc_e; }
					System.out.println("Parameter was set to: " + smash_delay);
					// Example: a file value of 20 ms becomes 20,000,000 ns, matching
					// System.nanoTime in repaintPanel.
					smash_delay = 1000000*smash_delay;
				
				System.out.println("Reading parameter" + readParameter(":"));
					slowdown = Integer.valueOf(readParameter(""));
					if(slowdown < 0) { throw  pc_e; }
					System.out.println("Parameter was set to: " + slowdown);
				
				System.out.println("Reading parameter" + readParameter(":"));
					idle_time = Integer.valueOf(readParameter(""));
					if(idle_time < 0) { throw  pc_e; }
					System.out.println("Parameter was set to: " + idle_time);
				
				System.out.println("Reading parameter" + readParameter(":"));
					pause_time = Integer.valueOf(readParameter(""));
					if(pause_time < 1) { throw  pc_e; }
					System.out.println("Parameter was set to: " + pause_time + "\n");
			}
			catch(Exception e) { parameter_error = true; System.out.println("File- or parameter-error."); }
		}
		
		// Runs even after an error; if opening failed, reader is null and the resulting exception
		// is swallowed.
		try {
			reader.close();
			f_reader.close();
		} catch(Exception e) { }
	}
	
	/**
	 * This method interpolates between certain RGB colors within the RGB color cube.
	 * Values from 0 to 1529 are possible.
	 * @param color_code the RGB color cube will be "traversed" beginning at (255, 0, 0)
	 * @return the corresponding RGB color
	 */
	private Color getRGBColor(int color_code) {
		// The ring has six 255-step ramps: example 300 falls in the second ramp, giving red
		// 510-300=210, green 255, blue 0.
		int red = 0, green = 0, blue = 0;
		if( color_code >= 0 ) {
			if( color_code <= 255 ) { 
				red = 255; 
				green = color_code; 
				blue = 0; 
			} 
			else if( color_code <= 510 ) { 
				red = 510-color_code; 
				green = 255; 
				blue = 0; 
			}
			else if( color_code <= 765 ) { 
				red = 0; 
				green = 255; 
				blue = color_code-510; 
			}
			else if( color_code <= 1020 ) { 
				red = 0; 
				green = 1020-color_code; 
				blue = 255; 
			}
			else if( color_code <= 1275 ) { 
				red = color_code-1020; 
				green = 0; 
				blue = 255; 
			}
			else if( color_code <= 1529 ) { 
				red = 255; 
				green = 0; 
				blue = 1530-color_code;	
			}
			// A code above 1529 passes every test and yields black; varyColor only passes 0 to
			// 1529.
			return new Color(red, green, blue);
		}
		// Negative codes yield null.
		return null;
	}
	
	/**
	 * This method calculates the path between two RGB colors.
	 * The color cube will be "traversed" on the shortest possible path, ignoring the actual RGB-path!
	 * @param reset true will calculate a new RGB vector in terms of: shortest path length in the RGB color cube
	 * @return An RGB color on the path between two RGB colors
	 */
	private Color varyColor(boolean reset) {
		if(reset) {
			// Picks a random target hue and computes the straight-line difference from seg, not
			// from the current foreground.
			color_code = new Random().nextInt(1530);
			r_vector = getRGBColor(color_code).getRed()-seg.getRed();
			g_vector = getRGBColor(color_code).getGreen()-seg.getGreen();
			b_vector = getRGBColor(color_code).getBlue()-seg.getBlue();
			// Dividing by the largest channel difference makes one channel move by exactly 1 per
			// call; example seg black and code 300 gives norm 255 and steps of about 0.82 red, 1
			// green, 0 blue.
			vector_norm = Math.max(Math.max(Math.abs(r_vector), Math.abs(g_vector)), Math.abs(b_vector));
			r_vector /= vector_norm;
			g_vector /= vector_norm;
			b_vector /= vector_norm;
			transit_counter = 0;
			in_transit = true;
		}
		if(in_transit) {
			transit_counter++;
			// Transition ends after vector_norm calls; the last one stops one step short of the
			// target, which the next call then returns from the ring.
			if(transit_counter >= vector_norm) in_transit = false;
			// Uses transit_counter-1, so the first call after a reset returns seg itself.
			return new Color((int)(seg.getRed()+r_vector*(transit_counter-1)), 
					(int)(seg.getGreen()+g_vector*(transit_counter-1)), 
					(int)(seg.getBlue()+b_vector*(transit_counter-1)));
		}
		else {
			// After the transition the colour advances one ring step per call, wrapping from 1529
			// back to 0.
			if(color_code > 1529) color_code = 0;
			color_code++;
			return getRGBColor(color_code-1);
		}
	}
	
	public int getIdleTime() { return idle_time; }
	
	public int getPauseTime() { return pause_time; }
	
	public boolean isParameterError() { return parameter_error; }
	
	public Color getBackColor() { return back; }
	
	/**
	 * Returns the next line if it starts with start, or any line when start is empty; on end of
	 * file, a blank line or a prefix mismatch it sets parameter_error and returns ": error".
	 */
	private String readParameter(String start) {
		try {
			if(!reader.ready()) {
				throw new Exception(pc_e);
			} else {
				parameter_line = reader.readLine();
				// An empty line makes substring throw, which is caught as a read error.
				if(!(parameter_line.substring(0, 1).equals(start) || start.equals("")) )
					throw new Exception(pc_e);
			}
			return parameter_line;

		} catch(Exception e) {
			parameter_error = true;
			System.out.println("Error reading from file PixelClockWindow.ini");
			return ": error";
		}
	}
	
	/**
	 * This method can be used to stop or continue painting this panel.
	 * When halting, the panel is repainted with a new random foreground color.
	 * @param halt true to halt the clock, false to continue
	 */
	public void haltClock(boolean halt) {
		// While halt_thread is true, run resets its smash counter and repaintPanel stops varying
		// the colour.
		halt_thread = halt;
		if(halt) {
			// Starts a fresh transition from seg toward a random hue, so each halt shows a new
			// colour.
			super.setForeground((varyColor(true)));
			repaint();
		}
	}
	
	/**
	 * Initiate a new clock thread by starting a Thread that runs the current panel
	 * @param tg the ThreadGroup parent
	 */
	public void startClock(ThreadGroup tg) {
		// Reset before the thread starts so stopClock waits for this run; stopClock should only
		// follow a startClock call.
		run_thread = true; thread_terminated = false;
		h = new PixelClockSegment[12];
		v = new PixelClockSegment[16];
		h_x_drift = new int[12];
		h_y_drift = new int[12];
		v_x_drift = new int[16];
		v_y_drift = new int[16];
		
		int loc_x[] = new int[6];
		int loc_y[] = new int[6];
		h_vis = new boolean[12];
		v_vis = new boolean[16];
		
		super.setBackground(back);
		super.setForeground(varyColor(true));
		// Intro text size: example 800x400 gives min(80, 200)=80.
		char_size = (int)Math.min((x_size/10.), y_size/2);
		super.setFont(new Font("Arial", Font.PLAIN, char_size));
		// Fits the 204x99 logical clock into the panel: example 800x400 gives min(800/204=3,
		// 400/99=4)=3.
		pixel_size = Math.max( Math.min(x_size/(4*h_l+8*v_w+4*seg_gap+2*dot_gap), y_size/(2*v_l+3*h_w+2*seg_gap)), 1);
		
		do_smash = false;
		// The smash animation is enabled only when the panel holds 87 by 192 logical pixels at
		// pixel_size; that fails only for panels smaller than this at pixel_size 1.
		if( y_size >= pixel_size*(2*v_l+3*h_w+2) && x_size >= pixel_size*(4*h_l+8*v_w+2*seg_gap+2*dot_gap+2) )
			do_smash = true;
		
		//////calculating position of hours and minutes
		loc_x[0] = (int)Math.max((x_size/(2*pixel_size))-2*h_l-4*v_w-seg_gap-dot_gap, 2.);
		// loc_x[0] centres the 190-logical-pixel row of four digits, clamped to 2 to clear the
		// border. Each digit is h_l+2*v_w=37 wide, with seg_gap inside each pair and 2*dot_gap
		// between hours and minutes.
		loc_x[1] = loc_x[0]+h_l+2*v_w+seg_gap;
		loc_x[2] = loc_x[1]+2*v_w+h_l+2*dot_gap;
		loc_x[3] = loc_x[2]+2*v_w+h_l+seg_gap;
		// Places the dots in the middle of the 28-wide colon gap, shifted left by half a dot.
		loc_x[4] = loc_x[2]-dot_gap-t_l/2;
		loc_x[5] = loc_x[4];
		
		// Centres the 85-high digit vertically, clamped to 2 like loc_x[0].
		loc_y[0] = (int)Math.max(y_size/(2*pixel_size)-v_l-3*h_w/2, 2.);
		loc_y[1] = loc_y[0];
		loc_y[2] = loc_y[0];
		loc_y[3] = loc_y[0];
		// With the default sizes the bracketed offset is 0, so the dots sit at loc_y[0]+32 and
		// loc_y[0]+50 around the digit's middle.
		loc_y[4] = loc_y[0]+v_l-(t_w-1-3*h_w+y_dist)/2;
		loc_y[5] = loc_y[4]+y_dist;
		
		////////creating segments
		for (int d = 0; d < 4; d++) {
			////vertical left up
			v[4*d] = new PixelClockSegment(loc_x[d]*pixel_size, (loc_y[d]+h_w)*pixel_size, v_w, v_l, pixel_size,
					pixel_size, x_size-pixel_size, pixel_size, y_size-pixel_size, true, false);
			
			////horizontal up
			h[3*d] = new PixelClockSegment((loc_x[d]+v_w)*pixel_size, loc_y[d]*pixel_size, h_l, h_w, pixel_size,
					pixel_size, x_size-pixel_size, pixel_size, y_size-pixel_size, false, false);
			
			////vertical left down
			v[4*d+1] = new PixelClockSegment(loc_x[d]*pixel_size, (loc_y[d]+2*h_w+v_l)*pixel_size, v_w, v_l, pixel_size,
					pixel_size, x_size-pixel_size, pixel_size, y_size-pixel_size, true, false);
			
			////horizontal middle
			h[3*d+1] = new PixelClockSegment((loc_x[d]+v_w)*pixel_size, (loc_y[d]+h_w+v_l)*pixel_size, h_l, h_w, pixel_size,
					pixel_size, x_size-pixel_size, pixel_size, y_size-pixel_size, false, false);
			
			////horizontal bottom
			h[3*d+2] = new PixelClockSegment((loc_x[d]+v_w)*pixel_size, (loc_y[d]+2*h_w+2*v_l)*pixel_size, h_l, h_w, pixel_size, 
					pixel_size, x_size-pixel_size, pixel_size, y_size-pixel_size, false, false);
			
			////vertical right up
			v[4*d+2] = new PixelClockSegment((loc_x[d]+h_l+v_w)*pixel_size, (loc_y[d]+h_w)*pixel_size, v_w, v_l, pixel_size,
					pixel_size, x_size-pixel_size, pixel_size, y_size-pixel_size, true, false);
			
			////vertical right down
			v[4*d+3] = new PixelClockSegment((loc_x[d]+h_l+v_w)*pixel_size, (loc_y[d]+2*h_w+v_l)*pixel_size, v_w, v_l, pixel_size,
					pixel_size, x_size-pixel_size, pixel_size, y_size-pixel_size, true, false);
		}					
		
		//////////dots
		t1 = new PixelClockSegment(loc_x[4]*pixel_size, loc_y[4]*pixel_size, t_l, t_w, pixel_size,
				pixel_size, x_size-pixel_size, pixel_size, y_size-pixel_size, false, true);			
		// Each segment gets its top-left corner in screen pixels, its size in logical pixels and
		// pixel_size; the next four values equal the inner edges of the frame paintComponent
		// draws; the flags differ for vertical segments and dots.
		t2 = new PixelClockSegment(loc_x[5]*pixel_size, loc_y[5]*pixel_size, t_l, t_w, pixel_size,
				pixel_size, x_size-pixel_size, pixel_size, y_size-pixel_size, false, true);
		
		// Read after all segments exist; every segment of one kind is assumed to have the same
		// pixel count.
		h_elem = h[0].getPixelCount();
		v_elem = v[0].getPixelCount();
		t_elem = t1.getPixelCount();
		
		(new Thread(tg, this)).start();
	}
	
	/**
	 * A call to this method will stop the running thread and wait until it has terminated
	 */
	public void stopClock() { 
		// Polls every 100 ms until run sets thread_terminated, so the caller blocks for up to one
		// full loop or smash of the clock thread.
		run_thread = false; 
		while(!thread_terminated) {
			try {
				Thread.sleep(100);
			} catch(InterruptedException e) {}
		}
	}
	
	/////////repaints the panel if:	- every object has been completely painted by java awt
	private void repaintPanel() {
		// Called only from the clock thread, and each case runs synchronously before returning.
		switch(paint_switch) {
		case 0:   if(paint_0_done && paint_1_done && paint_2_done) {
			// Switching to -1 sends any re-entry to the plain repaint case.
			paint_switch = -1; paint_0_done = false;
			boolean vector_switch = false;
			// Runs 2*reverse_point steps; example reverse_point 3 gives six steps.
			for(int incr = 1; incr <= 2*reverse_point; incr++) {
				long init_time = System.nanoTime();
				
				// Each step moves every segment by one smash step before a single repaint.
				for(int i = 0; i < 12; i++) h[i].smash(vector_switch);
				for(int i = 0; i < 16; i++) v[i].smash(vector_switch);
				t1.smash(vector_switch);
				t2.smash(vector_switch);
				
				// Set after the smash calls, so smash(true) is passed only on step
				// reverse_point+1, step 4 in the example.
				if(incr == reverse_point) vector_switch = true;
				else vector_switch = false;
				
				// The step delay grows by slowdown for the first half and shrinks by the same
				// amount for the second, so a completed smash ends at the starting delay.
				if(incr > reverse_point)
					smash_delay -= slowdown;
				else
					smash_delay += slowdown;
				
				// Keeps the digits current if the minute changes during the animation.
				check_time();
				
				// repaint only queues painting; wait releases the lock so paintComponent can enter
				// it, draw and notifyAll, with 2 s as a timeout.
				synchronized (lock) {
					if(vary_color && !halt_thread) super.setForeground(varyColor(false));
					repaint();
					try { lock.wait(2000);} catch (InterruptedException e) {}
				}
				
				long wait_time = System.nanoTime();
				
				// Sleeps the rest of the step, converted from ns to ms: example delay 20,000,000
				// and 5,000,000 elapsed sleeps 15 ms.
				if( (wait_time-init_time) < smash_delay ) {
					try { Thread.sleep((smash_delay+init_time-wait_time)/1000000); } catch (InterruptedException e) { }
				}
				// Stops the animation early when stopClock has been called.
				if(!run_thread) break;
			}
			paint_0_done = true;
		   }
		   break;
		// Plain repaint, used for the intro screen.
		case 1:   if(paint_0_done && paint_1_done && paint_2_done) {
			paint_switch = -1; paint_1_done = false;
			synchronized (lock) {
				repaint();
				try { lock.wait(2000);} catch (InterruptedException e) {}
			}
			paint_1_done = true;
		  }
		  break;
		case 2:   if(paint_0_done && paint_1_done && paint_2_done) {
			paint_switch = -1; paint_2_done = false;
			// Redraws only when check_time reports a new minute.
			if(check_time()) {
				synchronized (lock) {
					repaint();
					try {lock.wait(2000);} catch (InterruptedException e) {}
				}
			}
			paint_2_done = true;
		  }
		  break;
		// Reached with paint_switch -1.
		default: synchronized (lock) { 
			repaint();
			try { lock.wait(2000); } catch (InterruptedException e) {}
			break;
		}
		}
	}
	
	/**
	 * Paint this panel
	 */
	@Override
	public void paintComponent(Graphics g) {
		// Holding the lock makes the clock thread's wait return only after this drawing ends; the
		// Graphics colour is the component's foreground.
		synchronized (lock) {
			super.paintComponent(g);
			// Frame one pixel_size thick: top, right, bottom, left, with the side bars shortened
			// to avoid overlap.
			g.fillRect(0, 0, x_size, pixel_size);
			g.fillRect(x_size-pixel_size, pixel_size, pixel_size, y_size-2*pixel_size);
			g.fillRect(0, y_size-pixel_size, x_size, pixel_size);
			g.fillRect(0, pixel_size, pixel_size, y_size-2*pixel_size);
			
			if(paint_intro) { 
				g.drawString("\"Pixel Clock\"", 2*pixel_size, y_size/2-char_size);
				g.drawString(" Rel. 1.7  by  A.Berg", 2*pixel_size, y_size/2+char_size);		
			}
			else {		
				// Dots are drawn whenever the clock is shown; each segment pixel is a pixel_size
				// square at the segment's current position.
				for(int incr = 0; incr < t_elem; incr++) {
					
					g.fillRect(t1.getX(incr), t1.getY(incr), pixel_size, pixel_size);
					g.fillRect(t2.getX(incr), t2.getY(incr), pixel_size, pixel_size);
				}
				for(int incr = 0; incr < 4; incr++) {
					if(h_vis[3*incr])
						for(int incr2 = 0; incr2 < h_elem; incr2++) 
							g.fillRect(h[3*incr].getX(incr2), h[3*incr].getY(incr2), pixel_size, pixel_size);
					if(h_vis[3*incr+1])
						for(int incr2 = 0; incr2 < h_elem; incr2++) 
							g.fillRect(h[3*incr+1].getX(incr2), h[3*incr+1].getY(incr2), pixel_size, pixel_size);
					if(h_vis[3*incr+2])
						for(int incr2 = 0; incr2 < h_elem; incr2++) 
							g.fillRect(h[3*incr+2].getX(incr2), h[3*incr+2].getY(incr2), pixel_size, pixel_size);	
					
					if(v_vis[4*incr])
						for(int incr2 = 0; incr2 < v_elem; incr2++)
							g.fillRect(v[4*incr].getX(incr2), v[4*incr].getY(incr2), pixel_size, pixel_size);
					if(v_vis[4*incr+1])
						for(int incr2 = 0; incr2 < v_elem; incr2++) 
							g.fillRect(v[4*incr+1].getX(incr2), v[4*incr+1].getY(incr2), pixel_size, pixel_size);
					if(v_vis[4*incr+2])
						for(int incr2 = 0; incr2 < v_elem; incr2++) 
							g.fillRect(v[4*incr+2].getX(incr2), v[4*incr+2].getY(incr2), pixel_size, pixel_size);	
					if(v_vis[4*incr+3])
						for(int incr2 = 0; incr2 < v_elem; incr2++) 
							g.fillRect(v[4*incr+3].getX(incr2), v[4*incr+3].getY(incr2), pixel_size, pixel_size);	
				}
			}
			
			// Wakes the clock thread waiting in repaintPanel.
			lock.notifyAll();
		}
	}
	
	/**
	 * Clock method (thread)
	 */
	@Override
	public void run() {
		// All flags start true so the first repaintPanel call runs its case.
		paint_0_done = true; paint_1_done = true; paint_2_done = true;
		paint_switch = 1;
		repaintPanel(); 
		// Holds the intro while the clock is halted.
		while(halt_thread && run_thread) { try {Thread.sleep(1000);} catch (InterruptedException e) {} }
		
		try { Thread.sleep(2000); } catch (InterruptedException e1) { }
		//////intro
		paint_intro = false;
		paint_switch = 2;
		repaintPanel();
		
		// Guarantees the loop's first pass redraws the digits.
		minute_last = 60;
		// Each pass sleeps at least 1 s, so a smash comes after at least ten passes.
		int smash_interval = 10;	//loop cycles between two smashes
		int do_smash_counter = 0; 
		int event = 0, rand_num_x_t_1 = 0, rand_num_y_t_1 = 0, 
				rand_num_x_t_2 = 0, rand_num_y_t_2 = 0;
		
		while(run_thread) {					////////run the clock as long as the AWT Thread wants it to run
			if(paint_0_done && paint_1_done && paint_2_done) {
				paint_switch = 2; do_smash_counter++;
				// Halting keeps the counter at zero, so no smash starts while halted.
				if(halt_thread) do_smash_counter = 0;
				repaintPanel();
			}
			
			try { Thread.sleep(500); } catch (InterruptedException e1) { }	//another break
			
			// Smash only when the panel is large enough, the clock is still running and no case is
			// in progress.
			if(do_smash_counter >= smash_interval && do_smash && run_thread && 
				paint_0_done && paint_1_done && paint_2_done ) {
				
				paint_switch = 0; do_smash_counter = 0;
				
				Random r = new Random();
				// event cycles 0, 1, 2, 3, 4 and back to 0, one step per smash.
				switch (event) {
					// Every segment and both dots get -1 on both axes.
					case 0:   	  for(int i = 0; i < 12; i++) {
								 h_x_drift[i] = -1; h_y_drift[i] = -1;
								}
								for(int i = 0; i < 16; i++) {
									 v_x_drift[i] = -1; v_y_drift[i] = -1;
								}
								rand_num_x_t_2 = rand_num_x_t_1 = -1;
								rand_num_y_t_2 = rand_num_y_t_1 = -1;
								
								event++;
								break;
					// All segments and dots share one random pair with components 0 to 2; the pair
					// (1, 1) is replaced by (0, 0).
					case 1:   	rand_num_x_t_2 = rand_num_x_t_1 = r.nextInt(3);
								rand_num_y_t_2 = rand_num_y_t_1 = r.nextInt(3);
								if(rand_num_x_t_1 == 1 && rand_num_y_t_1 == 1) 
									rand_num_x_t_2 = rand_num_x_t_1 = rand_num_y_t_2 = rand_num_y_t_1 = 0;
								for(int i = 0; i < 12; i++) {
									h_x_drift[i] = rand_num_x_t_1;
									h_y_drift[i] = rand_num_y_t_1;
								}
								for(int i = 0; i < 16; i++) {
									v_x_drift[i] = rand_num_x_t_1;
									v_y_drift[i] = rand_num_y_t_1;
								}
								
								event++;
								break;
					// Shared pair with components -4 to -2; (-3, -3) is replaced by (-4, -4).
					case 2:		rand_num_x_t_2 = rand_num_x_t_1 = r.nextInt(3)-4;
								rand_num_y_t_2 = rand_num_y_t_1 = r.nextInt(3)-4;
								if(rand_num_x_t_1 == -3 && rand_num_y_t_1 == -3) 
									rand_num_x_t_2 = rand_num_x_t_1 = rand_num_y_t_2 = rand_num_y_t_1 = -4;
								for(int i = 0; i < 12; i++) {
									h_x_drift[i] = rand_num_x_t_1;
									h_y_drift[i] = rand_num_y_t_1;
								}
								for(int i = 0; i < 16; i++) {
									v_x_drift[i] = rand_num_x_t_1;
									v_y_drift[i] = rand_num_y_t_1;
								}
								
								event++;
								break;
					// Each segment and each dot draws its own components from 0 to 2.
					case 3:		for(int i = 0; i < 12; i++) {
									h_x_drift[i] = r.nextInt(3);
									h_y_drift[i] = r.nextInt(3);
								}
								for(int i = 0; i < 16; i++) {
									v_x_drift[i] = r.nextInt(3);
									v_y_drift[i] = r.nextInt(3);
								}
								rand_num_x_t_1 = r.nextInt(3);
								rand_num_y_t_1 = r.nextInt(3);
								rand_num_x_t_2 = r.nextInt(3);
								rand_num_y_t_2 = r.nextInt(3);
								
								event++;
								break;
					// Each segment and each dot draws its own components from -4 to -2.
					case 4:		rand_num_x_t_1 = r.nextInt(3)-4;
								rand_num_y_t_1 = r.nextInt(3)-4;
								rand_num_x_t_2 = r.nextInt(3)-4;
								rand_num_y_t_2 = r.nextInt(3)-4;
								for(int i = 0; i < 12; i++) {
									h_x_drift[i] = r.nextInt(3)-4;
									h_y_drift[i] = r.nextInt(3)-4;
								}
								for(int i = 0; i < 16; i++) {
									v_x_drift[i] = r.nextInt(3)-4;
									v_y_drift[i] = r.nextInt(3)-4;
								}
								
								event = 0;
								break;
					default: break;
				}
				for(int i = 0; i < 12; i++)
					h[i].setSmashVector(h_x_drift[i], h_y_drift[i]);
				for(int i = 0; i < 16; i++)
					v[i].setSmashVector(v_x_drift[i], v_y_drift[i]);
				t1.setSmashVector(rand_num_x_t_1,rand_num_y_t_1);
				t2.setSmashVector(rand_num_x_t_2,rand_num_y_t_2);
				
				// Short pause before repaintPanel runs the whole smash animation synchronously.
				try { Thread.sleep(50); } catch (InterruptedException e1) { }
				repaintPanel();			/////////schedule a clock smash
			}
			try { Thread.sleep(500); } catch (InterruptedException e1) { }
			
		}
		
		// Signals stopClock that the loop has ended.
		thread_terminated = true;
	}
	
	/**
	 * This method compares saved minute-values with present minute-values
	 * and updates the digit visibility if they differ.
	 * @return true if the minute has changed
	 */
	private boolean check_time() {
		// Reads the wall clock once so hour and minute come from the same instant.
		Calendar time = Calendar.getInstance();
		int minute = time.get(Calendar.MINUTE);
		if(minute != minute_last) {
			int hour =  time.get(Calendar.HOUR_OF_DAY);
			// Hour units go to digit 1 (v from 4, h from 3), hour tens to digit 0; minute units to
			// digit 3, minute tens to digit 2.
			set_visibility(hour%10, 4, 3);
			set_visibility(((hour-(hour%10))/10), 0, 0);
			set_visibility(minute%10, 12, 9);
			set_visibility(((minute-(minute%10))/10), 8, 6);
			minute_last = minute;
			return true;
		}
		return false;
	}
	
	/**
	 * This method controls the structure of one digit display.
	 * @param num the digit to be visualized
	 * @param start_v the first vertical component used for visualization
	 * @param start_h the first horizontal component used for visualization
	 */
	private void set_visibility(int num, int start_v, int start_h) {
		// Sets the four vertical flags of one digit from num; a value outside 0 to 9 leaves them
		// unchanged. Example: 2 shows left-down and right-up only.
		for(int incr = start_v; incr < start_v+4; incr++) {
			switch (num) {
			case 0: v_vis[0+start_v] = true; v_vis[1+start_v] = true; v_vis[2+start_v] = true; v_vis[3+start_v] = true; break;
			case 1: v_vis[0+start_v] = false; v_vis[1+start_v] = false; v_vis[2+start_v] = true; v_vis[3+start_v] = true; break;
			case 2: v_vis[0+start_v] = false; v_vis[1+start_v] = true; v_vis[2+start_v] = true; v_vis[3+start_v] = false; break;
			case 3: v_vis[0+start_v] = false; v_vis[1+start_v] = false; v_vis[2+start_v] = true; v_vis[3+start_v] = true; break;
			case 4: v_vis[0+start_v] = true; v_vis[1+start_v] = false; v_vis[2+start_v] = true; v_vis[3+start_v] = true; break;
			case 5: v_vis[0+start_v] = true; v_vis[1+start_v] = false; v_vis[2+start_v] = false; v_vis[3+start_v] = true; break;
			case 6: v_vis[0+start_v] = true; v_vis[1+start_v] = true; v_vis[2+start_v] = false; v_vis[3+start_v] = true; break;
			case 7: v_vis[0+start_v] = false; v_vis[1+start_v] = false; v_vis[2+start_v] = true; v_vis[3+start_v] = true; break;
			case 8: v_vis[0+start_v] = true; v_vis[1+start_v] = true; v_vis[2+start_v] = true; v_vis[3+start_v] = true; break;
			case 9: v_vis[0+start_v] = true; v_vis[1+start_v] = false; v_vis[2+start_v] = true; v_vis[3+start_v] = true; break;
			default: break;
			}
		}
		// Sets top, middle and bottom flags; example 7 shows only the top bar, 1 none.
		for(int incr = start_h; incr < start_h+3; incr++) {
			switch (num) {
			case 0: h_vis[0+start_h] = true; h_vis[1+start_h] = false; h_vis[2+start_h] = true; break;
			case 1: h_vis[0+start_h] = false; h_vis[1+start_h] = false; h_vis[2+start_h] = false; break;
			case 2: h_vis[0+start_h] = true; h_vis[1+start_h] = true; h_vis[2+start_h] = true; break;
			case 3: h_vis[0+start_h] = true; h_vis[1+start_h] = true; h_vis[2+start_h] = true; break;
			case 4: h_vis[0+start_h] = false; h_vis[1+start_h] = true; h_vis[2+start_h] = false; break;
			case 5: h_vis[0+start_h] = true; h_vis[1+start_h] = true; h_vis[2+start_h] = true; break;
			case 6: h_vis[0+start_h] = true; h_vis[1+start_h] = true; h_vis[2+start_h] = true; break;
			case 7: h_vis[0+start_h] = true; h_vis[1+start_h] = false; h_vis[2+start_h] = false; break;
			case 8: h_vis[0+start_h] = true; h_vis[1+start_h] = true; h_vis[2+start_h] = true; break;
			case 9: h_vis[0+start_h] = true; h_vis[1+start_h] = true; h_vis[2+start_h] = true; break;
			default: break;
			}
		}
	}
	
}
