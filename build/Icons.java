// Makes the placeholder PNGs of the icon-only buttons: one solid shape each, with the button's word on it,
// written with the machine's DejaVu Sans Condensed Bold. Run from the project folder: java build/Icons.java
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;

public class Icons {

    static final String FONT = "/usr/share/fonts/truetype/dejavu/DejaVuSansCondensed-Bold.ttf";
    static final Color WHITE = new Color(0xFFFFFF);
    static final Color DARK_BLUE = new Color(0x0B4F7C);

    public static void main(String[] args) throws Exception {
        Font font = Font.createFont(Font.TRUETYPE_FONT, new File(FONT));
        // name, word, width and height in px (dp at mdpi), round or not, shape colour, word colour
        icon(font, "ic_add_photo", "Add", 40, 40, true, WHITE, DARK_BLUE);
        icon(font, "ic_arrow_left", "Back", 40, 40, false, WHITE, DARK_BLUE);
        icon(font, "ic_close_white_24dp", "Close", 40, 40, true, new Color(0x37474F), WHITE);
        icon(font, "ic_report", "Report", 40, 40, false, new Color(0xE97451), new Color(0x1A1A1A));
        icon(font, "ic_letter", "Mail", 40, 40, false, new Color(0x1565C0), WHITE);
        icon(font, "ic_drag", "Drag", 40, 40, false, new Color(0x616161), WHITE);
        icon(font, "ic_like_inactive_grey_24dp", "Like", 40, 40, true, new Color(0xE0E0E0), new Color(0x424242));
        icon(font, "ic_like_active_red_24dp", "Liked", 40, 40, true, new Color(0xC62828), WHITE);
        icon(font, "ic_share_variant", "Share", 48, 24, false, WHITE, DARK_BLUE);
    }

    static void icon(Font font, String name, String word, int width, int height, boolean round, Color shape, Color text)
            throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(shape);
        if (round) {
            g.fillOval(0, 0, width, height);
        } else {
            g.fillRoundRect(0, 0, width, height, 8, 8);
        }
        // The largest size, up to 12 px, at which the word fits inside the shape.
        int inner = round ? width - 6 : width - 4;
        float size = 12f;
        FontMetrics metrics;
        do {
            g.setFont(font.deriveFont(size));
            metrics = g.getFontMetrics();
            size -= 0.5f;
        } while (metrics.stringWidth(word) > inner);
        g.setColor(text);
        g.drawString(word, (width - metrics.stringWidth(word)) / 2f,
                (height - metrics.getAscent() - metrics.getDescent()) / 2f + metrics.getAscent());
        g.dispose();
        ImageIO.write(image, "png", new File("src/main/res/drawable/" + name + ".png"));
    }
}
