/*
 * Checks that a form joins a labelled gauge and the unlabelled gauges right after it into one
 * paragraph, which ends at the next labelled item. The paragraph starts at the form's top. Its
 * border is painted as exactly two rows of the border colour at screen column 4, one at the top
 * and one at the bottom.
 */
package javax.microedition.lcdui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.Test;

public class ParagraphTest {

    @Test
    public void aRunOfUnlabelledItemsSharesOneBorder() {
        Form f = new Form("Paragraph");
        Gauge lead = new Gauge("Disk", false, 10, 3);
        Gauge second = new Gauge(null, false, 10, 5);
        Gauge third = new Gauge(null, false, 10, 7);
        Gauge labelled = new Gauge("Memory", false, 10, 2);
        f.append(lead);
        f.append(second);
        f.append(third);
        f.append(labelled);
        f.append(new TextField(null, "", 10, 0));
        Paragraph p = lead.paragraph;
        // Only lead, second and third belong to the paragraph, since the labelled Memory gauge
        // starts no new member, so the size is 3.
        assertEquals(3, p.size);
        assertSame(p, second.paragraph);
        assertSame(p, third.paragraph);
        assertNull(labelled.paragraph);
        assertEquals(0, p.bounds[Paragraph.Y]);
        // The border ends one bottom padding below the last unlabelled member, and the labelled
        // gauge may start no higher than that.
        assertEquals(third.bounds[Item.Y] + third.bounds[Item.HEIGHT] + Item.ITEM_PADDING_BOTTOM,
                p.bounds[Paragraph.HEIGHT]);
        assertTrue(labelled.bounds[Item.Y] >= p.bounds[Paragraph.HEIGHT]);
        Phone.display.setCurrent(f);
        // Inside the border, left of the values, the border's colour shows at its top and bottom only.
        BufferedImage s = Phone.display.paintScreen();
        int lines = 0;
        for (int y = 0; y < p.bounds[Paragraph.HEIGHT]; y++) {
            // Rows are shifted by the viewport's top so that y counts from the paragraph. The
            // alpha byte is masked off before comparing.
            if ((s.getRGB(4, f.viewport[1] + y) & 0xffffff) == 0xa0a0a0) {
                lines++;
            }
        }
        assertEquals(2, lines);
    }
}
