// Stand-in for DataFixerUpper's Codec. Nothing here encodes, so the codecs only name their type.
package com.mojang.serialization;

import java.util.Map;

public interface Codec<A> {
    Codec<String> STRING = new Codec<>() {};
    Codec<Integer> INT = new Codec<>() {};

    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
        return new Codec<>() {};
    }
}
