package scaffold;

import java.awt.Color;
import java.util.Random;

/**
 * ColorGradient holds an array of colors, optionally interpolated from a smaller set of colors.
 *
 */
public class ColorGradient {
  private Color[] gradient;
  private static Random random = new Random ();

  /**
   * Constructor.
   * @param colorArray fixed color array.
   */
  public ColorGradient(Color[] colorArray) {
    this.gradient = colorArray;
  }

  /**
   * Constructor.
   * @param colorArray initial color array.
   * @param num number of entries in the final color array.
   */
  public ColorGradient(Color[] colorArray, int num) {
    // Needs at least one input color and num of at least 2, otherwise the end assignments index
    // out of range.
    int inLength = colorArray.length;
    gradient = new Color[num];
    gradient[0] = colorArray[0];
    gradient[num-1] = colorArray[inLength-1];
    for (int i=1; i<num-1; i++) {
      // Maps entry i onto the input array; with 7 inputs and num 13, i=3 gives inPos 1.5, halfway
      // between colors 1 and 2.
      double inPos = (double)(i*(inLength-1))/(double)(num-1);
      int prevColor = (int)Math.floor(inPos);
      Color color1 = colorArray[prevColor];
      // inPos is below inLength-1 for every interior i, so prevColor+1 stays in range.
      Color color2 = colorArray[prevColor +1];
      // Linear blend per channel; truncation to int keeps each channel within 0..255.
      double fraction = inPos-prevColor;
      int red = (int)(color2.getRed()*fraction + color1.getRed()*(1-fraction));
      int green = (int)(color2.getGreen()*fraction + color1.getGreen()*(1-fraction));
      int blue = (int)(color2.getBlue()*fraction + color1.getBlue()*(1-fraction));
      gradient[i] = new Color(red, green, blue);
    }
  }

  /**
   * return gradient's size (# of entries)
   * @return num. entries in color map.
   */
  public int size() {
    return this.gradient.length;
  }

  /**
   * return a color from the color gradient.
   * @param i which color
   * @return i'th color in color gradient
   */
  public Color color(int i) {
    return this.gradient[i];
  }

  /**
   * return a random color from the color gradient.
   * @return a random color
   */
  public Color randomColor() {
    // Shares one static Random across all gradients.
    return this.gradient[random.nextInt(gradient.length)];
  }

  /**
   * ORANGE (255, 165, 0), a redder orange than Color.ORANGE.
   */
  public static final Color ORANGE = new Color(255, 165, 0);

  /**
   * VIOLET is a color not provided in the Color class.
   */
  public static final Color VIOLET = new Color(148, 0, 211);

  /**
   * LIGHTGREEN is a color not provided in the Color class.
   */
  public static final Color LIGHTGREEN = new Color(131, 227, 112);

  /**
   * LIGHTBLUE is a color not provided in the Color class.
   */
  public static final Color LIGHTBLUE = new Color(0, 175, 255);

  /**
   * MEDIUMBLUE is a color not provided in the Color class.
   */
  public static final Color MEDIUMBLUE = new Color(58, 104, 180);

  /**
   * INDIGO (between blue and violet) is a color not provided in the Color
   * class.
   */
  public static final Color INDIGO =  new Color(75, 0, 130);

  /**
   * rainbow color table
   */
  public static final Color[] RAINBOW = {Color.RED, ORANGE, Color.YELLOW, Color.GREEN,
    LIGHTBLUE, Color.BLUE, VIOLET};

}
