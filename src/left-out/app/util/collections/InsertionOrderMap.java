/*
 * Keeps key-value nodes in a doubly linked list running from head to tail, and finds them by
 * comparing keys one by one. Each iterator it hands out is stored as a weak key in
 * iteratorListeners, and remove tells each stored iterator about a node before unlinking it.
 * Iterators that become unreachable leave the weak map on their own. equals, hashCode and toString
 * all walk the list through iterator().
 */
package app.util.collections;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class InsertionOrderMap implements Iterable {

    public final WeakHashMap iteratorListeners = new WeakHashMap<>();
    public MapNode head;
    public MapNode tail;
    public int size = 0;

    public MapNode findNode(Object o) {
        MapNode node = head;
        // Returns the first node whose key equals o, or null after passing tail, so the cost grows
        // with the number of nodes.
        while (node != null && !node.key.equals(o)) {
            node = node.next;
        }
        return node;
    }

    public Object remove(Object o) {
        MapNode nodeToRemove = findNode(o);
        if (nodeToRemove == null) return null;
        size--;
        // Notify live iterators before the node is unlinked
        if (!iteratorListeners.isEmpty()) {
            for (IterationListener it : (Set<IterationListener>) iteratorListeners.keySet()) {
                it.onNodeRemoved(nodeToRemove);
            }
        }
        // Relinks the neighbours; when the node is the head or tail, the matching end pointer
        // moves instead, so removing the only node leaves both head and tail null.
        MapNode left = nodeToRemove.previous;
        if (left != null) {
            left.next = nodeToRemove.next;
        } else {
            head = nodeToRemove.next;
        }

        MapNode right = nodeToRemove.next;
        if (right != null) {
            right.previous = nodeToRemove.previous;
        } else {
            tail = nodeToRemove.previous;
        }
        nodeToRemove.next = null;
        nodeToRemove.previous = null;
        return nodeToRemove.value;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof InsertionOrderMap)) {
            return false;
        }
        InsertionOrderMap that = (InsertionOrderMap) other;
        // Equal maps must hold equal entries in the same order; the size check rejects most
        // unequal maps before any walk.
        if (this.size != that.size) {
            return false;
        }

        Iterator iter1 = iterator();
        Iterator iter2 = that.iterator();
        while (iter1.hasNext() && iter2.hasNext()) {
            Map.Entry a = (Map.Entry) iter1.next();
            Object b = iter2.next();
            if (!(a == null ? b == null : a.equals(b))) {
                return false;
            }
        }
        return !iter1.hasNext() && !iter2.hasNext();
    }

    @Override
    public final int hashCode() {
        int h = 0;
        Iterator i = iterator();
        while (i.hasNext()) {
            // Summing the element hashes gives a result that does not depend on order, so maps
            // with the same entries in a different order share a hash even though equals tells
            // them apart.
            h += i.next().hashCode();
        }
        return h;
    }

    @Override
    public final Iterator iterator() {
        MapIterator iterator = new MapIterator(head, tail, 0);
        iteratorListeners.put(iterator, Boolean.FALSE);
        return iterator;
    }

    @Override
    public final String toString() {
        StringBuilder b = new StringBuilder();
        b.append('[');
        Iterator it = iterator();
        while (it.hasNext()) {
            b.append(it.next().toString());
            if (it.hasNext()) {
                b.append(", ");
            }
        }
        b.append(']');
        return b.toString();
    }
}
