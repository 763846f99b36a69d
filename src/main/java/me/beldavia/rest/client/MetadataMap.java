/*
 * Maps each key to a list of values, and every method here passes its key through findKey, so a
 * value added under "content-type" joins an existing "Content-Type" entry instead of making a
 * second key.
 */
package me.beldavia.rest.client;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Keeps keys in insertion order. Its own methods match a String key that is already there
 * ignoring case, as HTTP header names are.
 */
public class MetadataMap<K, V> extends LinkedHashMap<K, List<V>> implements
		MultivaluedMap<K, V> {

	private static final long serialVersionUID = 1L;

	public void putSingle(K key, V value) {
		List<V> values = new ArrayList<V>();
		values.add(value);
		// Replaces the whole list, so any earlier values for the key are dropped.
		put(findKey(key), values);
	}

	public void add(K key, V value) {
		getValues(key).add(value);
	}

	public void addNoDuplicateValue(K key, V value) {
		List<V> values = getValues(key);
		if (!values.contains(value))
			values.add(value);
	}

	public V getFirst(K key) {
		List<V> values = get(findKey(key));
		return values == null || values.isEmpty() ? null : values.get(0);
	}

	private List<V> getValues(K key) {
		key = findKey(key);
		List<V> values = get(key);
		if (values == null) {
			values = new ArrayList<V>();
			put(key, values);
		}
		return values;
	}

	private K findKey(K key) {
		// Only this scan folds case, and only when the exact key is absent; inherited get, put and
		// containsKey stay case-sensitive.
		if (key instanceof String && !containsKey(key)) {
			for (K k : keySet()) {
				if (((String) key).equalsIgnoreCase(String.valueOf(k)))
					return k;
			}
		}
		return key;
	}
}
