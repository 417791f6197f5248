package MelleZa;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Class Theme is used to set the layout of the whole
// MelleZa theme.
public class Theme {

  // Const: ITEM_HEIGHT
  // Standard item height
  public static final byte ITEM_HEIGHT = 25;

  // Const: PADDING
  // Default padding
  public static final byte PADDING = 3;

  // Const: ITEM_SPACING
  // Standard item spacing
  public static final byte ITEM_SPACING = ITEM_HEIGHT;

  // Const: LINE_WIDTH
  // Standard line width
  public static final byte LINE_WIDTH = 3;

  // Const: SECTION_GAP
  // Standard space between sections
  public static final byte SECTION_GAP = 10;

  // Const: HEADER_GAP
  // Default header gap
  public static final byte HEADER_GAP = SECTION_GAP;

  // Const: FOOTER_GAP
  // Default footer gap
  public static final byte FOOTER_GAP = SECTION_GAP;

  // Const: ENTRY_HEIGHT
  // Standard entry height
  public static final byte ENTRY_HEIGHT = 50;

  // Const: WIDTH_LINE
  // Standard line width
  public static final byte WIDTH_LINE = 2;

  // Const: default colors
  public static int cellColor = 0x86a6ba;
  public static int borderColor = 0x80;
  public static int shadowColor = 0x664600;
  public static int highlightColor = 0xd4edf2;

  // Const: ROWS
  // Standard number of rows
  public static final byte ROWS = 4;

  // Const: FLAG_A
  // First marker flag
  public static final byte FLAG_A = 1;

  // Const: FLAG_B
  // Second marker flag
  public static final byte FLAG_B = 2;

  public static final byte DIRECTION_UP = 1;
  public static final byte DIRECTION_DOWN = 2;

  private Theme() {}

  // Function: loadImage(String fileName)
  // Loads an image and returns the resulting handle
  public static Image loadImage(String fileName) {
    // The leading slash resolves the name from the root of the application's resources.
    try {
      return Image.createImage("/" + imagePath + fileName);
    } catch (IOException e) {
      // A missing or unreadable image yields null, so a category icon may be null.
      return null;
    }
  }

  // Function: createCategory
  // Takes a name, a type byte, an icon name and two
  // colors and puts up a created category
  public static Category createCategory (String name, byte recordType,
      String iconName, int total, int last) {
    // loadCategories passes the category index as the type byte and the two theme colors as total
    // and last.
    Category c = new Category();
    c.title = name;
    c.recordType = recordType;
    c.icon = loadImage(iconName);
    c.total = total;
    c.lastIndex = last;
    return c;
  }

  // Function: int loadCategories()
  // populates the theme and return the number
  // of categories in here
  public static int loadCategories()
  {
     // Each call appends five categories at categoryCount and returns the running total; with 10
     // slots, a third call without resetting categoryCount throws ArrayIndexOutOfBoundsException.
     categories[categoryCount] = createCategory(
         Messages.get("CategoryBanking"), categoryCount,
         "/euro.png", cellColor, highlightColor);
     // The reset runs on the slot just filled, so it must come before the count advances.
     categories[categoryCount].resetBankItems();
     categoryCount++;
     categories[categoryCount] = createCategory(
         Messages.get("CategoryCreditCards"), categoryCount,
         "/cards.png", cellColor, highlightColor);
     categories[categoryCount].resetPinItems();
     categoryCount++;
     categories[categoryCount] = createCategory(
         Messages.get("CategoryPasswords"), categoryCount,
         "/computing.png", cellColor, highlightColor);
     categories[categoryCount].resetPasswordItems();
     categoryCount++;
     categories[categoryCount] = createCategory(
         Messages.get("CategoryWebsite"), categoryCount,
         "/website.png", cellColor, highlightColor);
     categories[categoryCount].resetWebsiteItems();
     categoryCount++;
     categories[categoryCount] = createCategory(
         Messages.get("CategoryContacts"), categoryCount,
         "/contacts.png", cellColor, highlightColor);
     categories[categoryCount].resetContactItems();
     categoryCount++;
     return categoryCount;
  }

  // Function: drawSeparator
  // Draws a separator at the given position with
  // two different colors given by the parameters color1
  // color2
  public static void drawSeparator(Graphics g, int color1,
      int color2, int pos) {
    g.setColor(color1);
    g.drawLine(0, pos, g.getClipWidth(), pos);
    g.setColor(color2);
    g.drawLine(0, pos + 1, g.getClipWidth(), pos + 1);
  }

  // Function: applyFont(Graphics g)
  // Sets the graphics to the standard font
  public static void applyFont(Graphics g)
  {
    // Select font from standards
    g.setFont(font);
  }

  // Function: drawFrame(Graphics g, String text, boolean highlight)
  // Draws a framed text box over the clip area
  public static void drawFrame(Graphics g, String text, boolean highlight) {

    // Drawing starts at 0,0, so the frame covers the clip only when the clip starts at the origin.
    int width = g.getClipWidth();
    int height = g.getClipHeight();

    // Fill with white
    g.setColor(0xffffff);
    g.fillRect(0, 0, width, height);

    // Set text color
    g.setColor(0x0);
    if (null != text) {
      // Anchor 0 counts as TOP|LEFT; the 2-pixel offset keeps the text inside the border lines.
      g.drawString(text, 2, 2, 0);
    }

    // Is the item focussed?
    if (true == highlight) {
      // Focus is shown as a red border two pixels thick instead of the shaded one.
      g.setColor(0xff0000);
      g.drawLine(0, 0, width, 0);
      g.drawLine(0, 0, 0, height);
      g.drawLine(1, height - 1, width - 1, height - 1);
      g.drawLine(width - 1, 1, width - 1, height - 1);

      g.drawLine(1, 1, width - 1, 1);
      g.drawLine(1, 1, 1, height - 1);

      g.drawLine(2, height - 2, width - 2, height - 2);
      g.drawLine(width - 2, 2, width - 2, height - 2);
    } else {
      // Border and shadow colors draw the top-left edges, and the highlight color the inner
      // bottom-right ones.
      g.setColor(borderColor);
      g.drawLine(0, 0, width, 0);
      g.drawLine(0, 0, 0, height);

      g.setColor(shadowColor);
      g.drawLine(1, 1, width - 1, 1);
      g.drawLine(1, 1, 1, height - 1);

      g.setColor(highlightColor);
      g.drawLine(2, height - 2, width - 2, height - 2);
      g.drawLine(width - 2, 2, width - 2, height - 2);

      g.setColor(0xffffff);
      g.drawLine(0, height, width, height);
      g.drawLine(width, 0, width, height);
    }
  }

  // Function: getRowHeight()
  // Helper function
  public static int getRowHeight()
  {
    // Adds 4 pixels to the font height: a 16-pixel font gives rows of 20.
    return font.getHeight() + 4;
  }

  // Function: isInRange(byte Value, byte min, byte max)
  // returns in the value is inside limits
  public static boolean isInRange(byte value, byte min, byte max) {
    // The range is half-open: with min 0 and max 5, 4 is inside and 5 is not.
    if (value >= min) {
      if (value < max) {
        return true;
      }
    }
    return false;
  }

  // Class variables
  public static byte categoryCount = 0;
  public static String imagePath = "";
  /**
   * Card and banking share value 1, and password and website share 2, so these values cannot tell
   * those types apart.
   */
  public static final byte TYPE_CARD = 1;
  public static final byte TYPE_BANKING = 1;
  public static final byte TYPE_PASSWORD = 2;
  public static final byte TYPE_WEBSITE  = 2;
  public static final byte NO_TYPE = 0;
  public static final byte CHAR_C = 'C';
  public static final byte CHAR_T = 'T';
  public static final byte CHAR_M = 'M';
  public static Category[] categories = new Category[10];
  public static final Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
  /**
   * Shared by all records; its key must be set before records are stored.
   */
  public static CryptoWrapper crypto = new CryptoWrapper();
  public static final int BUFFER_SIZE = 1024;
  public static byte buffer[] = new byte[BUFFER_SIZE];

 // Const: CATEGORY_STORE_NAME
 // Name of the category store
 public final static String CATEGORY_STORE_NAME = "SafeCats";

 // Const: RECORD_STORE_NAME
 // Used to identify the personal data store
 public final static String RECORD_STORE_NAME = "SafeData";

 // Const: SYSTEM_STORE_NAME
 // Holds the password digest and the hint
 public final static String SYSTEM_STORE_NAME = "SafeSystem";

 public static int margin = 5;

}
