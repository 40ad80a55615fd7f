// This class will return an array with pixel positions for a diamond shapeded segment with the origin at the upper left corner.
public class PixelClockSegmentGenerator {

	public static final long serialVersionUID = 13;

	// Following for loops will generate the entire diamond array.
	public static int[][] positionPixel(int x_origin, int y_origin, int x_count, int y_count, int pixel_count, int spacing, boolean vertical, boolean filled_diamond) {
		
		// pos_array[i][0] for x position and pos_array[i][1] for y position of one specific pixel number i.
		int[][] pos_array = new int[pixel_count][2];

		// Positioning all pixels of the central rectangle.
		int counter = 0;
		int i_count = 0;
		for(short i = 0; i < x_count; i++) {

			for(short j = 0; j < y_count; j++) {

				// The rectangle is stored column by column, so pixel (i, j) lands at index i *
				// y_count + j.
				pos_array[counter][0] = i * spacing + x_origin;
				pos_array[counter][1] = j * spacing + y_origin;

				counter++;
			}
		}
		
		if (!filled_diamond) {
			
			if (vertical) {
				
				i_count++;				
				// Each triangle row is two pixels shorter than the one before and starts one
				// column further in. With x_count 5, row 1 covers columns 1 to 3 and row 2 covers
				// column 2.
				for (int bound = x_count - 2; bound > 0; bound = bound - 2) {
					
					for (short i = (short) i_count; i < i_count + bound; i++) {

						// positioning pixels of the upper part of the frame triangle
						pos_array[counter][1] = y_origin - i_count * spacing;
						pos_array[counter][0] = x_origin + i * spacing;
					
						// Upper and lower pixels are written in alternating pairs, so each inner
						// iteration uses two array slots.
						counter++;

						// positioning pixels of the bottom part of the frame triangle
						pos_array[counter][1] = y_origin + (y_count + i_count - 1) * spacing;
						pos_array[counter][0] = x_origin + i * spacing;
					
						counter++;
					}

					i_count++;
				}
			}
			else {
				
				i_count++;				
				for (int bound = y_count - 2; bound > 0; bound = bound - 2) {
					
					for (short i = (short) i_count; i < i_count + bound; i++) {

						// positioning pixels of the left part of the frame triangle
						pos_array[counter][0] = x_origin - i_count * spacing;
						pos_array[counter][1] = y_origin + i * spacing;
					
						counter++;

						// positioning pixels of the right part of the frame triangle
						pos_array[counter][0] = x_origin + (x_count + i_count - 1) * spacing;
						pos_array[counter][1] = y_origin + i * spacing;
					
						counter++;
					}

					i_count++;
				}
			}
		}

		return pos_array;
	}
}
