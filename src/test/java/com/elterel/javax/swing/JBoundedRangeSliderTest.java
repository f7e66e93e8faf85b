/*
 * Checks a slider with two thumbs over a two-value range model: painting and dragging through the
 * basic UI, following a replacement model, and clamping a drag at the minimum. The tests size the
 * slider to 216 by 16, so the 8-pixel half-thumb insets leave a 200-pixel track. For a 0 to 100
 * range, a value then sits at pixel 8 + 2 × value.
 */
package com.elterel.javax.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elterel.javax.swing.boundedrange.DefaultTwoValueBoundedRangeModel;
import com.elterel.javax.swing.boundedrange.TwoValueBoundedRangeModel;
import com.elterel.javax.swing.ui.BasicBoundedRangeSliderUI;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.junit.Test;

public class JBoundedRangeSliderTest {

    /**
     * Sends a button-1 mouse event through the slider's own dispatch at x, with y at 8, the
     * vertical middle of a slider 16 pixels high.
     */
    private static void mouse(JBoundedRangeSlider s, int id, int x, int modifiers) {
        s.dispatchEvent(new MouseEvent(s, id, 0L, modifiers, x, 8, 1, false, MouseEvent.BUTTON1));
    }

    @Test
    public void thumbsPaintAndDragUnderTheBasicUI() {
        JBoundedRangeSlider slider = new JBoundedRangeSlider(
                new DefaultTwoValueBoundedRangeModel(20, 60, 0, 100));
        assertTrue(slider.getUI() instanceof BasicBoundedRangeSliderUI);
        // 216 wide leaves a 200-pixel track between the half-thumb insets.
        slider.setSize(216, 16);

        // The first thumb is centred at 200 * 20 / 100 + 8 = 48.
        BufferedImage image = new BufferedImage(216, 16, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        slider.paint(g);
        g.dispose();
        // The pixel at the first thumb's centre is expected to carry the thumb's light gray fill.
        assertEquals(Color.lightGray.getRGB(), image.getRGB(48, 8));

        // Pressing on the thumb starts an adjustment that stays open until the release.
        mouse(slider, MouseEvent.MOUSE_PRESSED, 48, InputEvent.BUTTON1_DOWN_MASK);
        assertTrue(slider.getModel().getValueIsAdjusting());
        mouse(slider, MouseEvent.MOUSE_DRAGGED, 30, InputEvent.BUTTON1_DOWN_MASK);
        mouse(slider, MouseEvent.MOUSE_RELEASED, 30, 0);
        // Dragged left, the first thumb's value drops; the second stays.
        assertFalse(slider.getModel().getValueIsAdjusting());
        // x = 30 lies 22 pixels left of the thumb's centre, so the first value falls below 20.
        assertTrue(slider.getFirstValue() < 20);
        assertEquals(60, slider.getSecondValue());
    }

    @Test
    public void newModelIsFollowed() {
        JBoundedRangeSlider slider = new JBoundedRangeSlider();
        TwoValueBoundedRangeModel model = new DefaultTwoValueBoundedRangeModel(5, 10, 0, 50);
        final int[] changes = new int[1];
        // One counter takes both the model property event and, later, the model's change events.
        slider.addPropertyChangeListener("model", e -> changes[0]++);
        slider.setModel(model);
        assertEquals(1, changes[0]);
        // The maximum of 50 is read from the new model.
        assertEquals(50, slider.getMaximum());

        // The slider now reads and writes the new model.
        model.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                changes[0]++;
            }
        });
        slider.setSecondValue(20);
        assertEquals(20, model.getSecondValue());
        // The count is 2: one for the property change and one for the change event fired when the
        // second value was set.
        assertEquals(2, changes[0]);

        // Extents set with the range are kept: the second value drags the first along at 20.
        model.setRangeProperties(10, 40, 5, 20, 0, 50, true);
        slider.setSecondValue(45);
        // The second value moved to 45, and the first followed to 45 - 20 = 25.
        assertEquals(25, slider.getFirstValue());
    }

    @Test
    public void thumbFollowsThePointerToTheMinimum() {
        JBoundedRangeSlider slider = new JBoundedRangeSlider(
                new DefaultTwoValueBoundedRangeModel(20, 60, 0, 100));
        slider.setSize(216, 16);

        // The track starts half a thumb (8 pixels) in, so x = 8 is the minimum.
        mouse(slider, MouseEvent.MOUSE_PRESSED, 48, InputEvent.BUTTON1_DOWN_MASK);
        // At x = 8 the track offset is 0, and (8 - 8) / 2 gives the minimum, 0.
        mouse(slider, MouseEvent.MOUSE_DRAGGED, 8, InputEvent.BUTTON1_DOWN_MASK);
        mouse(slider, MouseEvent.MOUSE_RELEASED, 8, 0);
        assertEquals(0, slider.getFirstValue());
    }
}
