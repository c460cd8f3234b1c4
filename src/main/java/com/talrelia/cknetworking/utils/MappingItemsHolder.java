/*
 * Keeps a one-to-many index from keys to lists of items. Adds and removals take the map's own
 * monitor, so the get-or-create step and the emptiness check each happen as one step. Readers get
 * copies as sets, which hide duplicates and order.
 */
package com.talrelia.cknetworking.utils;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class MappingItemsHolder <T,J>{

    private final ConcurrentHashMap<T,LinkedList<J>> mapping = new ConcurrentHashMap<>();

    /**
     * The same item added twice under one key is stored twice, and removeMapping drops only one of
     * those entries per call.
     */
    public void addMapping(T t,J j){
        synchronized (mapping) {
            LinkedList<J> js = mapping.get(t);
            if(js == null) {
                js = new LinkedList<>();
                mapping.put(t,js);
            }
            js.add(j);
        }
    }

    public void clear(){
        synchronized (mapping) {
            mapping.clear();
        }
    }

    /**
     * Copies into a set while holding the map's monitor, so duplicates collapse and the copy does
     * not overlap a concurrent add.
     */
    public Set<J> getMappedItems(T t) {
        synchronized (mapping) {
            LinkedList<J> js = mapping.get(t);
            if(js != null) {
                return new HashSet<>(js);
            } else {
                return null;
            }
        }
    }

    public boolean isContained(T t,J j) {
        LinkedList<J> js = mapping.get(t);
        return js != null ? js.contains(j) : false;
    }

    public Set<T> keySet() {
        Set<T> set = ((AbstractMap<T,LinkedList<J>>) mapping).keySet();
        return new HashSet<>(set);
    }

    public List<J> removeAllByKey(T key){
        synchronized (mapping) {
            return mapping.remove(key);
        }
    }

    /**
     * Scans the keys and removes the item only from the first list found to hold it. A list left
     * empty loses its key, so keySet never lists a key whose last item was removed here.
     */
    public J removeMapping(J j) {
        synchronized (mapping) {
            Set<Map.Entry<T,LinkedList<J>>> entrys = mapping.entrySet();
            for(Map.Entry<T,LinkedList<J>> entry : entrys){
                LinkedList<J> values = entry.getValue();
                if(values.contains(j)){
                    values.remove(j);
                    if(values.size() == 0) mapping.remove(entry.getKey());
                    return j;
                }
            }
        }
        return null;
    }

    public Set<Set<J>> values(){
        // Two keys mapping to equal item sets collapse into one element; for a->[x] and b->[x,x]
        // the result is {{x}}.
        Set<Set<J>> result = new HashSet<>();
        Collection<LinkedList<J>> collections = mapping.values();
        for(List<J> js : collections) {
            result.add(new HashSet<>(js));
        }
        return result;
    }
}
