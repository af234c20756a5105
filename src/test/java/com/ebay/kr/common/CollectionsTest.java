/*
 * Plain JUnit checks of IndexedLinkedMap and FilterableList. The map test contrasts allocation
 * with false, where freed key 1 is handed out again, and with true, where allocation carries on at
 * 4, then checks insertion order, the smallest key and value queries. The list test covers
 * skipping nulls, searching, filtering and removal.
 */
package com.ebay.kr.common;

import static org.junit.Assert.*;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CollectionsTest {

    @Test
    public void indexedMapAllocatesKeysAndFindsTheSmallest() {
        IndexedLinkedMap<String> free = new IndexedLinkedMap<>(false);
        IndexedLinkedMap<String> seq = new IndexedLinkedMap<>(true);
        assertNull(free.firstValue());
        // An empty map answers null for the first value and -1 for the first key.
        assertEquals(-1, free.firstKey());
        for (String v : new String[] {"a", "b", "c", "d"}) {
            free.put(free.allocateKey(), v);
            seq.put(seq.allocateKey(), v);
        }
        free.remove(1);
        seq.remove(1);
        assertEquals(1, free.allocateKey());
        assertEquals(4, seq.allocateKey());
        free.remove(0);
        free.put(0, "z");
        // Iteration follows insertion order, so the re-added key 0 comes last, while firstKey
        // still returns the smallest key, 0.
        assertEquals(Arrays.asList(2, 3, 0), new ArrayList<>(free.keySet()));
        assertEquals(0, free.firstKey());
        assertEquals("z", free.firstValue());
        assertTrue(free.allValuesMatch(v -> v.length() == 1));
        assertTrue(free.anyValueMatches("c"::equals));
        assertFalse(free.anyValueMatches("b"::equals));
    }

    @Test
    public void filterableListSearchesFiltersAndRemoves() {
        FilterableList<Integer> list = new FilterableList<>();
        // On an empty list allMatch is true and anyMatch false whatever the predicate.
        assertTrue(list.allMatch(i -> false));
        assertFalse(list.anyMatch(i -> true));
        assertNull(list.last());
        // addIfNotNull drops the null but keeps the duplicate 8, leaving four numbers.
        for (Integer i : new Integer[] {3, 8, null, 5, 8}) list.addIfNotNull(i);
        assertEquals(Arrays.asList(3, 8, 5, 8), list);
        assertEquals(Integer.valueOf(8), list.findFirst(i -> i > 4));
        assertNull(list.findFirst(i -> i > 8));
        assertEquals(Arrays.asList(8, 8), list.filter(i -> i == 8));
        assertTrue(list.anyMatch(i -> i == 5));
        assertFalse(list.allMatch(i -> i > 3));
        List<Integer> seen = new ArrayList<>();
        list.forEachElement(seen::add);
        assertEquals(list, seen);
        list.removeMatching(i -> i == 8);
        assertEquals(Arrays.asList(3, 5), list);
        assertEquals(Integer.valueOf(5), list.last());
    }
}
