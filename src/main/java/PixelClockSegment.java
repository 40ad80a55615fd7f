import java.util.Random;

// This class holds the pixels of one segment and moves them.
public class PixelClockSegment {
	
	public static final long serialVersionUID = 13;

	private int[] x_drift;
	private int[] y_drift;
	private int[][] segment_pos;
	private int x_l_limit;
	private int x_r_limit;
	private int y_u_limit;
	private int y_l_limit;
	private int pixel_count;

	// The constructor generates a diamond shaped segment with the given parameters in the PixelClockSegmentGenerator class.
	public PixelClockSegment(int x_origin, int y_origin, int x_count, int y_count, int spacing, int x_l_limit, int x_r_limit, int y_u_limit, int y_l_limit, boolean vertical, boolean filled_diamond) {
		
		// The final movement limits will be set.
		this.x_l_limit = x_l_limit;
		// The right and lower limits are pulled in by one spacing. For example, an x_r_limit of
		// 800 with spacing 8 turns pixels back at 792.
		this.x_r_limit = x_r_limit - spacing;
		this.y_u_limit = y_u_limit;
		this.y_l_limit = y_l_limit - spacing;
		
		// This temporary variable will count the triangles of a diamond around the central rectangle.
		int tri_count = 0;
		
		// The tri_count will be used to find out the necessary extra space needed in case the diamond will be hollow.
		if (vertical) {
			
			for (short i = 0; i < x_count; i++) {

				// This adds i / 2 for each row. With 5 rows that is 0+0+1+1+2 = 4, so 8 extra
				// pixels for both sides. It must match the count PixelClockSegmentGenerator
				// writes, or its array overflows.
				tri_count = tri_count + i / 2;
			}
		}
		else {

			for (short i = 0; i < y_count; i++) {

				tri_count = tri_count + i / 2;
			}
		}
		
		// The pixel_count will depend on either it should be filled or hollow.
		int extra_count;
		// When filled_diamond is true, only the central rectangle is counted.
		if (filled_diamond) {
			extra_count = 0;
		}
		else {
			extra_count = tri_count * 2;
		}

		// Here the actual pixel_count will be set.
		pixel_count = x_count * y_count + extra_count;

		// The class members will neet to be intialized.
		x_drift = new int[pixel_count];
		y_drift = new int[pixel_count];
		
		segment_pos = PixelClockSegmentGenerator.positionPixel(x_origin, y_origin, x_count, y_count, pixel_count, spacing, vertical, filled_diamond);
	}
	
	// This method will return the pixel_count of the segment once its generation ist completed.
	public int getPixelCount() {

		return pixel_count;
	}

	// This method will return the segment_pos for the requested pixel in the x direction.
	public int getX(int pixel_index) {
		
		return segment_pos[pixel_index][0];
	}

	// This method will return the segment_pos for the requested pixel in the y direction.
	public int getY(int pixel_index) {
		
		return segment_pos[pixel_index][1];
	}

	/* This method sets the initial vector of the pixels.
	 * 
	 * Random-motion-mode -> x_vector or y_vector set to -1: both vectors will be random from 0 to 2
	 * Same-motion-mode -> x_vector and y_vector set to 0, 1 or 2: both vectors will refer to the same direction
	 * Opposite-motion-mode -> x_vector and y_vector set to -2, -3, -4: for example an x_vector of -2 will result in half the pixel values of 2 another half of 0
	 * 
	 * this effect has to be taken into account in the smash() method of this class, which will treat the pixels accordingly
	 */
	public void setSmashVector(int x_vector, int y_vector) {
		
		Random random = new Random();
		
		if ((x_vector >= 0 && x_vector < 3) && (y_vector >= 0 && y_vector < 3)) {
		
			// The loop index is a short, so pixel_count has to stay below 32768.
			for (short i = 0; i < pixel_count; i++) {

				x_drift[i] = x_vector;
				y_drift[i] = y_vector;
			}
		}
		else if (x_vector == -1 || y_vector == -1) {
			
			for (short i = 0; i < pixel_count; i++) {

				x_drift[i] = random.nextInt(3);
				y_drift[i] = random.nextInt(3);
			}
		}
		else {
			
			// A vector of -2 gives 2 on even pixels and 0 on odd ones, -3 gives 1 on both, and -4
			// gives 0 and 2. Neighbouring pixels therefore move in opposite directions.
			for (short i = 0; i < pixel_count; i++) {

				if (i % 2 == 0) {
					x_drift[i] = x_vector + 4;
					y_drift[i] = y_vector + 4;
				}
				else {
					x_drift[i] = -2 - x_vector;
					y_drift[i] = -2 - y_vector;
				}
			}
		}
	}

	// This method calculates each pixels current vectors and moves it into that direction.
	public void smash(boolean vector_switch) {

		for(short i = 0; i < pixel_count; i++) {

			if (vector_switch) {
				
				// Mirroring maps a drift of 0 to 2 and 2 to 0, while 1 stays 1. Limits are not
				// checked on a switching step.
				x_drift[i] = 2 - x_drift[i];
				y_drift[i] = 2 - y_drift[i];
			}
			else {
							
				if (segment_pos[i][0] <= x_l_limit) {
					x_drift[i] = 2;
				}
				// This check runs after the left limit check, so if both limits hold, the drift of
				// 0 wins.
				if (segment_pos[i][0] >= x_r_limit) {
					x_drift[i] = 0;
				}
				if (segment_pos[i][1] <= y_u_limit) {
					y_drift[i] = 2;
				}
				if (segment_pos[i][1] >= y_l_limit) {
					y_drift[i] = 0;
				}
			}
			
			// A drift of 0, 1 or 2 becomes a step of -1, 0 or +1 per call.
			segment_pos[i][0] = segment_pos[i][0] + x_drift[i] - 1;
			segment_pos[i][1] = segment_pos[i][1] + y_drift[i] - 1;
		}
	}
}
