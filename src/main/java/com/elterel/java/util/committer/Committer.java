package com.elterel.java.util.committer;

/**
 * Represents an object which manages a commit operation.
 */
public interface Committer {
    /**
     * Determines if a commit operation should be allowed.
     *
     * @param object The object to commit.  Type is determined by implementation.
     * @return true if the object can be committed.
     */
    public boolean shouldCommit(Object object);
}
