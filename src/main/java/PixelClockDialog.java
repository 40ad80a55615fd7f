import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

// This class extends the class javax.swing.JOptionPane and implements an obstruction free dialog to
// advise the user about some action.
public final class PixelClockDialog extends JOptionPane {

	public static final long serialVersionUID = 17;

	private BufferedImage icon;
	private Dimension screen_dimension;
	private Object[] options;
	
	private String version = "(V1.7)";
	
	private JDialog dialog;
	private JOptionPane pane;

	/**
	 * The constructor is the showOptionDialog() replacement with some presets.
	 * 
	 * @param icon is an icon image for the dialog.
	 * @param screen_dimension is the dimension of the screen on which the clock will be started.
	 * @param option_values is a list of all the button values which will be visible at showOptionDialog().
	 * @param initial_index is the index of the value from option_values that is initially selected.
	 * @param pause_end_date should be the formated date and time till pausing when called with showOptionDialog().
	 * 
	 */
	public PixelClockDialog(BufferedImage icon, Dimension screen_dimension, Object[] option_values, int initial_index, String pause_end_date) {

		// The screen dimension will be used for centering the dialog.
		this.screen_dimension = screen_dimension;
		
		this.icon = icon;
		
		// A new layout manager is created to generate and set new constraints for the window.
		GridBagLayout layout = new GridBagLayout();
		JPanel panel = new JPanel();
		panel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		panel.setLayout(layout);
		panel.setAlignmentX(LEFT_ALIGNMENT);
		
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.gridy = GridBagConstraints.RELATIVE;
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.insets = new Insets(10, 10, 10, 10);
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.gridheight = 1;
		
		JLabel window_label_1 = new JLabel("Exit or Pause \"PixelClock\"?");
		// setConstraints stores a copy of the constraints, so the same object can be changed and
		// reused for the second label.
		layout.setConstraints(window_label_1, constraints);
		
		constraints.anchor = GridBagConstraints.SOUTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.gridy = GridBagConstraints.RELATIVE;
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.insets = new Insets(0, 10, 10, 10);
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		// A gridheight of 0 equals GridBagConstraints.REMAINDER, which makes this label the last
		// one in its column.
		constraints.gridheight = 0;
		
		JLabel window_label_2 = new JLabel("The current selection will pause the clock until:  " + pause_end_date);
		layout.setConstraints(window_label_2, constraints);
		
		panel.add(window_label_1);
		panel.add(window_label_2);
		
		// initial_index must be a valid index into option_values, and option_values must not be
		// empty, or this throws. This inner pane is the one shown; the dialog object's own
		// JOptionPane state is never used.
		pane = new JOptionPane(panel, QUESTION_MESSAGE, DEFAULT_OPTION, null, option_values, option_values[initial_index]);
	}

	// This method will show the dialog on the previously given screen size of the PixelClock object.
	final Object showDialog() {

		// Every call builds a new dialog from the same pane, and closeDialog acts on the most
		// recent one.
		dialog = pane.createDialog("Pixel Clock " + version);
		dialog.setIconImage(icon);
		dialog.setVisible(true);
		
		// The dialog will be centered relative to the screen dimension.
		dialog.setLocation((int) (screen_dimension.getWidth() - dialog.getWidth()) / 2, (int) (screen_dimension.getHeight() - dialog.getHeight()) / 2);
		
		// A chosen button returns the same element object from option_values, so the caller can
		// match it with ==. Any other value falls to the caller's default.
		return pane.getValue();
	}

	// This method sends a closing event to the current dialog.
	final void closeDialog() {

		// showDialog must have run first, because dialog is null until then.
		dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
	}
}
