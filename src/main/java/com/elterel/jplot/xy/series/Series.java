package com.elterel.jplot.xy.series;

import com.elterel.java.lang.Math2;
import com.elterel.java.util.IterableListProxy;
import com.elterel.jplot.xy.DomainRangePoint;
import com.elterel.jplot.xy.series.event.SeriesEvent;
import com.elterel.jplot.xy.series.event.SeriesListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * A representation of {@link DomainRangePoint}s. Series maintain points in an
 * ordered list which is sorted by the optional user-supplied Comparator or by
 * domain value. When the Series is to return the list of points, it creates
 * and returns a copy. 
 * 
 * @see DefaultSeriesPlotModel
 */
public class Series {
        
    //~ Instance fields //////////////////////////////////////////////////////// 
    
    /** The name of this series. */
    protected String name;
        
    /** The comparator to use when managing points. */
    protected PointComparator pointComparator;
    
    /** The ordered list of points. */
    protected List<DomainRangePoint> points;
    
    /** The lock to control access to points. */
    protected Object pointsLock;
    
    /**
     * One proxy of the listener interface; a call on it notifies every registered listener.
     */
    private final SeriesListener eventListeners;

    //~ Constructors /////////////////////////////////////////////////////////// 

    /**
     * Creates a new, empty series.
     * <p>
     * A blank string is used for the series name and no comparator is used to 
     * order points.
     */
    public Series() {
        // The list is mutable so later edits work, though setPoints copies it into an ArrayList
        // anyway.
        this("", new LinkedList(), null);
    }


    /**
     * Creates a new, empty series.
     * <p>
     * No comparator is used to order points.
     * 
     * @param name name of the series.
     */
    public Series(String name) {
        this(name, new LinkedList(), null);
    }


    /**
     * Creates a new series with the supplied list of points.
     * <p>
     * No comparator is used to order points.
     * 
     * @param name name of the series.
     * @param points the list of points to include in the series.
     * 
     * @throws NullPointerException if <code>points</code> is <code>null</code>.
     */
    public Series(String name, List<DomainRangePoint> points) {
        this(name, points, null);
    }
    
    
    /**
     * Creates a new series with the supplied list of points that are sorted by 
     * the supplied comparator.
     * 
     * @param name name of the series.
     * @param points the list of points to include in the series.
     * @param comparator the comparator to use to order points. This defaults to
     * using point domain values if <code>null</code>.
     * 
     * @throws NullPointerException if <code>points</code> is <code>null</code>.
     */
    public Series(String name, List<DomainRangePoint> points, Comparator comparator) {
        this.pointComparator = new PointComparator(comparator);
        this.pointsLock = new Object();        
        this.eventListeners = IterableListProxy.createProxy(SeriesListener.class);
        
        this.setName(name);
        // setPoints copies and sorts the list, so the caller's list order does not matter and
        // later changes to it are not seen.
        this.setPoints(points);
    }

    //~ Methods //////////////////////////////////////////////////////////////// 

    /**
     * Adds a point to the series at its sorted position and returns the index
     * at which the point was added.
     *  
     * @param p point to be added to series.
     *
     * @return the index where the point was added.
     */
    public int addPoint(DomainRangePoint p) {
        int index;
        synchronized(this.getPointsLock())
        {
            // The binary search relies on the list staying sorted by pointComparator, which
            // setPoints and this insertion maintain.
            index = Collections.binarySearch(this.points, p, this.pointComparator);

            // A negative result encodes the insertion point as -(point)-1: -3 means index 2. A
            // point equal to an existing one goes at whatever matching index the search found.
            if(index < 0) index = -index-1;
            // Appending at the end avoids an indexed insert when the point sorts last.
            if(index == this.points.size()) this.points.add(p);
            else this.points.add(index, p);
            
            // The event fires while the points lock is held, so listeners run inside it.
            this.firePointAdded(p);
        }
        
        return index;
    }
    
    
    /**
     * Adds the specified listener to receive notifications when changes occur
     * in the this series.
     *
     * @param listener the listener to add, <code>null</code> ignored.
     */
    public void addSeriesListener(SeriesListener listener) {
        IterableListProxy.addObject(this.eventListeners, listener);
    }
    

    /**
     * Returns the name of the series, <code>""</code> by default.
     *
     * @return name of the series.
     */
    public String getName() {
        return this.name;
    }


    /**
     * Returns the <code>DomainRangePoint</code> at the specified index.
     *
     * @param index index of point to be returned.
     *
     * @return {@link DomainRangePoint} at specified index.
     */
    public DomainRangePoint getPoint(int index) {
        synchronized(this.getPointsLock())
        {
            return this.points.get(index);
        }
    }


    /**
     * Returns the number of points in this Series.
     *
     * @return the number of points in this Series.
     */
    public int getPointCount() {
        synchronized(this.getPointsLock())
        {
            return this.points.size();
        }
    }


    /**
     * Returns a copy of the list of points in this series.
     *
     * @return an oredered list of points.
     */
    public List<DomainRangePoint> getPoints() {
        synchronized(this.getPointsLock())
        {
            // A copy is returned so callers can iterate without holding the lock and cannot break
            // the sort order.
            return new ArrayList(this.points);
        }
    }
    
    /**
     * Returns the internal lock used to control thread access to this Series'
     * point list. Use this lock to get and set points atmoically. This lock may
     * not be locked while in a synchronized portion of model-wise data locking.
     *
     * @return the internal points lock.
     * 
     * @see SeriesPlotModel#getSeriesLock()
     */
    public Object getPointsLock() {
        return pointsLock;
    }

    
    /**
     * Removed the point from this series. Returns <code>true</code> if the
     * point has been removed and <code>false</code> if the point did not exist in
     * this series.
     * 
     * @param p the point to remove.
     * 
     * @return <code>true</code> if removed, <code>false</code> if point not found
     * in series.
     */
    public boolean removePoint(DomainRangePoint p) {
        boolean removed;
        synchronized(this.getPointsLock())
        {
            // Removal uses equals, so any equal point is removed, not only the same instance.
            removed = this.points.remove(p);
            if(removed) this.firePointRemoved(p);            
        }
        
        return removed;
    }
    
    
    /**
     * Removes and returns the point at the specified index.
     *
     * @param index index of point to be returned.
     *
     * @return the point at the specified index.
     * 
     * @throws IndexOutOfBoundsException if no point is at the specified index.
     */
    public DomainRangePoint removePoint(int index) {
        DomainRangePoint removed;
        synchronized(this.getPointsLock())
        {
            // List.remove(int) throws on a bad index rather than returning null, so the null check
            // only covers stored null entries.
            removed = this.points.remove(index);
            if(removed!=null) this.firePointRemoved(removed);            
        }
        
        return removed;
    }
    
    
    /**
     * Removed the specified listener such that it no longer receives
     * notifications when changes occur in this series.
     *
     * @param listener the listener to remove, <code>null</code> ignored.
     */
    public void removeSeriesListener(SeriesListener listener) {
        IterableListProxy.removeObject(this.eventListeners, listener);
    }


    /**
     * Sets the name of the series.
     *
     * @param name name of the series.
     */
    public void setName(String name) {
        this.name = name;
    }


    /**
     * Sets the point list with the contents of the supplied List.
     *
     * @param points list containing new <code>Points</code> to display within
     * the <code>Series</code>.
     * 
     * @throws NullPointerException if <code>points</code> is <code>null</code>.
     */
    public void setPoints(List<DomainRangePoint> points) {
        synchronized(this.getPointsLock())
        {
            // The copy keeps callers from changing the series points behind the lock; a null list
            // throws NullPointerException here.
            this.points = new ArrayList(points);
            // Sorting after every full replace sets up the order that addPoint's binary search
            // depends on.
            Collections.sort(this.points, this.pointComparator);
        
            this.firePointsChanged();
        }
    }
    
    
    /**
     * Fires a {@link SeriesListener#pointAdded(SeriesEvent,DomainRangePoint)} 
     * event to all registered listeners.
     * 
     * @param point
     *          the added point.
     *          
     * @see #addPoint(DomainRangePoint)
     * @see SeriesListener#pointAdded(SeriesEvent,DomainRangePoint)
     */
    protected final void firePointAdded(DomainRangePoint point) {
        SeriesEvent event = new SeriesEvent(this);
        this.eventListeners.pointAdded(event, point);
    }
    
    
    /**
     * Fires a {@link SeriesListener#pointRemoved(SeriesEvent,DomainRangePoint)} 
     * event to all registered listeners.
     * 
     * @param point
     *          the removed point.
     *          
     * @see #removePoint(DomainRangePoint)
     * @see #removePoint(int)
     * @see SeriesListener#pointRemoved(SeriesEvent,DomainRangePoint)
     */
    protected final void firePointRemoved(DomainRangePoint point) {
        SeriesEvent event = new SeriesEvent(this);
        this.eventListeners.pointRemoved(event, point);
    }
    
    /**
     * Fires a {@link SeriesListener#pointsChanged(SeriesEvent)}
     * event to all registered listeners.
     *          
     * @see #setPoints(List)
     * @see SeriesListener#pointsChanged(SeriesEvent)
     */
    protected final void firePointsChanged() {
        SeriesEvent event = new SeriesEvent(this);
        this.eventListeners.pointsChanged(event);
    }

    //~ Inner Classes ////////////////////////////////////////////////////////// 
    
    private static class PointComparator implements Comparator
    {   
        private final Comparator comparator;
        
        /**
         * Creates a point comparator.
         * 
         * @param comparator the comparator to delegate to, <code>null</code>
         * to compare by domain value.
         */
        public PointComparator(Comparator comparator) {
            this.comparator = comparator;
        }
        
        /**
         * Compares two points by the supplied comparator or, if there is none,
         * by domain value.
         * 
         * @param p1 DomainRangePoint
         * @param p2 DomainRangePoint
         * 
         * @return int
         */
        public int compare(DomainRangePoint p1, DomainRangePoint p2)
        {           
            if(comparator == null)
            {
                // Without a user comparator points are ordered by domain value only, so points
                // sharing a domain value count as equal.
                return Math2.compare(p1.getDomainValue(), p2.getDomainValue());
            }else{
                return this.comparator.compare(p1, p2);
            }           
        }        
        
    /* (non-Javadoc)
     * @see java.util.Comparator#compare(java.lang.Object,java.lang.Object)
     */
        public int compare(Object value1, Object value2) {
            // The untyped Comparator interface calls here; a non-point argument throws
            // ClassCastException.
            return this.compare((DomainRangePoint)value1, (DomainRangePoint)value2);
        }
    }
}
