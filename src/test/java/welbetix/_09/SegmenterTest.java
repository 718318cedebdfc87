/*
 * An anonymous Segmenter whose segment() only records debug items: a plain note and three
 * MarkLines. getMarkLine gives null before segment() runs and afterwards picks lines out of those
 * items. SpaceRecognizer then judges gaps between letter boxes against the top and base lines.
 */
package welbetix._09;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.util.List;

import org.junit.Test;

import prophecy.common.image.BWImage;
import welbetix._17.MarkLine;

public class SegmenterTest {
  @Test
  public void markLinesFromTheDebugItemsDecideWhatGapIsASpace() {
    Segmenter segmenter = new Segmenter() {
      public List<Segment> segment(BWImage image) {
        addDebugItem("a note");
        addDebugItem(new MarkLine(MarkLine.Type.top, 2));
        addDebugItem(new MarkLine(MarkLine.Type.base, 12));
        addDebugItem(new MarkLine(MarkLine.Type.base, 14));
        return null;
      }
    };
    assertNull(segmenter.getMarkLine(MarkLine.Type.top));
    segmenter.segment(null);
    MarkLine top = segmenter.getMarkLine(MarkLine.Type.top), base = segmenter.getMarkLine(MarkLine.Type.base);
    // Of the two base lines the first recorded, at 12, is returned; the string item is skipped.
    assertEquals(12, base.y);
    // text 10 px high: a gap of 3 px or more is a space
    SpaceRecognizer spaces = new SpaceRecognizer(0.3f);
    Rectangle a = new Rectangle(0, 2, 5, 10);
    // Box a covers x 0–4, so a box at 8 leaves a 3 px gap (a space) and one at 7 a 2 px gap (no
    // space).
    assertTrue(spaces.isSpace(a, new Rectangle(8, 2, 5, 10), base, top));
    assertFalse(spaces.isSpace(a, new Rectangle(7, 2, 5, 10), base, top));
    // Without a top line even a 25 px gap is not a space.
    assertFalse(spaces.isSpace(a, new Rectangle(30, 2, 5, 10), base, null));
  }
}
