/*
 * Collects objects into one ordered list, singly or by flattening arrays, collections, iterables
 * and iterators, then copies them into an array; the constructor's size is only a starting
 * capacity.
 */
package app.reflect;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

public class SpreadCollector {
   private final ArrayList<Object> items;

   public SpreadCollector(int size) {
      this.items = new ArrayList<>(size);
   }


   public int count() {
      return this.items.size();
   }


   /**
    * Null adds nothing, unlike addItem; an int[] is not an Object[] and so reaches the exception.
    */
   public void spread(Object value) {
      if(value == null) return;
      if(value instanceof Object[]) {
         Object[] sequence = (Object[]) value;
         if(sequence.length > 0) {
            this.items.ensureCapacity(this.items.size() + sequence.length);
            Collections.addAll(this.items, sequence);
         }
      } else if(value instanceof Collection) {
         this.items.addAll((Collection<?>) value);
      } else if(value instanceof Iterable) {
         for(Object item : (Iterable<?>) value)
            this.items.add(item);
      } else if(value instanceof Iterator) {
         // Drains the iterator, leaving it used up after this call.
         for(Iterator<?> items = (Iterator<?>) value;
             items.hasNext(); this.items.add(items.next())) ;
      } else throw new UnsupportedOperationException(
              "Don't know how to spread " + value.getClass()
      );

   }


   public void addItem(Object value) {
      this.items.add(value);
   }


   /**
    * Works like ArrayList.toArray: fills a large enough array, otherwise allocates a new one of
    * its runtime type.
    */
   public Object[] copyTo(Object[] array) {
      return this.items.toArray(array);
   }
}
