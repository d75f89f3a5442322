/*
 * Bidirectional list iterator over positions 0 to size-1, whose elements come from the subclass's
 * get(int). A single cursor index sits between elements and moves one step on each next or
 * previous call.
 */
package location.internal;

import java.util.NoSuchElementException;

abstract class IndexedListIterator extends ListIteratorBase {
    private final int size;
    private int index;

    /**
     * index is the starting cursor and is checked against size before it is stored. size stays
     * fixed for the iterator's lifetime.
     */
    protected IndexedListIterator(int size, int index) {
        Preconditions.checkPositionIndex(index, size, "index");
        this.size = size;
        this.index = index;
    }

    protected abstract Object get(int index);

    public final boolean hasNext() {
        return this.index < this.size;
    }

    public final Object next() {
        if(!this.hasNext()) {
            throw new NoSuchElementException();
        } else {
            return this.get(this.index++);
        }
    }

    public final int nextIndex() {
        return this.index;
    }

    public final boolean hasPrevious() {
        return this.index > 0;
    }

    /**
     * Decrements before reading. From cursor 3, previous returns get(2) and leaves the cursor at
     * 2, where next would return get(2) again.
     */
    public final Object previous() {
        if(!this.hasPrevious()) {
            throw new NoSuchElementException();
        } else {
            return this.get(--this.index);
        }
    }

    public final int previousIndex() {
        return this.index - 1;
    }
}
