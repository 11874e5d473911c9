// Stand-in for com.cyrezo.ins.common.Pair from the in-house common library (not served by any registry).
package com.cyrezo.ins.common;

public class Pair<K, V> {
    private final K k;
    private final V v;

    public Pair(K k, V v) {
        this.k = k;
        this.v = v;
    }

    public K getK() {
        return k;
    }

    public V getV() {
        return v;
    }

    @Override
    public String toString() {
        return "Pair(" + k + ", " + v + ")";
    }
}
