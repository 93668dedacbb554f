/*
 * Presents a HashBase as a Set, either as its entries (kind 0) or as its keys (any other kind).
 * Every operation first asks the backing for a delegate map through delegateOrNull. When one
 * exists, the call goes to that map's entrySet or keySet; otherwise it works directly on the
 * backing's table, entry, key and value arrays. Removals through this view change the backing's
 * own size and metadata fields, so the view and the backing share one state.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

// kind 0 is the entry view of the backing map, any other kind is its key view
public final class MapViewSet extends AbstractSet {
   public final int kind;
   public final HashBase backing;

   public MapViewSet(HashBase backing, int kind) {
      super();
      this.kind = kind;
      this.backing = backing;
   }

   @Override
   public final void clear() {
      // Both branches clear the backing, so clearing either view empties the whole map.
      switch (this.kind) {
         case 0:
            this.backing.clear();
            break;
         default:
            this.backing.clear();
      }
   }

   @Override
   public final boolean contains(Object element) {
      boolean found;
      switch (this.kind) {
         case 0:
            Map backingMap = this.backing.delegateOrNull();
            if (backingMap != null) {
               return backingMap.entrySet().contains(element);
            }

            // Without a delegate, an entry matches only when indexOf finds its key and the value
            // stored at that index equals the entry's value under Objects.equal. A non-entry
            // object or an unknown key gives false.
            if (!(element instanceof Map.Entry)) {
               found = false;
            } else {
               int index = this.backing.indexOf(((Map.Entry)element).getKey());
               if (index == -1) {
                  found = false;
               } else {
                  found = com.google.common.base.Objects.equal(this.backing.requireValues()[index], ((Map.Entry)element).getValue());
               }
            }
            break;
         default:
            return this.backing.containsKey(element);
      }

      return found;
   }

   @Override
   public final Iterator iterator() {
      Iterator iter;
      switch (this.kind) {
         case 0:
            Map backingMap = this.backing.delegateOrNull();
            if (backingMap != null) {
               Set entries = backingMap.entrySet();
               iter = entries.iterator();
            } else {
               // The mode argument is 1 for this entry view and 0 for the key view below.
               iter = new HashIterator(this.backing, 1);
            }
            break;
         default: {
            Map keyBackingMap = this.backing.delegateOrNull();
            if (keyBackingMap != null) {
               Set keys = keyBackingMap.keySet();
               iter = keys.iterator();
            } else {
               iter = new HashIterator(this.backing, 0);
            }
         }
      }

      return iter;
   }

   @Override
   public final boolean remove(Object element) {
      boolean removed = false;
      switch (this.kind) {
         case 0:
            Map backingMap = this.backing.delegateOrNull();
            if (backingMap != null) {
               return backingMap.entrySet().remove(element);
            }

            // When needsAllocArrays reports true, the arrays are never touched and the method
            // returns false.
            if (element instanceof Map.Entry && !this.backing.needsAllocArrays()) {
               int mask = this.backing.hashTableMask();
               Object key = ((Map.Entry)element).getKey();
               Object value = ((Map.Entry)element).getValue();
               Object table = this.backing.table;
               Objects.requireNonNull(table);
               // HashBase.removeEntry looks up the key and value together through the table using the mask,
               // and returns the slot index or -1 when no matching pair is found.
               int index = HashBase.removeEntry(key, value, mask, table, this.backing.requireEntries(), this.backing.requireKeys(), this.backing.requireValues());
               if (index != -1) {
                  // moveLastEntry fills the freed slot before the counts change. Size then drops
                  // by one and metadata grows by 32.
                  this.backing.moveLastEntry(index, mask);
                  this.backing.size--;
                  this.backing.metadata += 32;
                  removed = true;
               }
            }
            break;
         default: {
            Map keyBackingMap = this.backing.delegateOrNull();
            if (keyBackingMap != null) {
               return keyBackingMap.keySet().remove(element);
            }

            // A key counts as removed whenever removeHelper's result differs from the
            // HashBase.NOT_FOUND sentinel; the returned value is not compared with null.
            return this.backing.removeHelper(element) != HashBase.NOT_FOUND;
         }
      }

      return removed;
   }

   @Override
   public final int size() {
      int result;
      switch (this.kind) {
         case 0:
            result = this.backing.size();
            break;
         default:
            result = this.backing.size();
      }

      return result;
   }
}
