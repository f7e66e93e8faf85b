/*
 * Paints and drives a horizontal slider with two buttons, one for the first value and one for the
 * second, over a sunken track inset by half a button width; each button is placed by mapping its
 * value linearly onto the track. installUI casts the component, registers the model, property and
 * mouse listeners, then builds the button rectangles and colors; uninstallUI removes the listeners
 * and drops the references. A left press inside a button sets that button's dragging flag and
 * marks the slider as adjusting, each drag turns the pointer x back into a value, and release
 * clears the flag. Any model change, or replacing the model, triggers a repaint.
 */
package com.elterel.javax.swing.ui;

import com.elterel.javax.swing.JBoundedRangeSlider;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BoundedRangeModel;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;

public class BasicBoundedRangeSliderUI extends BoundedRangeSliderUI{
    
    /**
     * Button size is fixed at 16x16 and the track is 3 pixels tall; the calculate methods below
     * return these, so subclasses can change the geometry by overriding them.
     */
    protected static final int BUTTON_HEIGHT = 16;
    protected static final int BUTTON_WIDTH = 16;
    protected static final int TRACK_HEIGHT = 3;
    protected Color buttonFill;
    protected Color buttonHighlight;
    protected Color buttonSelectedFill;
    protected Color buttonShadow;
    /**
     * Set by mousePressed and cleared by mouseReleased; paint reads them to choose both the
     * pressed look and which button is drawn last.
     */
    protected boolean draggingMaxButton;
    protected boolean draggingMinButton;
    /**
     * Both rectangles are centred on the origin, so they are only meaningful after translating to
     * the point getPoint gives for the button's value.
     */
    protected Rectangle maxButton;
    protected Rectangle minButton;
    protected JBoundedRangeSlider rangeSlider;
    protected Color trackFill;
    protected Color trackHighlight;
    protected Color trackShadow;
    
    private ChangeListener modelListener;
    private MouseInputListener mouseHandler;
    private PropertyChangeListener propertyHandler;
    
    public static ComponentUI createUI(JComponent c){
        return new BasicBoundedRangeSliderUI();
    }
    
    /**
     * The width is a fixed 200 pixels of content plus the horizontal insets; the height is one
     * button height plus the vertical insets, because the track sits inside the button row.
     */
    public Dimension getPreferredSize(JComponent c){
        Insets insets = c.getInsets();
        int preferredWidth = insets.left + insets.right + 200;
        int preferredHeight = insets.top + insets.bottom + calculateButtonHeight();
        return new Dimension(preferredWidth, preferredHeight);
    }
    
    /**
     * Listeners are installed before the defaults, so minButton and maxButton stay null until
     * installDefaults runs.
     */
    public void installUI(JComponent c){
        rangeSlider = (JBoundedRangeSlider) c;
        installListeners();
        installDefaults();
    }
    
    /**
     * Every drawing offset is relative to the inset origin; the last translate undoes the first so
     * the caller's Graphics ends where it started.
     */
    public void paint(Graphics g, JComponent c){
        Insets insets = rangeSlider.getInsets();
        g.translate(insets.left, insets.top);
        paintTrack(g);
        int firstValue = rangeSlider.getFirstValue();
        int secondValue = rangeSlider.getSecondValue();
        int min = rangeSlider.getMinimum();
        int max = rangeSlider.getMaximum();
        // The button being dragged is painted second so it lies on top; with no drag, the
        // first-value button is painted last and covers the other when both values are equal.
        if(draggingMaxButton){
            Point translate = getPoint(firstValue, min, max);
            g.translate(translate.x, translate.y);
            paintButton(g, minButton, draggingMinButton);
            g.translate(-translate.x, -translate.y);
            translate = getPoint(secondValue, min, max);
            g.translate(translate.x, translate.y);
            paintButton(g, maxButton, draggingMaxButton);
            g.translate(-translate.x, -translate.y);
        }else{
            Point translate = getPoint(secondValue, min, max);
            g.translate(translate.x, translate.y);
            paintButton(g, maxButton, draggingMaxButton);
            g.translate(-translate.x, -translate.y);
            translate = getPoint(firstValue, min, max);
            g.translate(translate.x, translate.y);
            paintButton(g, minButton, draggingMinButton);
            g.translate(-translate.x, -translate.y);
        }
        g.translate(-insets.left, -insets.top);
    }
    
    /**
     * The listeners are removed while rangeSlider is still set, because uninstallListeners reads
     * the slider and its current model.
     */
    public void uninstallUI(JComponent c){
        uninstallListeners();
        rangeSlider = null;
        minButton = null;
        maxButton = null;
    }
    
    protected int calculateButtonHeight(){
        return BUTTON_HEIGHT;
    }
    
    protected int calculateButtonWidth(){
        return BUTTON_WIDTH;
    }
    
    /**
     * Half a button width, so a button centred at the minimum or maximum still fits inside the
     * component; 16 / 2 gives 8.
     */
    protected int calculateHorizontalTrackInset(){
        return calculateButtonWidth() / 2;
    }
    
    protected int calculateSliderHeight(){
        Insets insets = rangeSlider.getInsets();
        return rangeSlider.getHeight() - insets.top - insets.bottom;
    }
    
    protected int calculateSliderWidth(){
        Insets insets = rangeSlider.getInsets();
        return rangeSlider.getWidth() - insets.left - insets.right;
    }
    
    protected int calculateTrackHeight(){
        return TRACK_HEIGHT;
    }
    
    /**
     * Example: a 200-pixel slider with no insets gives 200 - 2*8 = 184 pixels of track.
     */
    protected int calculateTrackWidth(){
        return calculateSliderWidth() - 2 * calculateHorizontalTrackInset();
    }
    
    /**
     * Centres the track in the button row: (16 - 3) / 2 = 6 with integer division.
     */
    protected int calculateVerticalTrackInset(){
        return (calculateButtonHeight() - calculateTrackHeight()) / 2;
    }
    
    protected ChangeListener createModelListener(){
        return new ModelListener();
    }
    
    protected MouseInputListener createMouseHandler(){
        return new MouseHandler();
    }
    
    protected PropertyChangeListener createPropertyHandler(){
        return new PropertyChangeHandler();
    }
    
    /**
     * With width and height 16 this gives (-8, -8, 16, 16), so the rectangle's centre is the
     * value's point.
     */
    protected Rectangle createSliderButton(){
        int width = calculateButtonWidth();
        int height = calculateButtonHeight();
        return new Rectangle(-width / 2, -height / 2, width, height);
    }
    
    protected Color getButtonFill(){
        return buttonFill;
    }
    
    protected Color getButtonHighlight(){
        return buttonHighlight;
    }
    
    protected Color getButtonSelectedFill(){
        return buttonSelectedFill;
    }
    
    protected Color getButtonShadow(){
        return buttonShadow;
    }
    
    /**
     * Example: track 184, min 0, max 100, value 50 gives x = 184*50/100 + 8 = 100 and y = 8. The
     * result is relative to the inset origin. If max equals min, the double division yields NaN,
     * and the int cast turns that into 0.
     */
    protected Point getPoint(double value, double min, double max){
        double x = calculateTrackWidth() * (value - min) / (max - min) + calculateButtonWidth() / 2;
        double y = calculateButtonHeight() / 2;
        return new Point((int) x, (int) y);
    }
    
    protected Color getTrackFill(){
        return trackFill;
    }
    
    protected Color getTrackHighlight(){
        return trackHighlight;
    }
    
    protected Color getTrackShadow(){
        return trackShadow;
    }
    
    /**
     * Inverse of getPoint: it removes the insets and the half-button track offset. It changes the
     * caller's Point in place. Values are
     * truncated toward zero, and nothing here clamps them to min and max.
     */
    protected int getValue(Point p, double min, double max){
        Insets insets = rangeSlider.getInsets();
        p.translate(-insets.left, -insets.top);
        double value = min + (p.x - calculateHorizontalTrackInset()) * (max - min) / calculateTrackWidth();
        return (int)value;
    }
    
    /**
     * Fill and selected fill are both light grey, so a pressed button differs from a released one
     * only by its swapped edge colors.
     */
    protected void installDefaults(){
        minButton = createSliderButton();
        maxButton = createSliderButton();
        trackFill = Color.lightGray;
        trackHighlight = Color.white;
        trackShadow = Color.darkGray;
        buttonFill = Color.lightGray;
        buttonSelectedFill = Color.lightGray;
        buttonHighlight = Color.white;
        buttonShadow = Color.darkGray;
    }
    
    /**
     * The property listener is limited to "model" so it can move the model listener onto a
     * replacement model. The mouse handler is registered twice because it needs both press and
     * release events and drag events.
     */
    protected void installListeners(){
        modelListener = createModelListener();
        propertyHandler = createPropertyHandler();
        mouseHandler = createMouseHandler();
        rangeSlider.addPropertyChangeListener("model", propertyHandler);
        rangeSlider.getModel().addChangeListener(modelListener);
        rangeSlider.addMouseListener(mouseHandler);
        rangeSlider.addMouseMotionListener(mouseHandler);
    }
    
    /**
     * Moves p into button-local coordinates by subtracting the insets and the button centre; this
     * changes the caller's Point. Example: centre (100, 8), no insets, click (105, 3) gives (5,
     * -5), which lies inside (-8, -8, 16, 16).
     */
    protected boolean maxButtonContainsPoint(Rectangle button, Point p){
        Point translate = getPoint(rangeSlider.getSecondValue(),
                rangeSlider.getMinimum(), rangeSlider.getMaximum());
        Insets insets = rangeSlider.getInsets();
        p.translate(-(translate.x + insets.left), -(translate.y + insets.top));
        return button.contains(p);
    }
    
    /**
     * Same test as for the second value, centred on the first value's point instead; mousePressed
     * calls e.getPoint() again for each test.
     */
    protected boolean minButtonContainsPoint(Rectangle button, Point p){
        Point translate = getPoint(rangeSlider.getFirstValue(),
                rangeSlider.getMinimum(), rangeSlider.getMaximum());
        Insets insets = rangeSlider.getInsets();
        p.translate(-(translate.x + insets.left), -(translate.y + insets.top));
        return button.contains(p);
    }
    
    protected void paintButton(Graphics g, Rectangle button, boolean pressed){
        if(pressed){
            paintButtonPressed(g, button);
        }else{
            paintButtonReleased(g, button);
        }
    }
    
    /**
     * The shadow is drawn on the top and left edges and the highlight on the bottom and right,
     * giving a sunken look. Width and height are reduced by one so the right and bottom lines fall
     * inside the rectangle. Drawing goes to a disposed copy, so color changes do not reach the
     * caller.
     */
    protected void paintButtonPressed(Graphics g, Rectangle button){
        Graphics2D g2 = (Graphics2D) g.create();
        int x = button.x;
        int y = button.y;
        int width = button.width - 1;
        int height = button.height - 1;
        
        g2.setColor(buttonSelectedFill);
        g2.fillRect(x, y, width, height);
        g2.setColor(buttonShadow);
        g2.drawLine(x, y, x, y + height);
        g2.drawLine(x + 1, y, x + width - 1, y);
        g2.setColor(buttonHighlight);
        g2.drawLine(x + 1, y + height, x + width, y + height);
        g2.drawLine(x + width, y, x + width, y + height - 1);
        g2.dispose();
    }
    
    /**
     * This is the pressed painter with highlight and shadow swapped, which gives a raised look.
     */
    protected void paintButtonReleased(Graphics g, Rectangle button){
        Graphics2D g2 = (Graphics2D) g.create();
        int x = button.x;
        int y = button.y;
        int width = button.width - 1;
        int height = button.height - 1;
        
        g2.setColor(buttonFill);
        g2.fillRect(x, y, width, height);
        g2.setColor(buttonHighlight);
        g2.drawLine(x, y, x, y + height);
        g2.drawLine(x + 1, y, x + width - 1, y);
        g2.setColor(buttonShadow);
        g2.drawLine(x + 1, y + height, x + width, y + height);
        g2.drawLine(x + width, y, x + width, y + height - 1);
        g2.dispose();
    }
    
    /**
     * Unlike the button painters, this draws on g itself, so g is left set to trackHighlight. Its
     * shadow on the top and left edges makes a groove, and the bottom line sits just below the
     * filled area.
     */
    protected void paintTrack(Graphics g){
        int width = calculateTrackWidth() - 1;
        int height = calculateTrackHeight();
        int x = calculateHorizontalTrackInset();
        int y = calculateVerticalTrackInset();
        
        g.setColor(trackFill);
        g.fillRect(x, y, width, height);
        g.setColor(trackShadow);
        g.drawLine(x, y, x, y + height);
        g.drawLine(x + 1, y, x + width - 1, y);
        g.setColor(trackHighlight);
        g.drawLine(x + 1, y + height, x + width, y + height);
        g.drawLine(x + width, y, x + width, y + height - 1);
    }
    
    /**
     * The slider setter receives the raw converted value; a resulting model change repaints
     * through ModelListener.
     */
    protected void recalculateFirstValue(Point p){
        int value = getValue(p, rangeSlider.getMinimum(), rangeSlider.getMaximum());
        rangeSlider.setFirstValue(value);
    }
    
    protected void recalculateSecondValue(Point p){
        int value = getValue(p, rangeSlider.getMinimum(), rangeSlider.getMaximum());
        rangeSlider.setSecondValue(value);
    }
    
    /**
     * Removal uses the model the slider holds now, which is where PropertyChangeHandler keeps the
     * model listener after any model swap.
     */
    protected void uninstallListeners(){
        rangeSlider.removePropertyChangeListener("model", propertyHandler);
        rangeSlider.getModel().removeChangeListener(modelListener);
        rangeSlider.removeMouseListener(mouseHandler);
        rangeSlider.removeMouseMotionListener(mouseHandler);
        modelListener = null;
        propertyHandler = null;
        mouseHandler = null;
    }
    
    private class MouseHandler extends MouseInputAdapter{
        public void mouseClicked(MouseEvent e){
        }
        
        /**
         * Does nothing when neither flag is set, as after a press that missed both buttons; the
         * first-value button takes priority.
         */
        public void mouseDragged(MouseEvent e){
            if(draggingMinButton){
                recalculateFirstValue(e.getPoint());
            }else if(draggingMaxButton){
                recalculateSecondValue(e.getPoint());
            }
        }
        
        public void mouseEntered(MouseEvent e){
        }
        
        public void mouseExited(MouseEvent e){
        }
        
        public void mouseMoved(MouseEvent e){
        }
        
        /**
         * The first-value button is tested first, so where the buttons overlap, such as when both
         * values are equal, a press grabs that button.
         */
        public void mousePressed(MouseEvent e){
            if(SwingUtilities.isLeftMouseButton(e)){
                if(minButtonContainsPoint(minButton, e.getPoint())){
                    draggingMinButton = true;
                    rangeSlider.setValueIsAdjusting(true);
                    rangeSlider.repaint();
                }else if(maxButtonContainsPoint(maxButton, e.getPoint())){
                    draggingMaxButton = true;
                    rangeSlider.setValueIsAdjusting(true);
                    rangeSlider.repaint();
                }
            }
        }
        
        /**
         * Only a left release ends a drag, which matches the left-only check in mousePressed.
         */
        public void mouseReleased(MouseEvent e){
            if(SwingUtilities.isLeftMouseButton(e)){
                if(draggingMinButton){
                    draggingMinButton = false;
                    rangeSlider.setValueIsAdjusting(false);
                    rangeSlider.repaint();
                }else if(draggingMaxButton){
                    draggingMaxButton = false;
                    rangeSlider.setValueIsAdjusting(false);
                    rangeSlider.repaint();
                }
            }
        }
    }
    
    /**
     * Moves the shared model listener from the old model to the new one so repaints keep following
     * the installed model.
     */
    protected class PropertyChangeHandler implements PropertyChangeListener{
        public void propertyChange(PropertyChangeEvent e){
            if(e.getPropertyName().equals("model")){
                BoundedRangeModel oldModel = (BoundedRangeModel) e.getOldValue();
                BoundedRangeModel newModel = (BoundedRangeModel) e.getNewValue();
                oldModel.removeChangeListener(modelListener);
                newModel.addChangeListener(modelListener);
                rangeSlider.repaint();
            }
        }
    }
    
    /**
     * Repaints on every model change, including changes made by the drag handlers through the
     * slider setters.
     */
    private class ModelListener implements ChangeListener{
        public void stateChanged(ChangeEvent e){
            rangeSlider.repaint();
        }
    }
}
