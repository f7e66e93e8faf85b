/*
 * Lays out and toggles a collapsible pane: a toggle button and a header share one row, and the
 * content sits below it, shown or hidden. installUI installs the pane's LayoutManager, creates the
 * toggle and the two arrow icons, wires the listeners, then sets the content visibility and the
 * toggle icon from the pane's expanded state. A click flips the toggle's selected flag in
 * actionPerformed; the resulting item event calls configureContainer, which shows or hides the
 * content, revalidates and swaps the icon. Hidden components are skipped in layout and sizing, so
 * collapsing shrinks the preferred size to the header row.
 */
package com.elterel.javax.swing.ui;

import com.elterel.javax.swing.JCollapsablePane;
import com.elterel.javax.swing.icons.ArrowEastIcon;
import com.elterel.javax.swing.icons.ArrowSouthIcon;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class BasicCollapsablePaneUI extends ComponentUI{
    
    protected JCollapsablePane pane;
    protected Icon expandedIcon;
    protected Icon collapsedIcon;
    
    private CollapsableLayout layout;
    private ToggleListener toggleListener;
    
    public static ComponentUI createUI(JComponent c){
        return new BasicCollapsablePaneUI();
    }
    
    /**
     * The minimum and maximum equal the preferred size, so layouts that honor them keep the pane
     * at exactly its content size.
     */
    public Dimension getMaximumSize(JComponent c){
        return getPreferredSize(c);
    }
    
    public Dimension getMinimumSize(JComponent c){
        return getPreferredSize(c);
    }
    
    /**
     * Delegates to the layout installed by installUI, so this works only after installUI has run.
     */
    public Dimension getPreferredSize(JComponent c){
        return layout.preferredLayoutSize(c);
    }
    
    /**
     * configureContainer must come after installDefaults, because it needs the toggle and both
     * icons created there.
     */
    public void installUI(JComponent c){
        pane = (JCollapsablePane)c;
        layout = new CollapsableLayout();
        pane.setLayout(layout);
        installDefaults();
        installListeners();
        configureContainer(pane.getExpandedState() == JCollapsablePane.EXPANDED);
    }
    
    public void uninstallUI(JComponent c){
        uninstallListeners();
        uninstallDefaults();
        pane = null;
    }
    
    protected Icon createCollapsedIcon(){
        return new ArrowEastIcon();
    }
    
    protected Icon createExpandedIcon(){
        return new ArrowSouthIcon();
    }
    
    /**
     * With no border, no content fill and zero margin, the button shows only the icon set by
     * configureContainer.
     */
    protected AbstractButton createToggle(){
        JButton toggle = new JButton();
        toggle.setBorderPainted(false);
        toggle.setContentAreaFilled(false);
        toggle.setMargin(new Insets(0, 0, 0, 0));
        return toggle;
    }
    
    protected ItemListener createToggleListener(){
        return new ToggleListener();
    }
    
    protected void installDefaults(){
        AbstractButton toggle = createToggle();
        pane.setToggle(toggle);
        expandedIcon = createExpandedIcon();
        collapsedIcon = createCollapsedIcon();
    }
    
    /**
     * One listener serves two roles: the action event flips the selected flag, and the item event
     * from that flip reconfigures the pane.
     */
    protected void installListeners(){
        AbstractButton toggle = pane.getToggle();
        toggleListener = new ToggleListener();
        toggle.addItemListener(toggleListener);
        toggle.addActionListener(toggleListener);
    }
    
    protected void uninstallDefaults(){
        expandedIcon = null;
        collapsedIcon = null;
    }
    
    protected void uninstallListeners(){
        AbstractButton toggle = pane.getToggle();
        toggle.removeItemListener(toggleListener);
    }
    
    /**
     * revalidate re-runs the layout, and the layout skips invisible content, so hiding the content
     * also removes its space.
     */
    private void configureContainer(boolean expanded){
        pane.getContent().setVisible(expanded);
        pane.revalidate();
        if(expanded){
            pane.getToggle().setIcon(expandedIcon);
        }else{
            pane.getToggle().setIcon(collapsedIcon);
        }
    }
    
    /**
     * Reads the toggle, header and content straight from the pane instead of tracking added
     * components, which is why the add and remove callbacks are empty.
     */
    protected class CollapsableLayout implements LayoutManager{
        
        public CollapsableLayout(){ 
        }
        
        public void addLayoutComponent(String s, Component comp){
        }
        
        /**
         * The row height is the taller of the toggle and the header, and each is centred
         * vertically in it. Example: a 16-pixel toggle and a 20-pixel header give a row of 20, and
         * the toggle is placed 2 pixels below the top inset.
         */
        public void layoutContainer(Container parent){
            Insets insets = pane.getInsets();
            JComponent header = pane.getHeader();
            JComponent content = pane.getContent();
            JComponent toggle = pane.getToggle();
            int horizontalGap = pane.getHorizontalGap();
            int verticalGap = pane.getVerticalGap();
            boolean fillsContainer = pane.getFillsContainer();
            
            int x = insets.left;
            int y = insets.top;
            int availableWidth = parent.getWidth() - insets.left - insets.right;
            int availableHeight = parent.getHeight() - insets.top - insets.bottom;
            int headerHeight = getHeaderHeight();
            
            if(isComponentValid(toggle)){
                Dimension size = toggle.getPreferredSize();
                toggle.setSize(size);
                toggle.setLocation(x, y + (headerHeight - size.height) / 2);
                // The header starts after the toggle and the gap, and the width left for the
                // header and content shrinks by the same amount.
                x += toggle.getWidth() + horizontalGap;
                availableWidth -= toggle.getWidth() + horizontalGap;
            }
            if(isComponentValid(header)){
                Dimension size = header.getPreferredSize();
                // When filling, the header stretches to all remaining width; otherwise it keeps
                // its preferred width, capped at what is available.
                if(fillsContainer){
                    size.width = availableWidth;
                }else{
                    size.width = Math.min(availableWidth, size.width);
                }
                header.setSize(size);
                header.setLocation(x, y + (headerHeight - size.height) / 2);
            }
            if(isComponentValid(content)){
                availableHeight -= headerHeight;
                y += headerHeight;
                // The vertical gap is inserted only when the header row has some height, so
                // content with no header starts right at the top inset.
                if(headerHeight > 0){
                    y += verticalGap;
                    availableHeight -= verticalGap;
                }
                Dimension size = content.getPreferredSize();
                // When filling, the content takes all remaining width and height; otherwise its
                // preferred size is capped by the space left.
                if(fillsContainer){
                    size.width = availableWidth;
                    size.height = availableHeight;
                }else{
                    size.width = Math.min(availableWidth, size.width);
                    size.height = Math.min(size.height, availableHeight);
                }
                content.setSize(size);
                content.setLocation(x, y);
            }
        }
        
        public Dimension minimumLayoutSize(Container parent){
            return preferredLayoutSize(parent);
        }
        
        public Dimension preferredLayoutSize(Container parent){
            Insets insets = parent.getInsets();
            int width = getTotalWidth(insets);
            int height = getTotalHeight(insets);
            return new Dimension(width, height);
        }
        
        public void removeLayoutComponent(Component comp){
        }
        
        /**
         * Counts the vertical gap whenever the content is visible, and is zero when the content is
         * collapsed.
         */
        private int getContentHeight(){
            JComponent content = pane.getContent();
            int verticalGap = pane.getVerticalGap();
            return isComponentValid(content) ? content.getPreferredSize().height + verticalGap : 0;
        }
        
        /**
         * Content is placed to the right of the toggle, so its width adds to the toggle's in the
         * width estimate.
         */
        private int getContentWidth(){
            JComponent toggle = pane.getToggle();
            JComponent content = pane.getContent();
            int sum = 0;
            if(isComponentValid(toggle))
                sum += toggle.getPreferredSize().width;
            if(isComponentValid(content))
                sum += content.getPreferredSize().width;
                return sum;
        }
        
        private int getHeaderHeight(){
            JComponent toggle = pane.getToggle();
            JComponent header = pane.getHeader();
            int toggleHeight = isComponentValid(toggle) ? toggle.getPreferredSize().height : 0;
            int headerHeight = isComponentValid(header) ? header.getPreferredSize().height : 0;
            return Math.max(toggleHeight, headerHeight);
        }
        
        /**
         * The gap is added only when both the toggle and the header are visible. Example: toggle
         * 16, header 100, gap 4 gives 120.
         */
        private int getHeaderWidth(){
            JComponent toggle = pane.getToggle();
            JComponent header = pane.getHeader();
            int horizontalGap = pane.getHorizontalGap();
            int sum = 0;
            if(isComponentValid(toggle))
                sum += toggle.getPreferredSize().width;
            if(isComponentValid(header))
                sum += header.getPreferredSize().width;
            if(isComponentValid(header) && isComponentValid(toggle))
                sum += horizontalGap;
            return sum;
        }
        
        private int getTotalHeight(Insets insets){
            return getHeaderHeight() + getContentHeight() + insets.top + insets.bottom;
        }
        
        /**
         * The wider of the header row and the content row, plus the horizontal insets.
         */
        private int getTotalWidth(Insets insets){
            return Math.max(getHeaderWidth(), getContentWidth()) + insets.left + insets.right;
        }
        
        /**
         * A component counts only if it exists and is visible, which is how collapsing removes the
         * content from every size calculation.
         */
        private boolean isComponentValid(Component c){
            if (c == null || !c.isVisible())
                return false;
            return true;
        }
    }
    
    protected class ToggleListener implements ItemListener,ActionListener{
        /**
         * A plain JButton does not toggle itself when clicked, so this flip supplies the toggle
         * behavior; setSelected then fires the item event handled below.
         */
        public void actionPerformed(ActionEvent e){
            AbstractButton button = pane.getToggle();
            button.setSelected(!button.isSelected());
        }
        
        /**
         * SELECTED means expanded and DESELECTED means collapsed.
         */
        public void itemStateChanged(ItemEvent e){
            configureContainer(e.getStateChange() == ItemEvent.SELECTED);
        }
    }
}
