/*
 * A map from each key to a list of values, with helpers for single, appended and first values.
 */
package me.beldavia.rest.client;

import java.util.List;
import java.util.Map;

public interface MultivaluedMap<K, V> extends Map<K, List<V>> {

	public void putSingle(K key, V value);

	
	public void add(K key, V value);

	
	public void addNoDuplicateValue(K key, V value);

	
	public V getFirst(K key);
}
